package com.meldelia.levelup.deeplinkauth.config;

/**
 * Tells whether the deep link auth library was run through ProGuard: ProGuard renames this class,
 * so its name no longer matches the name in the source.
 */
public final class DeeplinkAuthProguardCheck {

    /**
     * The name this class has in the source.
     */
    private static final String SOURCE_NAME =
            "com.meldelia.levelup.deeplinkauth.config.DeeplinkAuthProguardCheck";

    /**
     * True if the library was ProGuarded (the class name was obfuscated).
     */
    public static final boolean isProguarded =
            !SOURCE_NAME.equals(DeeplinkAuthProguardCheck.class.getName());

    private DeeplinkAuthProguardCheck() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
