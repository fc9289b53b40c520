/*
 * Dialog button listener that ignores which dialog and button fired it and asks the held
 * registration dialog fragment to retry, where the finish listener closes the activity instead.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;

final class RegisterFlowDismissListener implements DialogInterface.OnClickListener {
    private final RegistrationFlowActivity.RegisterFlowAssimilationBasicDialogFragment dialogFragment;

    RegisterFlowDismissListener(
            final RegistrationFlowActivity.RegisterFlowAssimilationBasicDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialogFragment.retry();
    }
}
