package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.WebLink;

import java.util.Arrays;
import java.util.List;

/**
 * Gives access to things you need to know about the {@code web_link} table/Java class
 * intersection.
 */
public final class WebLinkColumns implements BaseColumns {
    /**
     * The foreign key for the location the web link is associated with.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String LOCATION_ID = "location_id";

    /**
     * The title, or label of a web link.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String TITLE = "title";

    /**
     * The key used to represent this web link type.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String WEB_LINK_TYPE_ID = "web_link_type_id";

    /**
     * The URL a user should be directed to when they follow this web link.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String WEB_URL = "web_url";

    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * Lock for initializing the {@link Uri}.
     */
    private static final Object[] lock = new Object[0];

    /**
     * The web link unique columns.
     */
    public static List<String> uniqueColumns = Arrays.asList(LOCATION_ID, WEB_LINK_TYPE_ID);

    /**
     * Creates the proper cached {@link Uri} for this table.
     *
     * @param context will be used to get the {@link Uri} to build on top of.
     * @return {@link Uri} which can be used for interaction with this table's {@link ContentValues}
     */
    public static Uri getContentUri(final Context context) {
        // Returns at once when the URI is already cached.
        Uri returnUri = contentUri;

        if (null != returnUri) {
            return returnUri;
        }

        synchronized (lock) {
            returnUri = contentUri;
            // Second check under the lock stops a duplicate build by racing first callers.
            if (null == returnUri) {
                contentUri = returnUri = LevelUpProvider.getBaseUri(context).buildUpon()
                        .appendPath("web_link").build();
            }
        }

        return returnUri;
    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param webLink to convert to {@link ContentValues}
     * @param locationId the {@code location_id} of the {@code webLink} to insert/update
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final WebLink webLink,
            final long locationId) {
        final ContentValues webLinkValues = new ContentValues(4);

        // The location id comes from the caller, not from the WebLink, and together with the type
        // id makes up uniqueColumns.
        webLinkValues.put(LOCATION_ID, locationId);

        webLinkValues.put(WEB_LINK_TYPE_ID, webLink.getWebLinkTypeId());
        webLinkValues.put(TITLE, webLink.getTitle());
        webLinkValues.put(WEB_URL, webLink.getWebUrl());

        return webLinkValues;
    }
}
