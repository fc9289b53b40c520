package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.AppConstants;

/**
 * Gives access to things you need to know about the {@code "app_constants"} table/Java class
 * intersection.
 */
public final class AppConstantsColumns implements BaseColumns {
    /**
     * Android deeplink prefix for this app.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String ANDROID_DEEPLINK_PREFIX = "android_deeplink_prefix";

    /**
     * Any session attributes that didn't fit in the guaranteed schema. Stored as a map of
     * the JSON that was within that key.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String CUSTOM_ATTRS = "custom_attributes";

    /**
     * If this is the current app, contains the current app's description.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String DESCRIPTION = "description";

    /**
     * Represents the list of merchant ID's that this merchant should display.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String DISPLAY_MERCHANT_IDS = "merchant_ids";

    /**
     * ID for a session.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String ID = "id";

    /**
     * Map of sizes and urls representing a sizeable merchant logo.
     * <P>Type: TEXT, NON NULL.</P>
     */
    public static final String IMAGE_URL = "image_url";

    /**
     * iOS deeplink prefix for this app.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String IOS_DEEPLINK_PREFIX = "ios_deeplink_prefix";

    /**
     * If this is the current app, contains the current app's menu URL string.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String MENU_URL = "menu_url";

    /**
     * If this is the current app, contains the current app's name.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String NAME = "name";

    /**
     * If this is the current app, contains the current app's online order Site URL.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String ONLINE_ORDER_URL = "online_order_url";

    /**
     * Windows deeplink prefix for this app.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String WINDOWS_DEEPLINK_PREFIX = "windows_deeplink_prefix";

    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * Lock for initializing the {@link Uri}.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Creates the proper cached {@link Uri} for this table.
     *
     * @param context will be used to get the {@link Uri} to build on top of.
     * @return {@link Uri} which can be used for interaction with this table's {@link ContentValues}
     */
    public static Uri getContentUri(final Context context) {
        // Cached read; the lock is taken only on first initialisation.
        Uri returnUri = contentUri;

        if (null == returnUri) {
            synchronized (lock) {
                returnUri = contentUri;
                if (null == returnUri) {
                    // Built once under the lock and published through the volatile field.
                    contentUri = returnUri = LevelUpProvider.getBaseUri(context)
                            .buildUpon().appendPath("app_constants").build();
                }
            }
        }

        return returnUri;
    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param appConstants to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final AppConstants appConstants) {
        final ContentValues sessionValues = new ContentValues(11);

        sessionValues.put(ANDROID_DEEPLINK_PREFIX, appConstants.getAndroidDeeplinkPrefix());
        // Custom attributes are stored through the map helper as one column.
        ProviderValuesUtils.putMap(sessionValues, CUSTOM_ATTRS, appConstants.getCustomAttributes());
        sessionValues.put(DESCRIPTION, appConstants.getDescription());
        // The merchant id list is stored by serializing it into the single column rather than by a
        // plain put.
        ProviderValuesUtils.putSerializable(sessionValues, DISPLAY_MERCHANT_IDS,
                appConstants.getDisplayMerchantIds());
        sessionValues.put(ID, appConstants.getId());
        sessionValues.put(IMAGE_URL, appConstants.getImageUrl());
        sessionValues.put(IOS_DEEPLINK_PREFIX, appConstants.getIosDeeplinkPrefix());
        sessionValues.put(MENU_URL, appConstants.getMenuUrl());
        sessionValues.put(NAME, appConstants.getName());
        sessionValues.put(ONLINE_ORDER_URL, appConstants.getOnlineOrderUrl());
        sessionValues.put(WINDOWS_DEEPLINK_PREFIX, appConstants.getWindowsDeeplinkPrefix());

        return sessionValues;
    }
}
