package com.meldelia.levelup.ui.permission;

import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A class representing the result of a request for a set of permissions, along with the aggregated
 * values of whether to show a rationale for any of those permissions.
 */
public final class PermissionRationaleResult {
    /**
     * True if not all requested permissions were granted and any of them requires an explanation.
     */
    public final boolean showRationale;

    /**
     * True if any permissions were requested.
     */
    public final boolean hasPermissions;

    /**
     * Flags representing which of the permissions require a rationale.
     */
    private final boolean[] rationaleFlags;

    /**
     * The permissions that were granted.
     */
    @NonNull
    private final List<String> grantedPermissions;

    /**
     * True if all requested permissions were granted.
     */
    private final boolean allGranted;

    /**
     * Instantiate a new {@code PermissionRationaleResult}.
     *
     * @param permissions the permissions that were requested
     * @param grantResults the grant results from the result
     * @param shouldShowRequestPermissionRationale the predicate to check (e.g.,
     *        {@link android.app.Activity#shouldShowRequestPermissionRationale(String)}
     */
    public PermissionRationaleResult(
            @NonNull final String[] permissions,
            @NonNull final int[] grantResults,
            @NonNull final kotlin.jvm.functions.Function1<? super String, Boolean>
                    shouldShowRequestPermissionRationale) {
        // One rationale flag per requested permission, in the same order as permissions.
        final Collection<Boolean> rationaleList = new ArrayList<>(permissions.length);
        for (final String permission : permissions) {
            rationaleList.add(shouldShowRequestPermissionRationale.invoke(permission).booleanValue());
        }
        rationaleFlags = CollectionsKt.toBooleanArray(rationaleList);

        final List<String> grantList = new ArrayList<>();
        int grantIndex = 0;
        for (final String permission : permissions) {
            // grantResults is indexed in step with permissions, so it must be at least as long as
            // permissions.
            if (grantResults[grantIndex++] == PackageManager.PERMISSION_GRANTED) {
                grantList.add(permission);
            }
        }

        grantedPermissions = grantList;

        // An empty request yields hasPermissions false and allGranted true, hence no rationale.
        hasPermissions = permissions.length != 0;
        // Duplicates in permissions are each counted, so sizes still match when all are granted.
        allGranted = permissions.length == grantedPermissions.size();

        // Whether any of the rationale flags is set.
        showRationale = !allGranted && kotlin.collections.ArraysKt.indexOf(rationaleFlags, true) >= 0;
    }
}
