/*
 * Shows a dialog that explains transfers when the owning fragment's info row is clicked. Its
 * single OK button has no listener, so pressing it only dismisses the dialog.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.support.v7.app.AlertDialog;
import android.view.View;

import com.meldelia.levelup.ui.R;

final class InfoClickListener implements View.OnClickListener {
    final TransferRewardDetailsFragment fragment;

    @Override
    public final void onClick(View view) {
        // requireActivity throws IllegalStateException if the fragment has no activity by the time
        // of the click.
        new AlertDialog.Builder(fragment.requireActivity())
                .setTitle(R.string.levelup_transfer_reward_details_info_dialog_title)
                .setMessage(R.string.levelup_transfer_reward_details_info_dialog_message)
                .setPositiveButton(R.string.levelup_generic_ok, null).show();
    }

    InfoClickListener(TransferRewardDetailsFragment transferRewardDetailsFragment) {
        fragment = transferRewardDetailsFragment;
    }
}
