/*
 * Closed set of results emitted after a review-order database update: the private constructor lets
 * only the nested classes extend it. Results with data hold public final fields and get
 * hand-written value-based equals, hashCode and toString. Results without data are single shared
 * instances that keep Object's identity equality.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;

import java.util.Date;

/**
 * The result of attempting to update the database.
 */
public abstract class UpdateDatabaseResult {
    private UpdateDatabaseResult() {}

    /**
     * Reports the ReviewOrderConfiguration that was passed to a full configuration update, not the
     * configuration the repository stored.
     */
    public static final class ConfigurationUpdated extends UpdateDatabaseResult {
        public final ReviewOrderConfiguration configuration;

        public ConfigurationUpdated(ReviewOrderConfiguration reviewOrderConfiguration) {
            super();
            this.configuration = reviewOrderConfiguration;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ConfigurationUpdated)) {
                return false;
            }
            ConfigurationUpdated other = (ConfigurationUpdated) o;
            // Null-safe value equality: two results with null configurations are equal, and
            // hashCode returns 0 for null so the two methods agree.
            return configuration == null ? other.configuration == null : configuration.equals(other.configuration);
        }

        @Override
        public final int hashCode() {
            return configuration != null ? configuration.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "ConfigurationUpdated(configuration=" + configuration + ")";
        }
    }

    public static final class InstructionsUpdated extends UpdateDatabaseResult {
        public final String instructions;

        public InstructionsUpdated(String instructions) {
            super();
            this.instructions = instructions;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof InstructionsUpdated)) {
                return false;
            }
            InstructionsUpdated other = (InstructionsUpdated) o;
            // Same null-safe equality as ConfigurationUpdated, applied to the instructions text.
            return instructions == null ? other.instructions == null : instructions.equals(other.instructions);
        }

        @Override
        public final int hashCode() {
            return instructions != null ? instructions.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "InstructionsUpdated(instructions=" + instructions + ")";
        }
    }

    /**
     * No-data results such as this one rely on their single INSTANCE, and the private constructor
     * prevents a second instance that would compare unequal.
     */
    public static final class MenuItemAdded extends UpdateDatabaseResult {
        public static final MenuItemAdded INSTANCE = new MenuItemAdded();

        private MenuItemAdded() {
            super();
        }
    }

    /**
     * Emitted after ReviewOrderUpdateUseCase.clearCart has already cleared the cart.
     */
    public static final class CartCleared extends UpdateDatabaseResult {
        public static final CartCleared INSTANCE = new CartCleared();

        private CartCleared() {
            super();
        }
    }

    public static final class MonetaryTipUpdated extends UpdateDatabaseResult {
        /**
         * Null when the configuration held no tip dollars before the write; the new amount is a
         * primitive and so is always present.
         */
        public final Long oldMoney;
        public final long newMoney;

        public MonetaryTipUpdated(Long oldMoney, long newMoney) {
            super();
            this.oldMoney = oldMoney;
            this.newMoney = newMoney;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof MonetaryTipUpdated)) {
                return false;
            }
            MonetaryTipUpdated other = (MonetaryTipUpdated) o;
            // The boxed old amounts are compared with equals, so they match by value, not by
            // identity.
            boolean sameOldMoney = oldMoney == null ? other.oldMoney == null : oldMoney.equals(other.oldMoney);
            return sameOldMoney && newMoney == other.newMoney;
        }

        @Override
        public final int hashCode() {
            // Example: oldMoney 200 and newMoney 500 give 200*31 + 500 = 6700, and a null oldMoney
            // contributes 0, giving 500; the shift-and-xor folds the long's high bits into the
            // int.
            int result = (oldMoney != null ? oldMoney.hashCode() : 0) * 31;
            return result + (int) (newMoney ^ (newMoney >>> 32));
        }

        @Override
        public final String toString() {
            return "MonetaryTipUpdated(oldMoney=" + oldMoney + ", newMoney=" + newMoney + ")";
        }
    }

    public static final class PercentTipUpdated extends UpdateDatabaseResult {
        /**
         * Declared new-first, but the constructor takes the old percent first, which matches
         * PercentTipCombiner's call.
         */
        public final int newPercent;
        public final int oldPercent;

        public PercentTipUpdated(int oldPercent, int newPercent) {
            super();
            this.oldPercent = oldPercent;
            this.newPercent = newPercent;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof PercentTipUpdated)) {
                return false;
            }
            PercentTipUpdated other = (PercentTipUpdated) o;
            return oldPercent == other.oldPercent && newPercent == other.newPercent;
        }

        @Override
        public final int hashCode() {
            // Example: old 10 and new 15 give 10*31 + 15 = 325, while old 15 and new 10 give 475,
            // so the order matters.
            return oldPercent * 31 + newPercent;
        }

        @Override
        public final String toString() {
            return "PercentTipUpdated(oldPercent=" + oldPercent + ", newPercent=" + newPercent + ")";
        }
    }

    /**
     * Holds the date written by updateReadyTime; ready-day updates use ReadyDayUpdated instead,
     * which carries no date.
     */
    public static final class ReadyTimeUpdated extends UpdateDatabaseResult {
        public final Date readyTime;

        public ReadyTimeUpdated(Date date) {
            super();
            this.readyTime = date;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ReadyTimeUpdated)) {
                return false;
            }
            ReadyTimeUpdated other = (ReadyTimeUpdated) o;
            // Compares dates with Date.equals, so by millisecond value, and treats two null dates
            // as equal.
            return readyTime == null ? other.readyTime == null : readyTime.equals(other.readyTime);
        }

        @Override
        public final int hashCode() {
            return readyTime != null ? readyTime.hashCode() : 0;
        }

        @Override
        public final String toString() {
            return "ReadyTimeUpdated(readyTime=" + readyTime + ")";
        }
    }

    public static final class ReadyDayUpdated extends UpdateDatabaseResult {
        public static final ReadyDayUpdated INSTANCE = new ReadyDayUpdated();

        private ReadyDayUpdated() {
            super();
        }
    }
}
