package com.meldelia.levelup.rx;

import rx.Scheduler;

/**
 * Map Schedulers to specific tasks.
 */
public interface SchedulerProvider {
    /**
     * Callers take schedulers from here rather than directly, so the mapping is set in one place.
     */
    Scheduler io();

    Scheduler computation();

    Scheduler mainThread();

    Scheduler background();
}
