package com.meldelia.levelup.rx;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import rx.Subscriber;

/**
 * Completion and values are ignored; only errors are acted on.
 */
public class ErrorLoggingSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    /**
     * Errors are reported only when Fabric is initialized, and otherwise dropped.
     */
    @Override
    public void onError(final Throwable e) {
        // Report the error to Crashlytics when it is available.
        if (Fabric.isInitialized()) {
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onNext(final T t) {

    }
}
