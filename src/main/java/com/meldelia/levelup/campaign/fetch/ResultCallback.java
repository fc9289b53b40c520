package com.meldelia.levelup.campaign.fetch;

/**
 * A result is delivered to the subscriber via subscribe or the callback may be canceled via unsubscribe.
 *
 * @param <T> callback type.
 */
public interface ResultCallback<T> {
    /**
     * Deliver a result.
     *
     * @param result result.
     */
    void subscribe(rx.Subscriber<T> result);

    /**
     * Cancel a callback.
     */
    void unsubscribe();
}
