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
    }
}
