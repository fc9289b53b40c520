package com.meldelia.levelup.ui.adapters;

import android.database.DataSetObserver;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

/**
 * Wraps a {@link ListAdapter} and shows header rows between its items. Whenever the wrapped
 * adapter changes, a {@link ChangeCallback} is asked for each item, with the item before it, and
 * may set a header value shown before that item.
 *
 * @param <H> the type of the header values.
 * @param <A> the type of the wrapped adapter.
 */
public abstract class BaseHeaderAdapter<H, A extends ListAdapter> extends BaseAdapter {

    /**
     * Sets the header shown before an item of the wrapped adapter.
     *
     * @param <H> the type of the header values.
     * @param <A> the type of the wrapped adapter.
     */
    public interface ItemSetter<H, A extends ListAdapter> {

        /**
         * @param value the header value.
         * @param position the position of the item in the wrapped adapter.
         */
        void setValue(@NonNull H value, int position);
    }

    /**
     * Decides the headers.
     *
     * @param <H> the type of the header values.
     * @param <A> the type of the wrapped adapter.
     */
    public interface ChangeCallback<H, A extends ListAdapter> {

        /**
         * Called for each item of the wrapped adapter, in order.
         *
         * @param itemSetter sets the header before the item.
         * @param item the item.
         * @param oldItem the item before it, or {@code null} for the first item.
         * @param position the position of the item in the wrapped adapter.
         */
        void onItemChanged(@NonNull ItemSetter<H, A> itemSetter, Object item,
                @Nullable Object oldItem, int position);
    }

    /**
     * The wrapped adapter.
     */
    @NonNull
    private final A mDelegate;

    /**
     * Decides the headers.
     */
    @NonNull
    private final ChangeCallback<H, A> mCallback;

    /**
     * The header values, by the position of the item they precede in the wrapped adapter.
     */
    @NonNull
    private final SparseArray<H> mHeaders = new SparseArray<>();

    /**
     * Records the headers the callback sets.
     */
    private final ItemSetter<H, A> mSetter = new ItemSetter<H, A>() {
        @Override
        public void setValue(@NonNull final H value, final int position) {
            mHeaders.put(position, value);
        }
    };

    /**
     * @param delegate the adapter to wrap.
     * @param callback decides the headers.
     */
    public BaseHeaderAdapter(@NonNull final A delegate, @NonNull final ChangeCallback<H, A> callback) {
        super();
        mDelegate = delegate;
        mCallback = callback;
        mDelegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                updateHeaders();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                updateHeaders();
                notifyDataSetInvalidated();
            }
        });
        updateHeaders();
    }

    /**
     * @return the layout of a header row.
     */
    @LayoutRes
    protected abstract int getHeaderLayout();

    /**
     * Shows a header value.
     *
     * @param view the header row.
     * @param item the header value.
     * @param position the index of the header among the headers, from 0.
     */
    protected abstract void bindView(@NonNull View view, @NonNull H item, int position);

    /**
     * Asks the callback for the header of every item of the wrapped adapter.
     */
    private void updateHeaders() {
        mHeaders.clear();
        Object oldItem = null;
        for (int i = 0; i < mDelegate.getCount(); i++) {
            final Object item = mDelegate.getItem(i);
            mCallback.onItemChanged(mSetter, item, oldItem, i);
            oldItem = item;
        }
    }

    /**
     * @param position a position in this adapter.
     * @return the index of the header at {@code position}, or -1 - the position of the item in
     * the wrapped adapter.
     */
    private int resolve(final int position) {
        int remaining = position;
        int headerIndex = 0;
        for (int i = 0; i < mDelegate.getCount(); i++) {
            if (mHeaders.indexOfKey(i) >= 0) {
                if (0 == remaining) {
                    return headerIndex;
                }
                remaining--;
                headerIndex++;
            }
            if (0 == remaining) {
                return -1 - i;
            }
            remaining--;
        }
        throw new IndexOutOfBoundsException("position " + position);
    }

    @Override
    public int getCount() {
        return mDelegate.getCount() + mHeaders.size();
    }

    @Override
    public Object getItem(final int position) {
        final int resolved = resolve(position);
        return (resolved >= 0) ? mHeaders.valueAt(resolved) : mDelegate.getItem(-1 - resolved);
    }

    @Override
    public long getItemId(final int position) {
        final int resolved = resolve(position);
        return (resolved >= 0) ? -1 - resolved : mDelegate.getItemId(-1 - resolved);
    }

    @Override
    public int getViewTypeCount() {
        return mDelegate.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(final int position) {
        final int resolved = resolve(position);
        if (resolved >= 0) {
            return mDelegate.getViewTypeCount();
        }
        return mDelegate.getItemViewType(-1 - resolved);
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(final int position) {
        final int resolved = resolve(position);
        return (resolved < 0) && mDelegate.isEnabled(-1 - resolved);
    }

    @Override
    public View getView(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final int resolved = resolve(position);
        if (resolved < 0) {
            return mDelegate.getView(-1 - resolved, convertView, parent);
        }

        final View view;
        if (null == convertView) {
            view = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayout(), parent,
                    false);
        } else {
            view = convertView;
        }
        bindView(view, mHeaders.valueAt(resolved), resolved);
        return view;
    }
}
