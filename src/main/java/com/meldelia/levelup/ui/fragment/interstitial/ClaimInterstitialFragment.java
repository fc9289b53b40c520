/*
 * Shows a claim interstitial whose button stores the action's claim code and then opens the claim
 * screen. The click listener starts a ClaimTask. That task inserts the code through the content
 * resolver on a background thread, and afterwards launches the claim activity for a result only if
 * this fragment is still resumed. A RESULT_OK for the claim request code finishes the hosting
 * activity, and any other result goes to the superclass. The overlay and toolbar titles are chosen
 * by StringUtils.getFirstAvailableString from claim-specific and generic string resources together
 * with the interstitial's own text.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.storage.provider.ScanColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Fragment that represents an interstitial associated with a claim.
 */
public final class ClaimInterstitialFragment
        extends AbstractImageCaptionedInterstitialFragment {
    /**
     * Starts the claim task that inserts the claim code into the claim code database.
     */
    final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull final View view) {
            // Only button1 is wired to this listener, and any other id reaching it throws
            // AssertionError.
            switch (view.getId()) {
                case android.R.id.button1:
                    final Interstitial.ClaimAction action =
                            (Interstitial.ClaimAction) getInterstitial().getAction();

                    // The cast assumes the action is a ClaimAction. A null action or a detached
                    // fragment turns the click into a no-op.
                    if (null != action
                            && null != getActivity()) {
                        // The insert goes through a ContentResolver, so it runs in an AsyncTask
                        // rather than on the main thread.
                        new ClaimTask(action.getCode()).execute();
                    }
                    break;

                default:
                    throw new AssertionError("Unknown view clicked");
            }

        }
    };

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // button1 comes from the claim content layout. The parent inflated that layout into the
        // content container during onCreateView, so it exists by the time this runs.
        view.findViewById(android.R.id.button1).setOnClickListener(
                clickListener);
    }

    @Override
    protected int getContentLayoutId() {
        // Returning a real layout, not -1, makes the parent inflate the claim button area.
        return R.layout.levelup_fragment_claim_interstitial;
    }

    @Override
    protected void populateOverlay(
            @NonNull final WebImageViewWithSummaryOverlay wivwo,
            @NonNull final Interstitial interstitial) {
        // Set up the title View.
        final String overlayTitle =
                StringUtils.getFirstAvailableString(
                        requireContext(),
                        new int[] { R.string.levelup_title_claim_interstitial,
                                R.string.levelup_title_generic_interstitial },
                        interstitial.getTitle());
        final String toolbarTitle =
                StringUtils.getFirstAvailableString(
                        requireContext(),
                        new int[] { R.string.levelup_callout_claim_interstitial,
                                R.string.levelup_callout_generic_interstitial },
                        interstitial.getCalloutText());
        wivwo.setOverlayTitle(overlayTitle);
        requireActivity().setTitle(toolbarTitle);
    }

    @Override
    public void onActivityResult(final int requestCode,
            final int resultCode, final Intent data) {
        // Only a successful return from the claim screen closes the hosting activity. A cancel or
        // any other request code falls through, so the interstitial stays open.
        if (RequestCode.CLAIM.matches(requestCode) && Activity.RESULT_OK == resultCode) {
            requireActivity().finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Task that inserts a claim code and then opens the claim screen.
     */
    /* package */final class ClaimTask extends AsyncTask<Void, Void, Void> {
        /**
         * See {@link #ClaimTask(String)}.
         */
        @NonNull
        private final String mCode;

        /**
         * @param code Instantiates a new claim insert task that inserts a
         *        {@code code} into the claim codes database.
         */
        public ClaimTask(@NonNull final String code) {
            mCode = code;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            // The activity is read when the background work runs because the fragment may have
            // detached after the task started. If it has, nothing is inserted.
            @Nullable final Activity activity = getActivity();

            if (null != activity) {
                final ContentResolver cr = activity.getContentResolver();

                // ScanColumns converts the code into row values, and the row goes to the content
                // URI that ScanColumns resolves for this activity.
                final ContentValues contentValues = ScanColumns.toContentValues(mCode);

                cr.insert(ScanColumns.getContentUri(activity), contentValues);
            }
            return null;
        }

        @Override
        protected void onPostExecute(@Nullable final Void result) {
            // If the fragment is no longer resumed, the code stays stored but the claim screen is
            // not launched. This avoids starting an activity from a paused or removed fragment.
            if (ClaimInterstitialFragment.this.isResumed()) {
                startActivityForResult(ActivityIntents.createIntentFromResource(
                        requireContext(), R.string.levelup_activity_claim),
                        RequestCode.CLAIM.code);
            }
        }
    }
}
