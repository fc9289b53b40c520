/*
 * Permission check abstraction; PermissionsGuard throws PermissionDeniedException when it returns
 * false.
 */
package com.meldelia.levelup.data.order;

/**
 * Checks necessary permissions.
 */
public interface PermissionChecker {

    boolean checkPermission(String permission);
}
