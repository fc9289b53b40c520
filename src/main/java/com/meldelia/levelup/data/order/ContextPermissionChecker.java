package com.meldelia.levelup.data.order;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for permissions using a {@link Context}.
 */
public final class ContextPermissionChecker implements PermissionChecker {

    /** The context used for permission checks. */
    private final Context context;

    /**
     * @param context the context used for permission checks.
     */
    public ContextPermissionChecker(final Context context) {
        super();
        this.context = context;
    }

    @Override
    public final boolean checkPermission(final String permission) {
        // Only PERMISSION_GRANTED counts as granted; any other value is treated as denied.
        final int result = android.support.v4.content.ContextCompat.checkSelfPermission(context, permission);
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
