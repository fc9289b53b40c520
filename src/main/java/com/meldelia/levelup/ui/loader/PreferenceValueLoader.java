package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.PreferenceProvider;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A loader that retrieves an arbitrary preference value. This works for {@link String}, {@link
 * Integer}, {@link Double}, {@link Float}, {@link Short}, {@link Long} and {@link Boolean} values,
 * but requires an explicit type hint passed in the constructor.
 *
 * @param <T> the type of the value to load.
 */
public final class PreferenceValueLoader<T> extends AsyncTaskLoader<T> {

    /**
     * The observer for changes to the preferences content.
     */
    private final ContentChangeObserver mObserver = new ContentChangeObserver(this);

    /**
     * The variable storing the cached value.
     */
    private final AtomicReference<T> mCachedValue = new AtomicReference<>();

    /**
     * Whether or not cached result is available. This also serves as the loader's dirty flag.
     */
    private final AtomicBoolean mHasValue = new AtomicBoolean();

    /**
     * The preference's key.
     */
    private final String mKey;

    /**
     * The preference's value's type.
     */
    private final Class<T> mValueType;

    /**
     * Constructs a new instance.
     *
     * @param key the preference key.
     * @param valueType the values's type.
     * @param context the calling {@link android.content.Context}.
     */
    public PreferenceValueLoader(final String key, final Class<T> valueType,
                                 final Context context) {
        super(context);
        mKey = key;
        mValueType = valueType;
    }

    /**
     * Reads the preference value.
     */
    @Override
    public final T loadInBackground() {
        return readValue(getContext());
    }

    @Override
    public final void deliverResult(final T value) {
        // After a reset, the value is neither cached nor delivered.
        if (isReset()) {
            return;
        }
        // The value is cached before the isStarted() check, so onLoadInBackground() can return it
        // on a later start even when it was not delivered.
        mCachedValue.set(value);
        mHasValue.set(true);
        if (isStarted()) {
            super.deliverResult(value);
        }
    }

    @Override
    public final void onContentChanged() {
        clearCache();
        super.onContentChanged();
    }

    @Override
    public final T onLoadInBackground() {
        // mHasValue, not null, marks the cache as valid, because a missing preference legitimately
        // caches null.
        if (mHasValue.get()) {
            return mCachedValue.get();
        } else {
            return super.onLoadInBackground();
        }
    }

    @Override
    public final void onReset() {
        super.onReset();
        onStopLoading();
        // Unregistering here pairs with registering in onStartLoading(), so the observer does not
        // outlive a reset.
        getContext().getContentResolver().unregisterContentObserver(mObserver);
        clearCache();
    }

    @Override
    public final void onStartLoading() {
        super.onStartLoading();
        final Context context = getContext();
        // The observer is registered on each onStartLoading() with descendants included, so any
        // preference change can mark this loader as changed.
        context.getContentResolver().unregisterContentObserver(mObserver);
        context.getContentResolver().registerContentObserver(
                PreferenceProvider.getContentUri(context), true, mObserver);
        // When takeContentChanged() reports a change, the cached value is dropped so
        // loadInBackground() reloads it.
        if (takeContentChanged()) {
            clearCache();
        }
        forceLoad();
    }

    @Override
    public final void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }

    /**
     * Clears the cached result and resets the dirty flag.
     */
    private void clearCache() {
        mCachedValue.set(null);
        mHasValue.set(false);
    }

    /**
     * Reads the preference value.
     *
     * @param context the {@link android.content.Context}.
     * @return the value, or null if it is missing, unparsable or of an unsupported type.
     */
    private T readValue(final Context context) {
        // The value is always stored as a string and parsed to mValueType here.
        final String result = PreferenceStorage.getString(context, mKey, null);
        Object value = result;
        if (null != value) {
            try {
                if (mValueType.equals(String.class)) {
                    value = result;
                } else if (mValueType.equals(Integer.class)) {
                    value = Integer.valueOf(result);
                } else if (mValueType.equals(Double.class)) {
                    value = Double.valueOf(result);
                } else if (mValueType.equals(Float.class)) {
                    value = Float.valueOf(result);
                } else if (mValueType.equals(Short.class)) {
                    value = Short.valueOf(result);
                } else if (mValueType.equals(Long.class)) {
                    value = Long.valueOf(result);
                } else if (mValueType.equals(Boolean.class)) {
                    // Boolean.valueOf never throws. Any text other than "true", in any case, gives
                    // false.
                    value = Boolean.valueOf(result);
                } else {
                    // An unsupported type yields null instead of an exception.
                    value = null;
                }
            } catch (final NumberFormatException e) {
                // A malformed number, such as "abc" for Integer, leaves the value null.
                value = null;
            }
        }
        // This cast is unchecked, and the branches above keep the value's class equal to
        // mValueType or null.
        return (T) value;
    }
}
