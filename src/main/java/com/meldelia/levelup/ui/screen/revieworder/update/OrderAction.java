/*
 * Defines the actions that can change an order under review: adding a menu item, editing
 * instructions, ready time or ready day, setting a percent or monetary tip, replacing the whole
 * review configuration, or doing nothing. Each subclass that carries data is an immutable value
 * whose equals and hashCode cover its one field, so repeated identical actions compare equal. Null
 * is accepted for instructions and ready time and is rejected for the menu item, ready day and
 * configuration. NoOpAction is a singleton compared by identity.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;

import java.util.Date;

import kotlin.jvm.internal.Intrinsics;

public abstract class OrderAction {
    private OrderAction() {
    }

    public /* synthetic */ OrderAction(byte b2) {
        this();
    }

    /**
     * Adds one menu item; the constructor rejects null.
     */
    public static final class AddMenuItem extends OrderAction {
        final MenuItem menuItem;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof AddMenuItem) {
                    AddMenuItem addMenuItem = (AddMenuItem) obj;
                    if (Intrinsics.areEqual(this.menuItem, addMenuItem.menuItem)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            MenuItem menuItem2 = this.menuItem;
            return menuItem2 != null ? menuItem2.hashCode() : 0;
        }

        @Override
        public final String toString() {
            // toString uses the label AddMenuItemToCart rather than the class name.
            return "AddMenuItemToCart(menuItem=" + this.menuItem + ")";
        }

        public AddMenuItem(MenuItem menuItem2) {
            super();
            Intrinsics.checkParameterIsNotNull(menuItem2, "menuItem");
            this.menuItem = menuItem2;
        }
    }

    /**
     * Replaces the special instructions text. Null is accepted, hashes to 0, and compares equal
     * only to another null.
     */
    public static final class UpdateInstructions extends OrderAction {
        final String instructions;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdateInstructions) {
                    UpdateInstructions updateInstructions = (UpdateInstructions) obj;
                    if (Intrinsics.areEqual(this.instructions, updateInstructions.instructions)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            String str = this.instructions;
            return str != null ? str.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "UpdateInstructions(instructions=" + this.instructions + ")";
        }

        /**
         * The text is stored as given, with no trimming and no check for empty strings.
         */
        public UpdateInstructions(String str) {
            super();
            this.instructions = str;
        }
    }

    /**
     * Sets a new ready time. Null is allowed, and equality uses null-safe comparison of the Date
     * values.
     */
    public static final class UpdateReadyTime extends OrderAction {
        final Date readyTime;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdateReadyTime) {
                    UpdateReadyTime updateReadyTime = (UpdateReadyTime) obj;
                    if (Intrinsics.areEqual(this.readyTime, updateReadyTime.readyTime)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Date date = this.readyTime;
            return date != null ? date.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "UpdateReadyTime(readyTime=" + this.readyTime + ")";
        }

        /**
         * Only the Date reference is stored, so mutating that Date later changes this action's
         * equality and hash.
         */
        public UpdateReadyTime(Date date) {
            super();
            this.readyTime = date;
        }
    }

    /**
     * Sets the ready day. Unlike the ready time, a null day throws at construction.
     */
    public static final class UpdateReadyDay extends OrderAction {
        final Date readyDay;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdateReadyDay) {
                    UpdateReadyDay updateReadyDay = (UpdateReadyDay) obj;
                    if (Intrinsics.areEqual(this.readyDay, updateReadyDay.readyDay)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            Date date = this.readyDay;
            return date != null ? date.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "UpdateReadyDay(readyDay=" + this.readyDay + ")";
        }

        /**
         * As with the ready time, the Date reference is kept, so a later mutation of that Date
         * shows through here.
         */
        public UpdateReadyDay(Date date) {
            super();
            Intrinsics.checkParameterIsNotNull(date, "readyDay");
            this.readyDay = date;
        }
    }

    /**
     * Tip given as a whole-number percent. The hash is the percent itself, so 15 hashes to 15, and
     * no range check is applied.
     */
    public static final class UpdatePercentTip extends OrderAction {
        final int percent;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdatePercentTip) {
                    UpdatePercentTip updatePercentTip = (UpdatePercentTip) obj;
                    if (this.percent == updatePercentTip.percent) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            return this.percent;
        }

        @Override
        public final String toString() {
            return "UpdatePercentTip(percent=" + this.percent + ")";
        }

        public UpdatePercentTip(int i) {
            super();
            this.percent = i;
        }
    }

    /**
     * Tip given as a fixed amount held in a long. The amount is stored without any sign or range
     * check.
     */
    public static final class UpdateMonetaryTip extends OrderAction {
        final long    amount;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdateMonetaryTip) {
                    UpdateMonetaryTip updateMonetaryTip = (UpdateMonetaryTip) obj;
                    if (this.amount == updateMonetaryTip.amount) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            // Folds the long the way Long.hashCode does: for 5,000,000,000 the high word 1 XOR the
            // low word 705,032,704 gives 705,032,705.
            long j = this.amount;
            return ((int) (j ^ (j >>> 32)));
        }

        @Override
        public final String toString() {
            return "UpdateMonetaryTip(amount=" + this.amount + ")";
        }

        public UpdateMonetaryTip(long j) {
            super();
            this.amount = j;
        }
    }

    /**
     * Replaces the whole ReviewOrderConfiguration; a null configuration is rejected.
     */
    public static final class UpdateConfiguration extends OrderAction {
        final ReviewOrderConfiguration configuration;

        @Override
        public final boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof UpdateConfiguration) {
                    UpdateConfiguration updateConfiguration = (UpdateConfiguration) obj;
                    if (Intrinsics.areEqual(this.configuration, updateConfiguration.configuration)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public final int hashCode() {
            ReviewOrderConfiguration reviewOrderConfiguration = this.configuration;
            return reviewOrderConfiguration != null ? reviewOrderConfiguration.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "UpdateConfiguration(configuration=" + this.configuration + ")";
        }

        public UpdateConfiguration(ReviewOrderConfiguration reviewOrderConfiguration) {
            super();
            Intrinsics.checkParameterIsNotNull(reviewOrderConfiguration, "configuration");
            this.configuration = reviewOrderConfiguration;
        }
    }

    /**
     * Action with no data. It is a singleton, and without an equals override it compares by
     * identity.
     */
    public static final class NoOpAction extends OrderAction {
        public static final NoOpAction INSTANCE = new NoOpAction();

        private NoOpAction() {
            super();
        }
    }
}
