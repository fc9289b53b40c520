package com.meldelia.levelup.ui.widget;

import android.content.Context;
import android.support.v7.view.CollapsibleActionView;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;

/**
 * Extension of search view that saves the query when the view is collapsed.
 */
public final class SavedStateSearchView extends SearchView {
    /**
     * Listener to the state change of the collapsible search view.
     */
    private CollapsibleActionView collapsibleActionListener;
    /**
     * Stores the last query text.
     */
    private CharSequence pendingQuery;
    /**
     * Used to detect changes to the query text from the {@link #onActionViewExpanded()} call.
     */
    private boolean restoringQuery;

    public SavedStateSearchView(final Context context, final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SavedStateSearchView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SavedStateSearchView(final Context context) {
        super(context);
    }

    /**
     * Sets the action listener. This also forwards expansion states to the client.
     *
     * @param listener the callback object.
     */
    public void setCollapsibleActionListener(final CollapsibleActionView listener) {
        collapsibleActionListener = listener;
    }

    /**
     * Restoring the query through the parent expand call would fire setCurrentQuery. The flag
     * keeps pendingQuery from being overwritten during that call, and the saved text is put back
     * afterwards.
     */
    @Override
    public void onActionViewExpanded() {
        restoringQuery = true;
        super.onActionViewExpanded();
        restoringQuery = false;
        setQuery(pendingQuery, false);
        if (collapsibleActionListener != null) {
            collapsibleActionListener.onActionViewExpanded();
        }
    }

    /**
     * Set the last query text. If restoringQuery is not set, store the result until the next
     * restore call.
     *
     * @param query the last query text.
     */
    public void setCurrentQuery(final String query) {
        // Updates are ignored while a restore is in progress, so the saved query survives the
        // expand call.
        if (!restoringQuery) {
            pendingQuery = query;
        }
    }

    @Override
    public void onActionViewCollapsed() {
        // The query is cleared before the parent collapse runs, and pendingQuery is reset, so an
        // explicit collapse forgets the text.
        setQuery(null, false);
        pendingQuery = null;
        super.onActionViewCollapsed();
        if (collapsibleActionListener != null) {
            collapsibleActionListener.onActionViewCollapsed();
        }
    }
}
