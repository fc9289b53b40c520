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

    }

    public static final class Array {
        private Array() {
        }

    }

    public static final class Array2 {
        private Array2() {
        }

    }

    public static final class ArrayRes {
        private ArrayRes() {
        }

    }

    public static final class AttrRes {
        private AttrRes() {
        }

        public static final int homeAsUpIndicator = R.attr.homeAsUpIndicator;
    }

    public static final class BoolRes {
        private BoolRes() {
        }

    }

    public static final class ColorRes {
        private ColorRes() {
        }

    }

    public static final class Dimen {
        private Dimen() {
        }

    }

    public static final class Drawable2 {
        private Drawable2() {
        }

    }

    public static final class IdRes {
        private IdRes() {
        }

        public static final int action_bar = R.id.action_bar;
    }

    public static final class Integer {
        private Integer() {
        }

    }

    public static final class IntegerRes {
        private IntegerRes() {
        }

    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

    }

    public static final class MenuRes {
        private MenuRes() {
        }

    }

    public static final class PluralsRes {
        private PluralsRes() {
        }

    }

    public static final class StringRes {
        private StringRes() {
        }

        public static final int app_name = R.string.app_name;
        public static final int levelup_activity_add_card = R.string.levelup_activity_add_card;
        public static final int levelup_activity_claim = R.string.levelup_activity_claim;
        public static final int levelup_activity_completed_order = R.string.levelup_activity_completed_order;
        public static final int levelup_activity_deep_link = R.string.levelup_activity_deep_link;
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
        public static final int levelup_activity_registration_flow = R.string.levelup_activity_registration_flow;
        public static final int levelup_activity_require_phone_number = R.string.levelup_activity_require_phone_number;
        public static final int levelup_activity_select_payment_preference = R.string.levelup_activity_select_payment_preference;
        public static final int levelup_activity_select_payment_preference_auto_reload = R.string.levelup_activity_select_payment_preference_auto_reload;
        public static final int levelup_activity_select_payment_type = R.string.levelup_activity_select_payment_type;
        public static final int levelup_activity_support = R.string.levelup_activity_support;
    }

    public static final class StyleRes {
        private StyleRes() {
        }

    }

    public static final class StyleableRes {
        private StyleableRes() {
        }

    }
}
