package com.meldelia.levelup.core.ui.view;

/**
 * Wraps an asynchronous load process and provides the value when the load completes.
 *
 * @param <T> Type of the value being awaited.
 */
public final class LoadFuture<T> {

    /**
     * Holder of the load value.
     */
    private T value;

    /**
     * Lock guarding {@link #value}.
     */
    private final Object[] lock;

    /** The key that uniquely identifies this load operation. */
    private final String key;

    /** The loader that created this load operation. */
    private final LoadOwner owner;

    /**
     * Task loading something for another thread.
     *
     * @param key a load key
     * @param loader the loader that created this future.
     */
    public LoadFuture(final LoadOwner loader, final String key) {
        super();
        owner = loader;
        this.key = key;
        // An empty array is used only as a private monitor object.
        lock = new Object[] {};
    }

    /**
     * Cancel the future.
     */
    public void cancel() {
        // Cancelling delegates to the owner, which drops the listener and the task for this key;
        // the value is left as it is.
        owner.release(key);
    }

    /**
     * @return true if the future has a value.
     */
    public boolean isDone() {
        synchronized (lock) {
            // A future whose value was set to null still reports that it is not done.
            return null != value;
        }
    }

    /**
     * Sets the value that is being awaited.
     *
     * @param value the value.
     */
    public void setValue(final T value) {
        synchronized (lock) {
            this.value = value;
        }
    }

    /**
     * Implement to define ownership and cancellation policy.
     **/
    public interface LoadOwner {

        /**
         * Stop owning.
         *
         * @param key the load's key.
         **/
        void release(String key);
    }

    /**
     * A listener that is notified when a load completes.
     *
     * @param <T> the result type.
     */
    public interface LoadListener<T> {

        /**
         * Callback is run when the awaited object becomes available.
         *
         * @param loaded the value.
         */
        void onLoaded(T loaded);
    }

}
