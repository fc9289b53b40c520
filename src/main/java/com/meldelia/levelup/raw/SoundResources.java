package com.meldelia.levelup.raw;

/**
 * Raw resource identifiers.
 */
public final class SoundResources {

    /**
     * Raw resource IDs.
     */
    public static final class RawResources {

        /**
         * {@code R.raw.beep}.
         */
        public static final int beep = 2131623938;
    }
}
