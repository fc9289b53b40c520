/*
 * On unsubscribe, stops, abandons and resets the loader, then detaches the listener and the
 * subscriber from the holder.
 */
package com.meldelia.levelup.rx;

import rx.functions.Action0;

final class LoaderUnsubscribeAction implements Action0 {
    private final LoaderHolder holder;

    LoaderUnsubscribeAction(final LoaderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call() {
        holder.loader.stopLoading();
        holder.loader.abandon();
        holder.loader.reset();
        holder.loader.unregisterListener(holder.callback);
        // Cleared only after the listener is unregistered.
        holder.subscriber = null;
    }
}
