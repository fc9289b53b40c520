package com.meldelia.levelup.data.order;

import java.util.List;

/**
 * PermissionsGuard checks permissions.
 */
public final class PermissionsGuard {

    /**
     * A companion object for a {@link PermissionsGuard}.
     */
    public static final Companion COMPANION = new Companion();

    /**
     * Checks for permissions.
     *
     * @param checker     the {@link PermissionChecker permissionChecker} to check permissions.
     * @param permissions the necessary permissions.
     * @throws PermissionDeniedException if the necessary permissions were not granted.
     */
    public static final void requirePermissions(final PermissionChecker checker, final List<String> permissions) {
        // Checks run in list order and stop at the first denial. An empty list passes without ever
        // calling the checker.
        for (final String permission : permissions) {
            if (!checker.checkPermission(permission)) {
                // The exception does not say which permission was denied.
                throw new PermissionDeniedException();
            }
        }
    }

    public static final class Companion {

        private Companion() {
            super();
        }
    }
}
