/*
 * Declares a public compile-time flag set to true, and a private mutable static flag that also
 * starts true.
 */
package com.meldelia.levelup.flags;

/**
 * Boolean build flags.
 */
public final class BuildFlags {

    public static final boolean ACTIVE = true;
    private static boolean sActive = true;
}
