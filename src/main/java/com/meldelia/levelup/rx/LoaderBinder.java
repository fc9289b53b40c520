/*
 * Turns an Android Loader into an Observable through a replaceable Bridge. The default bridge
 * wraps the loader in a LoaderHolder that the subscribe and unsubscribe actions share.
 */
package com.meldelia.levelup.rx;

import android.support.v4.content.Loader;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observables.ConnectableObservable;

public final class LoaderBinder {

    interface Bridge {
        <T> Observable<T> bind(Loader<T> loader);
    }

    static final class DefaultBridge implements Bridge {

        @Override
        public <T> Observable<T> bind(final Loader<T> loader) {
            final LoaderHolder<T> holder = new LoaderHolder<>(loader);
            // replay(1) with refCount shares one loader among subscribers and replays the latest
            // result to late ones. The loader starts on the first subscribe and is reset when the
            // last subscriber leaves.
            final ConnectableObservable<T> connectable = Observable.create(
                    new LoaderOnNextAction<T>(holder))
                    .doOnUnsubscribe(new LoaderUnsubscribeAction(holder)).replay(1);
            // Subscription, and so the loader start, happens on the main thread.
            return connectable.refCount().subscribeOn(AndroidSchedulers.mainThread());
        }
    }

    private static volatile Bridge bridge = new DefaultBridge();

    public static <T> Observable<T> bindLoader(final Loader<T> loader) {
        return bridge.bind(loader);
    }
}
