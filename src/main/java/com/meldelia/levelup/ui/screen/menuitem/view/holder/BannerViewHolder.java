/*
 * Shows a banner row for a menu item: calories and description text, plus an image that Picasso
 * loads from a URL resolved through the app's image request builder. On every call, bind looks its
 * views up again and then either starts an image load or clears the image.
 */
package com.meldelia.levelup.ui.screen.menuitem.view.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ImageRequestBuilder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2.BannerMenuItem;
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent;

public final class BannerViewHolder extends ItemViewHolder<BannerMenuItem, MenuItemEvent> {

    private TextView calories;

    private TextView description;

    private ImageView menuItemImage;

    /**
     * Constructor for {@link BannerViewHolder}.
     *
     * @param viewGroup the viewGroup to use to inflate
     * @param eventSender the lambda for sending events
     */
    public BannerViewHolder(@NonNull ViewGroup viewGroup,
                            @NonNull Function1<? super MenuItemEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_menu_item_banner, eventSender);
    }

    @Override
    public final void bind(@NonNull BannerMenuItem item) {

        // Views are found on each bind rather than cached once; the fields only hold the result of
        // the latest lookup.
        calories = (TextView) itemView.findViewById(R.id.levelup_menu_item_calories);
        description = (TextView) itemView.findViewById(R.id.levelup_menu_item_description);
        menuItemImage = (ImageView) itemView.findViewById(R.id.levelup_menu_item_banner_image);

        calories.setText(item.calories);
        description.setText(item.description);

        // With no image URL any pending load is cancelled and the image view is cleared, so a
        // recycled holder does not show the previous item's image.
        if (item.imageUrl != null) {
            Context context = itemView.getContext();
            // The raw imageUrl is not loaded directly. It goes through ImageRequestBuilder with a
            // new default RequestConfig, and Picasso fetches the URI of the resulting ApiRequest.
            ImageRequestBuilder builder = new ImageRequestBuilder(context, new RequestConfig());

            ApiRequest request = builder.build(item.imageUrl);

            String url = request.getUri().toString();

            RequestCreator requestCreator = Picasso.with(itemView.getContext()).load(url);

            // No callback is passed, so this holder is not told whether the load succeeded or
            // failed.
            requestCreator.into(menuItemImage, null);
        } else {
            Picasso.with(itemView.getContext()).cancelRequest(menuItemImage);
            menuItemImage.setImageDrawable(null);
        }

    }
}
