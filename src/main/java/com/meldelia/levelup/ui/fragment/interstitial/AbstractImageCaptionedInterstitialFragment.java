/*
 * Builds the shared screen for interstitials that show a web image with a title overlay, an HTML
 * description and an optional block of extra content. onCreate fetches the image loader once.
 * onCreateView then uses that loader to fetch the image through a URL with density and size
 * parameters added. Subclasses fill the overlay through populateOverlay, which runs before the
 * image load, and choose their extra content through getContentLayoutId, where -1 means none. The
 * interstitial is read from arguments that the parent onCreate has already required, so
 * super.onCreate must run first.
 */
package com.meldelia.levelup.ui.fragment.interstitial;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.util.DensityUtils;
import com.meldelia.levelup.core.model.Interstitial;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.LevelUpApiRequest;
import com.meldelia.levelup.core.net.request.factory.ImageRequestFactory;
import com.meldelia.levelup.core.net.request.factory.RequestFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.text.TextFormatter;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

/**
 * Fragment that represents an interstitial with an image, title and message.
 */
public abstract class AbstractImageCaptionedInterstitialFragment extends AbstractInterstitialFragment {
    /**
     * Image loader.
     */
    private ImageLoader mImageLoader;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader is kept in a field so onCreateView can use it. It is fetched only after
        // super.onCreate has validated the arguments.
        mImageLoader = ImageLoaders.getImageLoader(requireContext());
    }

    @SuppressWarnings("deprecation")
    @Override
    @NonNull
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View layout =
                inflater.inflate(R.layout.levelup_fragment_interstitial, container, false);

        // A missing interstitial argument would already have thrown in the parent onCreate, so
        // this read relies on that earlier check.
        final Interstitial interstitial = getInterstitial();

        final WebImageViewWithSummaryOverlay wivwo =
                (WebImageViewWithSummaryOverlay) layout.findViewById(R.id.levelup_interstitial_image);
        // The overlay is filled before any image request is built, so the titles are set even when
        // the image load below is skipped.
        populateOverlay(wivwo, interstitial);

        // If building the request throws ApiRequestException, the image is skipped silently and
        // the rest of the layout is still built and returned.
        try {
            // When there is no image URL, the image view loads nothing and only the text parts are
            // filled.
            if (interstitial.getImageUrl() != null) {
                @NonNull final RequestFactory _requestFactory = new ImageRequestFactory(requireContext(), null);
                // The factory is used only for its context and request configuration. The density
                // is derived from that configuration, and both are reused below to build the
                // request.
                final String density = DensityUtils.getDensity(_requestFactory.requestConfig);
                final Uri.Builder uriBuilder = Uri.parse(interstitial.getImageUrl()).buildUpon();

                // The parameters are appended after any query the URL already has, so a URL ending
                // in "?id=7" gains "&density=…&width=320&height=212".
                uriBuilder.appendQueryParameter("density", density);
                uriBuilder.appendQueryParameter("width", "320");
                uriBuilder.appendQueryParameter("height", "212");

                // This request is built only to produce the final URL through getUrl. The image
                // itself is fetched by the shared loader, not by this request.
                @NonNull final ApiRequest request = new LevelUpApiRequest(_requestFactory.context,
                        HttpMethod.GET, uriBuilder.build(), _requestFactory.requestConfig);
                requireContext();
                wivwo.loadImage(request.getUrl().toString(), mImageLoader);
            }
        } catch (final ApiRequest.ApiRequestException e) {
            // NOOP
        }

        final TextView summary = (TextView) layout.findViewById(android.R.id.text1);
        summary.setText(TextFormatter.fromHtml(interstitial.getDescriptionHtml()));

        final int contentLayoutId = getContentLayoutId();
        // A -1 from getContentLayoutId means there is no extra content. Any other id is inflated
        // and attached to the content container, because a parent is passed with no attachToRoot
        // flag.
        if (-1 != contentLayoutId) {
            final ViewGroup contentParent = (ViewGroup) layout.findViewById(R.id.levelup_fragment_content);
            inflater.inflate(contentLayoutId, contentParent);
        }

        return layout;
    }

    /**
     * @return Guaranteed a layout of non-zero, or -1
     */
    @LayoutRes
    protected abstract int getContentLayoutId();

    /**
     * Populate the overlay of the given interstitial.
     *
     * @param wivwo the {@link WebImageViewWithSummaryOverlay}.
     * @param interstitial the {@link Interstitial} (non-null).
     */
    protected abstract void populateOverlay(@NonNull final WebImageViewWithSummaryOverlay wivwo,
            @NonNull final Interstitial interstitial);
}
