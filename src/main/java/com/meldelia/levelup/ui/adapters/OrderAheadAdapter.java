/*
 * Shows order-ahead menu items, suggested orders and an optional calorie notice in a RecyclerView,
 * choosing a view holder by each ListItem's type: 1 for a menu item, 2 for the notice and 3 for a
 * suggested order. Subclasses only supply onItemClicked. On each bind the adapter gives the holder
 * a new OrderAheadClickListener, and the holder forwards clicks on its item view to it. The
 * listener calls back clickItem, which drops clicks from holders no longer at an adapter position.
 * Menu item holders keep their image URL so a recycled holder can request the image again.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ImageRequestFactory;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.menu.items.ListItem;
import com.meldelia.levelup.menu.items.ValueItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.CalorieCalculator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.orderahead.MenuItemOptionState;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.view.WebImageView;

import java.util.List;

/**
 * A base adapter for order ahead menu items and suggested orders.
 */
public abstract class OrderAheadAdapter extends RecyclerView.Adapter {

    /**
     * Used by the holders for resource lookups and price formatting, and the image loader below is
     * fetched for it.
     */
    protected final Context context;

    protected final ImageLoader imageLoader;

    /**
     * This is the caller's list, kept by reference; the constructor may append to it, and every
     * count and type lookup reads it directly.
     */
    private final List<ListItem> items;

    @Override
    public final void onViewRecycled(final RecyclerView.ViewHolder holder) {
        // Every holder created by onCreateViewHolder extends BaseViewHolder, so this cast holds
        // for views from this adapter.
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        super.onViewRecycled(baseViewHolder);
        // Only MenuItemViewHolder overrides reloadImage, setting its stored URL again; the other
        // holders do nothing.
        baseViewHolder.reloadImage();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ListItem item = getItemAt(position);

        // A new listener on each bind captures this holder and the current item, so a click
        // reports the item bound most recently, not one from before recycling.
        OnClickListener onClickListener = new OrderAheadClickListener(this, baseViewHolder, item);
        baseViewHolder.bind(getItemAt(position), onClickListener);
    }

    public OrderAheadAdapter(final Context context, @NonNull final List<ListItem> items) {
        super();
        this.context = context;
        this.imageLoader = ImageLoaders.getImageLoader(this.context);
        this.items = items;

        // Add the calorie notice at the end when calorie display is enabled.
        if (context.getResources().getBoolean(
                R.bool.levelup_is_order_ahead_calorie_display_enabled)) {
            // The notice goes into the list passed in, not into a copy. Its type of 2 makes
            // onCreateViewHolder build an FdaNoticeViewHolder for it.
            this.items.add(new ValueItem(2,
                    context.getString(R.string.levelup_fda_calorie_notice)));
        }
    }

    @Override
    public final int getItemCount() {
        // The count includes the calorie notice when one was appended.
        return items.size();
    }

    @Override
    public final int getItemViewType(final int position) {
        // The item's type field is returned unchanged, so it must be 1, 2 or 3, or
        // onCreateViewHolder throws.
        return getItemAt(position).type;
    }

    final void clickItem(final BaseViewHolder holder, final ListItem item) {
        // getAdapterPosition gives NO_POSITION once the holder's item has been removed, or while
        // the data has changed and layout has not caught up. Such clicks are ignored instead of
        // reporting a stale item.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            onItemClicked(item);
        }
    }

    /**
     * @param position item index to retrieve
     * @param <T> your extension of {@link com.meldelia.levelup.menu.items.ListItem}
     * @return the item at the given index, using an unchecked cast to <T>
     */
    private <T extends ListItem> T getItemAt(final int position) {
        // The cast is unchecked, so a wrong element type fails with ClassCastException only where
        // the result is used as the narrower type.
        return (T) items.get(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view =
                inflater.inflate(R.layout.levelup_order_ahead_menu_item_card, parent, /* attach */
                        false);

        // The cases match the ListItem type values. Types 1 and 3 use the card view inflated
        // above, 2 builds its own notice layout from the parent, and any other value is rejected.
        switch (viewType) {
            case 1:
                return new MenuItemViewHolder(view, context, imageLoader);
            case 2:
                return new FdaNoticeViewHolder(parent);
            case 3:
                return new SuggestedOrderViewHolder(view, context);
            default:
                throw new IllegalStateException("Invalid ViewType: " + viewType);
        }
    }

    /**
     * Called from clickItem only for holders that still have a valid position, with the item
     * captured at bind time.
     */
    protected abstract void onItemClicked(ListItem item);

    /**
     * A base list item view holder which ensures clicks are guarded correctly.
     *
     * @param <T> your {@link com.meldelia.levelup.menu.items.ListItem} extension
     */
    public abstract static class BaseViewHolder<T extends ListItem> extends RecyclerView.ViewHolder
            implements OnClickListener {

        /**
         * The item click listener used by this view holder. Defaults to a no-op listener.
         */
        private OnClickListener clickListener = NoOpClickListener.NO_OP;

        /**
         * @param itemView view to use as our base
         */
        BaseViewHolder(final View itemView) {
            super(itemView);
            // The holder registers itself once as the item view's listener. Later binds swap only
            // the delegate field, so the view never needs a new listener.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Until the first bind this delegate is the shared no-op listener, so early taps do
            // nothing.
            clickListener.onClick(v);
        }

        /**
         * Binds the given data to the view.
         *
         * @param item to bind
         * @param onClickListener that will be notified of clicks on the view
         */
        public void bind(final T item, final OnClickListener onClickListener) {
            // Subclasses call super.bind so the new listener replaces the previous item's.
            clickListener = onClickListener;
        }

        /**
         * Called from onViewRecycled; it is empty here.
         */
        public void reloadImage() {

        }


        /**
         * Body of the shared no-op listener's onClick.
         */
        static final void doNothing() {}
    }

    /**
     * {@link RecyclerView.ViewHolder} for a menu item.
     */
    protected static final class MenuItemViewHolder extends BaseViewHolder {
        /**
         * Replaced on every bind and read by the calorie calculation below.
         */
        protected MenuItem menuItem;

        private final TextView nameView;

        private final TextView priceView;

        private final Context context;

        private final WebImageView webImage;

        /**
         * Kept so reloadImage can request the image again with the same loader.
         */
        private ImageLoader imageLoader;

        private final TextView caloriesView;

        /**
         * Null when the menu item has no image URL or its request URL could not be built.
         */
        private String imageUrl;

        public MenuItemViewHolder(final View itemView,
                final Context context,
                final ImageLoader imageLoader) {
            super(itemView);
            nameView =
                    (TextView) LayoutUtil.requireView(itemView,
                            R.id.levelup_order_ahead_menu_item_card_name);
            priceView =
                    (TextView) LayoutUtil.requireView(itemView,
                            R.id.levelup_order_ahead_menu_item_card_price);
            caloriesView =
                    (TextView) LayoutUtil.requireView(itemView,
                            R.id.levelup_order_ahead_menu_item_card_calories);
            webImage =
                    (WebImageView) LayoutUtil.requireView(itemView,
                            R.id.levelup_order_ahead_menu_item_card_web_image);
            this.context = context;
            this.imageLoader = imageLoader;
        }

        @Override
        public final void bind(final ListItem value,
                final OnClickListener clickListener) {
            // Menu item entries are ValueItems whose value is a MenuItem; any other content throws
            // ClassCastException here.
            ValueItem valueItem = (ValueItem) value;
            super.bind(valueItem, clickListener);
            this.menuItem = (MenuItem) valueItem.value;
            nameView.setText(menuItem.getName());

            long priceAmount = menuItem.getPriceWithDefaultsAmount().getAmount();

            // A positive amount shows the formatted price. Zero or below hides the price with
            // GONE, so it takes no space.
            if (priceAmount > 0) {
                priceView.setVisibility(View.VISIBLE);
                priceView
                        .setText(menuItem.getPriceWithDefaultsAmount().getFormattedAmountWithCurrencySymbol(
                                context));
            } else {
                priceView.setVisibility(View.GONE);
            }

            // Show calories if calorie display enabled.
            if (context.getResources().getBoolean(
                    R.bool.levelup_is_order_ahead_calorie_display_enabled)) {
                // A new option state built from the menu item stands for its default selections.
                // If those selections add up to 0 calories, the item's own calories are used
                // instead, and the result is then rounded.
                MenuItemOptionState menuItemOptionState = new MenuItemOptionState(menuItem);
                int calories = CalorieCalculator.getSelectedOptionCalories(menuItem,
                        menuItemOptionState.selectedQuantities);

                if (calories == 0) {
                    calories = CalorieCalculator.getItemCalories(menuItem);
                }
                calories = CalorieCalculator.roundCalories(calories);

                if (calories > 0) {
                    caloriesView.setText(context.getResources().getString(
                            R.string.levelup_order_ahead_calories, String.valueOf(calories)));
                    caloriesView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE keeps the space the calories take. When calorie display is off,
                    // this view is left as the layout or a previous bind set it.
                    caloriesView.setVisibility(View.INVISIBLE);
                }
            }

            // The top padding becomes the shared levelup_padding dimension, and the other sides
            // are set from the current left padding.
            final int basePadding =
                    nameView.getResources().getDimensionPixelSize(R.dimen.levelup_padding);
            nameView.setPadding(nameView.getPaddingLeft(), basePadding,
                    nameView.getPaddingLeft(), nameView.getPaddingLeft());

            imageUrl = buildImageUrl(menuItem.getImageUrl());
            // The placeholder shows until the loader delivers the image, and a null or empty URL
            // hides the image with GONE.
            webImage.setImageResource(
                    R.drawable.levelup_order_ahead_menu_item_card_web_image_placeholder);
            webImage.setImageUrl(imageUrl, imageLoader);
            webImage.setVisibility(!StringUtils.isEmpty((CharSequence) imageUrl)
                    ? View.VISIBLE : View.GONE);
        }

        @Override
        public final void reloadImage() {
            // A null or empty URL has nothing to load, so it is skipped.
            if (!StringUtils.isEmpty((CharSequence) imageUrl)) {
                webImage.setImageUrl(imageUrl, imageLoader);
            }
        }

        /**
         * Turns the menu item's image path into a sized request URL through ImageRequestFactory.
         * It returns null for a null path, or when building the URL throws ApiRequestException.
         */
        private String buildImageUrl(final String url) {
            String requestUrl = null;
            if (null != url) {
                ApiRequest request = new ImageRequestFactory(context,
                        new RequestConfig())
                                .buildImageRequest(url,
                                        "133", "92");
                try {
                    requestUrl = request.getUrl().toString();
                } catch (ApiRequest.ApiRequestException e) {
                    // Silently fail. No URL to load.
                }
            }
            return requestUrl;
        }
    }

    /**
     * {@link RecyclerView.ViewHolder} for a suggested order.
     */
    protected static final class SuggestedOrderViewHolder extends BaseViewHolder {

        private final TextView nameView;

        private final TextView priceView;

        private final Context context;

        @Override
        public final void bind(final ListItem value,
                final OnClickListener clickListener) {
            ValueItem valueItem = (ValueItem) value;
            super.bind(valueItem, clickListener);
            // Suggested order entries are ValueItems whose value is a SuggestedOrder.
            SuggestedOrder suggestedOrder = (SuggestedOrder) valueItem.value;
            nameView.setText(suggestedOrder.getDescription());
            // Same rule as the menu price: only a positive total is shown, otherwise the price is
            // GONE.
            if (suggestedOrder.getTotalAmount().getAmount() > 0) {
                priceView.setVisibility(View.VISIBLE);
                priceView.setText(suggestedOrder.getTotalAmount()
                        .getFormattedAmountWithCurrencySymbol(context));
            } else {
                priceView.setVisibility(View.GONE);
            }
        }

        public SuggestedOrderViewHolder(final View itemView, final Context context) {
            super(itemView);
            nameView =
                    (TextView) LayoutUtil.requireView(itemView,
                            R.id.levelup_order_ahead_menu_item_card_name);
            priceView =
                    (TextView) LayoutUtil.requireView(itemView,
                            R.id.levelup_order_ahead_menu_item_card_price);
            this.context = context;
        }
    }

    /**
     * View holder for the FDA calorie notice.
     */
    protected static final class FdaNoticeViewHolder extends BaseViewHolder {

        private final TextView noticeView;

        public FdaNoticeViewHolder(final ViewGroup parent) {
            // Inflates the dedicated notice layout rather than the menu item card.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_fda_calorie_notice, parent, /* attach */false));
            noticeView = (TextView) LayoutUtil.requireView(itemView, R.id.fda_calorie_notice);
        }

        @Override
        public final void bind(final ListItem value,
                final OnClickListener clickListener) {
            ValueItem valueItem = (ValueItem) value;
            super.bind(valueItem, clickListener);
            StaggeredGridLayoutManager.LayoutParams lp =
                    new StaggeredGridLayoutManager.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Full span stretches the notice across every column of a StaggeredGridLayoutManager
            // instead of one column cell.
            lp.setFullSpan(true);
            noticeView.setLayoutParams(lp);
            // The value is the notice string that the adapter constructor appended.
            noticeView.setText((CharSequence) valueItem.value);
        }
    }
}
