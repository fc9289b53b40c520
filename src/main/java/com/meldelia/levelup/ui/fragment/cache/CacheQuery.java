package com.meldelia.levelup.ui.fragment.cache;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.util.ExtraKeys;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the query used to read cached data before new content is loaded.
 */
public final class CacheQuery implements Parcelable {
    /**
     * Creator for parcelling.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<CacheQuery> CREATOR = new Parcelable.Creator<CacheQuery>() {

        // Required by the Parcelable contract; the slots start as null.
        @Override
        @NonNull
        public CacheQuery[] newArray(final int size) {
            return new CacheQuery[size];
        }

        @NonNull
        @Override
        public CacheQuery createFromParcel(@NonNull final Parcel parcel) {
            // Reads fields in the order writeToParcel writes them.
            return new CacheQuery(parcel);
        }
    };

    /**
     * @see #putIntoBundle(Bundle, Uri, String, String[])
     */
    @NonNull
    /* package */static final String CACHE_CONTENT_URI_KEY = ExtraKeys.argumentKey(CacheQuery.class,
            "mCacheContentUri");

    /**
     * @see #putIntoBundle(Bundle, Uri, String, String[])
     */
    @NonNull
    /* package */ static final String SELECTION_KEY =
            ExtraKeys.argumentKey(CacheQuery.class, "mSelection");

    /**
     * @see #putIntoBundle(Bundle, Uri, String, String[])
     */
    @NonNull
    /* package */static final String SELECTION_ARGS_KEY = ExtraKeys.argumentKey(CacheQuery.class,
            "mSelectionArgs");

    /**
     * The URI from which to read cached data.
     */
    @NonNull
    public final Uri contentUri;

    /**
     * The SQL WHERE clause fragment to use to query {@link #contentUri}.
     */
    @NonNull
    public final String selection;

    /**
     * The selection arguments to apply to the {@link Cursor} for
     * {@link LoaderManager.LoaderCallbacks#onCreateLoader(int, Bundle)} .
     */
    @NonNull
    public final String[] selectionArgs;

    /**
     * Whether or not cached data or should be shown before the new content is loaded.
     */
    @NonNull
    public final AtomicBoolean isCachedDataAvailable = new AtomicBoolean();

    /**
     * The cached-data flag is not set here; a fresh AtomicBoolean starts false.
     */
    private CacheQuery(@NonNull final Uri contentUri, @NonNull final String selection,
            @NonNull final String[] selectionArgs) {
        this.contentUri = contentUri;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
    }

    /**
     * @param contentUri the {@link Bundle} holding the arguments put by
     *        {@link #putIntoBundle(Bundle, Uri, String, String[])}.
     */
    public CacheQuery(@NonNull final Bundle contentUri) {
        // The keys must match those used by putIntoBundle; a missing key leaves that field null.
        this((Uri) contentUri.getParcelable(CACHE_CONTENT_URI_KEY), contentUri
                        .getString(SELECTION_KEY),
                contentUri.getStringArray(SELECTION_ARGS_KEY));
    }

    private CacheQuery(@NonNull final Parcel parcel) {
        // The order must match writeToParcel: flag byte, URI, selection, length, then the array.
        // Only the byte 1 reads as true.
        isCachedDataAvailable.set(parcel.readByte() == 1);
        contentUri = parcel.readParcelable(Uri.class.getClassLoader());
        selection = parcel.readString();

        final int selectionArgsLength = parcel.readInt();
        // A length of zero comes back as null, not as an empty array, so an empty array does not
        // survive parcelling.
        if (selectionArgsLength > 0) {
            selectionArgs = new String[selectionArgsLength];
            parcel.readStringArray(selectionArgs);
        } else {
            selectionArgs = null;
        }
    }

    /**
     * Helper method for putting the cache query arguments into a bundle.
     *
     * @param bundle the {@link Bundle} to load the cache query information into.
     * @param contentUri {@link #contentUri}
     * @param selection {@link #selection}
     * @param selectionArgs {@link #selectionArgs}
     */
    public static void putIntoBundle(@NonNull final Bundle bundle,
            @Nullable final Uri contentUri,
            @Nullable final String selection,
            @Nullable final String[] selectionArgs) {
        // Null values are stored as given; the Bundle constructor then reads them back as null.
        bundle.putParcelable(CACHE_CONTENT_URI_KEY, contentUri);
        bundle.putString(SELECTION_KEY, selection);
        bundle.putStringArray(SELECTION_ARGS_KEY, selectionArgs);
    }

    @Override
    public void writeToParcel(@NonNull final Parcel parcel, final int i) {
        // The flag is written as its current value at the moment of parcelling.
        parcel.writeByte(isCachedDataAvailable.get() ? (byte) 1 : (byte) 0);
        parcel.writeParcelable(contentUri, i);
        parcel.writeString(selection);

        // A null array is written as length 0, which the reader turns back into null.
        int length = 0;
        if (selectionArgs != null) {
            length = selectionArgs.length;
        }

        parcel.writeInt(length);
        // The reader only reads the array back when the length is positive.
        if (length > 0) {
            parcel.writeStringArray(selectionArgs);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are parcelled.
        return 0;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination of each field's hash.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((contentUri == null) ? 0 : contentUri.hashCode());

        result = prime * result + ((isCachedDataAvailable == null) ? 0 : Boolean.valueOf(
                isCachedDataAvailable.get()).hashCode());

        result = prime * result + ((selection == null) ? 0 : selection.hashCode());
        // Arrays.hashCode gives 0 for a null array, so a null array needs no separate check.
        result = prime * result + Arrays.hashCode(selectionArgs);
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        final CacheQuery other = (CacheQuery) obj;
        if (contentUri == null) {
            if (other.contentUri != null) {
                return false;
            }
        } else if (!contentUri.equals(other.contentUri)) {
            return false;
        }

        if (isCachedDataAvailable == null) {
            if (other.isCachedDataAvailable != null) {
                return false;
            }
        } else if (isCachedDataAvailable.get() != other.isCachedDataAvailable.get()) {
            return false;
        }

        if (selection == null) {
            if (other.selection != null) {
                return false;
            }
        } else if (!selection.equals(other.selection)) {
            return false;
        }

        // Arrays.equals compares element by element; two null arrays are equal.
        if (!Arrays.equals(selectionArgs, other.selectionArgs)) {
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return String
                .format("LevelUpWorkerFragmentCacheHelper "
                                + "[mCacheContentUri=%s, mSelection=%s, mSelectionArgs=%s, "
                                + "mIsCachedDataAvailable=%s]",
                        contentUri, selection, Arrays
                                .toString(selectionArgs), isCachedDataAvailable);
    }
}
