package com.meldelia.levelup.ui.screens.menulist.category;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.MenuListAdapter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screens.menulist.list.model.ItemViewModel;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * View holder for a menu item card.
 */
public final class ItemViewHolder extends MenuListAdapter.ModelViewHolder {

    private final View mView;

    private final ImageLoader mImageLoader;

    private final TextView mTitle;

    private final WebImageView mImageView;

    private final TextView mPrice;

    private String mImageUrl;

    public ItemViewHolder(final View itemView, final ImageLoader imageLoader) {
        super(itemView);

        mView = itemView;
        mImageLoader = imageLoader;
        mTitle = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_menu_list_item_card_title);
        mImageView = (WebImageView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_menu_list_item_card_image);
        mPrice = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_menu_list_item_card_price);
    }

// Implementation of ModelViewHolder

    @Override // MenuListAdapter.ModelViewHolder
    public final void bind(final MenuListAdapter.ListItem viewModel) {
        // The cast assumes this holder is only bound to ItemViewModel items; any other ListItem
        // fails with ClassCastException.
        final ItemViewModel vm = (ItemViewModel) viewModel;

        // The URL is stored for onAttach, which calls length() on it, so a null imageUrl fails
        // there and not here.
        mImageUrl = vm.imageUrl;
        mTitle.setText(vm.name);
        // The price is shown exactly as given, so any formatting must be done before the model is
        // built.
        mPrice.setText(vm.price);

        // Tag the item view with the item id.
        this.itemView.setTag(vm.id);
    }

    /**
     * An empty URL skips loading and clears any image left from a previous item.
     */
    @Override // MenuListAdapter.ModelViewHolder
    public final void onAttach() {
        // Only load an image when there is a URL.
        if (mImageUrl.length() > 0) {
            mImageView.setImageUrl(mImageUrl, mImageLoader);
        } else {
            mImageView.setImageUrl(null, mImageLoader);
        }
    }

}
