package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.view.View;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.request.factory.LocationImageRequestFactory;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.permission.LocationValue;
import com.meldelia.levelup.ui.view.WebImageViewWithSummaryOverlay;

import java.util.List;

/**
 * Used for the list of featured locations. Expects
 * {@link com.meldelia.levelup.ui.permission.LocationValue} items.
 */
public final class FeaturedLocationAdapter extends PagerItemAdapter {
    /**
     * Loader used to display featured images.
     */
    private final ImageLoader imageLoader;

    /**
     * @param context Context for use by the adapter.
     * @param items Items to be displayed by the adapter.
     * @param itemListener Callback to trigger when items are selected.
     * @param imageLoader Image loader to use when populating images.
     */
    public FeaturedLocationAdapter(final Context context,
            final List<LocationValue> items,
            final PagerItemAdapter.ItemClickCallback<LocationValue> itemListener,
            final ImageLoader imageLoader) {
        super(context, items, itemListener);
        this.imageLoader = imageLoader;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.levelup_viewpager_featured_places;
    }

    @Override
    public final void bindItem(final View view, final Object value) {
        Location featuredLocation = ((LocationValue) value).location;

        WebImageViewWithSummaryOverlay projectImage =
                (WebImageViewWithSummaryOverlay) view
                        .findViewById(R.id.levelup_location_list_featured_webimageview);

        projectImage.setOverlayTitle(featuredLocation.getMerchantName());

        Context context = view.getContext();

        try {
            // Building the URL can throw ApiRequestException; then the image is not set, and a
            // recycled page may keep its earlier image.
            String url =
                    new LocationImageRequestFactory(context)
                            .buildLocationImageRequest(context, featuredLocation.getId()).getUrl()
                            .toString();
            projectImage.loadImage(url, imageLoader);
        } catch (ApiRequest.ApiRequestException e) {
            // Don't set the image if the request failed.
        }
    }
}
