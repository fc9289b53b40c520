/*
 * Shares the confirmed reward's transfer URL as plain text through an ACTION_SEND intent, started
 * from the ConfirmRewardFragment it is built with. getRewardInfo throws if that fragment's
 * arguments lack the reward.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.content.Intent;
import android.view.View;

final class ShareRewardClickListener implements android.view.View.OnClickListener {
	final ConfirmRewardFragment fragment;

	public final void onClick(View v) {
		String url = this.fragment.getRewardInfo().getTransferUrl();
		fragment.startActivity(new Intent().setAction(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, url).setType("text/plain"));
	}

	ShareRewardClickListener(ConfirmRewardFragment confirmrewardfragment) {
		this.fragment = confirmrewardfragment;
	}
}
