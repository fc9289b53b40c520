/*
 * Shows the image-and-caption interstitial with no extra content or buttons. getContentLayoutId
 * returns -1, so the parent inflates nothing into the content area. populateOverlay only sets the
 * overlay and activity titles, picked from the no-action and generic string resources together
 * with the interstitial's own text.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.support.annotation.NonNull;

import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Fragment that represents an interstitial with an image, title and message.
 */
public final class NoActionInterstitialFragment
extends AbstractImageCaptionedInterstitialFragment {
    @Override
    protected int getContentLayoutId() {
        // -1 is the sentinel that makes the parent skip inflating any extra content.
        return -1;
    }

    @Override
    protected void populateOverlay(
            @NonNull final WebImageViewWithSummaryOverlay wivwo,
            @NonNull final Interstitial interstitial) {
        final String overlayTitle =
                StringUtils.getFirstAvailableString(requireContext(), new int[] {
                        R.string.levelup_title_no_action_interstitial,
                        R.string.levelup_title_generic_interstitial },
                        interstitial.getTitle());
        final String toolbarTitle =
                StringUtils.getFirstAvailableString(requireContext(), new int[] {
                        R.string.levelup_callout_no_action_interstitial,
                        R.string.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());
        // The activity title is set from the callout choice, and the overlay shows the title
        // choice.
        requireActivity().setTitle(toolbarTitle);
        wivwo.setOverlayTitle(overlayTitle);
    }
}
