package com.meldelia.levelup.deeplinkauth;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Reads information about installed packages.
 */
public final class PackageUtils {

    /**
     * @param context the context.
     * @param packageName the package.
     * @return the label of the package's application, or null if the package is not installed.
     */
    @Nullable
    public static String getApplicationName(@NonNull final Context context,
            @NonNull final String packageName) {
        final PackageManager manager = context.getPackageManager();
        try {
            final ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            return manager.getApplicationLabel(info).toString();
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private PackageUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
