package com.meldelia.levelup.ui.loader;

import android.content.Context;

/**
 * A loader which simply returns the value passed in its constructor.
 *
 * @param <T> the type of the value to return.
 */
public final class GenericValueLoader<T> extends android.support.v4.a.e_2<T> {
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
    public final void g() {
        // m() is called on every g(), and a() delivers the fixed constructor value each time.
        m();
    }

    @Override
    public final void a() {
        b(mValue);
    }
}
