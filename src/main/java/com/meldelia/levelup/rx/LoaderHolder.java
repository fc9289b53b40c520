/*
 * State shared by the subscribe and unsubscribe actions: the loader, its completion listener and
 * the current subscriber.
 */
package com.meldelia.levelup.rx;

import android.support.v4.content.Loader;

import rx.Subscriber;

public final class LoaderHolder<T> {
    final Loader<T> loader;
    final Loader.OnLoadCompleteListener<T> callback = new Loader.OnLoadCompleteListener<T>() {
        @Override
        public void onLoadComplete(final Loader<T> completedLoader, final T t) {
            // Forwards each load result, so subscriber must be set before loading starts, as
            // LoaderOnNextAction does.
            subscriber.onNext(t);
        }
    };
    Subscriber<? super T> subscriber;

    public LoaderHolder(final Loader<T> loader) {
        this.loader = loader;
    }
}
