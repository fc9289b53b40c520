/*
 * Requests the runtime permissions given in its arguments once the activity is created, but only
 * if at least one of them is not yet granted. When the result for its own request code arrives, it
 * shows the rationale text as a long toast if both PermissionRationaleResult flags are set, then
 * removes itself. If every permission is already granted, no request is made and the fragment
 * stays attached.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.ContextPermissionChecker;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.permission.PermissionRationaleResult;

import java.util.HashMap;

public class SystemPermissionFragment extends Fragment {

    /**
     * A generated code lets onRequestPermissionsResult tell this fragment's request apart from
     * others.
     */
    private static final int REQUEST_CODE = IdGenerator.nextId();

    public static final String KEY_PERMISSIONS = ExtraKeys.argumentKey(SystemPermissionFragment.class, "permissions");

    public static final String KEY_RATIONALE = ExtraKeys.argumentKey(SystemPermissionFragment.class, "rationale");

    /**
     * Throws IllegalArgumentException when there are no arguments or no permission array under
     * KEY_PERMISSIONS.
     */
    private final String[] getPermissions() {
        String[] stringArray;
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            stringArray = arguments.getStringArray(KEY_PERMISSIONS);

        } else {
            stringArray = null;
        }
        if (stringArray != null) {
            return stringArray;
        }
        throw new IllegalArgumentException("Required argument is missing.");
    }

    public final void populateArguments(Bundle arguments, String[] permissions, CharSequence rationale) {
        super.setArguments(arguments);

        arguments.putStringArray(KEY_PERMISSIONS, permissions);
        arguments.putCharSequence(KEY_RATIONALE, rationale);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Context context = this.requireContext();
        ContextPermissionChecker checker = new ContextPermissionChecker(context);
        String[] permissions = this.getPermissions();

        // The first permission that is not granted triggers one request for the whole array,
        // including any already granted.
        for (String permission : permissions) {
            if (!checker.checkPermission(permission)) {
                this.requestPermissions(this.getPermissions(), REQUEST_CODE);
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode == REQUEST_CODE) {
            PermissionRationaleResult fragment = new PermissionRationaleResult(permissions, grantResults,
                    this::shouldShowRequestPermissionRationale);

            // The toast needs both flags set; their meaning comes from PermissionRationaleResult.
            if (fragment.hasPermissions && fragment.showRationale) {
                Context context = this.requireContext();
                Bundle arguments = this.getArguments();
                Toast.makeText(context, arguments != null ? arguments.getCharSequence(KEY_RATIONALE) : null,
                        Toast.LENGTH_LONG).show();

            }

            // The fragment removes itself after every result for its code, whether the permissions
            // were granted or not.
            this.requireFragmentManager().beginTransaction().remove(this).commit();

        } else {
            // Results for other request codes are passed on to the superclass unchanged.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }


    }

    public static final Companion COMPANION = new Companion();

}
