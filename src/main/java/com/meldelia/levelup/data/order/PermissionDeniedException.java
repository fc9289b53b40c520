package com.meldelia.levelup.data.order;

/**
 * Signals all the necessary permissions were not granted.
 */
public final class PermissionDeniedException extends RuntimeException {

    /**
     * The serial version UID.
     */
    private static final long serialVersionUID = -8207266738095127043L;

    /**
     * A companion object for a {@link PermissionDeniedException}.
     */
    public static final Companion COMPANION = new Companion();

    /**
     * Holds no state; the private constructor makes COMPANION the only instance.
     */
    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
