/*
 * Removes the permission prompt fragment from its own fragment manager when the view is clicked.
 */
package com.meldelia.levelup.ui.fragment;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * A listener that dismisses the fragment.
 */
/* package */ final class PermissionPromptDismissClickListener implements View.OnClickListener {
    @NonNull
    private final LocationsMapPermissionPromptFragment fragment;

    /* package */ PermissionPromptDismissClickListener(
            @NonNull final LocationsMapPermissionPromptFragment localFragment) {
        fragment = localFragment;
    }

    @Override
    public final void onClick(final View view) {
        // commit runs asynchronously, and it throws if it is called after the manager has saved
        // its state.
        fragment.requireFragmentManager().beginTransaction().remove(fragment).commit();
    }
}
