package com.meldelia.levelup.core.storage.provider;

import android.net.Uri;

import com.meldelia.levelup.core.util.FormatUtils;

/**
 * An object representing a {@link Uri} match.
 */
public final class AppUriMatch {
    /**
     * The base URI which matched (without any IDs on the end of it).
     */
    final Uri baseUri;

    /**
     * Whether this match originally was for an ID or not.
     */
    final boolean isIdUri;

    /**
     * The "expected" mime-type that will result from this URI.
     */
    final String mimeType;

    /**
     * The table name that matched this {@link Uri}.
     */
    final String tableName;

    /**
     * Create an {@link AppUriMatch}.
     *
     * @param baseUri the base (no-id or eliminated-id) {@link Uri} which matched.
     * @param isIdUri whether the original {@link Uri} included an id or not.
     * @param mimeType the mime-type that should result from this match. See
     *        {@link #mimeType} for details.
     * @param tableName the table name for this {@link Uri} match.
     */
    public AppUriMatch(final Uri baseUri, final String tableName,
            final String mimeType, final boolean isIdUri) {
        // Nothing is null-checked here, yet equals and hashCode dereference baseUri, mimeType and
        // tableName.
        this.baseUri = baseUri;
        this.isIdUri = isIdUri;
        this.mimeType = mimeType;
        this.tableName = tableName;
    }

    @Override
    public String toString() {
        // The debug text lists all four fields.
        return FormatUtils.format(
                "AppUriMatch [mBaseUri=%s, mIsIdUri=%s, mMimeType=%s, mTableName=%s]",
                baseUri, isIdUri, mimeType, tableName);
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        // Compares exact classes; the class is final, so subclasses never take part.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }

        final AppUriMatch that = (AppUriMatch) other;

        if (isIdUri != that.isIdUri) {
            return false;
        }
        // All four fields must match, and a null field throws NullPointerException.
        if (!baseUri.equals(that.baseUri)) {
            return false;
        }
        if (!mimeType.equals(that.mimeType)) {
            return false;
        }
        if (!tableName.equals(that.tableName)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal matches give equal hash codes.
        int result = baseUri.hashCode();
        result = 31 * result + (isIdUri ? 1 : 0);
        result = 31 * result + mimeType.hashCode();
        result = 31 * result + tableName.hashCode();
        return result;
    }
}
