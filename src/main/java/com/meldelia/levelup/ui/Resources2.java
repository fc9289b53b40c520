package com.meldelia.levelup.ui;

import com.saladsup.saladsup.android.app.R;

/**
 * The app's resource ids under the names of the support annotations: an alias of {@link R}, holding R's own ids.
 */
public final class Resources2 {

    private Resources2() {
    }

    public static final class Anim {
        private Anim() {
        }

        public static final int hold = R.anim.hold;
        public static final int levelup_fade_in = R.anim.levelup_fade_in;
        public static final int levelup_fade_out = R.anim.levelup_fade_out;
        public static final int levelup_window_slide_down = R.anim.levelup_window_slide_down;
        public static final int levelup_window_slide_up = R.anim.levelup_window_slide_up;
    }

    public static final class Array {
        private Array() {
        }

        public static final int levelup_tip_dollars = R.array.levelup_tip_dollars;
    }

    public static final class Array2 {
        private Array2() {
        }

        public static final int levelup_tip_dollars = R.array.levelup_tip_dollars;
        public static final int levelup_tip_percentages = R.array.levelup_tip_percentages;
        public static final int levelup_us_states = R.array.levelup_us_states;
        public static final int rewards_current_status_titles = R.array.rewards_current_status_titles;
        public static final int rewards_status_names = R.array.rewards_status_names;
    }

    public static final class ArrayRes {
        private ArrayRes() {
        }

        public static final int levelup_item_based_loyalty_progress_level_drawables = R.array.levelup_item_based_loyalty_progress_level_drawables;
        public static final int levelup_lock_key_names = R.array.levelup_lock_key_names;
        public static final int levelup_lock_key_values = R.array.levelup_lock_key_values;
        public static final int levelup_rewards_campaign_representations = R.array.levelup_rewards_campaign_representations;
        public static final int levelup_select_payment_preference_auto_reload_amounts = R.array.levelup_select_payment_preference_auto_reload_amounts;
        public static final int levelup_select_payment_preference_auto_reload_preload_amounts = R.array.levelup_select_payment_preference_auto_reload_preload_amounts;
        public static final int levelup_select_payment_preference_auto_reload_threshold_amounts = R.array.levelup_select_payment_preference_auto_reload_threshold_amounts;
        public static final int levelup_tip_percentages = R.array.levelup_tip_percentages;
        public static final int navigation_not_payment_eligible_activity_names = R.array.navigation_not_payment_eligible_activity_names;
        public static final int navigation_payment_eligible_activity_icons = R.array.navigation_payment_eligible_activity_icons;
        public static final int navigation_payment_eligible_activity_labels = R.array.navigation_payment_eligible_activity_labels;
        public static final int navigation_payment_eligible_activity_names = R.array.navigation_payment_eligible_activity_names;
        public static final int status_level_step_colors = R.array.status_level_step_colors;
    }

    public static final class AttrRes {
        private AttrRes() {
        }

        public static final int homeAsUpIndicator = R.attr.homeAsUpIndicator;
        public static final int levelup_navigationDrawerShadow = R.attr.levelup_navigationDrawerShadow;
    }

    public static final class BoolRes {
        private BoolRes() {
        }

        public static final int levelup_enable_claim_banking = R.bool.levelup_enable_claim_banking;
        public static final int levelup_enable_favorite_locations = R.bool.levelup_enable_favorite_locations;
        public static final int levelup_enable_multi_credit_card_picker = R.bool.levelup_enable_multi_credit_card_picker;
        public static final int levelup_enable_payment_preference_selection = R.bool.levelup_enable_payment_preference_selection;
        public static final int levelup_enable_payment_preference_selection_auto_reload = R.bool.levelup_enable_payment_preference_selection_auto_reload;
        public static final int levelup_is_crashlytics_enabled = R.bool.levelup_is_crashlytics_enabled;
        public static final int levelup_is_facebook_login_enabled = R.bool.levelup_is_facebook_login_enabled;
        public static final int levelup_is_google_maps_enabled = R.bool.levelup_is_google_maps_enabled;
        public static final int levelup_is_multi_merchant_whitelabel = R.bool.levelup_is_multi_merchant_whitelabel;
        public static final int levelup_is_onboarding_tutorial_enabled = R.bool.levelup_is_onboarding_tutorial_enabled;
        public static final int levelup_is_order_ahead_calorie_display_enabled = R.bool.levelup_is_order_ahead_calorie_display_enabled;
        public static final int levelup_is_order_ahead_delivery_enabled = R.bool.levelup_is_order_ahead_delivery_enabled;
        public static final int levelup_is_order_ahead_enabled = R.bool.levelup_is_order_ahead_enabled;
        public static final int levelup_is_percent_tipping_enabled = R.bool.levelup_is_percent_tipping_enabled;
        public static final int levelup_is_phone_number_required = R.bool.levelup_is_phone_number_required;
        public static final int levelup_is_user_shown_on_locations_map = R.bool.levelup_is_user_shown_on_locations_map;
        public static final int levelup_is_zero_dollar_price_shown = R.bool.levelup_is_zero_dollar_price_shown;
    }

    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int levelup_keypad_tip_selector_text_neutral = R.color.levelup_keypad_tip_selector_text_neutral;
        public static final int levelup_keypad_tip_selector_text_positive = R.color.levelup_keypad_tip_selector_text_positive;
        public static final int levelup_merchant_reward_background = R.color.levelup_merchant_reward_background;
        public static final int levelup_merchant_reward_background_paused = R.color.levelup_merchant_reward_background_paused;
        public static final int levelup_merchant_reward_description_text_color = R.color.levelup_merchant_reward_description_text_color;
        public static final int levelup_merchant_reward_description_text_color_paused = R.color.levelup_merchant_reward_description_text_color_paused;
        public static final int levelup_merchant_reward_image_color_filter = R.color.levelup_merchant_reward_image_color_filter;
        public static final int levelup_merchant_reward_image_color_filter_paused = R.color.levelup_merchant_reward_image_color_filter_paused;
        public static final int levelup_merchant_reward_title_text_color = R.color.levelup_merchant_reward_title_text_color;
        public static final int levelup_merchant_reward_title_text_color_paused = R.color.levelup_merchant_reward_title_text_color_paused;
        public static final int levelup_modular_reward_image_color_filter = R.color.levelup_modular_reward_image_color_filter;
        public static final int levelup_order_ahead_option_group_error = R.color.levelup_order_ahead_option_group_error;
        public static final int levelup_payment_method_header_image_card_text_dark = R.color.levelup_payment_method_header_image_card_text_dark;
        public static final int levelup_payment_method_header_image_card_text_light = R.color.levelup_payment_method_header_image_card_text_light;
        public static final int levelup_processing_order_animation_color = R.color.levelup_processing_order_animation_color;
        public static final int levelup_processing_order_x_button = R.color.levelup_processing_order_x_button;
        public static final int levelup_review_order_payment_card_expired = R.color.levelup_review_order_payment_card_expired;
        public static final int status_level_highlighted_status_text = R.color.status_level_highlighted_status_text;
    }

    public static final class Dimen {
        private Dimen() {
        }

        public static final int levelup_multicard_card_item_delete_button_width = R.dimen.levelup_multicard_card_item_delete_button_width;
        public static final int levelup_order_ahead_tip_option_padding_side = R.dimen.levelup_order_ahead_tip_option_padding_side;
        public static final int levelup_order_ahead_tip_option_padding_vertical = R.dimen.levelup_order_ahead_tip_option_padding_vertical;
        public static final int levelup_spinner_item_min_height = R.dimen.levelup_spinner_item_min_height;
    }

    public static final class Drawable2 {
        private Drawable2() {
        }

        public static final int levelup_completed_order_map_marker = R.drawable.levelup_completed_order_map_marker;
        public static final int levelup_credit_card_amex = R.drawable.levelup_credit_card_amex;
        public static final int levelup_credit_card_blank = R.drawable.levelup_credit_card_blank;
        public static final int levelup_credit_card_discover = R.drawable.levelup_credit_card_discover;
        public static final int levelup_credit_card_mastercard = R.drawable.levelup_credit_card_mastercard;
        public static final int levelup_credit_card_visa = R.drawable.levelup_credit_card_visa;
        public static final int levelup_generic_placeholder = R.drawable.levelup_generic_placeholder;
        public static final int levelup_locations_map_marker = R.drawable.levelup_locations_map_marker;
        public static final int levelup_option_group_dropdown_collapsed = R.drawable.levelup_option_group_dropdown_collapsed;
        public static final int levelup_option_group_dropdown_expanded = R.drawable.levelup_option_group_dropdown_expanded;
        public static final int levelup_option_quantity_add_background = R.drawable.levelup_option_quantity_add_background;
        public static final int levelup_option_quantity_add_background_selected = R.drawable.levelup_option_quantity_add_background_selected;
        public static final int levelup_option_quantity_remove_background = R.drawable.levelup_option_quantity_remove_background;
        public static final int levelup_option_quantity_remove_background_selected = R.drawable.levelup_option_quantity_remove_background_selected;
        public static final int levelup_option_quantity_text_background = R.drawable.levelup_option_quantity_text_background;
        public static final int levelup_option_quantity_text_background_selected = R.drawable.levelup_option_quantity_text_background_selected;
        public static final int levelup_order_ahead_menu_item_card_web_image_placeholder = R.drawable.levelup_order_ahead_menu_item_card_web_image_placeholder;
        public static final int levelup_order_ahead_option_group_error_background = R.drawable.levelup_order_ahead_option_group_error_background;
        public static final int levelup_payment_method_american_express = R.drawable.levelup_payment_method_american_express;
        public static final int levelup_payment_method_discover = R.drawable.levelup_payment_method_discover;
        public static final int levelup_payment_method_mastercard = R.drawable.levelup_payment_method_mastercard;
        public static final int levelup_payment_method_none = R.drawable.levelup_payment_method_none;
        public static final int levelup_payment_method_visa = R.drawable.levelup_payment_method_visa;
        public static final int levelup_processing_order_animation = R.drawable.levelup_processing_order_animation;
        public static final int levelup_rewards_progress_image_0 = R.drawable.levelup_rewards_progress_image_0;
        public static final int levelup_rewards_status_step_background_highlighted = R.drawable.levelup_rewards_status_step_background_highlighted;
        public static final int levelup_rewards_store_gift_card_background = R.drawable.levelup_rewards_store_gift_card_background;
        public static final int levelup_section_header_bg = R.drawable.levelup_section_header_bg;
        public static final int levelup_tip_radio_button_selector = R.drawable.levelup_tip_radio_button_selector;
        public static final int levelup_tip_radio_button_selector_left = R.drawable.levelup_tip_radio_button_selector_left;
    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int action_bar = R.id.action_bar;
        public static final int action_search = R.id.action_search;
        public static final int carousel = R.id.carousel;
        public static final int emptyView = R.id.emptyView;
        public static final int fda_calorie_notice = R.id.fda_calorie_notice;
        public static final int levelup_activity_content = R.id.levelup_activity_content;
        public static final int levelup_cafeteria_mode_locations_list_no_orders = R.id.levelup_cafeteria_mode_locations_list_no_orders;
        public static final int levelup_cafeteria_mode_locations_list_view = R.id.levelup_cafeteria_mode_locations_list_view;
        public static final int levelup_cafeteria_mode_rewards_no_orders = R.id.levelup_cafeteria_mode_rewards_no_orders;
        public static final int levelup_cafeteria_mode_rewards_view = R.id.levelup_cafeteria_mode_rewards_view;
        public static final int levelup_claim_success_email_share = R.id.levelup_claim_success_email_share;
        public static final int levelup_claim_success_facebook_share = R.id.levelup_claim_success_facebook_share;
        public static final int levelup_claim_success_image = R.id.levelup_claim_success_image;
        public static final int levelup_claim_success_sharing_section = R.id.levelup_claim_success_sharing_section;
        public static final int levelup_claim_success_twitter_share = R.id.levelup_claim_success_twitter_share;
        public static final int levelup_code = R.id.levelup_code;
        public static final int levelup_confirm_reward_details_button_back = R.id.levelup_confirm_reward_details_button_back;
        public static final int levelup_confirm_reward_details_button_share = R.id.levelup_confirm_reward_details_button_share;
        public static final int levelup_confirm_reward_details_description = R.id.levelup_confirm_reward_details_description;
        public static final int levelup_confirm_reward_details_title = R.id.levelup_confirm_reward_details_title;
        public static final int levelup_drawer_content = R.id.levelup_drawer_content;
        public static final int levelup_drawer_layout = R.id.levelup_drawer_layout;
        public static final int levelup_fragment_content = R.id.levelup_fragment_content;
        public static final int levelup_fragment_payment_method_detail_account = R.id.levelup_fragment_payment_method_detail_account;
        public static final int levelup_fragment_payment_method_detail_card = R.id.levelup_fragment_payment_method_detail_card;
        public static final int levelup_fragment_payment_method_detail_card_delete_button = R.id.levelup_fragment_payment_method_detail_card_delete_button;
        public static final int levelup_fragment_payment_method_detail_card_icon = R.id.levelup_fragment_payment_method_detail_card_icon;
        public static final int levelup_fragment_payment_method_detail_expiration = R.id.levelup_fragment_payment_method_detail_expiration;
        public static final int levelup_fragment_payment_method_detail_nickname = R.id.levelup_fragment_payment_method_detail_nickname;
        public static final int levelup_fragment_payment_method_detail_promoted = R.id.levelup_fragment_payment_method_detail_promoted;
        public static final int levelup_gift_card_amount = R.id.levelup_gift_card_amount;
        public static final int levelup_gift_card_order_header_image = R.id.levelup_gift_card_order_header_image;
        public static final int levelup_gift_card_order_header_web_image = R.id.levelup_gift_card_order_header_web_image;
        public static final int levelup_interstitial_image = R.id.levelup_interstitial_image;
        public static final int levelup_keypad_container = R.id.levelup_keypad_container;
        public static final int levelup_keypad_key_backspace = R.id.levelup_keypad_key_backspace;
        public static final int levelup_list_item_order_refunded_mark = R.id.levelup_list_item_order_refunded_mark;
        public static final int levelup_list_item_order_text3 = R.id.levelup_list_item_order_text3;
        public static final int levelup_list_item_view_type = R.id.levelup_list_item_view_type;
        public static final int levelup_location_address1 = R.id.levelup_location_address1;
        public static final int levelup_location_address2 = R.id.levelup_location_address2;
        public static final int levelup_location_address3 = R.id.levelup_location_address3;
        public static final int levelup_location_hours = R.id.levelup_location_hours;
        public static final int levelup_location_map = R.id.levelup_location_map;
        public static final int levelup_location_name = R.id.levelup_location_name;
        public static final int levelup_location_phone = R.id.levelup_location_phone;
        public static final int levelup_location_proximate_distance = R.id.levelup_location_proximate_distance;
        public static final int levelup_locations_category_header = R.id.levelup_locations_category_header;
        public static final int levelup_locations_category_header_icon = R.id.levelup_locations_category_header_icon;
        public static final int levelup_locations_category_header_text = R.id.levelup_locations_category_header_text;
        public static final int levelup_locations_list_no_order_button = R.id.levelup_locations_list_no_order_button;
        public static final int levelup_locations_list_no_order_text = R.id.levelup_locations_list_no_order_text;
        public static final int levelup_locations_map = R.id.levelup_locations_map;
        public static final int levelup_locations_map_bottom_sheet = R.id.levelup_locations_map_bottom_sheet;
        public static final int levelup_locations_map_details_address1 = R.id.levelup_locations_map_details_address1;
        public static final int levelup_locations_map_details_address2 = R.id.levelup_locations_map_details_address2;
        public static final int levelup_locations_map_details_address3 = R.id.levelup_locations_map_details_address3;
        public static final int levelup_locations_map_details_call = R.id.levelup_locations_map_details_call;
        public static final int levelup_locations_map_details_directions = R.id.levelup_locations_map_details_directions;
        public static final int levelup_locations_map_details_favorite = R.id.levelup_locations_map_details_favorite;
        public static final int levelup_locations_map_details_name = R.id.levelup_locations_map_details_name;
        public static final int levelup_locations_map_details_open_hours = R.id.levelup_locations_map_details_open_hours;
        public static final int levelup_locations_map_details_order_ahead = R.id.levelup_locations_map_details_order_ahead;
        public static final int levelup_locations_map_details_proximate_distance = R.id.levelup_locations_map_details_proximate_distance;
        public static final int levelup_locations_map_fab = R.id.levelup_locations_map_fab;
        public static final int levelup_locations_map_permission_prompt_cancel = R.id.levelup_locations_map_permission_prompt_cancel;
        public static final int levelup_locations_map_permission_prompt_enable = R.id.levelup_locations_map_permission_prompt_enable;
        public static final int levelup_locations_map_recycler_view = R.id.levelup_locations_map_recycler_view;
        public static final int levelup_locations_map_show_list_footer = R.id.levelup_locations_map_show_list_footer;
        public static final int levelup_lock_indicators = R.id.levelup_lock_indicators;
        public static final int levelup_lock_key_backspace = R.id.levelup_lock_key_backspace;
        public static final int levelup_login_description = R.id.levelup_login_description;
        public static final int levelup_login_header = R.id.levelup_login_header;
        public static final int levelup_loyalty_progress = R.id.levelup_loyalty_progress;
        public static final int levelup_loyalty_progress_view = R.id.levelup_loyalty_progress_view;
        public static final int levelup_loyalty_view_progress_bar = R.id.levelup_loyalty_view_progress_bar;
        public static final int levelup_map_logo = R.id.levelup_map_logo;
        public static final int levelup_menu_item_section_header = R.id.levelup_menu_item_section_header;
        public static final int levelup_merchant_rewards_available_rewards = R.id.levelup_merchant_rewards_available_rewards;
        public static final int levelup_merchant_rewards_list_item_description = R.id.levelup_merchant_rewards_list_item_description;
        public static final int levelup_merchant_rewards_list_item_image = R.id.levelup_merchant_rewards_list_item_image;
        public static final int levelup_merchant_rewards_list_item_switch = R.id.levelup_merchant_rewards_list_item_switch;
        public static final int levelup_merchant_rewards_list_item_title = R.id.levelup_merchant_rewards_list_item_title;
        public static final int levelup_modular_loyalty_current_status = R.id.levelup_modular_loyalty_current_status;
        public static final int levelup_modular_loyalty_progress = R.id.levelup_modular_loyalty_progress;
        public static final int levelup_modular_loyalty_progress_bar = R.id.levelup_modular_loyalty_progress_bar;
        public static final int levelup_modular_loyalty_reward_sheet = R.id.levelup_modular_loyalty_reward_sheet;
        public static final int levelup_modular_loyalty_spend_earn = R.id.levelup_modular_loyalty_spend_earn;
        public static final int levelup_modular_rewards_available_rewards = R.id.levelup_modular_rewards_available_rewards;
        public static final int levelup_modular_rewards_empty_list_image = R.id.levelup_modular_rewards_empty_list_image;
        public static final int levelup_modular_rewards_list = R.id.levelup_modular_rewards_list;
        public static final int levelup_modular_rewards_status_step_description = R.id.levelup_modular_rewards_status_step_description;
        public static final int levelup_modular_rewards_status_step_image = R.id.levelup_modular_rewards_status_step_image;
        public static final int levelup_modular_rewards_status_step_subtitle = R.id.levelup_modular_rewards_status_step_subtitle;
        public static final int levelup_modular_rewards_status_step_title = R.id.levelup_modular_rewards_status_step_title;
        public static final int levelup_modular_rewards_status_steps_container = R.id.levelup_modular_rewards_status_steps_container;
        public static final int levelup_modular_rewards_tab_layout = R.id.levelup_modular_rewards_tab_layout;
        public static final int levelup_modular_rewards_viewpager = R.id.levelup_modular_rewards_viewpager;
        public static final int levelup_my_orders_text = R.id.levelup_my_orders_text;
        public static final int levelup_my_rewards_item_description = R.id.levelup_my_rewards_item_description;
        public static final int levelup_my_rewards_item_image = R.id.levelup_my_rewards_item_image;
        public static final int levelup_my_rewards_item_switch = R.id.levelup_my_rewards_item_switch;
        public static final int levelup_my_rewards_item_switch_title = R.id.levelup_my_rewards_item_switch_title;
        public static final int levelup_my_rewards_item_title = R.id.levelup_my_rewards_item_title;
        public static final int levelup_navigation_gift_card_order = R.id.levelup_navigation_gift_card_order;
        public static final int levelup_navigation_payment_method_description_container = R.id.levelup_navigation_payment_method_description_container;
        public static final int levelup_not_payment_eligible_fragment_container = R.id.levelup_not_payment_eligible_fragment_container;
        public static final int levelup_optional_comments = R.id.levelup_optional_comments;
        public static final int levelup_order_ahead_completed_order_header_title = R.id.levelup_order_ahead_completed_order_header_title;
        public static final int levelup_order_ahead_completed_order_instructions_text = R.id.levelup_order_ahead_completed_order_instructions_text;
        public static final int levelup_order_ahead_completed_order_location_directions = R.id.levelup_order_ahead_completed_order_location_directions;
        public static final int levelup_order_ahead_completed_order_location_map = R.id.levelup_order_ahead_completed_order_location_map;
        public static final int levelup_order_ahead_completed_order_location_map_buttons = R.id.levelup_order_ahead_completed_order_location_map_buttons;
        public static final int levelup_order_ahead_completed_order_location_phone = R.id.levelup_order_ahead_completed_order_location_phone;
        public static final int levelup_order_ahead_completed_order_location_subtitle = R.id.levelup_order_ahead_completed_order_location_subtitle;
        public static final int levelup_order_ahead_completed_order_location_title = R.id.levelup_order_ahead_completed_order_location_title;
        public static final int levelup_order_ahead_completed_order_order_item_subtitle = R.id.levelup_order_ahead_completed_order_order_item_subtitle;
        public static final int levelup_order_ahead_completed_order_order_item_title = R.id.levelup_order_ahead_completed_order_order_item_title;
        public static final int levelup_order_ahead_completed_order_summary_line_subtitle_1 = R.id.levelup_order_ahead_completed_order_summary_line_subtitle_1;
        public static final int levelup_order_ahead_completed_order_summary_line_subtitle_2 = R.id.levelup_order_ahead_completed_order_summary_line_subtitle_2;
        public static final int levelup_order_ahead_completed_order_summary_line_title_1 = R.id.levelup_order_ahead_completed_order_summary_line_title_1;
        public static final int levelup_order_ahead_completed_order_summary_line_title_2 = R.id.levelup_order_ahead_completed_order_summary_line_title_2;
        public static final int levelup_order_ahead_item_detail_option_layout = R.id.levelup_order_ahead_item_detail_option_layout;
        public static final int levelup_order_ahead_landing_page_create_new_order_container = R.id.levelup_order_ahead_landing_page_create_new_order_container;
        public static final int levelup_order_ahead_landing_page_delivery_button = R.id.levelup_order_ahead_landing_page_delivery_button;
        public static final int levelup_order_ahead_landing_page_error = R.id.levelup_order_ahead_landing_page_error;
        public static final int levelup_order_ahead_landing_page_fulfillment_type_selector = R.id.levelup_order_ahead_landing_page_fulfillment_type_selector;
        public static final int levelup_order_ahead_landing_page_location_picker = R.id.levelup_order_ahead_landing_page_location_picker;
        public static final int levelup_order_ahead_landing_page_pickup_button = R.id.levelup_order_ahead_landing_page_pickup_button;
        public static final int levelup_order_ahead_landing_page_recycler_view = R.id.levelup_order_ahead_landing_page_recycler_view;
        public static final int levelup_order_ahead_landing_page_suggested_order_container = R.id.levelup_order_ahead_landing_page_suggested_order_container;
        public static final int levelup_order_ahead_landing_page_view_menu = R.id.levelup_order_ahead_landing_page_view_menu;
        public static final int levelup_order_ahead_menu_item_detail_quantity_add = R.id.levelup_order_ahead_menu_item_detail_quantity_add;
        public static final int levelup_order_ahead_menu_item_detail_quantity_remove = R.id.levelup_order_ahead_menu_item_detail_quantity_remove;
        public static final int levelup_order_ahead_menu_item_detail_quantity_text = R.id.levelup_order_ahead_menu_item_detail_quantity_text;
        public static final int levelup_order_ahead_menu_item_image_calories = R.id.levelup_order_ahead_menu_item_image_calories;
        public static final int levelup_order_ahead_menu_item_image_description = R.id.levelup_order_ahead_menu_item_image_description;
        public static final int levelup_order_ahead_menu_item_image_detail = R.id.levelup_order_ahead_menu_item_image_detail;
        public static final int levelup_order_ahead_menu_item_special_instructions = R.id.levelup_order_ahead_menu_item_special_instructions;
        public static final int levelup_order_ahead_more = R.id.levelup_order_ahead_more;
        public static final int levelup_order_ahead_multiple_quantity = R.id.levelup_order_ahead_multiple_quantity;
        public static final int levelup_order_ahead_multiple_quantity_add = R.id.levelup_order_ahead_multiple_quantity_add;
        public static final int levelup_order_ahead_multiple_quantity_remove = R.id.levelup_order_ahead_multiple_quantity_remove;
        public static final int levelup_order_ahead_option_check_box = R.id.levelup_order_ahead_option_check_box;
        public static final int levelup_order_ahead_option_group_content = R.id.levelup_order_ahead_option_group_content;
        public static final int levelup_order_ahead_option_group_dropdown = R.id.levelup_order_ahead_option_group_dropdown;
        public static final int levelup_order_ahead_option_group_name = R.id.levelup_order_ahead_option_group_name;
        public static final int levelup_order_ahead_option_group_subtitle = R.id.levelup_order_ahead_option_group_subtitle;
        public static final int levelup_order_ahead_option_name = R.id.levelup_order_ahead_option_name;
        public static final int levelup_order_ahead_option_price = R.id.levelup_order_ahead_option_price;
        public static final int levelup_order_ahead_option_radio_button = R.id.levelup_order_ahead_option_radio_button;
        public static final int levelup_order_ahead_review_order_ready_time_picker_option_text = R.id.levelup_order_ahead_review_order_ready_time_picker_option_text;
        public static final int levelup_order_ahead_review_order_recycler = R.id.levelup_order_ahead_review_order_recycler;
        public static final int levelup_order_ahead_review_order_submit_button = R.id.levelup_order_ahead_review_order_submit_button;
        public static final int levelup_order_ahead_review_order_summary_tip_amount = R.id.levelup_order_ahead_review_order_summary_tip_amount;
        public static final int levelup_order_ahead_review_order_summary_tip_picker = R.id.levelup_order_ahead_review_order_summary_tip_picker;
        public static final int levelup_order_ahead_review_order_tip_choice_option_text = R.id.levelup_order_ahead_review_order_tip_choice_option_text;
        public static final int levelup_order_ahead_suggested_order_text = R.id.levelup_order_ahead_suggested_order_text;
        public static final int levelup_order_button = R.id.levelup_order_button;
        public static final int levelup_payment_add_payment_card = R.id.levelup_payment_add_payment_card;
        public static final int levelup_payment_method_detail_card_last_4_text = R.id.levelup_payment_method_detail_card_last_4_text;
        public static final int levelup_payment_method_detail_card_type_text = R.id.levelup_payment_method_detail_card_type_text;
        public static final int levelup_payment_method_detail_header_image = R.id.levelup_payment_method_detail_header_image;
        public static final int levelup_payment_method_detail_items = R.id.levelup_payment_method_detail_items;
        public static final int levelup_payment_method_detail_none_text = R.id.levelup_payment_method_detail_none_text;
        public static final int levelup_payment_type_credit_card = R.id.levelup_payment_type_credit_card;
        public static final int levelup_payment_type_debit_card = R.id.levelup_payment_type_debit_card;
        public static final int levelup_payment_type_header = R.id.levelup_payment_type_header;
        public static final int levelup_payment_type_remove = R.id.levelup_payment_type_remove;
        public static final int levelup_payment_type_remove_container = R.id.levelup_payment_type_remove_container;
        public static final int levelup_processing_order_animation = R.id.levelup_processing_order_animation;
        public static final int levelup_processing_order_dismiss_button = R.id.levelup_processing_order_dismiss_button;
        public static final int levelup_processing_order_network_message = R.id.levelup_processing_order_network_message;
        public static final int levelup_processing_order_update_text = R.id.levelup_processing_order_update_text;
        public static final int levelup_question_prompt = R.id.levelup_question_prompt;
        public static final int levelup_rating_bar = R.id.levelup_rating_bar;
        public static final int levelup_receipt_charged_later_to_card_divider = R.id.levelup_receipt_charged_later_to_card_divider;
        public static final int levelup_receipt_charged_later_to_card_row = R.id.levelup_receipt_charged_later_to_card_row;
        public static final int levelup_receipt_charged_to_card = R.id.levelup_receipt_charged_to_card;
        public static final int levelup_receipt_charged_to_card_divider = R.id.levelup_receipt_charged_to_card_divider;
        public static final int levelup_receipt_charged_to_card_row = R.id.levelup_receipt_charged_to_card_row;
        public static final int levelup_receipt_contribution = R.id.levelup_receipt_contribution;
        public static final int levelup_receipt_contribution_container = R.id.levelup_receipt_contribution_container;
        public static final int levelup_receipt_contribution_divider = R.id.levelup_receipt_contribution_divider;
        public static final int levelup_receipt_credit_applied = R.id.levelup_receipt_credit_applied;
        public static final int levelup_receipt_credit_applied_divider = R.id.levelup_receipt_credit_applied_divider;
        public static final int levelup_receipt_credit_applied_row = R.id.levelup_receipt_credit_applied_row;
        public static final int levelup_receipt_credit_used_caption = R.id.levelup_receipt_credit_used_caption;
        public static final int levelup_receipt_credit_used_divider = R.id.levelup_receipt_credit_used_divider;
        public static final int levelup_receipt_credit_used_row = R.id.levelup_receipt_credit_used_row;
        public static final int levelup_receipt_interstitial_button = R.id.levelup_receipt_interstitial_button;
        public static final int levelup_receipt_loyalty_earned_caption = R.id.levelup_receipt_loyalty_earned_caption;
        public static final int levelup_receipt_loyalty_earned_divider = R.id.levelup_receipt_loyalty_earned_divider;
        public static final int levelup_receipt_loyalty_earned_row = R.id.levelup_receipt_loyalty_earned_row;
        public static final int levelup_receipt_loyalty_section = R.id.levelup_receipt_loyalty_section;
        public static final int levelup_receipt_refunded = R.id.levelup_receipt_refunded;
        public static final int levelup_receipt_tip_amount = R.id.levelup_receipt_tip_amount;
        public static final int levelup_receipt_tip_divider = R.id.levelup_receipt_tip_divider;
        public static final int levelup_receipt_tip_row = R.id.levelup_receipt_tip_row;
        public static final int levelup_receipt_total_spent = R.id.levelup_receipt_total_spent;
        public static final int levelup_receipt_transaction_amount = R.id.levelup_receipt_transaction_amount;
        public static final int levelup_receipt_webimageview = R.id.levelup_receipt_webimageview;
        public static final int levelup_recycler_view = R.id.levelup_recycler_view;
        public static final int levelup_recycler_view_title = R.id.levelup_recycler_view_title;
        public static final int levelup_registration_loyalty = R.id.levelup_registration_loyalty;
        public static final int levelup_review_order_day_spinner = R.id.levelup_review_order_day_spinner;
        public static final int levelup_review_order_no_times_available_label = R.id.levelup_review_order_no_times_available_label;
        public static final int levelup_review_order_time_spinner = R.id.levelup_review_order_time_spinner;
        public static final int levelup_reward_details_fragment_container = R.id.levelup_reward_details_fragment_container;
        public static final int levelup_reward_details_image = R.id.levelup_reward_details_image;
        public static final int levelup_reward_store_card_cost = R.id.levelup_reward_store_card_cost;
        public static final int levelup_reward_store_card_image = R.id.levelup_reward_store_card_image;
        public static final int levelup_rewards_current_status_blurb = R.id.levelup_rewards_current_status_blurb;
        public static final int levelup_rewards_current_status_expiration = R.id.levelup_rewards_current_status_expiration;
        public static final int levelup_rewards_current_status_label = R.id.levelup_rewards_current_status_label;
        public static final int levelup_rewards_item_earn_free = R.id.levelup_rewards_item_earn_free;
        public static final int levelup_rewards_must_spend = R.id.levelup_rewards_must_spend;
        public static final int levelup_rewards_no_order_button = R.id.levelup_rewards_no_order_button;
        public static final int levelup_rewards_no_order_text = R.id.levelup_rewards_no_order_text;
        public static final int levelup_rewards_progress = R.id.levelup_rewards_progress;
        public static final int levelup_rewards_progress_amount_towards_current_goal = R.id.levelup_rewards_progress_amount_towards_current_goal;
        public static final int levelup_rewards_progress_image = R.id.levelup_rewards_progress_image;
        public static final int levelup_rewards_progress_percent_towards_current_goal = R.id.levelup_rewards_progress_percent_towards_current_goal;
        public static final int levelup_rewards_progress_view = R.id.levelup_rewards_progress_view;
        public static final int levelup_rewards_remaining_spend_amount = R.id.levelup_rewards_remaining_spend_amount;
        public static final int levelup_rewards_store_card_description = R.id.levelup_rewards_store_card_description;
        public static final int levelup_rewards_store_card_title = R.id.levelup_rewards_store_card_title;
        public static final int levelup_rewards_will_earn = R.id.levelup_rewards_will_earn;
        public static final int levelup_select_payment_preference_auto_reload_viewpager = R.id.levelup_select_payment_preference_auto_reload_viewpager;
        public static final int levelup_spinner = R.id.levelup_spinner;
        public static final int levelup_terms_and_conditions = R.id.levelup_terms_and_conditions;
        public static final int levelup_user_first_name = R.id.levelup_user_first_name;
        public static final int levelup_user_last_name = R.id.levelup_user_last_name;
        public static final int levelup_user_phone = R.id.levelup_user_phone;
        public static final int levelup_view_hours = R.id.levelup_view_hours;
        public static final int levelup_view_open_hours_day_container = R.id.levelup_view_open_hours_day_container;
        public static final int levelup_view_openhours_label = R.id.levelup_view_openhours_label;
        public static final int levelup_view_openhours_period = R.id.levelup_view_openhours_period;
        public static final int levleup_merchant_rewards_empty_list_image = R.id.levleup_merchant_rewards_empty_list_image;
        public static final int locations_map_title = R.id.locations_map_title;
        public static final int login_button = R.id.login_button;
        public static final int loyalty_available_credit = R.id.loyalty_available_credit;
        public static final int loyalty_progress_current_spend = R.id.loyalty_progress_current_spend;
        public static final int loyalty_progress_earn = R.id.loyalty_progress_earn;
        public static final int loyalty_progress_gauge = R.id.loyalty_progress_gauge;
        public static final int loyalty_progress_spend_total = R.id.loyalty_progress_spend_total;
        public static final int radio_group = R.id.radio_group;
        public static final int registration_buttons_container = R.id.registration_buttons_container;
        public static final int rewards_current_status_header = R.id.rewards_current_status_header;
        public static final int rewards_info_description_level_1_text = R.id.rewards_info_description_level_1_text;
        public static final int rewards_info_description_level_2_text = R.id.rewards_info_description_level_2_text;
        public static final int rewards_info_description_level_3_text = R.id.rewards_info_description_level_3_text;
        public static final int rewards_info_subtitle_level_1_text = R.id.rewards_info_subtitle_level_1_text;
        public static final int rewards_info_subtitle_level_2_text = R.id.rewards_info_subtitle_level_2_text;
        public static final int rewards_info_subtitle_level_3_text = R.id.rewards_info_subtitle_level_3_text;
        public static final int rewards_info_title_level_1_text = R.id.rewards_info_title_level_1_text;
        public static final int rewards_info_title_level_2_text = R.id.rewards_info_title_level_2_text;
        public static final int rewards_info_title_level_3_text = R.id.rewards_info_title_level_3_text;
        public static final int rewards_next_level_text = R.id.rewards_next_level_text;
        public static final int tip_slider_text_layout = R.id.tip_slider_text_layout;
        public static final int welcome_text = R.id.welcome_text;
    }

    public static final class Integer {
        private Integer() {
        }

        public static final int levelup_long_animation_time = R.integer.levelup_long_animation_time;
        public static final int levelup_qr_code_embedded_color_default = R.integer.levelup_qr_code_embedded_color_default;
        public static final int levelup_short_animation_time = R.integer.levelup_short_animation_time;
        public static final int levelup_tip_us_cents_maximum_value = R.integer.levelup_tip_us_cents_maximum_value;
    }

    public static final class IntegerRes {
        private IntegerRes() {
        }

        public static final int levelup_app_id = R.integer.levelup_app_id;
        public static final int levelup_assimilation_campaign_id = R.integer.levelup_assimilation_campaign_id;
        public static final int levelup_dynamic_loading_text_enter_start_offset = R.integer.levelup_dynamic_loading_text_enter_start_offset;
        public static final int levelup_favorite_locations_max = R.integer.levelup_favorite_locations_max;
        public static final int levelup_homescreen_carousel_app_constants_image_count = R.integer.levelup_homescreen_carousel_app_constants_image_count;
        public static final int levelup_lock_pin_length = R.integer.levelup_lock_pin_length;
        public static final int levelup_long_animation_time = R.integer.levelup_long_animation_time;
        public static final int levelup_map_locations_nearby_location_search_radius = R.integer.levelup_map_locations_nearby_location_search_radius;
        public static final int levelup_map_locations_neighbor_count = R.integer.levelup_map_locations_neighbor_count;
        public static final int levelup_short_animation_time = R.integer.levelup_short_animation_time;
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int actionbar_locations_map = R.layout.actionbar_locations_map;
        public static final int levelup_activity_assimilation = R.layout.levelup_activity_assimilation;
        public static final int levelup_activity_attributions = R.layout.levelup_activity_attributions;
        public static final int levelup_activity_cafeteria_mode_rewards = R.layout.levelup_activity_cafeteria_mode_rewards;
        public static final int levelup_activity_claim_failure = R.layout.levelup_activity_claim_failure;
        public static final int levelup_activity_claim_success = R.layout.levelup_activity_claim_success;
        public static final int levelup_activity_code = R.layout.levelup_activity_code;
        public static final int levelup_activity_forgot_password = R.layout.levelup_activity_forgot_password;
        public static final int levelup_activity_full_location_details = R.layout.levelup_activity_full_location_details;
        public static final int levelup_activity_gift_card_order = R.layout.levelup_activity_gift_card_order;
        public static final int levelup_activity_home = R.layout.levelup_activity_home;
        public static final int levelup_activity_interstitial = R.layout.levelup_activity_interstitial;
        public static final int levelup_activity_location_details = R.layout.levelup_activity_location_details;
        public static final int levelup_activity_locations_list = R.layout.levelup_activity_locations_list;
        public static final int levelup_activity_locations_map = R.layout.levelup_activity_locations_map;
        public static final int levelup_activity_lock = R.layout.levelup_activity_lock;
        public static final int levelup_activity_logged_out_landing = R.layout.levelup_activity_logged_out_landing;
        public static final int levelup_activity_logout = R.layout.levelup_activity_logout;
        public static final int levelup_activity_menu = R.layout.levelup_activity_menu;
        public static final int levelup_activity_modular_rewards = R.layout.levelup_activity_modular_rewards;
        public static final int levelup_activity_not_payment_eligible = R.layout.levelup_activity_not_payment_eligible;
        public static final int levelup_activity_reward_details = R.layout.levelup_activity_reward_details;
        public static final int levelup_activity_select_payment_preference_auto_reload = R.layout.levelup_activity_select_payment_preference_auto_reload;
        public static final int levelup_activity_select_payment_type = R.layout.levelup_activity_select_payment_type;
        public static final int levelup_activity_settings = R.layout.levelup_activity_settings;
        public static final int levelup_activity_transaction_history = R.layout.levelup_activity_transaction_history;
        public static final int levelup_activity_webview = R.layout.levelup_activity_webview;
        public static final int levelup_fda_calorie_notice = R.layout.levelup_fda_calorie_notice;
        public static final int levelup_fragment_cafeteria_mode_locations_list = R.layout.levelup_fragment_cafeteria_mode_locations_list;
        public static final int levelup_fragment_cafeteria_mode_rewards = R.layout.levelup_fragment_cafeteria_mode_rewards;
        public static final int levelup_fragment_claim_interstitial = R.layout.levelup_fragment_claim_interstitial;
        public static final int levelup_fragment_claim_success = R.layout.levelup_fragment_claim_success;
        public static final int levelup_fragment_code = R.layout.levelup_fragment_code;
        public static final int levelup_fragment_confirm_reward = R.layout.levelup_fragment_confirm_reward;
        public static final int levelup_fragment_custom_tip_selector = R.layout.levelup_fragment_custom_tip_selector;
        public static final int levelup_fragment_deep_link = R.layout.levelup_fragment_deep_link;
        public static final int levelup_fragment_delivery_address_picker = R.layout.levelup_fragment_delivery_address_picker;
        public static final int levelup_fragment_external_online_ordering = R.layout.levelup_fragment_external_online_ordering;
        public static final int levelup_fragment_facebook_link = R.layout.levelup_fragment_facebook_link;
        public static final int levelup_fragment_facebook_login = R.layout.levelup_fragment_facebook_login;
        public static final int levelup_fragment_feedback_interstitial = R.layout.levelup_fragment_feedback_interstitial;
        public static final int levelup_fragment_gift_card_order = R.layout.levelup_fragment_gift_card_order;
        public static final int levelup_fragment_gift_card_order_confirmation = R.layout.levelup_fragment_gift_card_order_confirmation;
        public static final int levelup_fragment_gift_card_order_success = R.layout.levelup_fragment_gift_card_order_success;
        public static final int levelup_fragment_interstitial = R.layout.levelup_fragment_interstitial;
        public static final int levelup_fragment_keypad_tip_selector = R.layout.levelup_fragment_keypad_tip_selector;
        public static final int levelup_fragment_location_details = R.layout.levelup_fragment_location_details;
        public static final int levelup_fragment_locations_list = R.layout.levelup_fragment_locations_list;
        public static final int levelup_fragment_locations_map = R.layout.levelup_fragment_locations_map;
        public static final int levelup_fragment_locations_map_details = R.layout.levelup_fragment_locations_map_details;
        public static final int levelup_fragment_locations_map_list = R.layout.levelup_fragment_locations_map_list;
        public static final int levelup_fragment_locations_map_permissions = R.layout.levelup_fragment_locations_map_permissions;
        public static final int levelup_fragment_lock = R.layout.levelup_fragment_lock;
        public static final int levelup_fragment_login = R.layout.levelup_fragment_login;
        public static final int levelup_fragment_login_or_register_chooser = R.layout.levelup_fragment_login_or_register_chooser;
        public static final int levelup_fragment_loyalty_progress = R.layout.levelup_fragment_loyalty_progress;
        public static final int levelup_fragment_merchant_rewards = R.layout.levelup_fragment_merchant_rewards;
        public static final int levelup_fragment_modular_loyalty = R.layout.levelup_fragment_modular_loyalty;
        public static final int levelup_fragment_modular_rewards = R.layout.levelup_fragment_modular_rewards;
        public static final int levelup_fragment_modular_status = R.layout.levelup_fragment_modular_status;
        public static final int levelup_fragment_multicard_add_payment_method = R.layout.levelup_fragment_multicard_add_payment_method;
        public static final int levelup_fragment_multicard_detail_item = R.layout.levelup_fragment_multicard_detail_item;
        public static final int levelup_fragment_navigation_payment_method = R.layout.levelup_fragment_navigation_payment_method;
        public static final int levelup_fragment_not_payment_eligible = R.layout.levelup_fragment_not_payment_eligible;
        public static final int levelup_fragment_order_ahead_landing_page = R.layout.levelup_fragment_order_ahead_landing_page;
        public static final int levelup_fragment_order_ahead_processing_order = R.layout.levelup_fragment_order_ahead_processing_order;
        public static final int levelup_fragment_order_ahead_review_order = R.layout.levelup_fragment_order_ahead_review_order;
        public static final int levelup_fragment_payment_method_detail = R.layout.levelup_fragment_payment_method_detail;
        public static final int levelup_fragment_payment_method_detail_item = R.layout.levelup_fragment_payment_method_detail_item;
        public static final int levelup_fragment_payment_method_detail_summary_item = R.layout.levelup_fragment_payment_method_detail_summary_item;
        public static final int levelup_fragment_receipt = R.layout.levelup_fragment_receipt;
        public static final int levelup_fragment_recycler_view = R.layout.levelup_fragment_recycler_view;
        public static final int levelup_fragment_registration = R.layout.levelup_fragment_registration;
        public static final int levelup_fragment_rewards_progress = R.layout.levelup_fragment_rewards_progress;
        public static final int levelup_fragment_seekbar_tip_selector = R.layout.levelup_fragment_seekbar_tip_selector;
        public static final int levelup_fragment_select_payment_preference = R.layout.levelup_fragment_select_payment_preference;
        public static final int levelup_fragment_select_payment_type = R.layout.levelup_fragment_select_payment_type;
        public static final int levelup_fragment_setting_create_lock = R.layout.levelup_fragment_setting_create_lock;
        public static final int levelup_fragment_setting_gift_card_order = R.layout.levelup_fragment_setting_gift_card_order;
        public static final int levelup_fragment_share_interstitial = R.layout.levelup_fragment_share_interstitial;
        public static final int levelup_fragment_sign_up = R.layout.levelup_fragment_sign_up;
        public static final int levelup_fragment_tip_selector = R.layout.levelup_fragment_tip_selector;
        public static final int levelup_fragment_transaction_history = R.layout.levelup_fragment_transaction_history;
        public static final int levelup_fragment_url_interstitial = R.layout.levelup_fragment_url_interstitial;
        public static final int levelup_fragment_webview_loading = R.layout.levelup_fragment_webview_loading;
        public static final int levelup_list_item_locations_categories_item = R.layout.levelup_list_item_locations_categories_item;
        public static final int levelup_list_item_order = R.layout.levelup_list_item_order;
        public static final int levelup_list_item_single_row = R.layout.levelup_list_item_single_row;
        public static final int levelup_locations_map_list_item = R.layout.levelup_locations_map_list_item;
        public static final int levelup_loyalty_progress_view = R.layout.levelup_loyalty_progress_view;
        public static final int levelup_menu_item_instructions = R.layout.levelup_menu_item_instructions;
        public static final int levelup_merchant_reward_list_item = R.layout.levelup_merchant_reward_list_item;
        public static final int levelup_merge_loyalty_section = R.layout.levelup_merge_loyalty_section;
        public static final int levelup_modular_rewards_status_step = R.layout.levelup_modular_rewards_status_step;
        public static final int levelup_my_rewards_item = R.layout.levelup_my_rewards_item;
        public static final int levelup_navigation_drawer = R.layout.levelup_navigation_drawer;
        public static final int levelup_order_ahead_completed_order_header = R.layout.levelup_order_ahead_completed_order_header;
        public static final int levelup_order_ahead_completed_order_instructions = R.layout.levelup_order_ahead_completed_order_instructions;
        public static final int levelup_order_ahead_completed_order_location = R.layout.levelup_order_ahead_completed_order_location;
        public static final int levelup_order_ahead_completed_order_order_item = R.layout.levelup_order_ahead_completed_order_order_item;
        public static final int levelup_order_ahead_completed_order_summary_line = R.layout.levelup_order_ahead_completed_order_summary_line;
        public static final int levelup_order_ahead_landing_page_create_new_order_item = R.layout.levelup_order_ahead_landing_page_create_new_order_item;
        public static final int levelup_order_ahead_landing_page_suggested_order_item = R.layout.levelup_order_ahead_landing_page_suggested_order_item;
        public static final int levelup_order_ahead_list_item_delivery_address = R.layout.levelup_order_ahead_list_item_delivery_address;
        public static final int levelup_order_ahead_list_item_location = R.layout.levelup_order_ahead_list_item_location;
        public static final int levelup_order_ahead_menu_item_detail_quantity = R.layout.levelup_order_ahead_menu_item_detail_quantity;
        public static final int levelup_order_ahead_menu_item_image = R.layout.levelup_order_ahead_menu_item_image;
        public static final int levelup_order_ahead_more = R.layout.levelup_order_ahead_more;
        public static final int levelup_order_ahead_option_group = R.layout.levelup_order_ahead_option_group;
        public static final int levelup_order_ahead_option_multiple_item = R.layout.levelup_order_ahead_option_multiple_item;
        public static final int levelup_order_ahead_option_quantity_item = R.layout.levelup_order_ahead_option_quantity_item;
        public static final int levelup_order_ahead_option_single_item = R.layout.levelup_order_ahead_option_single_item;
        public static final int levelup_order_ahead_review_order_ready_time_picker_option = R.layout.levelup_order_ahead_review_order_ready_time_picker_option;
        public static final int levelup_order_ahead_review_order_summary_tip_percent = R.layout.levelup_order_ahead_review_order_summary_tip_percent;
        public static final int levelup_order_ahead_review_order_tip_choice_option = R.layout.levelup_order_ahead_review_order_tip_choice_option;
        public static final int levelup_order_ahead_special_instructions = R.layout.levelup_order_ahead_special_instructions;
        public static final int levelup_review_order_ready_time_day_time_picker = R.layout.levelup_review_order_ready_time_day_time_picker;
        public static final int levelup_rewards_item_based_loyalty = R.layout.levelup_rewards_item_based_loyalty;
        public static final int levelup_rewards_progress_view = R.layout.levelup_rewards_progress_view;
        public static final int levelup_rewards_spend_based_loyalty = R.layout.levelup_rewards_spend_based_loyalty;
        public static final int levelup_rewards_store_item = R.layout.levelup_rewards_store_item;
        public static final int levelup_seekbar_label_text_view = R.layout.levelup_seekbar_label_text_view;
        public static final int levelup_tip_edit_text = R.layout.levelup_tip_edit_text;
        public static final int levelup_tip_radio_button = R.layout.levelup_tip_radio_button;
        public static final int levelup_tip_radio_button_custom = R.layout.levelup_tip_radio_button_custom;
        public static final int levelup_view_open_hours = R.layout.levelup_view_open_hours;
        public static final int levelup_view_open_hours_date = R.layout.levelup_view_open_hours_date;
    }

    public static final class MenuRes {
        private MenuRes() {
        }

        public static final int levelup_locations_map_activity = R.menu.levelup_locations_map_activity;
    }

    public static final class PluralsRes {
        private PluralsRes() {
        }

        public static final int levelup_merchant_rewards_available_rewards = R.plurals.levelup_merchant_rewards_available_rewards;
        public static final int levelup_modular_rewards_available_rewards = R.plurals.levelup_modular_rewards_available_rewards;
        public static final int levelup_order_ahead_option_group_title_format = R.plurals.levelup_order_ahead_option_group_title_format;
        public static final int levelup_order_ahead_review_order_ready_time_since_no_fuzz = R.plurals.levelup_order_ahead_review_order_ready_time_since_no_fuzz;
        public static final int levelup_order_ahead_review_order_ready_time_wait_until_no_fuzz = R.plurals.levelup_order_ahead_review_order_ready_time_wait_until_no_fuzz;
    }

    public static final class RawRes {
        private RawRes() {
        }

        public static final int additional_attributions = R.raw.additional_attributions;
        public static final int attributions = R.raw.attributions;
    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int app_name = R.string.app_name;
        public static final int levelup_activity_add_card = R.string.levelup_activity_add_card;
        public static final int levelup_activity_assimilation = R.string.levelup_activity_assimilation;
        public static final int levelup_activity_attributions = R.string.levelup_activity_attributions;
        public static final int levelup_activity_claim = R.string.levelup_activity_claim;
        public static final int levelup_activity_claim_failure = R.string.levelup_activity_claim_failure;
        public static final int levelup_activity_claim_success = R.string.levelup_activity_claim_success;
        public static final int levelup_activity_code_screen = R.string.levelup_activity_code_screen;
        public static final int levelup_activity_completed_order = R.string.levelup_activity_completed_order;
        public static final int levelup_activity_deep_link = R.string.levelup_activity_deep_link;
        public static final int levelup_activity_edit_cards = R.string.levelup_activity_edit_cards;
        public static final int levelup_activity_gift_card_order = R.string.levelup_activity_gift_card_order;
        public static final int levelup_activity_interstitial = R.string.levelup_activity_interstitial;
        public static final int levelup_activity_location_full_details = R.string.levelup_activity_location_full_details;
        public static final int levelup_activity_logged_out_landing = R.string.levelup_activity_logged_out_landing;
        public static final int levelup_activity_logout = R.string.levelup_activity_logout;
        public static final int levelup_activity_main = R.string.levelup_activity_main;
        public static final int levelup_activity_menu_item = R.string.levelup_activity_menu_item;
        public static final int levelup_activity_not_payment_eligible = R.string.levelup_activity_not_payment_eligible;
        public static final int levelup_activity_onboarding_tutorial = R.string.levelup_activity_onboarding_tutorial;
        public static final int levelup_activity_order_ahead = R.string.levelup_activity_order_ahead;
        public static final int levelup_activity_payment_method_detail = R.string.levelup_activity_payment_method_detail;
        public static final int levelup_activity_process_order = R.string.levelup_activity_process_order;
        public static final int levelup_activity_receipt = R.string.levelup_activity_receipt;
        public static final int levelup_activity_refer_a_friend = R.string.levelup_activity_refer_a_friend;
        public static final int levelup_activity_registration_flow = R.string.levelup_activity_registration_flow;
        public static final int levelup_activity_require_phone_number = R.string.levelup_activity_require_phone_number;
        public static final int levelup_activity_select_payment_preference = R.string.levelup_activity_select_payment_preference;
        public static final int levelup_activity_select_payment_preference_auto_reload = R.string.levelup_activity_select_payment_preference_auto_reload;
        public static final int levelup_activity_select_payment_type = R.string.levelup_activity_select_payment_type;
        public static final int levelup_activity_support = R.string.levelup_activity_support;
        public static final int levelup_activity_transaction_history = R.string.levelup_activity_transaction_history;
        public static final int levelup_activity_user_profile = R.string.levelup_activity_user_profile;
        public static final int levelup_analytics_action_interstitial_share_click = R.string.levelup_analytics_action_interstitial_share_click;
        public static final int levelup_analytics_action_password_lock_attempt = R.string.levelup_analytics_action_password_lock_attempt;
        public static final int levelup_analytics_category_error_dialog_shown = R.string.levelup_analytics_category_error_dialog_shown;
        public static final int levelup_analytics_category_error_logout_redirect = R.string.levelup_analytics_category_error_logout_redirect;
        public static final int levelup_analytics_category_error_upgrade_dialog_shown = R.string.levelup_analytics_category_error_upgrade_dialog_shown;
        public static final int levelup_analytics_category_ui_action = R.string.levelup_analytics_category_ui_action;
        public static final int levelup_analytics_label_email = R.string.levelup_analytics_label_email;
        public static final int levelup_analytics_label_facebook = R.string.levelup_analytics_label_facebook;
        public static final int levelup_analytics_label_log_out = R.string.levelup_analytics_label_log_out;
        public static final int levelup_analytics_label_password_attempt_number = R.string.levelup_analytics_label_password_attempt_number;
        public static final int levelup_analytics_label_twitter = R.string.levelup_analytics_label_twitter;
        public static final int levelup_app_link_login_required = R.string.levelup_app_link_login_required;
        public static final int levelup_app_store_url_format = R.string.levelup_app_store_url_format;
        public static final int levelup_app_url_host_campaign_lowercase = R.string.levelup_app_url_host_campaign_lowercase;
        public static final int levelup_app_url_host_gift_card_order = R.string.levelup_app_url_host_gift_card_order;
        public static final int levelup_app_url_host_pay = R.string.levelup_app_url_host_pay;
        public static final int levelup_app_url_host_refer_a_friend = R.string.levelup_app_url_host_refer_a_friend;
        public static final int levelup_assimilation_success_message_format = R.string.levelup_assimilation_success_message_format;
        public static final int levelup_cafeteria_mode_locations_list_no_order_text_format = R.string.levelup_cafeteria_mode_locations_list_no_order_text_format;
        public static final int levelup_cafeteria_mode_no_order_button_text = R.string.levelup_cafeteria_mode_no_order_button_text;
        public static final int levelup_cafeteria_mode_rewards_no_order_text_format = R.string.levelup_cafeteria_mode_rewards_no_order_text_format;
        public static final int levelup_callout_claim_interstitial = R.string.levelup_callout_claim_interstitial;
        public static final int levelup_callout_feedback_interstitial = R.string.levelup_callout_feedback_interstitial;
        public static final int levelup_callout_generic_interstitial = R.string.levelup_callout_generic_interstitial;
        public static final int levelup_callout_no_action_interstitial = R.string.levelup_callout_no_action_interstitial;
        public static final int levelup_callout_share_interstitial = R.string.levelup_callout_share_interstitial;
        public static final int levelup_callout_url_interstitial = R.string.levelup_callout_url_interstitial;
        public static final int levelup_claim_success_how_to_hint_text_format = R.string.levelup_claim_success_how_to_hint_text_format;
        public static final int levelup_claim_success_overlay_text_format = R.string.levelup_claim_success_overlay_text_format;
        public static final int levelup_confirm_reward_gift_card_message_format = R.string.levelup_confirm_reward_gift_card_message_format;
        public static final int levelup_confirm_reward_gift_card_title = R.string.levelup_confirm_reward_gift_card_title;
        public static final int levelup_confirm_reward_message = R.string.levelup_confirm_reward_message;
        public static final int levelup_credit_prefix = R.string.levelup_credit_prefix;
        public static final int levelup_delivery_address_picker_address1_format = R.string.levelup_delivery_address_picker_address1_format;
        public static final int levelup_delivery_address_picker_address2_format = R.string.levelup_delivery_address_picker_address2_format;
        public static final int levelup_delivery_address_picker_title = R.string.levelup_delivery_address_picker_title;
        public static final int levelup_error_dialog_msg_generic = R.string.levelup_error_dialog_msg_generic;
        public static final int levelup_error_dialog_msg_login_required = R.string.levelup_error_dialog_msg_login_required;
        public static final int levelup_error_dialog_msg_network = R.string.levelup_error_dialog_msg_network;
        public static final int levelup_error_dialog_msg_update_format = R.string.levelup_error_dialog_msg_update_format;
        public static final int levelup_error_dialog_title_default = R.string.levelup_error_dialog_title_default;
        public static final int levelup_error_dialog_title_network = R.string.levelup_error_dialog_title_network;
        public static final int levelup_error_dialog_title_upgrade = R.string.levelup_error_dialog_title_upgrade;
        public static final int levelup_fda_calorie_notice = R.string.levelup_fda_calorie_notice;
        public static final int levelup_feedback_success_toast = R.string.levelup_feedback_success_toast;
        public static final int levelup_font = R.string.levelup_font;
        public static final int levelup_font_actionbar = R.string.levelup_font_actionbar;
        public static final int levelup_generic_cancel = R.string.levelup_generic_cancel;
        public static final int levelup_generic_ok = R.string.levelup_generic_ok;
        public static final int levelup_generic_wifi_settings = R.string.levelup_generic_wifi_settings;
        public static final int levelup_gift_card_not_payment_eligible_dialog_message = R.string.levelup_gift_card_not_payment_eligible_dialog_message;
        public static final int levelup_gift_card_not_payment_eligible_dialog_positive_button = R.string.levelup_gift_card_not_payment_eligible_dialog_positive_button;
        public static final int levelup_gift_card_not_payment_eligible_dialog_title = R.string.levelup_gift_card_not_payment_eligible_dialog_title;
        public static final int levelup_gift_card_order_confirmation_at_html_format = R.string.levelup_gift_card_order_confirmation_at_html_format;
        public static final int levelup_gift_card_order_confirmation_message_html_format = R.string.levelup_gift_card_order_confirmation_message_html_format;
        public static final int levelup_gift_card_order_confirmation_message_none = R.string.levelup_gift_card_order_confirmation_message_none;
        public static final int levelup_gift_card_order_confirmation_to_email_html_format = R.string.levelup_gift_card_order_confirmation_to_email_html_format;
        public static final int levelup_gift_card_order_confirmation_to_name_and_email_html_format = R.string.levelup_gift_card_order_confirmation_to_name_and_email_html_format;
        public static final int levelup_gift_card_order_header_format = R.string.levelup_gift_card_order_header_format;
        public static final int levelup_gift_card_order_success_description_format = R.string.levelup_gift_card_order_success_description_format;
        public static final int levelup_gift_card_order_success_header_format = R.string.levelup_gift_card_order_success_header_format;
        public static final int levelup_global_application_is_not_available = R.string.levelup_global_application_is_not_available;
        public static final int levelup_global_error_field_amount_not_valid = R.string.levelup_global_error_field_amount_not_valid;
        public static final int levelup_global_error_field_cannot_be_blank = R.string.levelup_global_error_field_cannot_be_blank;
        public static final int levelup_global_error_field_email_not_valid = R.string.levelup_global_error_field_email_not_valid;
        public static final int levelup_home_screen_welcome_user_text = R.string.levelup_home_screen_welcome_user_text;
        public static final int levelup_keypad_tip_selector_tip_format = R.string.levelup_keypad_tip_selector_tip_format;
        public static final int levelup_link_facebook_header_text = R.string.levelup_link_facebook_header_text;
        public static final int levelup_link_facebook_password_hint_text = R.string.levelup_link_facebook_password_hint_text;
        public static final int levelup_locations_details_address2_format = R.string.levelup_locations_details_address2_format;
        public static final int levelup_locations_list_navigation_all_locations = R.string.levelup_locations_list_navigation_all_locations;
        public static final int levelup_locations_map_favorites_limit_error = R.string.levelup_locations_map_favorites_limit_error;
        public static final int levelup_locations_map_locations_request_failed = R.string.levelup_locations_map_locations_request_failed;
        public static final int levelup_locations_map_opening_hours_format = R.string.levelup_locations_map_opening_hours_format;
        public static final int levelup_locations_map_search_failed = R.string.levelup_locations_map_search_failed;
        public static final int levelup_lock_enter_password = R.string.levelup_lock_enter_password;
        public static final int levelup_lock_incorrect_password = R.string.levelup_lock_incorrect_password;
        public static final int levelup_lock_too_many_attempts = R.string.levelup_lock_too_many_attempts;
        public static final int levelup_login_password_hint_format = R.string.levelup_login_password_hint_format;
        public static final int levelup_login_to_app_header_format = R.string.levelup_login_to_app_header_format;
        public static final int levelup_login_to_app_with_levelup_header_format = R.string.levelup_login_to_app_with_levelup_header_format;
        public static final int levelup_login_welcome_back_header_format = R.string.levelup_login_welcome_back_header_format;
        public static final int levelup_login_with_levelup_header = R.string.levelup_login_with_levelup_header;
        public static final int levelup_loyalty_item_based_spend_earn_format = R.string.levelup_loyalty_item_based_spend_earn_format;
        public static final int levelup_loyalty_progress_item_based_format = R.string.levelup_loyalty_progress_item_based_format;
        public static final int levelup_loyalty_progress_spend_based_format = R.string.levelup_loyalty_progress_spend_based_format;
        public static final int levelup_loyalty_progress_visit_based_format = R.string.levelup_loyalty_progress_visit_based_format;
        public static final int levelup_loyalty_spend_based_spend_earn_format = R.string.levelup_loyalty_spend_based_spend_earn_format;
        public static final int levelup_loyalty_visit_based_spend_earn_format = R.string.levelup_loyalty_visit_based_spend_earn_format;
        public static final int levelup_modular_rewards_current_status_format = R.string.levelup_modular_rewards_current_status_format;
        public static final int levelup_multicard_item_label_description_item_format = R.string.levelup_multicard_item_label_description_item_format;
        public static final int levelup_multicard_item_label_expiration_date_format = R.string.levelup_multicard_item_label_expiration_date_format;
        public static final int levelup_multicard_item_label_expired = R.string.levelup_multicard_item_label_expired;
        public static final int levelup_multicard_item_label_expires = R.string.levelup_multicard_item_label_expires;
        public static final int levelup_multicard_item_label_expires_soon = R.string.levelup_multicard_item_label_expires_soon;
        public static final int levelup_multicard_item_label_header_available_credit = R.string.levelup_multicard_item_label_header_available_credit;
        public static final int levelup_multicard_item_label_header_expired = R.string.levelup_multicard_item_label_header_expired;
        public static final int levelup_multicard_item_label_last_4_format = R.string.levelup_multicard_item_label_last_4_format;
        public static final int levelup_multicard_item_label_nickname_format = R.string.levelup_multicard_item_label_nickname_format;
        public static final int levelup_multicard_item_label_promoted = R.string.levelup_multicard_item_label_promoted;
        public static final int levelup_name = R.string.levelup_name;
        public static final int levelup_navigation_drawer_close = R.string.levelup_navigation_drawer_close;
        public static final int levelup_navigation_drawer_open = R.string.levelup_navigation_drawer_open;
        public static final int levelup_no_errors_found = R.string.levelup_no_errors_found;
        public static final int levelup_not_payment_eligible_button_text = R.string.levelup_not_payment_eligible_button_text;
        public static final int levelup_not_payment_eligible_description_override_debit_card_only = R.string.levelup_not_payment_eligible_description_override_debit_card_only;
        public static final int levelup_not_payment_eligible_description_override_delinquent_bundle = R.string.levelup_not_payment_eligible_description_override_delinquent_bundle;
        public static final int levelup_not_payment_eligible_description_override_excessive_chargebacks = R.string.levelup_not_payment_eligible_description_override_excessive_chargebacks;
        public static final int levelup_not_payment_eligible_description_override_no_card = R.string.levelup_not_payment_eligible_description_override_no_card;
        public static final int levelup_order_ahead_add_card_to_checkout = R.string.levelup_order_ahead_add_card_to_checkout;
        public static final int levelup_order_ahead_calories = R.string.levelup_order_ahead_calories;
        public static final int levelup_order_ahead_completed_order_delivery_instructions = R.string.levelup_order_ahead_completed_order_delivery_instructions;
        public static final int levelup_order_ahead_completed_order_estimated_delivery = R.string.levelup_order_ahead_completed_order_estimated_delivery;
        public static final int levelup_order_ahead_completed_order_instructions = R.string.levelup_order_ahead_completed_order_instructions;
        public static final int levelup_order_ahead_completed_order_item_with_quantity = R.string.levelup_order_ahead_completed_order_item_with_quantity;
        public static final int levelup_order_ahead_completed_order_order_number = R.string.levelup_order_ahead_completed_order_order_number;
        public static final int levelup_order_ahead_completed_order_ready_at = R.string.levelup_order_ahead_completed_order_ready_at;
        public static final int levelup_order_ahead_completed_order_your_order = R.string.levelup_order_ahead_completed_order_your_order;
        public static final int levelup_order_ahead_group_select_any = R.string.levelup_order_ahead_group_select_any;
        public static final int levelup_order_ahead_group_select_at_least_format = R.string.levelup_order_ahead_group_select_at_least_format;
        public static final int levelup_order_ahead_group_select_at_most_format = R.string.levelup_order_ahead_group_select_at_most_format;
        public static final int levelup_order_ahead_group_select_between_format = R.string.levelup_order_ahead_group_select_between_format;
        public static final int levelup_order_ahead_group_select_exact_format = R.string.levelup_order_ahead_group_select_exact_format;
        public static final int levelup_order_ahead_group_select_free_suffix_format = R.string.levelup_order_ahead_group_select_free_suffix_format;
        public static final int levelup_order_ahead_quantity_format = R.string.levelup_order_ahead_quantity_format;
        public static final int levelup_order_ahead_quantity_header = R.string.levelup_order_ahead_quantity_header;
        public static final int levelup_order_ahead_review_order_payment_card_none = R.string.levelup_order_ahead_review_order_payment_card_none;
        public static final int levelup_order_ahead_review_order_ready_time_after_tomorrow = R.string.levelup_order_ahead_review_order_ready_time_after_tomorrow;
        public static final int levelup_order_ahead_review_order_ready_time_asap_wrapper = R.string.levelup_order_ahead_review_order_ready_time_asap_wrapper;
        public static final int levelup_order_ahead_review_order_ready_time_since = R.string.levelup_order_ahead_review_order_ready_time_since;
        public static final int levelup_order_ahead_review_order_ready_time_today = R.string.levelup_order_ahead_review_order_ready_time_today;
        public static final int levelup_order_ahead_review_order_ready_time_tomorrow = R.string.levelup_order_ahead_review_order_ready_time_tomorrow;
        public static final int levelup_order_ahead_review_order_ready_time_wait_until = R.string.levelup_order_ahead_review_order_ready_time_wait_until;
        public static final int levelup_order_ahead_review_order_select_card_button_text = R.string.levelup_order_ahead_review_order_select_card_button_text;
        public static final int levelup_order_ahead_review_order_select_payment_card = R.string.levelup_order_ahead_review_order_select_payment_card;
        public static final int levelup_order_ahead_review_order_submit_button_format = R.string.levelup_order_ahead_review_order_submit_button_format;
        public static final int levelup_order_ahead_review_order_tip_percent_format = R.string.levelup_order_ahead_review_order_tip_percent_format;
        public static final int levelup_order_ahead_special_instructions_header = R.string.levelup_order_ahead_special_instructions_header;
        public static final int levelup_payment_method_credit = R.string.levelup_payment_method_credit;
        public static final int levelup_payment_method_debit = R.string.levelup_payment_method_debit;
        public static final int levelup_payment_method_expiration_date_format = R.string.levelup_payment_method_expiration_date_format;
        public static final int levelup_payment_method_label_expiration_date = R.string.levelup_payment_method_label_expiration_date;
        public static final int levelup_payment_method_label_monthly_billing_date = R.string.levelup_payment_method_label_monthly_billing_date;
        public static final int levelup_payment_method_label_monthly_transaction_limit = R.string.levelup_payment_method_label_monthly_transaction_limit;
        public static final int levelup_payment_method_label_payment_method = R.string.levelup_payment_method_label_payment_method;
        public static final int levelup_payment_method_label_preload_amount = R.string.levelup_payment_method_label_preload_amount;
        public static final int levelup_payment_method_label_preload_reload_threshold = R.string.levelup_payment_method_label_preload_reload_threshold;
        public static final int levelup_payment_method_last_4_format = R.string.levelup_payment_method_last_4_format;
        public static final int levelup_payment_method_monthly_billing_date_format = R.string.levelup_payment_method_monthly_billing_date_format;
        public static final int levelup_payment_method_none = R.string.levelup_payment_method_none;
        public static final int levelup_payment_method_summary_none = R.string.levelup_payment_method_summary_none;
        public static final int levelup_payment_type_header_format = R.string.levelup_payment_type_header_format;
        public static final int levelup_progress_dialog_default_text = R.string.levelup_progress_dialog_default_text;
        public static final int levelup_progress_dialog_logging_out = R.string.levelup_progress_dialog_logging_out;
        public static final int levelup_ready_time_date_format = R.string.levelup_ready_time_date_format;
        public static final int levelup_receipt_address_format = R.string.levelup_receipt_address_format;
        public static final int levelup_receipt_charged_to_card_format = R.string.levelup_receipt_charged_to_card_format;
        public static final int levelup_receipt_credit_used_format = R.string.levelup_receipt_credit_used_format;
        public static final int levelup_receipt_date_format = R.string.levelup_receipt_date_format;
        public static final int levelup_receipt_interstitial_button_callout = R.string.levelup_receipt_interstitial_button_callout;
        public static final int levelup_receipt_levelup_credit_paid_format = R.string.levelup_receipt_levelup_credit_paid_format;
        public static final int levelup_receipt_loyalty_earned_format = R.string.levelup_receipt_loyalty_earned_format;
        public static final int levelup_receipt_refunded = R.string.levelup_receipt_refunded;
        public static final int levelup_reset_password_success = R.string.levelup_reset_password_success;
        public static final int levelup_rewards_available_credit_format = R.string.levelup_rewards_available_credit_format;
        public static final int levelup_rewards_credit_format = R.string.levelup_rewards_credit_format;
        public static final int levelup_rewards_item_earn_free = R.string.levelup_rewards_item_earn_free;
        public static final int levelup_rewards_max_level_text = R.string.levelup_rewards_max_level_text;
        public static final int levelup_rewards_remaining_spend = R.string.levelup_rewards_remaining_spend;
        public static final int levelup_rewards_spend_based_status_remaining_progress_finished = R.string.levelup_rewards_spend_based_status_remaining_progress_finished;
        public static final int levelup_rewards_spend_based_status_remaining_progress_format = R.string.levelup_rewards_spend_based_status_remaining_progress_format;
        public static final int levelup_rewards_spend_based_status_step_spend_requirement_format = R.string.levelup_rewards_spend_based_status_step_spend_requirement_format;
        public static final int levelup_rewards_status_current_step_format = R.string.levelup_rewards_status_current_step_format;
        public static final int levelup_rewards_status_current_step_format_default = R.string.levelup_rewards_status_current_step_format_default;
        public static final int levelup_rewards_status_expiration_format = R.string.levelup_rewards_status_expiration_format;
        public static final int levelup_rewards_status_step_name_format = R.string.levelup_rewards_status_step_name_format;
        public static final int levelup_rewards_store_gift_card_price_button = R.string.levelup_rewards_store_gift_card_price_button;
        public static final int levelup_rewards_store_gift_card_short_description = R.string.levelup_rewards_store_gift_card_short_description;
        public static final int levelup_rewards_store_gift_card_title = R.string.levelup_rewards_store_gift_card_title;
        public static final int levelup_seekbar_tip_selector_tooltip_format = R.string.levelup_seekbar_tip_selector_tooltip_format;
        public static final int levelup_select_payment_preference_instant_billing_description_text = R.string.levelup_select_payment_preference_instant_billing_description_text;
        public static final int levelup_select_payment_preference_instant_billing_option_text = R.string.levelup_select_payment_preference_instant_billing_option_text;
        public static final int levelup_select_payment_preference_instant_billing_submit_button_text = R.string.levelup_select_payment_preference_instant_billing_submit_button_text;
        public static final int levelup_select_payment_preference_monthly_billing_description_text_format = R.string.levelup_select_payment_preference_monthly_billing_description_text_format;
        public static final int levelup_select_payment_preference_monthly_billing_option_text = R.string.levelup_select_payment_preference_monthly_billing_option_text;
        public static final int levelup_select_payment_preference_monthly_billing_submit_button_text = R.string.levelup_select_payment_preference_monthly_billing_submit_button_text;
        public static final int levelup_select_payment_preference_preload_amount_format = R.string.levelup_select_payment_preference_preload_amount_format;
        public static final int levelup_select_payment_preference_preload_auto_reload_label_format = R.string.levelup_select_payment_preference_preload_auto_reload_label_format;
        public static final int levelup_select_payment_preference_preload_auto_reload_positive_button = R.string.levelup_select_payment_preference_preload_auto_reload_positive_button;
        public static final int levelup_select_payment_preference_preload_custom_add_funds_positive_button = R.string.levelup_select_payment_preference_preload_custom_add_funds_positive_button;
        public static final int levelup_select_payment_preference_preload_description_text_format = R.string.levelup_select_payment_preference_preload_description_text_format;
        public static final int levelup_select_payment_preference_preload_option_text = R.string.levelup_select_payment_preference_preload_option_text;
        public static final int levelup_select_payment_preference_preload_submit_button_text_format = R.string.levelup_select_payment_preference_preload_submit_button_text_format;
        public static final int levelup_setting_assimilation = R.string.levelup_setting_assimilation;
        public static final int levelup_setting_attribution_row_title = R.string.levelup_setting_attribution_row_title;
        public static final int levelup_setting_disable_pin_lock = R.string.levelup_setting_disable_pin_lock;
        public static final int levelup_setting_edit_cards_title = R.string.levelup_setting_edit_cards_title;
        public static final int levelup_setting_enable_pin_lock = R.string.levelup_setting_enable_pin_lock;
        public static final int levelup_setting_log_out = R.string.levelup_setting_log_out;
        public static final int levelup_setting_refer_a_friend = R.string.levelup_setting_refer_a_friend;
        public static final int levelup_setting_terms_title = R.string.levelup_setting_terms_title;
        public static final int levelup_setting_transaction_history = R.string.levelup_setting_transaction_history;
        public static final int levelup_setting_user_profile = R.string.levelup_setting_user_profile;
        public static final int levelup_sign_up_submit_button_text_format = R.string.levelup_sign_up_submit_button_text_format;
        public static final int levelup_state_picker_dialog_negative_button = R.string.levelup_state_picker_dialog_negative_button;
        public static final int levelup_state_picker_dialog_title = R.string.levelup_state_picker_dialog_title;
        public static final int levelup_system_permission_rationale_geo_location = R.string.levelup_system_permission_rationale_geo_location;
        public static final int levelup_tip_entry_format = R.string.levelup_tip_entry_format;
        public static final int levelup_tip_selector_tip_percent_format = R.string.levelup_tip_selector_tip_percent_format;
        public static final int levelup_tip_title_format = R.string.levelup_tip_title_format;
        public static final int levelup_title_assimilation = R.string.levelup_title_assimilation;
        public static final int levelup_title_attributions = R.string.levelup_title_attributions;
        public static final int levelup_title_claim = R.string.levelup_title_claim;
        public static final int levelup_title_claim_failure = R.string.levelup_title_claim_failure;
        public static final int levelup_title_claim_interstitial = R.string.levelup_title_claim_interstitial;
        public static final int levelup_title_claim_success = R.string.levelup_title_claim_success;
        public static final int levelup_title_code = R.string.levelup_title_code;
        public static final int levelup_title_feedback_interstitial = R.string.levelup_title_feedback_interstitial;
        public static final int levelup_title_forgot_password = R.string.levelup_title_forgot_password;
        public static final int levelup_title_generic_interstitial = R.string.levelup_title_generic_interstitial;
        public static final int levelup_title_gift_card_order = R.string.levelup_title_gift_card_order;
        public static final int levelup_title_gift_card_order_confirmation = R.string.levelup_title_gift_card_order_confirmation;
        public static final int levelup_title_gift_card_order_success = R.string.levelup_title_gift_card_order_success;
        public static final int levelup_title_location_details = R.string.levelup_title_location_details;
        public static final int levelup_title_locations_list = R.string.levelup_title_locations_list;
        public static final int levelup_title_locations_map = R.string.levelup_title_locations_map;
        public static final int levelup_title_lock = R.string.levelup_title_lock;
        public static final int levelup_title_logged_out_landing = R.string.levelup_title_logged_out_landing;
        public static final int levelup_title_menu = R.string.levelup_title_menu;
        public static final int levelup_title_modular_rewards = R.string.levelup_title_modular_rewards;
        public static final int levelup_title_no_action_interstitial = R.string.levelup_title_no_action_interstitial;
        public static final int levelup_title_not_payment_eligible = R.string.levelup_title_not_payment_eligible;
        public static final int levelup_title_online_ordering = R.string.levelup_title_online_ordering;
        public static final int levelup_title_order_ahead_landing_page = R.string.levelup_title_order_ahead_landing_page;
        public static final int levelup_title_rewards = R.string.levelup_title_rewards;
        public static final int levelup_title_rewards_tab_loyalty = R.string.levelup_title_rewards_tab_loyalty;
        public static final int levelup_title_rewards_tab_status = R.string.levelup_title_rewards_tab_status;
        public static final int levelup_title_select_payment_preference_auto_reload = R.string.levelup_title_select_payment_preference_auto_reload;
        public static final int levelup_title_select_payment_type = R.string.levelup_title_select_payment_type;
        public static final int levelup_title_settings = R.string.levelup_title_settings;
        public static final int levelup_title_share_interstitial = R.string.levelup_title_share_interstitial;
        public static final int levelup_title_transaction_history = R.string.levelup_title_transaction_history;
        public static final int levelup_title_url_interstitial = R.string.levelup_title_url_interstitial;
        public static final int levelup_url_interstitial_button_text = R.string.levelup_url_interstitial_button_text;
        public static final int levelup_url_legal = R.string.levelup_url_legal;
        public static final int levelup_url_menu_internal_prefix = R.string.levelup_url_menu_internal_prefix;
        public static final int levelup_user_custom_atrribute_favorites = R.string.levelup_user_custom_atrribute_favorites;
        public static final int rewards_info_description_level_1 = R.string.rewards_info_description_level_1;
        public static final int rewards_info_description_level_2 = R.string.rewards_info_description_level_2;
        public static final int rewards_info_description_level_3 = R.string.rewards_info_description_level_3;
        public static final int rewards_info_subtitle_level_1 = R.string.rewards_info_subtitle_level_1;
        public static final int rewards_info_subtitle_level_2 = R.string.rewards_info_subtitle_level_2;
        public static final int rewards_info_subtitle_level_3 = R.string.rewards_info_subtitle_level_3;
        public static final int rewards_info_title_level_1 = R.string.rewards_info_title_level_1;
        public static final int rewards_info_title_level_2 = R.string.rewards_info_title_level_2;
        public static final int rewards_info_title_level_3 = R.string.rewards_info_title_level_3;
        public static final int rewards_percent_format = R.string.rewards_percent_format;
        public static final int rewards_progress_earn = R.string.rewards_progress_earn;
        public static final int rewards_progress_earn_format = R.string.rewards_progress_earn_format;
        public static final int rewards_progress_indicator_text_format = R.string.rewards_progress_indicator_text_format;
        public static final int rewards_progress_spend = R.string.rewards_progress_spend;
        public static final int rewards_progress_spend_format = R.string.rewards_progress_spend_format;
    }

    public static final class StyleRes {
        private StyleRes() {
        }

        public static final int levelup_order_ahead_menu_item_option_group_name_appearance = R.style.levelup_order_ahead_menu_item_option_group_name_appearance;
        public static final int levelup_order_ahead_menu_item_option_group_name_appearance_error = R.style.levelup_order_ahead_menu_item_option_group_name_appearance_error;
        public static final int levelup_order_ahead_menu_item_option_group_subtitle_appearance = R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance;
        public static final int levelup_order_ahead_menu_item_option_group_subtitle_appearance_error = R.style.levelup_order_ahead_menu_item_option_group_subtitle_appearance_error;
        public static final int levelup_rewards_text_appearance_available_money = R.style.levelup_rewards_text_appearance_available_money;
        public static final int levelup_rewards_text_appearance_money = R.style.levelup_rewards_text_appearance_money;
        public static final int levelup_status_levels_individual_status_description_override = R.style.levelup_status_levels_individual_status_description_override;
        public static final int levelup_status_levels_individual_status_name_override = R.style.levelup_status_levels_individual_status_name_override;
        public static final int levelup_status_levels_individual_status_subtitle_override = R.style.levelup_status_levels_individual_status_subtitle_override;
        public static final int levelup_status_levels_next_status_teaser_step_name = R.style.levelup_status_levels_next_status_teaser_step_name;
    }

    public static final class Styleable {
        private Styleable() {
        }

        public static final int[] ProgressGauge = R.styleable.ProgressGauge;
        public static final int ProgressGauge_barThickness = R.styleable.ProgressGauge_barThickness;
        public static final int ProgressGauge_dot = R.styleable.ProgressGauge_dot;
        public static final int ProgressGauge_dotThickness = R.styleable.ProgressGauge_dotThickness;
        public static final int ProgressGauge_progressColor = R.styleable.ProgressGauge_progressColor;
        public static final int ProgressGauge_startAngle = R.styleable.ProgressGauge_startAngle;
        public static final int ProgressGauge_sweepAngle = R.styleable.ProgressGauge_sweepAngle;
        public static final int ProgressGauge_textColor = R.styleable.ProgressGauge_textColor;
        public static final int ProgressGauge_unfilledColor = R.styleable.ProgressGauge_unfilledColor;
    }

    public static final class StyleableRes {
        private StyleableRes() {
        }

        public static final int[] LevelUpActivity = R.styleable.LevelUpActivity;
        public static final int LevelUpActivity_levelup_navigationMode = R.styleable.LevelUpActivity_levelup_navigationMode;
    }
}
