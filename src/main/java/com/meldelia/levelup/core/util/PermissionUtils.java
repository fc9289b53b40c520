package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission helpers.
 */
public final class PermissionUtils {

    /**
     * @param context the context.
     * @param permission the permission name.
     * @return true if the app holds the permission.
     */
    public static boolean hasPermission(@NonNull final Context context,
            @NonNull final String permission) {
        return PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(context, permission);
    }

    private PermissionUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
