package com.meldelia.levelup.ui.screens.menulist.category;

import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.MenuListAdapter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.screens.menulist.list.model.CategoryViewModel;
import com.meldelia.levelup.ui.view.WebImageView;

/**
 * View holder for a menu category card.
 */
public final class CategoryViewHolder extends MenuListAdapter.ModelViewHolder {

    private final View mView;

    private final ImageLoader mImageLoader;

    private final TextView mTitle;

    private final WebImageView mImageView;

    private String mImageUrl;

    public CategoryViewHolder(final View itemView, final ImageLoader imageLoader) {
        super(itemView);

        mView = itemView;
        mImageLoader = imageLoader;
        mTitle = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_menu_list_category_card_title);
        mImageView = (WebImageView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_menu_list_category_card_image);
    }

// Implementation of ModelViewHolder

    @Override // MenuListAdapter.ModelViewHolder
    public final void bind(final MenuListAdapter.ListItem viewModel) {
        // The cast assumes the adapter only binds CategoryViewModel items to this holder; any
        // other ListItem fails with ClassCastException.
        final CategoryViewModel vm = (CategoryViewModel) viewModel;

        // The URL is only stored here, and the image loads in onAttach. It must be non-null,
        // because onAttach calls length() on it.
        mImageUrl = vm.imageUrl;
        mTitle.setText(vm.name);

        // Tag the item view with the category id.
        this.itemView.setTag(vm.id);
    }

    /**
     * Runs only after bind; an empty URL clears the previous image in a recycled view.
     */
    @Override // MenuListAdapter.ModelViewHolder
    public final void onAttach() {
        // Only load an image when there is a URL; otherwise clear any previous image.
        if (mImageUrl.length() > 0) {
            mImageView.setImageUrl(mImageUrl, mImageLoader);
        } else {
            mImageView.setImageUrl(null, mImageLoader);
        }
    }

}
