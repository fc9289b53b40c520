package com.meldelia.levelup.rx;

final class LoaderUnsubscribeAction implements f.c.a_2 {
    private final LoaderHolder holder;

    LoaderUnsubscribeAction(final LoaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a() {
        // Tear-down mirrors subscribe: stop the loader, unregister the callback, then drop the
        // subscriber.
        holder.loader.n();
        holder.loader.r_2 = true;
        holder.loader.o();
        holder.loader.a(holder.callback);
        holder.subscriber = null;
    }
}
