/*
 * Lets a subclass supply its stream once and shares that stream across subscriptions. The first
 * subscribe builds it with work on the computation scheduler and delivery on the Android main
 * thread, then caches it. Only one subscription may be live at a time. unsubscribe clears it so
 * subscribe can be called again, and cache() replays earlier items without rerunning the work.
 */
package com.meldelia.levelup.campaign.fetch;

/**
 * Use case that's intended to be subscribed to once, so we can cache the observable until we can
 * cancel the subscription.
 */
public abstract class SubscribableUseCase<T> implements ResultCallback<T> {

    private rx.Observable<T> cachedObservable;
    private rx.Subscription subscription;

    @Override
    public final void subscribe(final rx.Subscriber<T> subscriber) {
        if (subscription != null) {
            throw new IllegalStateException("Already subscribed to use case.");
        }

        if (cachedObservable == null) {
            cachedObservable = createObservable().compose(new rx.Observable.Transformer<T, T>() {
                @Override
                public rx.Observable<T> call(final rx.Observable<T> observable) {
                    return observable.subscribeOn(rx.schedulers.Schedulers.computation())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                }
            }).cache();
        }

        subscription = cachedObservable.subscribe(subscriber);
    }

    protected abstract rx.Observable<T> createObservable();

    @Override
    public final void unsubscribe() {
        if (null != subscription) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

}
