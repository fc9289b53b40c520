package com.meldelia.levelup.core.storage.provider;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.List;

/**
 * Splits a LevelUp provider URI ({@code content://<authority>/<table>[/<id>]}) into its parts.
 */
/* package */final class UriParser {

    /**
     * The table name, or an empty string when the URI has no path.
     */
    @NonNull
    /* package */final String table;

    /**
     * @param table the table name.
     */
    private UriParser(@NonNull final String table) {
        this.table = table;
    }

    /**
     * Parse a provider URI.
     *
     * @param uri the URI.
     * @return the parsed URI.
     */
    @NonNull
    /* package */static UriParser parse(@NonNull final Uri uri) {
        final List<String> segments = uri.getPathSegments();
        return new UriParser(segments.isEmpty() ? "" : segments.get(0));
    }
}
