package com.meldelia.levelup.ui.adapters;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.WrapperListAdapter;

import com.meldelia.levelup.ui.R;

import java.util.ArrayList;

/**
 * This class adds section header views using the {@link Inserter} associated
 * with the {@link Layouter} entities to a wrapped {@link android.widget.ListAdapter}. That
 * {@link android.widget.ListAdapter} can be cleaned up with such headers and formatting rather
 * than adding specialized cases for each row.
 * <p/>
 * The view type logic after the base position lookup is delegated to the wrapped adapter.
 * 
 * @param <O> the object type to manage.
 * @param <L> the wrapped {@link android.widget.ListAdapter} type.
 */
public abstract class HeaderWrapperAdapter<O, L extends ListAdapter> implements SpinnerAdapter,
        WrapperListAdapter {

    /**
     * This observable is all mine.
     */
    private final DataSetObservable observable = new DataSetObservable();

    /**
     * This observer will be forwarding the signals received from the wrapped
     * {@link android.widget.ListAdapter}.
     */
    private final DataSetObserver innerObserver = new ChangeObserver();

    /**
     * The headers, keyed by adapter position.
     */
    private final android.support.v4.util.SparseArrayCompat<O> headers =
            new android.support.v4.util.SparseArrayCompat<O>();

    /**
     * For each adapter position, the number of headers before it, or -1 for a header. The array
     * size is {@link android.widget.ListAdapter#getCount()} + the number of headers.
     */
    private final ArrayList<Integer> wrappedPositions = new ArrayList<Integer>();

    /**
     * The wrapped adapter.
     */
    private final L wrapped;

    /**
     * Inserts an object in the item pair list.
     */
    private final Inserter<O, L> inserter = new AdapterInserter();

    /**
     * The object that supplies decisions on each item.
     */
    private final Layouter<O, L> layouter;

    /**
     * Public interface for Layouter object to call into.
     * 
     * @param <O> the object type to manage.
     * @param <L> the wrapped {@link android.widget.ListAdapter} type.
     */
    public interface Inserter<O, L extends ListAdapter> {

        /**
         * Insert new elements into the current layout.
         * <p/>
         * The current item is specified by int {@code pos}.
         * 
         * @param obj the object to be inserted.
         * @param pos the position in the layout this object refers to.
         */
        void insert(O obj, int pos);
    }

    /**
     * An object that supplies decisions on each item fetched from the wrapped
     * {@link android.widget.ListAdapter}.
     * 
     * @param <O> the object type to manage.
     * @param <L> the wrapped {@link android.widget.ListAdapter} type.
     */
    public interface Layouter<O, L extends ListAdapter> {

        /**
         * The call into the Layouter will look like this. On each current
         * item, there will have shown an opportunity to insert new items via a
         * callback to the {@link Inserter}
         * 
         * @param inserter the Inserter to call on each {@code item}. Important
         *            note: this will be the same instance thoughout all calls
         *            of layout().
         * @param item the item to be {@code layouted} && inserted.
         * @param previousItem the item previous to the {@code item} if present.
         * @param pos the position of {@code item} in the wrapped
         *            {@link android.widget.ListAdapter}.
         */
        void layout(Inserter<O, L> inserter, Object item, Object previousItem, int pos);
    }

    /**
     * A 'listener' adapted to the {@link android.widget.ListAdapter} interface.
     */
    final class ChangeObserver extends DataSetObserver {

        private ChangeObserver() {

        }

        @Override
        public final void onChanged() {
            // The header layout is rebuilt before observers are told, so any observer that queries
            // counts or positions during the signal already sees the new layout.
            rebuild();
            observable.notifyChanged();
        }

        @Override
        public final void onInvalidated() {
            // Same order as onChanged: the position mapping is refreshed before listeners hear
            // that the data is invalid.
            rebuild();
            observable.notifyInvalidated();
        }
    }

    /**
     * An inserter calling directly into the {@link HeaderWrapperAdapter}'s layout data structures.
     */
    final class AdapterInserter implements Inserter<O, L> {

        private AdapterInserter() {

        }

        @Override
        public final void insert(final O object, final int position) {

            /* Insert before the current item, after the headers already added. */
            final int index = headers.size() + position;
            // Example: with two headers already stored and the current item at wrapped position 3,
            // the header lands at adapter position 5. A second header for the same item lands at
            // 6, so call order is kept.
            headers.put(index, object);

            /* Marks them as header. */
            wrappedPositions.add(index, -1);
        }
    }

    /**
     * Create a new {@link HeaderWrapperAdapter}.
     * 
     * @param wrapped the wrapped {@link android.widget.ListAdapter}.
     * @param layouter the {@link Layouter} to use to add items.
     */
    public HeaderWrapperAdapter(final L wrapped, final Layouter<O, L> layouter) {

        this.wrapped = wrapped;
        // Registered before the first rebuild. From then on, every change to the wrapped adapter
        // rebuilds the headers.
        this.wrapped.registerDataSetObserver(innerObserver);

        this.layouter = layouter;

        // Fills headers and wrappedPositions, so getCount and position lookups are valid as soon
        // as the constructor returns.
        rebuild();
    }

    @Override
    public final boolean areAllItemsEnabled() {
        // Header rows are disabled (see isEnabled), so not every item is enabled.
        return false;
    }

    @Override
    public final int getCount() {
        // Example: 10 wrapped items and 3 headers give 13 rows.
        return wrapped.getCount() + headers.size();
    }

    @Override
    public android.view.View getDropDownView(final int position, final android.view.View convertView,
            final ViewGroup parent) {
        return getCombinedView(position, convertView, parent);
    }

    /**
     * Retrieve a section separator that is on screen or will be on screen
     * soon.
     * 
     * @param position the adapter position.
     * @return the header object or null if no header is set for that position.
     */
    private O getHeader(final int position) {
        return headers.get(position);
    }

    /**
     * @param header the object to render.
     * @param position the adapter position.
     * @param convertView the view to be recycled.
     * @param parent the parent view for padding generation.
     * @return a new or updated view.
     */
    private android.view.View getHeaderView(final O header, final int position,
            final android.view.View convertView, final ViewGroup parent) {

        final android.view.View result;
        if (convertView != null) {
            result = convertView;
        } else {
            // With a null root, parent only supplies the context and the new view is not attached
            // to it.
            result = android.view.View.inflate(parent.getContext(), getHeaderLayoutId(), null);
        }

        bindHeader(result, header, position);

        return result;
    }

    /**
     * Bind the header object to the {@code view}.
     * 
     * @param view the view to fill.
     * @param header the object to bind.
     * @param position the adapter position.
     */
    protected abstract void bindHeader(
            final android.view.View view,
            final O header,
            final int position);

    /**
     * @return the header layout id.
     */
    protected abstract int getHeaderLayoutId();

    @Override
    public final Object getItem(final int position) {
        // Header rows have no item of their own, so they report null.
        return isHeaderPosition(position) ? null : wrapped.getItem(getWrappedPosition(position));
    }

    @Override
    public final long getItemId(final int position) {
        // A header's id is its adapter position plus 65535; for example, a header at position 4
        // gets id 65539. Wrapped rows keep the wrapped adapter's id.
        return isHeaderPosition(position) ? position + 65535L : wrapped
                .getItemId(getWrappedPosition(position));
    }

    @Override
    public int getItemViewType(final int position) {
        // Type 0 is reserved for headers, and every wrapped type moves up by one (wrapped type 2
        // becomes 3). getViewTypeCount adds the matching slot.
        return isHeaderPosition(position) ? 0 : wrapped.getItemViewType(getWrappedPosition(position)) + 1;
    }

    @Override
    public android.view.View getView(final int position, final android.view.View convertView, final ViewGroup parent) {
        return getCombinedView(position, convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        // One extra type for headers on top of the wrapped adapter's types.
        return wrapped.getViewTypeCount() + 1;
    }

    /**
     * @return the wrapped adapter.
     */
    @Override
    public final L getWrappedAdapter() {
        return wrapped;
    }

    /**
     * Finds the position in the wrapped adapter for the position in the header
     * wrapped adapter.
     * 
     * @param adapterPosition the position in {@code this} (not the wrapped!)
     *            adapter.
     * @return the corresponding position in the wrapped adapter.
     */
    private int getWrappedPosition(final int adapterPosition) {

        final int pos = wrappedPositions.get(adapterPosition);

        // Subtracts the headers that come before this row. Example: adapter position 5 with two
        // headers before it maps to wrapped position 3. Header rows map to -1.
        return -1 != pos ? adapterPosition - pos : -1;
    }

    /**
     * @param position the adapter's position.
     * @param convertView the view to be recycled.
     * @param parent the parent view.
     * @return the wrapped view of the adapter.
     */
    private android.view.View getWrappedView(final int position, final android.view.View convertView,
            final ViewGroup parent) {
        return wrapped.getView(getWrappedPosition(position), convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        // Header ids follow adapter position, which shifts whenever headers are added or removed.
        return false;
    }

    @Override
    public final boolean isEmpty() {
        // Only the wrapped adapter counts here. Headers are inserted only while laying out wrapped
        // items, so an empty wrapped adapter has none.
        return wrapped.isEmpty();
    }

    @Override
    public boolean isEnabled(final int position) {
        return !isHeaderPosition(position);
    }

    /**
     * @param position the adapter position.
     * @return true if this is current saved as a header position.
     */
    private boolean isHeaderPosition(final int position) {
        // A position is a header only when a non-null header object is stored for it.
        return null != headers.get(position);
    }

    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * Rebuild the entire list, so we needn't treat all the small cases
     * individually.
     */
    private void rebuild() {

        // Both structures are rebuilt from scratch on every change. Clearing only one of them
        // would break the position mapping.
        headers.clear();
        wrappedPositions.clear();

        final int count = wrapped.getCount();

        Object current;
        // The first item is laid out with no previous item.
        Object previous = null;

        for (int pos = 0; pos < count; ++pos) {

            current = wrapped.getItem(pos);

            // The layouter may insert any number of headers for this item. All of them are stored
            // before the item's own mapping entry is appended.
            layouter.layout(inserter, current, previous, pos);

            /* Map the current list position to the wrapped position. */
            wrappedPositions.add(headers.size() + pos, headers.size());

            /* Record the current item as previous. */
            previous = current;
        }
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * The combined view (still).
     * 
     * @param position the adapter position.
     * @param convertView the view to be recycled.
     * @param parent the parent view.
     * @return either a header view or a wrapped view depending on
     *         {@link #isHeaderPosition(int)}.
     */
    private android.view.View getCombinedView(final int position, android.view.View convertView,
            final ViewGroup parent) {

        // The type is read before recycling, so a convertView of the other kind is dropped instead
        // of rebound.
        final int requestedType = getItemViewType(position);

        /* Only recycle views of the requested type. */
        if (null != convertView) {

            final Integer type = (Integer) convertView
                    .getTag(R.id.levelup_list_item_view_type);

            // Views with no saved type, or a different one, are not reused. A header view is
            // therefore never passed to the wrapped adapter, and a wrapped view is never bound as
            // a header.
            if (null == type || requestedType != type.intValue()) {
                convertView = null;
            }

        }

        final android.view.View result;

        /* So here we might recycle. */
        O header = getHeader(position);
        // A null header means a wrapped row. Headers are looked up by adapter position.
        if (null != header) {
            result = getHeaderView(header, position, convertView, parent);
        } else {
            result = getWrappedView(position, convertView, parent);
        }

        /* Save the view type so recycling can check it. */
        result.setTag(R.id.levelup_list_item_view_type, Integer.valueOf(requestedType));

        return result;
    }
}
