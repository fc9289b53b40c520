/*
 * Navigation outcomes sent by the view model: Dismiss for empty or pending results, and Finish for
 * complete ones. Each is a single shared instance with no fields.
 */
package com.meldelia.levelup.ui.screen.menuitem;

public abstract class NavigationState {

    public static final class Dismiss extends NavigationState {
        public static final Dismiss instance = new Dismiss();

        private Dismiss() {
            super((byte) 0);
        }
    }

    public static final class Finish extends NavigationState {
        public static final Finish instance = new Finish();

        private Finish() {
            super((byte) 0);
        }
    }

    private NavigationState() {
    }

    /**
     * The byte argument is ignored; it gives the nested subclasses a constructor to call.
     */
    public NavigationState(byte marker) {
        this();
    }
}
