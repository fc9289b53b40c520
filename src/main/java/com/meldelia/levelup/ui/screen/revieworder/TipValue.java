package com.meldelia.levelup.ui.screen.revieworder;

/**
 * Indicates the amount to tip.
 * Percent, Monetary or No Tip
 */
public abstract class TipValue {


    /**
     * Create a new tip value.
     */
    private TipValue() {
        // The private constructor limits tip values to NoTip, Monetary and Percent.
        super();
    }

    /**
     * No Tip
     */
    public static final class NoTip extends TipValue {
        /**
         * No Tip
         */
        public static final NoTip INSTANCE = new NoTip();

        /**
         * Create the no tip value.
         */
        private NoTip() {
            super();
        }
    }

    /**
     * Monetary Tip
     *
     * @property amount Tip amount.
     */
    public static final class Monetary extends TipValue {
        /**
         * Tip amount.
         */
        public final long amount;

        /**
         * Create a monetary tip.
         *
         * @param amount Tip amount.
         */
        public Monetary(long amount) {
            super();

            // The amount is stored as given; the constructor does no range or sign check.
            this.amount = amount;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof Monetary) {
                    Monetary m_so = (Monetary) obj;

                    if (this.amount == m_so.amount) {

                        return true;
                    }
                }

                return false;
            } else {

                return true;
            }
        }

        /**
         * Hash code of the fields.
         */
        @Override public final int hashCode() {

            long j = this.amount;

            // This folds the high 32 bits into the low ones, as Long.hashCode does. An amount of 5
            // hashes to 5.
            return (int) (j ^ (j >>> 32));
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "Monetary(amount=" + this.amount + ")";
        }
    }

    /**
     * Percentage Tip
     *
     * @property percent Tip percent.
     */
    public static final class Percent extends TipValue {
        /**
         * Tip percent.
         */
        public final int percent;

        /**
         * Create a percentage tip.
         *
         * @param percent Tip percent.
         */
        public Percent(int percent) {
            super();

            // The percent is stored as given; the constructor does no range check.
            this.percent = percent;
        }

        /**
         * Compares references and type for equality.
         */
        @Override public final boolean equals(Object obj) {

            if (this != obj) {
                if (obj instanceof Percent) {
                    Percent l_fo = (Percent) obj;

                    if (this.percent == l_fo.percent) {

                        return true;
                    }
                }

                return false;
            } else {

                return true;
            }
        }

        /**
         * Hash code of the fields.
         */
        @Override public final int hashCode() {

            // The percent itself is the hash, so equal percents always hash alike.
            return this.percent;
        }

        /**
         * String form of the fields.
         */
        @Override public final String toString() {

            return "Percent(percent=" + this.percent + ")";
        }
    }
}
