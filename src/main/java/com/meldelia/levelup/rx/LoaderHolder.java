package com.meldelia.levelup.rx;

import f.l;

public final class LoaderHolder<T> {
    final android.support.v4.a.e_2<T> loader;
    /**
     * Forwards each loader result to the current subscriber; it must be set before results arrive.
     */
    final android.support.v4.a.e_2.b_2<T> callback = new android.support.v4.a.e_2.b_2<T>() {
        @Override
        public void c(final T t) {
            subscriber.a_(t);
        }
    };
    /**
     * Set on subscribe and cleared on unsubscribe.
     */
    l<? super T> subscriber;

    public LoaderHolder(final android.support.v4.a.e_2<T> loader) {
        this.loader = loader;
    }
}
