/*
 * Holds int identifiers for string resources in the nested StringIds class; callers pass them to
 * Context.getString to fetch the text. GoogleAnalyticsHelper.initTracker reads ga_trackingId to
 * name its Tracker. TrackedActivity.onCreate reads new_relic_api_key to decide whether to start
 * New Relic. Most constants get their value inline, but two are blank finals assigned in a static
 * initializer, which runs when StringIds is first initialized.
 */
package com.meldelia.levelup.resources;

/**
 * String resource ids.
 */
public final class ResourceIds {

    /**
     * Fields are listed alphabetically by name, and their values rise in the same order with gaps
     * between some neighbours. For example, search_menu_title is 2131690514 and
     * status_bar_notification_info_overflow is 2131690517. Each value is a fixed int, so a
     * getString call resolves whatever resource the running app holds under that exact number.
     */
    public static final class StringIds {
        public static final int abc_action_bar_home_description = 2131689472;
        public static final int abc_action_bar_up_description = 2131689473;
        public static final int abc_action_menu_overflow_description = 2131689474;
        public static final int abc_action_mode_done = 2131689475;
        public static final int abc_activity_chooser_view_see_all = 2131689476;
        public static final int abc_activitychooserview_choose_application = 2131689477;
        public static final int abc_capital_off = 2131689478;
        public static final int abc_capital_on = 2131689479;
        public static final int abc_font_family_body_1_material = 2131689480;
        public static final int abc_font_family_body_2_material = 2131689481;
        public static final int abc_font_family_button_material = 2131689482;
        public static final int abc_font_family_caption_material = 2131689483;
        public static final int abc_font_family_display_1_material = 2131689484;
        public static final int abc_font_family_display_2_material = 2131689485;
        public static final int abc_font_family_display_3_material = 2131689486;
        public static final int abc_font_family_display_4_material = 2131689487;
        public static final int abc_font_family_headline_material = 2131689488;
        public static final int abc_font_family_menu_material = 2131689489;
        public static final int abc_font_family_subhead_material = 2131689490;
        public static final int abc_font_family_title_material = 2131689491;
        public static final int abc_search_hint = 2131689492;
        public static final int abc_searchview_description_clear = 2131689493;
        public static final int abc_searchview_description_query = 2131689494;
        public static final int abc_searchview_description_search = 2131689495;
        public static final int abc_searchview_description_submit = 2131689496;
        public static final int abc_searchview_description_voice = 2131689497;
        public static final int abc_shareactionprovider_share_with = 2131689498;
        public static final int abc_shareactionprovider_share_with_application = 2131689499;
        public static final int abc_toolbar_collapse_description = 2131689500;
        public static final int com_appboy_api_key = 2131689506;
        public static final int common_google_play_services_enable_button = 2131689545;
        public static final int common_google_play_services_enable_text = 2131689546;
        public static final int common_google_play_services_enable_title = 2131689547;
        public static final int common_google_play_services_install_button = 2131689548;
        public static final int common_google_play_services_install_text = 2131689549;
        public static final int common_google_play_services_install_title = 2131689550;
        public static final int common_google_play_services_notification_channel_name = 2131689551;
        public static final int common_google_play_services_notification_ticker = 2131689552;
        public static final int common_google_play_services_unknown_issue = 2131689553;
        public static final int common_google_play_services_unsupported_text = 2131689554;
        public static final int common_google_play_services_update_button = 2131689555;
        public static final int common_google_play_services_update_text = 2131689556;
        public static final int common_google_play_services_update_title = 2131689557;
        public static final int common_google_play_services_updating_text = 2131689558;
        public static final int common_google_play_services_wear_update_text = 2131689559;
        public static final int common_open_on_phone = 2131689560;
        public static final int common_signin_button_text = 2131689561;
        public static final int common_signin_button_text_long = 2131689562;
        /**
         * Declared without a value and assigned in the static block below. As a blank final it is
         * not a constant variable, so unlike the inline entries it cannot serve as a switch case
         * label or annotation value. GoogleAnalyticsHelper.initTracker passes it to getString and
         * uses the resulting text as the tracking id for the new Tracker.
         */
        public static final int ga_trackingId;
        public static final int levelup_api_authority = 2131689650;
        public static final int levelup_api_authority_production = 2131689651;
        public static final int levelup_api_authority_sandbox = 2131689652;
        public static final int levelup_api_key = 2131689653;
        public static final int levelup_api_scheme = 2131689654;
        public static final int levelup_braintree_clientside_encryption_key = 2131689670;
        public static final int levelup_braintree_clientside_encryption_key_production = 2131689671;
        public static final int levelup_braintree_clientside_encryption_key_sandbox = 2131689672;
        public static final int levelup_monetary_value_format = 2131689982;
        public static final int levelup_monetary_value_negative_format = 2131689983;
        public static final int levelup_monetary_value_no_decimal_format = 2131689984;
        public static final int levelup_monetary_value_no_decimal_negative_format = 2131689985;
        public static final int levelup_notification_channel_default_id = 2131690032;
        public static final int levelup_notification_channel_default_name = 2131690033;
        public static final int levelup_oauth_view_suspicious_touch = 2131690034;
        /**
         * Also a blank final set in the static block. TrackedActivity.onCreate looks up the string
         * it names and starts New Relic only when two things hold: the agent is not already
         * started, and that string's length is above zero. If the resource text is empty, that
         * start is skipped on every activity creation.
         */
        public static final int new_relic_api_key;
        public static final int search_menu_title = 2131690514;
        public static final int status_bar_notification_info_overflow = 2131690517;

        static {
            // Runs once, when StringIds is first initialized, such as on the first read of
            // ga_trackingId. Each blank final static field must be assigned exactly once here.
            // Removing either assignment, or adding a second one, stops the class from compiling.
            ga_trackingId = 2131689564;
            new_relic_api_key = 2131690476;
        }
    }
}
