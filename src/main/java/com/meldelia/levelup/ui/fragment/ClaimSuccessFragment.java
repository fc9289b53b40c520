/*
 * Confirms a claimed promotion. It shows the campaign image and the reward amount at once, then
 * loads the Campaign for the claim's campaign ID to fill in the confirmation text and the share
 * section. setClaim must put the Claim into the arguments before the fragment attaches, or
 * onAttach throws. The content stays hidden until the loader started in onCreate delivers a
 * Campaign. Until then the campaign field is null and all share buttons do nothing.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Claim;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.campaign.Campaign;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.ResourceRequest;
import com.meldelia.levelup.core.net.request.factory.ResourceRequestFactory;
import com.meldelia.levelup.core.util.DisplayUtils;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.ShareIntents;
import com.meldelia.levelup.ui.loader.CampaignLoader2;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.text.TextFormatter;
import com.meldelia.levelup.ui.view.WebImageViewWithOverlay;

import java.util.HashMap;

/**
 * Confirmation fragment shown after claiming a promotion.
 */
public final class ClaimSuccessFragment extends AbstractContentFragment {

    /**
     * Key used for storing the Claim in the arguments {@link android.os.Bundle}
     */
    private static final String claimKey = ExtraKeys.argumentKey(ClaimSuccessFragment.class, "claim");

    /**
     * Unique ID for this fragment's CampaignLoader.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Campaign object that was successfully claimed.
     */
    private Campaign campaign;

    /**
     * Image loader object to load the promotion image in.
     */
    private ImageLoader imageLoader;

    /**
     * Sets the arguments and puts the claim into them.
     * @param arguments Bundle to set as this fragment's arguments
     * @param claim Claim object that was successfully claimed
     */
    public void setClaim(final Bundle arguments,
                                final Claim claim) {
        // The claim is added after setArguments into the same Bundle. The fragment keeps that
        // reference, so getArguments later returns the claim. setArguments must run before the
        // fragment is added.
        super.setArguments(arguments);
        arguments.putParcelable(claimKey, claim);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // Fails at attach time, so no lifecycle method below runs without a claim in the
        // arguments.
        if (null == getArguments() || !getArguments().containsKey(claimKey)) {
            throw new IllegalArgumentException("claim is required");
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLoader reuses an existing loader with this ID across recreation, so the campaign is
        // not fetched again. The new callbacks take the place of the old ones.
        imageLoader = ImageLoaders.getImageLoader(requireContext());
        getLoaderManager().initLoader(loaderId, null,
                new CampaignLoaderCallbacks());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_claim_success, container,
                false);
    }

    @Override
    public void onViewCreated(final View view,
            final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content is shown only in onLoadFinished. If the load yields null, the spinner stays.
        setContentShown(false);

        final Bundle b = getArguments();

        final Claim claim = b.getParcelable(claimKey);

        final WebImageViewWithOverlay campaignImage =
                LayoutUtil.findView(view, R.id.levelup_claim_success_image);

        try {
            final ResourceRequestFactory factory =
                    new ResourceRequestFactory(requireContext(), new RequestConfig());
            final Context ctx = requireContext();
            final long campaignId = claim.getCampaignId();
            // The density query value comes from DisplayUtils.scale for this device.
            final String densityString = String.valueOf(DisplayUtils.scale(ctx, 2.0F));

            final HashMap<String, String> campaignImageQuery =
                    new HashMap<>();

            campaignImageQuery.put("density", densityString);
            campaignImageQuery.put("width", "320");
            campaignImageQuery.put("height", "212");

            // The request is built only for its URL and is never sent here; the image loader
            // fetches that URL. For example, campaign ID 42 gives the path "campaigns/42/image"
            // with density, width and height query parameters.
            final ApiRequest request =
                    new ResourceRequest(ctx, HttpMethod.GET, "v14",
                            FormatUtils.format("campaigns/%d/image",
                                    campaignId), campaignImageQuery, null);

            final String url = request.getUrl().toString();

            campaignImage.getWebImageView().setImageUrl(url, imageLoader);
        } catch (final ApiRequest.ApiRequestException e) {
            // The image is not shown if the request can't be built.
        }

        final MonetaryValue rewardValue = claim.getValue();

        // Without a reward value, the overlay title and the hint keep their layout defaults.
        if (null != rewardValue) {
            final String str =
                    getString(R.string.levelup_claim_success_overlay_text_format,
                            rewardValue.getFormattedCentStrippedAmountWithCurrencySymbol(
                                    requireContext()));

            campaignImage.setOverlayTitle(str);

            final TextView hint = LayoutUtil.findView(view, android.R.id.text2);

            // The hint repeats the same formatted amount and adds the app name.
            hint.setText(getString(R.string.levelup_claim_success_how_to_hint_text_format,
                    rewardValue.getFormattedCentStrippedAmountWithCurrencySymbol(
                            requireContext()), getString(R.string.app_name)));
        }

        // One listener serves all three share buttons and branches on the clicked view's ID.
        final ShareClickListener listener = new ShareClickListener();
        LayoutUtil.findView(view, R.id.levelup_claim_success_email_share)
                .setOnClickListener(listener);
        LayoutUtil.findView(view, R.id.levelup_claim_success_facebook_share)
                .setOnClickListener(listener);
        LayoutUtil.findView(view, R.id.levelup_claim_success_twitter_share)
                .setOnClickListener(listener);
    }

    /**
     * Listener for when a user clicks on any of the buttons for sharing this promotion.
     */
    final class ShareClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View view) {
            // Clicks are ignored unless the fragment is resumed. This prevents, for example,
            // committing a fragment transaction after the state has been saved, which throws
            // IllegalStateException.
            if (!isResumed()) {
                return;
            }

            if (R.id.levelup_claim_success_email_share == view.getId()) {
                if (null != campaign) {
                    final String shareUrl = campaign.getShareUrlEmail();
                    final String subject = campaign.getMessageForEmailSubject();
                    final String message = campaign.getMessageForEmailBody();

                    // The email share goes ahead only when the share URL, subject and body are all
                    // present.
                    if (null != shareUrl && null != subject && null != message) {
                        ShareIntents.shareByEmail(requireContext(), subject, message);
                    }
                }
            } else if (R.id.levelup_claim_success_facebook_share == view.getId()) {
                if (null != campaign) {
                    final String shareUrl = campaign.getShareUrlFacebook();
                    if (null != shareUrl) {
                        // The tag lookup stops repeated taps from adding a second Facebook sharing
                        // fragment.
                        if (null != requireFragmentManager()
                                .findFragmentByTag(FacebookSharingFragment.class
                                        .getName())) {
                            return;
                        }

                        final FacebookSharingFragment sharingFragment =
                                new FacebookSharingFragment();

                        final Bundle args = new Bundle();
                        sharingFragment.setShareContent(args, shareUrl,
                                campaign.getMessageForFacebook());

                        // The sharing fragment is added with no container and tagged with its
                        // class name, which is the tag the check above looks for.
                        requireFragmentManager().beginTransaction().add(sharingFragment,
                                FacebookSharingFragment.class.getName()).commit();
                    }
                }
            } else if (R.id.levelup_claim_success_twitter_share == view.getId()) {
                if (null != campaign) {
                    final String shareUrl = campaign.getShareUrlTwitter();
                    final String message = campaign.getMessageForTwitter();

                    // Only the message is required here; shareUrl may be null when it is passed
                    // on.
                    if (null != message) {
                        ShareIntents.shareViaTwitter(requireContext(), shareUrl, message);
                    }
                }
            } else {
                // Any other ID means the listener was attached to a view it does not handle, which
                // fails loudly.
                throw new AssertionError();
            }
        }
    }

    /**
     * Loader callbacks for {@link CampaignLoader2}.
     */
    final class CampaignLoaderCallbacks implements LoaderManager.LoaderCallbacks<Campaign> {
        @Override
        public void onLoadFinished(
                final Loader<Campaign> loader, final Campaign theCampaign) {

            // Results that arrive while the activity is finishing are dropped.
            if (requireActivity().isFinishing()) {
                return;
            }

            if (null == theCampaign) {
                /*
                 * Error loading campaign.
                 */

                return;
            }

            // Stored so the share listener can read it; until this line runs, every share click is
            // a no-op.
            campaign = theCampaign;

            final TextView description = LayoutUtil.findView(getView(), android.R.id.text1);

            final CharSequence campaignConfirmation =
                    TextFormatter.fromHtml(campaign.getConfirmationHtml());

            description.setText(campaignConfirmation);

            // The share section is hidden for campaigns that are not shareable.
            final int sharing =
                    theCampaign.isShareable() ? View.VISIBLE : View.GONE;

            LayoutUtil.findView(getView(), R.id.levelup_claim_success_sharing_section)
                    .setVisibility(sharing);

            setContentShown(true);
        }

        @Override
        public Loader<Campaign> onCreateLoader(final int id, final Bundle args) {
            // onAttach's check guarantees the claim key is present in the arguments.
            final Bundle b = getArguments();

            final Claim claim = b.getParcelable(claimKey);

            return new CampaignLoader2(requireContext(),
                    claim.getCampaignId());
        }

        @Override
        public void onLoaderReset(final Loader<Campaign> loader) {
        }
    }
}
