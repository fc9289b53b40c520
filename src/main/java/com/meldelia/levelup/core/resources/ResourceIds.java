/*
 * Holds fixed integer identifiers for strings and for the entries grouped in DimenIds. Each is a
 * public static final int that the compiler copies into calling code, so callers must be rebuilt
 * after a value changes. The string values repeat those in LevelUpResources.StringRes name for
 * name, except levelup_content_provider_authority, which appears only here.
 */
package com.meldelia.levelup.core.resources;

/**
 * Resource identifiers of the core resources.
 */
public final class ResourceIds {
    /**
     * String resources
     */
    public static final class StringIds {
        public static final int levelup_api_authority = 2131689650;
        public static final int levelup_api_authority_production =
                2131689651;
        public static final int levelup_api_authority_sandbox =
                2131689652;
        public static final int levelup_api_key = 2131689653;
        public static final int levelup_api_scheme = 2131689654;
        public static final int levelup_braintree_clientside_encryption_key =
                2131689670;
        public static final int levelup_braintree_clientside_encryption_key_production =
                2131689671;
        public static final int levelup_braintree_clientside_encryption_key_sandbox =
                2131689672;
        /**
         * This is the one string entry with no counterpart in LevelUpResources.StringRes. Its
         * value also stands apart from the consecutive authority and key values listed above it.
         */
        public static final int levelup_content_provider_authority =
                2131689731;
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
     * Integer resources
     */
    public static final class DimenIds {
        /**
         * The three values rise in the order their names are listed, as the string identifiers in
         * StringIds do.
         */
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int levelup_order_ahead_default_tip_percent =
                2131361813;
        public static final int status_bar_notification_info_maxnum =
                2131361828;
    }
}
