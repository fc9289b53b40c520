/*
 * Models form updates as a closed set of events. Show carries the group to scroll to plus string
 * and color resource IDs for a message; Dismiss carries nothing. Show instances are values that
 * are equal when all four fields match.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import com.meldelia.levelup.ui.R;

/**
 * Event which will update the form.
 */
public abstract class FormEvent {

    /**
     * Show event.
     */
    public static final class Show extends FormEvent {

        /**
         * Index of the option group the form should scroll to when this event is handled.
         */
        public final int scrollToGroupIndex;

        @StringRes
        public final int messageResId;

        @StringRes
        private final int actionResId;

        @ColorRes
        public final int colorResId;

        /**
         * Constructor for creating an error.
         *
         * @param groupIndex the index of the group to scroll to.
         */
        public Show(final int groupIndex) {
            // The public path always fills in the error message, the error action text and the
            // error header color resources, so callers choose only the group index.
            this(groupIndex, R.string.levelup_order_ahead_snackbar_error_text, R.string
                            .levelup_order_ahead_snackbar_error_action_text,
                    R.color.levelup_error_header_text_color);
        }

        private Show(final int scrollToGroupIndex,
                @StringRes final int messageResId,
                @StringRes final int actionResId,
                @ColorRes final int colorResId) {

            super();

            this.scrollToGroupIndex = scrollToGroupIndex;
            this.messageResId = messageResId;
            this.actionResId = actionResId;
            this.colorResId = colorResId;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Show) {
                final Show other = (Show) obj;
                // actionResId takes part in equality even though it is private, so two events that
                // differ only in action text are unequal.
                return scrollToGroupIndex == other.scrollToGroupIndex
                        && messageResId == other.messageResId
                        && actionResId == other.actionResId
                        && colorResId == other.colorResId;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Combines the fields with a 31 multiplier in field order. For example, index 2 starts
            // the result at 2, which then becomes 62 plus the message ID, and so on.
            int result = scrollToGroupIndex;
            result = 31 * result + messageResId;
            result = 31 * result + actionResId;
            result = 31 * result + colorResId;

            return result;
        }

        @Override
        public String toString() {
            return "Show(scrollToGroupIndex=" + scrollToGroupIndex + ", " +
                    "messageResId=" + messageResId + ", " +
                    "actionResId=" + actionResId + ", " +
                    "colorResId=" + colorResId + ")";
        }
    }

    /**
     * Dismiss event.
     */
    public static final class Dismiss extends FormEvent {
    }

    /**
     * The private constructor lets only classes nested here extend FormEvent, so Show and Dismiss
     * are the only kinds of event.
     */
    private FormEvent() {
    }
}
