/*
 * Renders a list of ListItem models in a RecyclerView, with each item choosing its own view type.
 * onCreateViewHolder maps that type to a holder built through the CategoryFactory, and
 * onBindViewHolder hands the model at the position to the holder's bind. onViewAttachedToWindow
 * calls onAttach each time a row reaches the window. Both calls cast to ModelViewHolder, so every
 * holder created here must be one.
 */
package com.meldelia.levelup.ui.adapters;

import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screens.menulist.category.ItemViewHolder;
import com.meldelia.levelup.ui.screens.menulist.adapter.category.CategoryFactory;

import java.util.List;

/**
 * Adapter for the menu lists
 */
public final class MenuListAdapter extends RecyclerView.Adapter {

    @NonNull protected List<? extends ListItem> items;
    @NonNull protected CategoryFactory viewFactory;

    public MenuListAdapter(@NonNull CategoryFactory viewFactory,
            @NonNull List<? extends ListItem> items) {
        // Because the list is shared, size and positions are read from it live, and changes the
        // caller makes show up only after a notify call.
        this.items = items; // keep reference, not a copy
        this.viewFactory = viewFactory;
    }

    @Override
    public int getItemViewType(int position) {
        // The type must be one of the three CategoryFactory types, or onCreateViewHolder throws.
        return items.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        CategoryFactory factory = viewFactory;
        // Category and category group rows both use the category card; item rows get the item
        // card, also with the image loader.
        if (viewType == CategoryFactory.TYPE_1) {
            return factory.createViewHolder(viewGroup);
        } else if (viewType == CategoryFactory.TYPE_2) {
            return factory.createViewHolder(viewGroup);
        } else if (viewType == CategoryFactory.TYPE_3) {
            // Item rows use the item card layout and share the factory's image loader.
            return new ItemViewHolder(
                    factory.createView(viewGroup, R.layout.levelup_order_ahead_menu_list_item_card),
                    factory.imageLoader);
        } else {
            throw new IllegalArgumentException(
                    "Cannot get ReactiveViewHolder for unknown view type " + viewType);
        }
    }

    @UiThread
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        //noinspection unchecked
        ModelViewHolder<ListItem> modelHolder = (ModelViewHolder<ListItem>) holder;
        super.onViewAttachedToWindow(modelHolder);
        // onAttach runs on every attach, not only the first, so holders that start work there must
        // tolerate repeated calls.
        modelHolder.onAttach();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        //noinspection unchecked
        ModelViewHolder<ListItem> modelHolder = (ModelViewHolder<ListItem>) holder;
        modelHolder.bind(items.get(position));
    }

    /** Models that we bind to a list */
    public interface ListItem {
        /**
         * @return The type of the view that will be used to render this item.
         */
        int getViewType();
    }

    public abstract static class ModelViewHolder<M extends ListItem> extends RecyclerView.ViewHolder {

        public ModelViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void bind(@NonNull M model);

        /**
         * Does nothing by default; subclasses override it to react when their row is attached.
         */
        @UiThread
        public void onAttach() {
        }

    }
}
