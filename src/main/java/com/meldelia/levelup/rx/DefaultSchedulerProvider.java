package com.meldelia.levelup.rx;

import f.i_2;

public final class DefaultSchedulerProvider implements SchedulerProvider {
    @Override
    public i_2 io() {
        return f.h.a_2.b();
    }

    @Override
    public i_2 computation() {
        return f.h.a_2.c();
    }

    @Override
    public i_2 mainThread() {
        return f.a.b.a_2.a();
    }

    /**
     * Background work uses the same scheduler as io().
     */
    @Override
    public i_2 background() {
        return f.h.a_2.b();
    }
}
