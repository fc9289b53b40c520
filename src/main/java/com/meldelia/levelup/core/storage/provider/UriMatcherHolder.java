package com.meldelia.levelup.core.storage.provider;

import android.content.UriMatcher;
import android.support.annotation.NonNull;

/**
 * Holds a fully built {@link UriMatcher}. The final field publishes the matcher safely to every
 * thread that reads it.
 */
/* package */final class UriMatcherHolder {

    /**
     * The matcher.
     */
    @NonNull
    /* package */final UriMatcher uriMatcher;

    /**
     * @param matcher the matcher to hold; it must not be changed afterwards.
     */
    /* package */UriMatcherHolder(@NonNull final UriMatcher matcher) {
        uriMatcher = matcher;
    }
}
