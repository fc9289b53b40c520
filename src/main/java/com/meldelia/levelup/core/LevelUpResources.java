/*
 * Holds fixed integer identifiers, grouped by kind into nested classes, so callers can name
 * string, color, boolean, attribute, array and styleable entries instead of writing the numbers.
 * Every field is public static final, so the compiler copies each int constant into the code that
 * reads it, and callers pick up a changed value only after they are rebuilt. The Styleable arrays
 * list attribute identifiers, and each int constant named after an array gives a position in that
 * array. Many of those array entries repeat values from AttrRes, so the two groups must be kept in
 * step by hand.
 */
package com.meldelia.levelup.core;

/**
 * Resource identifiers of the core library.
 */
public final class LevelUpResources {

    /**
     * String resources
     */
    public static final class StringRes {
        /**
         * Same value as ResourceIds.StringIds.levelup_api_authority. Every string name found in
         * both tables carries the same number in each, so editing one table alone would make them
         * disagree.
         */
        public static final int levelup_api_authority = 2131689650;
        public static final int levelup_api_authority_production =
                2131689651;
        public static final int levelup_api_authority_sandbox =
                2131689652;
        public static final int levelup_api_key = 2131689653;
        public static final int levelup_api_scheme = 2131689654;
        /**
         * The plain, production and sandbox variants take three consecutive values, as the api
         * authority trio above does.
         */
        public static final int levelup_braintree_clientside_encryption_key =
                2131689670;
        public static final int levelup_braintree_clientside_encryption_key_production =
                2131689671;
        public static final int levelup_braintree_clientside_encryption_key_sandbox =
                2131689672;
        /**
         * The four monetary format entries use the consecutive values 2131689982 through
         * 2131689985.
         */
        public static final int levelup_monetary_value_format = 2131689982;
        public static final int levelup_monetary_value_negative_format = 2131689983;
        public static final int levelup_monetary_value_no_decimal_format = 2131689984;
        public static final int levelup_monetary_value_no_decimal_negative_format = 2131689985;
        public static final int levelup_notification_channel_default_id = 2131690032;
        public static final int levelup_notification_channel_default_name = 2131690033;
        public static final int levelup_oauth_view_suspicious_touch = 2131690034;
        public static final int status_bar_notification_info_overflow = 2131690517;
    }

    /**
     * Color resources
     */
    public static final class ColorRes {
        /**
         * The dock_ entries run consecutively from 2131099778 to 2131099788, in alphabetical order
         * of their names.
         */
        public static final int dock_arctic_teal = 2131099778;
        public static final int dock_atomic_lime = 2131099779;
        public static final int dock_default_scan_color = 2131099780;
        public static final int dock_galactic_blue = 2131099781;
        public static final int dock_mint_julep = 2131099782;
        public static final int dock_ninja_orange = 2131099783;
        public static final int dock_purple_haze = 2131099784;
        public static final int dock_sick_flamingo = 2131099785;
        public static final int dock_soothing_green = 2131099786;
        public static final int dock_tango_red = 2131099787;
        public static final int dock_yellow_submarine = 2131099788;
        public static final int levelup_logo_blue = 2131099829;
        public static final int levelup_logo_green = 2131099830;
        public static final int levelup_logo_orange = 2131099831;
        public static final int levelup_scanner_rainbow_placeholder =
                2131099935;
        public static final int notification_action_color_filter =
                2131099977;
        public static final int notification_icon_bg_color = 2131099978;
        public static final int notification_material_background_media_default_color = 2131099979;
        public static final int primary_text_default_material_dark = 2131099987;
        public static final int ripple_material_light = 2131100005;
        public static final int secondary_text_default_material_dark = 2131100006;
        public static final int secondary_text_default_material_light = 2131100007;
    }

    /**
     * Pairs attribute-identifier arrays with int constants that index into them. A constant named
     * Array_attr holds the position of that attribute in Array. For example,
     * CoordinatorLayout_Layout_layout_anchor is 1, and index 1 of CoordinatorLayout_Layout is
     * 2130968821, the value of AttrRes.layout_anchor.
     */
    public static final class Styleable {
        /**
         * Its single entry equals AttrRes.levelup_code_view_style, which is why
         * LevelUpCodeTheme_levelup_code_view_style is 0.
         */
        public static final int[] LevelUpCodeTheme = new int[]{2130968881};

        /**
         * Holds AttrRes.keylines and then AttrRes.statusBarBackground, giving
         * CoordinatorLayout_keylines 0 and CoordinatorLayout_statusBarBackground 1.
         */
        public static final int[] CoordinatorLayout = new int[]{2130968814, 2130968964};

        /**
         * Seven entries in ascending order. The first is not one of AttrRes, and the other six
         * match AttrRes.layout_anchor through AttrRes.layout_keyline, so the index constants below
         * run from 0 to 6. Inserting an entry means renumbering every later index.
         */
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130968821,
                2130968822, 2130968823, 2130968867, 2130968876, 2130968877};
        public static final int CoordinatorLayout_Layout_android_layout_gravity =
                0;
        public static final int CoordinatorLayout_Layout_layout_anchor =
                1;
        public static final int CoordinatorLayout_Layout_layout_anchorGravity =
                2;
        public static final int CoordinatorLayout_Layout_layout_behavior =
                3;
        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges =
                4;
        public static final int CoordinatorLayout_Layout_layout_insetEdge =
                5;
        public static final int CoordinatorLayout_Layout_layout_keyline =
                6;
        /**
         * These two indices point into the CoordinatorLayout array, not into
         * CoordinatorLayout_Layout, even though they are listed after the Layout constants.
         */
        public static final int CoordinatorLayout_keylines =
                0;
        public static final int CoordinatorLayout_statusBarBackground =
                1;
        /**
         * Its six entries equal AttrRes.fontProviderAuthority through AttrRes.fontProviderQuery in
         * that order, matching the FontFamily_ indices 0 to 5 below.
         */
        public static final int[] FontFamily = new int[]{2130968778, 2130968779, 2130968780,
                2130968781, 2130968782, 2130968783};

        /**
         * Sorted ascending, so the three values that are not in AttrRes come first. The last three
         * match AttrRes.font, fontStyle and fontWeight at indices 3, 4 and 5.
         */
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095,
                2130968775, 2130968784, 2130968785};
        public static final int FontFamilyFont_android_font =
                0;
        /**
         * Positions follow the ascending values in FontFamilyFont, not the order of the names, so
         * this index selects 16844095, while android_fontWeight at index 1 selects 16844083.
         */
        public static final int FontFamilyFont_android_fontStyle =
                2;
        public static final int FontFamilyFont_android_fontWeight =
                1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority =
                0;
        public static final int FontFamily_fontProviderCerts =
                1;
        public static final int FontFamily_fontProviderFetchStrategy =
                2;
        public static final int FontFamily_fontProviderFetchTimeout =
                3;
        public static final int FontFamily_fontProviderPackage =
                4;
        public static final int FontFamily_fontProviderQuery =
                5;
        public static final int LevelUpCodeTheme_levelup_code_view_style = 0;

        /**
         * Holds AttrRes.colorize and then AttrRes.fade_colors, so LevelUpCodeView_colorize is 0
         * and LevelUpCodeView_fade_colors is 1.
         */
        public static final int[] LevelUpCodeView = new int[]{2130968696, 2130968768};
        public static final int LevelUpCodeView_colorize = 0;
        public static final int LevelUpCodeView_fade_colors = 1;
    }

    /**
     * Boolean resources
     */
    public static final class BoolRes {
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int levelup_sandbox_enabled = 2131034160;
        public static final int levelup_test = 2131034161;
    }

    /**
     * Attribute resources
     */
    public static final class AttrRes {
        /**
         * These are the values that the Styleable arrays repeat. Changing one here without
         * changing the matching array entry leaves that array holding an identifier that no longer
         * matches this table.
         */
        public static final int colorize = 2130968696;
        public static final int coordinatorLayoutStyle = 2130968727;
        public static final int fade_colors = 2130968768;
        public static final int font = 2130968775;
        public static final int fontProviderAuthority = 2130968778;
        public static final int fontProviderCerts = 2130968779;
        public static final int fontProviderFetchStrategy = 2130968780;
        public static final int fontProviderFetchTimeout = 2130968781;
        public static final int fontProviderPackage = 2130968782;
        public static final int fontProviderQuery = 2130968783;
        public static final int fontStyle = 2130968784;
        public static final int fontWeight = 2130968785;
        public static final int keylines = 2130968814;
        public static final int layout_anchor = 2130968821;
        public static final int layout_anchorGravity = 2130968822;
        public static final int layout_behavior = 2130968823;
        public static final int layout_dodgeInsetEdges = 2130968867;
        public static final int layout_insetEdge = 2130968876;
        public static final int layout_keyline = 2130968877;
        public static final int levelup_code_view_style = 2130968881;
        public static final int statusBarBackground = 2130968964;
    }

    /**
     * Array resources
     */
    public static final class ArrayRes {
        public static final int levelup_scanner_color_code_values = 2130903053;
        public static final int levelup_scanner_colors = 2130903054;
    }

}
