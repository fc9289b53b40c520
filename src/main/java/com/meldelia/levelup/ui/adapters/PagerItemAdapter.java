package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.support.annotation.IntRange;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter for providing items in a {@link android.support.v4.view.ViewPager}
 */
public abstract class PagerItemAdapter<T> extends PagerAdapter {

    /**
     * A click callback for any items in the pager.
     */
    public interface ItemClickCallback<R> {

        /**
         * Called when an item in the pager has been clicked.
         *
         * @param item the item representing the clicked position.
         */
        void onItemClick(@NonNull final R item);
    }

    /**
     * Click listener for any items in the pager.
     *
     * @param <R> the item attached to the pager item.
     */
    static final class PagerItemClickListener<R> implements View.OnClickListener {

        /**
         * The adapter and position are stored, but onClick uses only the item.
         */
        @NonNull
        private final PagerItemAdapter<R> pagerAdapter;
        @NonNull
        private final ItemClickCallback<R> listener;
        @NonNull
        private final R item;
        @IntRange(from = 0)
        private final int position;

        public PagerItemClickListener(@NonNull final PagerItemAdapter<R> pagerAdapter,
                @NonNull final ItemClickCallback<R> listener, @NonNull final R item,
                @IntRange(from = 0) final int position) {
            this.pagerAdapter = pagerAdapter;
            this.listener = listener;
            this.item = item;
            this.position = position;
        }

        @Override
        public void onClick(final View view) {
            listener.onItemClick(item);
        }
    }

    private final Context context;

    private List<T> items;

    private final ItemClickCallback<T> itemListener;

    /**
     * @param context a context.
     * @param items the list of items to process.
     * @param listener click listener for items in the pager.
     */
    public PagerItemAdapter(@NonNull final Context context, @NonNull final List<T> items,
            @Nullable final ItemClickCallback<T> listener) {
        // The application context is kept so the adapter does not hold an Activity alive.
        this.context = context.getApplicationContext();
        // The adapter calls setItems here while this constructor is still running, before
        // itemListener is assigned.
        setItems(items);

        itemListener = listener;
    }

    /**
     * Provide a layout for this item instance.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * @param view inflated view from getLayoutId.
     * @param item the current item being inflated.
     */
    public abstract void bindItem(@NonNull View view, @NonNull T item);

    @Override
    public final void destroyItem(@NonNull final ViewGroup container,
            @IntRange(from = 0) final int position, @Nullable final Object object) {
        final View view = (View) object;

        // The click listener is removed only when one was installed in instantiateItem.
        if (itemListener != null) {
            view.setOnClickListener(null);
        }

        container.removeView(view);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @NonNull
    private T getItem(@IntRange(from = 0) final int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public final Object instantiateItem(@NonNull final ViewGroup container,
            @IntRange(from = 0) final int position) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(getLayoutId(), container, false);

        bindItem(view, getItem(position));

        // The view is added to the container before the click listener is attached; the pager
        // requires that the page is added here.
        container.addView(view);
        if (itemListener != null) {
            view.setOnClickListener(new PagerItemClickListener<T>(this,
                    itemListener, getItem(position), position));
        }
        return view;
    }

    /**
     * Enable setting the items adapter.
     *
     * @param items the items to show in this pager
     */
    public final void setItems(@NonNull final List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final boolean isViewFromObject(@NonNull final View view, @NonNull final Object object) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public final int getItemPosition(@NonNull final Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so
        // setItems refreshes all pages and never moves existing views.
        return POSITION_NONE;
    }
}
