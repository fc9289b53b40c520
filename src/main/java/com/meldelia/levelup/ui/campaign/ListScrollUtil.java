package com.meldelia.levelup.ui.campaign;

import android.support.annotation.NonNull;

/**
 * Tells a list's scroll listener when the end of the list has come into view, so that the next
 * page can be loaded.
 */
public final class ListScrollUtil {

    /**
     * Calls the listener when the last item of a non-empty list is visible. Takes the values an
     * {@link android.widget.AbsListView.OnScrollListener#onScroll} call receives.
     *
     * @param firstVisibleItem the index of the first visible item.
     * @param visibleItemCount the number of visible items.
     * @param totalItemCount the number of items in the list.
     * @param listener the listener to call.
     */
    public static void checkEndOfList(final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount, @NonNull final EndOfListListener listener) {
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            listener.onEndOfList();
        }
    }

    /**
     * Called when the end of the list is visible.
     */
    public abstract static class EndOfListListener {

        /**
         * The end of the list is visible.
         */
        public abstract void onEndOfList();
    }

    private ListScrollUtil() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
