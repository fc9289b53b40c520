package com.meldelia.levelup.core.util;

import android.support.annotation.NonNull;

/**
 * Builds the keys under which classes store intent extras, fragment arguments and saved instance
 * state, so that keys of different classes never collide.
 */
public final class ExtraKeys {

    /**
     * @param owner the class that owns the key.
     * @param name the name of the key within that class.
     * @return the key, the fully qualified class name and the name joined by a dot, e.g.
     *         "com.example.SomeActivity.EXTRA_ID".
     */
    @NonNull
    public static String argumentKey(@NonNull final Class<?> owner, @NonNull final String name) {
        return owner.getName() + "." + name;
    }

    private ExtraKeys() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
