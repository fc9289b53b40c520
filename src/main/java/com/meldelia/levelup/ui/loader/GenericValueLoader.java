package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.support.v4.content.Loader;

/**
 * A loader which simply returns the value passed in its constructor.
 *
 * @param <T> the type of the value to return.
 */
public final class GenericValueLoader<T> extends Loader<T> {
    /**
     * The value to return.
     */
    private final T mValue;

    /**
     * Creates a new instance.
     *
     * @param context the context.
     * @param value the value to return.
     */
    public GenericValueLoader(final Context context, final T value) {
        super(context);
        mValue = value;
    }

    @Override
    public final void onStartLoading() {
        // forceLoad() is called on every start, and onForceLoad() delivers the fixed constructor value each time.
        forceLoad();
    }

    @Override
    public final void onForceLoad() {
        deliverResult(mValue);
    }
}
