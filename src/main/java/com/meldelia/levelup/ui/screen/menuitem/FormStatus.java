package com.meldelia.levelup.ui.screen.menuitem;

/**
 * Form status.
 */
public abstract class FormStatus {

    /**
     * The form is ready.
     */
    public static final class Ready extends FormStatus {
        /**
         * Single shared instance; the private constructor keeps it unique, so identity and equals
         * agree.
         */
        public static final Ready instance = new Ready();

        private Ready() {
        }
    }

    /**
     * The form is pending.
     */
    public static final class Pending extends FormStatus {
        public static final Pending instance = new Pending();

        private Pending() {
        }
    }

    /**
     * The form is complete.
     */
    public static final class Complete extends FormStatus {
        public static final Complete instance = new Complete();

        private Complete() {
        }
    }

    /**
     * The form has failed.
     */
    public static final class Failed extends FormStatus {
        public static final Failed instance = new Failed();

        private Failed() {
        }
    }

    /**
     * The form has errors.
     */
    public static final class Error extends FormStatus {

        /**
         * Package-private, so only code in this package can read the group index.
         */
        final int scrollToGroupIndex;

        /**
         * Constructor for creating an error.
         *
         * @param groupIndex the index of the group to scroll to.
         */
        public Error(final int groupIndex) {
            this.scrollToGroupIndex = groupIndex;
        }

        @Override
        public boolean equals(final Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj instanceof Error) {
                final Error other = (Error) obj;
                // Two errors are equal exactly when they point at the same group.
                return scrollToGroupIndex == other.scrollToGroupIndex;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // The group index itself serves as the hash, matching equals.
            return scrollToGroupIndex;
        }

        @Override
        public String toString() {
            return "Error(scrollToGroupIndex=" + scrollToGroupIndex + ")";
        }
    }

    /**
     * The form is empty.
     */
    public static final class Empty extends FormStatus {
        /**
         * Singleton like Ready; identity equality is enough.
         */
        public static final Empty instance = new Empty();

        private Empty() {
        }
    }

    /**
     * Private so only the nested classes can extend FormStatus.
     */
    private FormStatus() {
    }
}
