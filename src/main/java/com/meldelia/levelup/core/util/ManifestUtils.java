package com.meldelia.levelup.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.support.annotation.NonNull;

/**
 * Reads the app's own manifest.
 */
public final class ManifestUtils {

    /**
     * @param context the application context.
     * @param permissionName the name of the permission.
     * @return true if the app's manifest declares the {@code <permission>}.
     */
    public static boolean isPermissionDeclared(@NonNull final Context context,
            @NonNull final String permissionName) {
        final PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
        } catch (final PackageManager.NameNotFoundException e) {
            return false;
        }
        if (null != info.permissions) {
            for (final PermissionInfo permission : info.permissions) {
                if (permissionName.equals(permission.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private ManifestUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
