package com.example.levelup.whitelabel.app;

import com.saladsup.saladsup.android.app.R;

/**
 * The white-label app's resource ids, by the names its screens use.
 */
public class AppResources {

    private AppResources() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * View ids.
     */
    public static final class ViewIds {

        private ViewIds() {
            throw new UnsupportedOperationException("This class is non-instantiable");
        }

        /**
         * The toolbar of the payment code screen.
         */
        public static final int salads_up_activity_code_toolbar = R.id.salads_up_activity_code_toolbar;

        /**
         * The credit header of the loyalty progress tab.
         */
        public static final int loyalty_credit_header = R.id.loyalty_credit_header;

        /**
         * The text of the credit the user will earn, on the loyalty progress tab.
         */
        public static final int levelup_rewards_will_earn = R.id.levelup_rewards_will_earn;

        /**
         * The loyalty progress text of the loyalty progress tab.
         */
        public static final int levelup_modular_loyalty_progress = R.id.levelup_modular_loyalty_progress;

        /**
         * The spend-and-earn text of the loyalty progress tab.
         */
        public static final int levelup_modular_loyalty_spend_earn = R.id.levelup_modular_loyalty_spend_earn;

        /**
         * The progress bar of the loyalty progress tab.
         */
        public static final int levelup_modular_loyalty_progress_bar = R.id.levelup_modular_loyalty_progress_bar;
    }
}
