/*
 * Maps SchedulerProvider roles onto standard RxJava schedulers and the Android main-thread
 * scheduler.
 */
package com.meldelia.levelup.rx;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DefaultSchedulerProvider implements SchedulerProvider {
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @Override
    public Scheduler computation() {
        return Schedulers.computation();
    }

    @Override
    public Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }

    @Override
    public Scheduler background() {
        // background returns the same io scheduler, so both roles share one thread pool.
        return Schedulers.io();
    }
}
