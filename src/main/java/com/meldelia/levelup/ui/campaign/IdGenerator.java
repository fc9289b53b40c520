package com.meldelia.levelup.ui.campaign;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out ids that are unique within the running process, for loaders and request codes.
 */
public final class IdGenerator {

    /**
     * The last id handed out. Ids start at 1 and stay well below the 16-bit limit that
     * {@link android.support.v4.app.FragmentActivity} puts on request codes.
     */
    private static final AtomicInteger LAST_ID = new AtomicInteger();

    /**
     * @return an id that no earlier call returned.
     */
    public static int nextId() {
        return LAST_ID.incrementAndGet();
    }

    private IdGenerator() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
