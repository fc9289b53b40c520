/*
 * Shows a confirmation screen for a claimed reward or gift card, set up entirely from its
 * arguments bundle. A caller fills the bundle through populateArguments with a RewardInfo and two
 * strings. onViewCreated then reads them, sets the share button and title text, and switches the
 * buttons and description on the reward's type. Views are fetched through findCachedView, which
 * memoises findViewById lookups in a map that onDestroyView empties. The share and back button
 * listeners both call back into the fragment, the share one through getRewardInfo.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;

import java.util.HashMap;

public class ConfirmRewardFragment extends AbstractContentFragment {

	/**
	 * Each argument key is derived from this class plus a short name, so the same three keys are
	 * used for writing in populateArguments and for reading in getRewardInfo and onViewCreated.
	 */
	public static final String ARG_REWARD_INFO;

	public static final String ARG_BUTTON_TEXT;

	public static final String ARG_HEADER_TEXT;

	public static final NonInstantiable SENTINEL;

	static {
		ARG_REWARD_INFO = ExtraKeys.argumentKey(ConfirmRewardFragment.class, "rewardInfo");
		ARG_BUTTON_TEXT = ExtraKeys.argumentKey(ConfirmRewardFragment.class, "buttonText");
		ARG_HEADER_TEXT = ExtraKeys.argumentKey(ConfirmRewardFragment.class, "headerText");
		SENTINEL = new NonInstantiable((byte) 0);
	}


	public ConfirmRewardFragment() {
	}


	private Button getBackButton() {
		Button button = (Button) findCachedView(R.id.levelup_confirm_reward_details_button_back);
		return button;
	}


	private TextView getDescriptionView() {
		TextView textView = (TextView) findCachedView(R.id.levelup_confirm_reward_details_description);
		return textView;
	}


	private Button getShareButton() {
		Button button = (Button) findCachedView(R.id.levelup_confirm_reward_details_button_share);
		return button;
	}


	private TextView getTitleView() {
		TextView textView = (TextView) findCachedView(R.id.levelup_confirm_reward_details_title);
		return textView;
	}


	/**
	 * Returns the reward stored under ARG_REWARD_INFO. It throws IllegalArgumentException both
	 * when the fragment has no arguments and when the bundle lacks the reward, so callers never
	 * receive null.
	 */
	final RewardInfo getRewardInfo() {
		Bundle bundle = getArguments();
		RewardInfo rewardInfo = null;
		if (bundle != null) {
			rewardInfo = (RewardInfo) bundle.getParcelable(ARG_REWARD_INFO);
		}
		if (rewardInfo != null) {
			return rewardInfo;
		}
		throw new IllegalArgumentException("Args is missing ARG_PARCELABLE_REWARD_INFO");
	}


	/**
	 * Attaches the bundle as this fragment's arguments and then writes the reward and both strings
	 * into it. onViewCreated throws if either string is null, so both must be supplied.
	 */
	public final void populateArguments(Bundle bundle, RewardInfo rewardInfo, String buttonText, String headerText) {
		setArguments(bundle);
		bundle.putParcelable(ARG_REWARD_INFO, rewardInfo);
		bundle.putString(ARG_BUTTON_TEXT, buttonText);
		bundle.putString(ARG_HEADER_TEXT, headerText);
	}


	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
		return layoutInflater.inflate(R.layout.levelup_fragment_confirm_reward, viewGroup, false);
	}


	public void onDestroyView() {
		super.onDestroyView();
		// Drops cached views from the destroyed hierarchy so that a later onViewCreated looks up
		// the new views instead of reusing stale ones.
		if (cachedViews != null) {
			cachedViews.clear();
		}
	}


	public void onViewCreated(View view, Bundle bundle) {
		super.onViewCreated(view, bundle);
		Button button = getShareButton();
		Bundle bundle2 = getArguments();
		String buttonText = null;
		if (bundle2 != null) {
			buttonText = bundle2.getString(ARG_BUTTON_TEXT);
		}
		// Required arguments are checked in order, the button text first and then the header text.
		// A missing one throws before any type-specific setup runs.
		if (buttonText != null) {
			button.setText(buttonText);
			TextView titleView = getTitleView();
			Bundle bundle3 = getArguments();
			String headerText = null;
			if (bundle3 != null) {
				headerText = bundle3.getString(ARG_HEADER_TEXT);
			}
			if (headerText != null) {
				titleView.setText(headerText);
				getBackButton().setOnClickListener(new View.OnClickListener() {
					public final void onClick(View view) {
						requireActivity().finish();
						return;
					}

				});
				// A null type leaves the layout as inflated, with only the button and title texts
				// applied.
				RewardInfo.Type type = getRewardInfo().getType();
				if (type == null) {
					return;
				}
				switch (type) {
					case REWARD:
						getShareButton().setVisibility(View.VISIBLE);
						getShareButton().setOnClickListener(new ShareRewardClickListener(this));
						getBackButton().setVisibility(View.GONE);
						getDescriptionView().setText(R.string.levelup_confirm_reward_message);
						return;
					// A gift card replaces the header text set above with its own title and names
					// the recipient, falling back to the email when there is no name.
					case GIFTCARD:
						getBackButton().setVisibility(View.VISIBLE);
						getShareButton().setVisibility(View.GONE);
						getTitleView().setText(R.string.levelup_confirm_reward_gift_card_title);
						String itemName = getRewardInfo().getName() != null ? getRewardInfo().getName() : getRewardInfo().getEmail();
						getDescriptionView().setText(getString(R.string.levelup_confirm_reward_gift_card_message_format, new Object[] {itemName}));
						return;
					default:
						return;
				}
			}
			throw new IllegalArgumentException("Args is missing ARG_STRING_HEADER_TEXT");
		}
		throw new IllegalArgumentException("Args is missing ARG_STRING_SHARE_BUTTON_TEXT");
	}

	private HashMap<Integer, View> cachedViews;

	/**
	 * Memoises lookups by view id. Before the fragment's view exists it returns null without
	 * caching anything, so a call made after the view is created retries the lookup.
	 */
	private View findCachedView(int i) {
		View view;
		if (this.cachedViews == null) {
			this.cachedViews = new HashMap<>();
		}
		if ((view = (View) this.cachedViews.get(Integer.valueOf(i))) == null) {
			view = getView();
			if (view == null) {
				return null;
			} else {
				view = view.findViewById(i);
				this.cachedViews.put(i, view);
			}
		}
		return view;
	}

	public static final class NonInstantiable {

		private NonInstantiable() {
		}

		public NonInstantiable(byte b) {
			this();
		}

	}

}
