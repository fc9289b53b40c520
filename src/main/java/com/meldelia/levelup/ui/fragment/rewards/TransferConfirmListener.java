/*
 * Calls the owning fragment's transferReward with its activity and current reward when the
 * positive button of the transfer confirmation dialog is pressed; the button index is ignored.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.DialogInterface;

final class TransferConfirmListener implements DialogInterface.OnClickListener {
    final TransferRewardDetailsFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.transferReward(fragment.requireActivity(), fragment.getReward());
    }

    TransferConfirmListener(TransferRewardDetailsFragment transferRewardDetailsFragment) {
        fragment = transferRewardDetailsFragment;
    }
}
