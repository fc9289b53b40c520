package com.meldelia.levelup.ui.order.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ApiUrlBuilder;
import com.meldelia.levelup.menu.items.LabelItem;
import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.ImageLoaderWrapper;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * Holder for the menu item image.
 */
public final class MenuItemImageViewHolder extends ItemViewHolder {

    /**
     * The default image loader to get default configuration for images.
     */
    private final ImageLoaderWrapper imageLoader;

    /**
     * The Image's ImageView with loader properties.
     */
    private final WebImageView image;

    /**
     * The TextView of the image description.
     */
    private final TextView description;

    /**
     * The TextView of the calorie count of this image.
     */
    private final TextView calories;

    /**
     * Reference to our context.
     */
    private final Context context;

    /**
     * Constructor for the image content.
     *
     * @param parent parent view to inflate itemView onto
     */
    public MenuItemImageViewHolder(@NonNull final ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.levelup_order_ahead_menu_item_image, parent, false));
        // Each holder builds its own image loader from the parent context.
        imageLoader = ImageLoaders.createVolleyImageLoader(parent.getContext());
        image = (WebImageView) LayoutUtil.requireView(
                itemView, R.id.levelup_order_ahead_menu_item_image_detail);
        description = (TextView) LayoutUtil.requireView(
                itemView, R.id.levelup_order_ahead_menu_item_image_description);
        calories = (TextView) LayoutUtil.requireView(
                itemView, R.id.levelup_order_ahead_menu_item_image_calories);
        context = parent.getContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void bind(@NonNull final ListItem item, final int position) {
        // The cast expects a LabelItem.
        final LabelItem labelItem = (LabelItem)item;
        if (!TextUtils.isEmpty(labelItem.description)) {
            description.setText(labelItem.description);
            description.setVisibility(View.VISIBLE);
        } else {
            description.setVisibility(View.GONE);
        }

        // When the calorie flag is off, the calories view is not touched and keeps its
        // layout-defined visibility.
        if (itemView.getResources().
                getBoolean(R.bool.levelup_is_order_ahead_calorie_display_enabled)) {
            if (labelItem.calories > 0) {
                calories.setText(itemView.getResources().getString(
                        R.string.levelup_order_ahead_calories,
                        String.valueOf(labelItem.calories)));
                calories.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the view's space, so rows with and without
                // calories lay out alike.
                calories.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(labelItem.imageUrl)) {
            // The image URL is passed through ApiUrlBuilder, and the resulting request URI is what
            // gets loaded.
            final ApiRequest request = new ApiUrlBuilder(context, new RequestConfig()).
                    buildImageRequest(labelItem.imageUrl);

            try {
                image.setImageUrl(request.getUrl().toString(), imageLoader);
                image.setVisibility(View.VISIBLE);
            } catch (ApiRequest.ApiRequestException e) {
                Log.e(MenuItemImageViewHolder.class.getSimpleName(),
                        "Error building menu items URL: " + labelItem.imageUrl, e);
                image.setVisibility(View.GONE);
            }
        } else {
            // With no image URL, the image is hidden so a recycled row does not show a previous
            // item's picture.
            image.setVisibility(View.GONE);
        }
    }
}
