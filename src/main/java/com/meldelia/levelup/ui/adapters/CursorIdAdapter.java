package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CursorAdapter that displays text and returns ids.
 */
public final class CursorIdAdapter extends CursorAdapter {

    /**
     * Layout to inflate for each view. Must have a text view with ID text1.
     */
    private final int layoutResId;

    /**
     * @param context Context to use.
     * @param newLayoutResId Layout to use for each view. Should contain a text view with the ID
     *        text1.
     */
    public CursorIdAdapter(final Context context, final int newLayoutResId) {
        super(context, null, 0);
        layoutResId = newLayoutResId;
    }

    @Override
    public final void bindView(final View view, final Context context, final Cursor cursor) {
        TextView text = (TextView) view.findViewById(android.R.id.text1);
        // Throws if the cursor has no "name" column.
        text.setText(cursor.getString(cursor.getColumnIndexOrThrow("name")));
    }

    @Override
    public final View newView(final Context context, final Cursor cursor, final ViewGroup parent) {
        return LayoutInflater.from(context).inflate(layoutResId, parent, false);
    }

    @Override
    public final Object getItem(final int position) {
        Cursor c = (Cursor) super.getItem(position);
        // Returns the row's "id" as an Integer rather than the cursor row; throws if that column
        // is missing.
        return c.getInt(c.getColumnIndexOrThrow("id"));
    }
}
