package com.meldelia.levelup.core.util;

/**
 * Tells whether this library was run through ProGuard: ProGuard renames this class, so its name no
 * longer matches the name in the source.
 */
public final class CoreProguardCheck {

    /**
     * The name this class has in the source.
     */
    private static final String SOURCE_NAME = "com.meldelia.levelup.core.util.CoreProguardCheck";

    /**
     * True if the library was ProGuarded (the class name was obfuscated).
     */
    public static final boolean isProguarded = !SOURCE_NAME.equals(CoreProguardCheck.class.getName());

    private CoreProguardCheck() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
