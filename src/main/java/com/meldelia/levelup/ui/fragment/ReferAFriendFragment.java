/*
 * Loads the refer-a-friend campaign named by an integer resource, renders its offer text, and lets
 * the user share it by email, Facebook or Twitter. onCreate starts CampaignLoaderCallbacks, and
 * onViewCreated wires three buttons to one ShareButtonClickListener and passes false to
 * setContentShown until data arrives. When a campaign loads, onLoadFinished stores it in the
 * campaign field, writes its offer into text1 if the view exists, and passes true to
 * setContentShown. The listener reads that field on each click, so taps before the first load do
 * nothing.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.ShareIntents;
import com.meldelia.levelup.ui.loader.CampaignLoader2;
import com.meldelia.levelup.ui.text.TextFormatter;

/**
 * Showing Refer-A-Friend information on a per-campaign basis.
 */
public final class ReferAFriendFragment extends AbstractContentFragment {

    /**
     * Campaign Loader ID.
     */
    protected static final int campaignLoaderId = IdGenerator.nextId();

    /**
     * The share campaign. Will be {@code null} if it has not been loaded yet.
     */
    private Campaign campaign;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LoaderManager loaderManager = getLoaderManager();
        loaderManager.initLoader(campaignLoaderId, null, new CampaignLoaderCallbacks());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_refer_a_friend, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // One listener instance serves all three buttons and tells them apart by view id in
        // onClick.
        final ShareButtonClickListener shareButtonclickListener = new ShareButtonClickListener();
        view.findViewById(android.R.id.button1).setOnClickListener(shareButtonclickListener);
        view.findViewById(android.R.id.button2).setOnClickListener(shareButtonclickListener);
        view.findViewById(android.R.id.button3).setOnClickListener(shareButtonclickListener);

        // Content starts hidden here, and only a non-null campaign result in onLoadFinished passes
        // true.
        setContentShown(false);
    }

    /**
     * Click listener for the sharing buttons.
     */
    final class ShareButtonClickListener implements View.OnClickListener {

        @Override
        public final void onClick(final View view) {
            // Until the loader delivers a campaign, every button is inert.
            if (campaign == null) {
                return;
            }
            switch (view.getId()) {
            case android.R.id.button1: {
                if (campaign != null) {
                    final String messageForEmailSubject = campaign.getMessageForEmailSubject();
                    final String messageForEmailBody = campaign.getMessageForEmailBody();
                    // Email sharing needs both subject and body; if either is null the tap does
                    // nothing.
                    if ((messageForEmailBody != null) && (messageForEmailSubject != null)) {
                        ShareIntents.shareByEmail(requireContext(), messageForEmailSubject,
                                messageForEmailBody);
                    }
                }
                break;
            }
            case android.R.id.button2:
                // Looking up the sharing fragment by its class-name tag keeps repeated taps from
                // adding a second copy while one is still attached.
                if ((campaign != null) && (requireFragmentManager().findFragmentByTag(
                        FacebookSharingFragment.class.getName()) == null)) {
                    final String shareUrlFacebook = campaign.getShareUrlFacebook();
                    if (shareUrlFacebook != null) {
                        final FacebookSharingFragment sharingFragment = new FacebookSharingFragment();
                        final Bundle arguments = new Bundle();

                        // Only the Facebook URL is checked for null; the Facebook message is
                        // passed as returned.
                        sharingFragment.setShareContent(arguments, shareUrlFacebook,
                                campaign.getMessageForFacebook());
                        // The fragment is added with a tag but no container, so it takes no place
                        // in this layout.
                        requireFragmentManager()
                                .beginTransaction()
                                .add(sharingFragment,
                                        FacebookSharingFragment.class.getName())
                                .commit();
                    }
                }
                break;
            case android.R.id.button3: {
                if (campaign != null) {
                    final String twitterUrl = campaign.getShareUrlTwitter();
                    final String tweetText = campaign.getMessageForTwitter();
                    // Twitter sharing needs both the URL and the tweet text.
                    if ((twitterUrl != null) && (tweetText != null)) {
                        ShareIntents.shareViaTwitter(requireContext(), twitterUrl, tweetText);
                    }
                }
                break;
            }
            default:
                break;
            }
        }
    }

    /**
     * Campaign LoaderManager callbacks.
     */
    /* package */final class CampaignLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public final Loader<Campaign> onCreateLoader(final int id,
                final Bundle args) {
            return new CampaignLoader2(requireContext(),
                    getResources().getInteger(R.integer.levelup_refer_a_friend_campaign_id));
        }

        @Override
        public final void onLoaderReset(final Loader loader) {
        }

        @Override
        public final void onLoadFinished(final Loader loader,
                final Object data) {
            final Campaign tempCampaign = (Campaign) data;

            // Results that arrive while the activity is finishing are ignored.
            if (requireActivity().isFinishing()) {
                return;
            }

            // A null result leaves any earlier campaign in place and does not change whether
            // content is shown.
            if (tempCampaign != null) {
                campaign = tempCampaign;

                // The loader is started in onCreate and may finish before onCreateView, in which
                // case text1 is not filled here.
                if (getView() != null) {
                    final TextView description = (TextView) getView().findViewById(
                            android.R.id.text1);

                    // HTML parsing would collapse raw newlines, so each one is turned into a line
                    // break tag first: Give $5, newline, Get $5 becomes Give $5<br/>Get $5.
                    description.setText(TextFormatter.fromHtml(tempCampaign.getOfferHtml()
                            .replace("\n", "<br/>")));
                }

                setContentShown(true);
            }
        }
    }
}
