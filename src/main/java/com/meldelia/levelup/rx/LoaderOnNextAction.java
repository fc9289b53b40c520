package com.meldelia.levelup.rx;

import f.l;

final class LoaderOnNextAction implements f.f_2.a_2 {
    private final LoaderHolder holder;

    LoaderOnNextAction(final LoaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(final Object o) {
        // The subscriber is stored before the callback is registered, so the first result has
        // somewhere to go.
        holder.subscriber = (l) o;
        holder.loader.a(0, holder.callback);
        holder.loader.k();
    }
}
