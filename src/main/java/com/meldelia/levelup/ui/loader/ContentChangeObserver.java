package com.meldelia.levelup.ui.loader;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.Loader;

/**
 * An implementation of {@link ContentObserver}
 * that registers for events on a given URI.
 * <p/>
 * When {@link ContentObserver#onChange} is called, it notifies the loader that its content
 * changed.
 */
public final class ContentChangeObserver extends ContentObserver {

    /**
     * The content loader.
     */
    private final Loader<?> loader;

    /**
     * @param contentLoader an instance of {@link Loader}.
     */
    public ContentChangeObserver(final Loader<?> contentLoader) {
        // A handler on the main looper makes onChange, and so loader.onContentChanged(), run on the main thread
        // whichever thread reported the change.
        super(new Handler(Looper.getMainLooper()));
        loader = contentLoader;
    }

    @Override
    public void onChange(final boolean selfChange) {
        loader.onContentChanged();
    }

    /**
     * @see android.database.ContentObserver#deliverSelfNotifications()
     */
    @Override
    public boolean deliverSelfNotifications() {
        // Returning true lets changes made by the app itself also reach the loader.
        return true;
    }
}
