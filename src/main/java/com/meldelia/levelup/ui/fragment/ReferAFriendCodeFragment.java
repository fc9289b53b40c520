/*
 * Loads the refer-a-friend campaign whose id comes from an integer resource and shows its email
 * share URL as a QR code, with a caption naming the app. onCreate starts
 * ReferralCodeLoaderCallbacks. When a campaign arrives, onLoadFinished stores its email share URL
 * in shareUrl, calls onCodeRequested to fill or hide the code and caption, then passes true to
 * setContentShown. The shareUrl field is the only state shared between the loader callback and the
 * display methods, and canShowCode reads it.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.CampaignLoader2;

/**
 * Show a refer-a-friend campaign code.
 */
public class ReferAFriendCodeFragment extends AbstractQrCodeFragment {

    /**
     * Campaign Loader ID.
     */
    protected static final int campaignLoaderId = IdGenerator.nextId();

    /**
     * The share URL.
     */
    private String shareUrl;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLoader keeps an existing loader with this id and redelivers its last result rather
        // than starting a new load.
        final LoaderManager loaderManager = getLoaderManager();
        // The loader is started in onCreate, before the view exists; onCodeRequested reads
        // getView, so results arriving with no view would fail there.
        loaderManager.initLoader(campaignLoaderId, null, new ReferralCodeLoaderCallbacks());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_refer_a_friend_code, container, false);
    }

    @Override
    protected final boolean canShowCode() {
        // An empty string counts the same as null, so a campaign with a blank email URL hides the
        // code.
        return !TextUtils.isEmpty(shareUrl);
    }

    @Override
    protected final void onCodeRequested() {
        // The code and caption are shown together or hidden together, and both branches look up
        // android.R.id.text2 in the fragment's view.
        if (canShowCode() && shareUrl != null) {
            codeView.setCode(shareUrl, codeController);
            codeView.setVisibility(View.VISIBLE);

            final TextView referAFriendText2 = (TextView) LayoutUtil.findView(getView(),
                    android.R.id.text2);
            // The app name is substituted into the QR caption format string.
            referAFriendText2.setText(getString(R.string.levelup_refer_a_friend_qr_format,
                    getString(R.string.app_name)));
            referAFriendText2.setVisibility(View.VISIBLE);
        } else {
            LayoutUtil.findView(getView(), android.R.id.text2).setVisibility(
                    View.GONE);
            codeView.setVisibility(View.GONE);
        }
    }

    /**
     * Used for loading Refer-a-friend Campaign data which contains shareUrlEmail
     */
    /* package */final class ReferralCodeLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public final Loader<Campaign> onCreateLoader(final int id, final Bundle args) {
            // The campaign id is read from resources, so any fragment reading the same integer
            // loads the same campaign.
            return new CampaignLoader2(requireContext(),
                    getResources().getInteger(R.integer.levelup_refer_a_friend_campaign_id));
        }

        @Override
        public final void onLoaderReset(final Loader loader) {
        }

        @Override
        public final void onLoadFinished(final Loader loader, final Object data) {
            final Campaign campaign = (Campaign) data;

            // A result that arrives while the activity is finishing is dropped without touching
            // views or state.
            if (requireActivity().isFinishing()) {
                return;
            }

            if (campaign != null) {
                shareUrl = campaign.getShareUrlEmail();
                onCodeRequested();
                setContentShown(true);
            } else {
                // A null result leaves shareUrl unchanged and passes false to setContentShown.
                setContentShown(false);
            }
        }
    }
}
