package com.meldelia.levelup.ui.adapters;

import android.os.Parcelable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A base for any items that use a basic {@link BaseAdapter}
 */
public abstract class BaseItemAdapter<T extends Parcelable> extends BaseAdapter implements
        ParcelableListAdapter2<T> {

    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Perform all the necessary view binding for the provided view and its item from the
     * {@link #getItemAt(int)} method.
     *
     * @param view the view to inflate and bind data to.
     * @param item the item associated with this instance of the view.
     */
    protected abstract void bindView(@NonNull View view, @Nullable T item);

    /**
     * Get the item at a given position.
     *
     * @param position the item associated at this position.
     */
    @Nullable
    public abstract T getItemAt(int position);

    @Override
    public abstract void setItems(List<T> items);

    @Override
    public Object getItem(final int position) {
        // This delegates to getItemAt so subclasses only provide typed access.
        return getItemAt(position);
    }

    @Override
    public View getView(final int position, @Nullable final View convertView,
            @NonNull final ViewGroup parent) {
        final View view;

        if (convertView == null) {
            // The view is inflated without a parent, so layout params from the root of the layout
            // are not applied.
            view = View.inflate(parent.getContext(), getLayoutId(), null);
        } else {
            view = convertView;
        }

        // The item may be null; bindView implementations must handle that.
        final T item = getItemAt(position);

        bindView(view, item);

        return view;
    }
}
