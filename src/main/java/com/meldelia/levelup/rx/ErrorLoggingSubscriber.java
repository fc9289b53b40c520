package com.meldelia.levelup.rx;

import f.l;

/**
 * Completion and values are ignored; only errors are acted on.
 */
public class ErrorLoggingSubscriber<T> extends l<T> {
    @Override
    public void w_() {

    }

    /**
     * Errors are reported only when the check on io.a.a.a.c_2 passes, and otherwise dropped.
     */
    @Override
    public void a(final Throwable e) {
        // Report the error to Crashlytics when it is available.
        if (io.a.a.a.c_2.c()) {
            com.crashlytics.android.a_2.a(e);
        }
    }

    @Override
    public void a_(final T t) {

    }
}
