package com.meldelia.levelup.campaign.fetch;

/**
 * A result is delivered to the callback via accept or the callback may be canceled via cancel.
 *
 * @param <T> callback type.
 */
public interface ResultCallback<T> {
    /**
     * Deliver a result.
     *
     * @param result result.
     */
    void accept(rx.Subscriber<T> result);

    /**
     * Cancel a callback.
     */
    void cancel();
}
