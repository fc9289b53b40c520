package com.meldelia.levelup.rx;

import f.i_2;

/**
 * Map Schedulers to specific tasks.
 */
public interface SchedulerProvider {
    /**
     * Callers take schedulers from here rather than directly, so the mapping is set in one place.
     */
    i_2 io();

    i_2 computation();

    i_2 mainThread();

    i_2 background();
}
