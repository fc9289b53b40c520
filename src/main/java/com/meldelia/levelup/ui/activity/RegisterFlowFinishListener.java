/*
 * Dialog button listener that ignores the dialog and button and finishes the activity hosting the
 * held fragment; requireActivity throws if the fragment is not attached to one.
 */
package com.meldelia.levelup.ui.activity;

import android.content.DialogInterface;

final class RegisterFlowFinishListener implements DialogInterface.OnClickListener {

    private final RegistrationFlowActivity.RegisterFlowAssimilationBasicDialogFragment dialogFragment;

    RegisterFlowFinishListener(
            final RegistrationFlowActivity.RegisterFlowAssimilationBasicDialogFragment dialogFragment) {
        this.dialogFragment = dialogFragment;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialogFragment.requireActivity().finish();
    }

}
