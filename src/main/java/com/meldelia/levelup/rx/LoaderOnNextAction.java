/*
 * On subscribe, stores the subscriber in the holder, registers the listener with id 0 and starts
 * the loader.
 */
package com.meldelia.levelup.rx;

import rx.Observable;
import rx.Subscriber;

final class LoaderOnNextAction<T> implements Observable.OnSubscribe<T> {
    private final LoaderHolder<T> holder;

    LoaderOnNextAction(final LoaderHolder<T> holder) {
        this.holder = holder;
    }

    @Override
    public void call(final Subscriber<? super T> o) {
        // Set before startLoading, so the first result already has a subscriber.
        holder.subscriber = o;
        holder.loader.registerListener(0, holder.callback);
        holder.loader.startLoading();
    }
}
