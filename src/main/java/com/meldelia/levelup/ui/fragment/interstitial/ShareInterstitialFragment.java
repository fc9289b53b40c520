/*
 * Shows an image interstitial with email, Facebook and Twitter share buttons driven by the
 * interstitial's ShareAction. onViewCreated stores the action in mShareAction and attaches one
 * shared listener to all three buttons. The listener branches on the view id, logs an analytics
 * event with a label for each network, then passes the action's messages to ShareIntents or to a
 * FacebookSharingFragment. mShareAction is set only in onViewCreated, so the listener relies on
 * the view having been created before any click.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ShareIntents;
import com.meldelia.levelup.ui.fragment.FacebookSharingFragment;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Fragment that represents an interstitial with a share onClickListener.
 */
public final class ShareInterstitialFragment
extends AbstractImageCaptionedInterstitialFragment {
    /**
     * The share action.
     */
    private Interstitial.ShareAction mShareAction;

    /**
     * Social sharing buttons click listener.
     */
    private final View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View view) {
            // All three buttons send the same analytics category and action, and only the label
            // differs.
            switch (view.getId()) {
                case android.R.id.button1:
                    GoogleAnalyticsHelper.sendEvent(
                            requireContext(),
                            R.string.levelup_analytics_category_ui_action,
                            R.string.levelup_analytics_action_interstitial_share_click,
                            R.string.levelup_analytics_label_email);
                    // The email subject and body both come from the share action.
                    ShareIntents.shareByEmail(requireContext(),
                            mShareAction.getMessageForEmailSubject(),
                            mShareAction.getMessageForEmailBody());
                    break;

                case android.R.id.button2:
                    GoogleAnalyticsHelper.sendEvent(
                            requireContext(),
                            R.string.levelup_analytics_category_ui_action,
                            R.string.levelup_analytics_action_interstitial_share_click,
                            R.string.levelup_analytics_label_facebook);

                    // Facebook sharing is done by a separate fragment added to this fragment's
                    // manager, not by an intent.
                    FragmentManager fm = requireFragmentManager();

                    @NonNull final String fragmentTag = FacebookSharingFragment.class.getName();

                    // The tag is the class name. A repeated tap does not add a second sharing
                    // fragment while one is still attached.
                    if (null == fm.findFragmentByTag(fragmentTag)) {
                        FacebookSharingFragment sharingFragment = new FacebookSharingFragment();
                        // The Facebook URL and message are stored in a new Bundle handed to the
                        // sharing fragment.
                        sharingFragment.setShareContent(new Bundle(), mShareAction.getShareUrlFacebook(),
                                mShareAction.getMessageForFacebook());
                        fm.beginTransaction().add(sharingFragment, fragmentTag).commit();
                    }

                    break;

                case android.R.id.button3:
                    GoogleAnalyticsHelper.sendEvent(
                            requireContext(),
                            R.string.levelup_analytics_category_ui_action,
                            R.string.levelup_analytics_action_interstitial_share_click,
                            R.string.levelup_analytics_label_twitter);
                    // Twitter takes its own URL and message from the action, separate from the
                    // Facebook ones.
                    ShareIntents.shareViaTwitter(requireContext(),
                            mShareAction.getShareUrlTwitter(),
                            mShareAction.getMessageForTwitter());
                    break;

                // Unknown ids are ignored rather than treated as an error.
                default:
                    // NOOP
                    break;
            }

        }
    };

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // We know this cast is safe because the interstitial type is 'share'.
        @SuppressWarnings("null")
        @NonNull
        final Interstitial.ShareAction shareAction =
        (Interstitial.ShareAction) getInterstitial().getAction();
        // The action is stored in a field so the click listener can read it without recasting on
        // every tap.
        mShareAction = shareAction;

        // The three buttons come from the share content layout, which the parent inflated during
        // onCreateView.
        view.findViewById(android.R.id.button1).setOnClickListener(
                shareClickListener);

        view.findViewById(android.R.id.button2).setOnClickListener(
                shareClickListener);

        view.findViewById(android.R.id.button3).setOnClickListener(
                shareClickListener);
    }

    @Override
    protected int getContentLayoutId() {
        // Returning a real layout, not -1, makes the parent inflate the share buttons.
        return R.layout.levelup_fragment_share_interstitial;
    }

    @Override
    protected void populateOverlay(
            @NonNull final WebImageViewWithSummaryOverlay wivwo,
            @NonNull final Interstitial interstitial) {
        // The overlay and activity titles are chosen from the share and generic resources together
        // with the interstitial's own text.
        final String overlayTitle =
                StringUtils.getFirstAvailableString(requireContext(), new int[] {
                        R.string.levelup_title_share_interstitial,
                        R.string.levelup_title_generic_interstitial },
                        interstitial.getTitle());
        final String toolbarTitle =
                StringUtils.getFirstAvailableString(requireContext(), new int[] {
                        R.string.levelup_callout_share_interstitial,
                        R.string.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());

        wivwo.setOverlayTitle(overlayTitle);
        requireActivity().setTitle(toolbarTitle);
    }
}
