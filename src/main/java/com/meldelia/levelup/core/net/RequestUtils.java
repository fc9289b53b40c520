package com.meldelia.levelup.core.net;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.meldelia.levelup.core.LevelUpResources;
import com.meldelia.levelup.core.resources.ResourceIds;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers shared by the requests to the LevelUp web API: base URL, API key, user agent, the
 * standard headers and the common fields added to request bodies.
 */
public final class RequestUtils {

    /**
     * Header carrying the API key.
     */
    @NonNull
    public static final String HEADER_API_KEY = "X-LevelUp-API-Key";

    /**
     * Header carrying the device model.
     */
    @NonNull
    public static final String HEADER_DEVICE_MODEL = "X-Device-Model";

    /**
     * Header carrying the access token.
     */
    @NonNull
    public static final String HEADER_AUTHORIZATION = "Authorization";

    /**
     * Format of the {@link #HEADER_AUTHORIZATION} value.
     */
    @NonNull
    private static final String AUTHORIZATION_FORMAT = "token %s";

    /**
     * Path segment of the table holding the access token (see the storage provider).
     */
    @NonNull
    private static final String ACCESS_TOKEN_PATH = "oauths";

    /**
     * Column of the access token in {@link #ACCESS_TOKEN_PATH}.
     */
    @NonNull
    private static final String COLUMN_OAUTH_TOKEN = "oauth_token";

    /**
     * Column of the user id in {@link #ACCESS_TOKEN_PATH}.
     */
    @NonNull
    private static final String COLUMN_USER_ID = "user_id";

    /**
     * Column of the merchant id in {@link #ACCESS_TOKEN_PATH}.
     */
    @NonNull
    private static final String COLUMN_MERCHANT_ID = "merchant_id";

    private RequestUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }

    /**
     * @param context the context.
     * @return the base URL of the web API, {@code <scheme>://<authority>/}.
     */
    @NonNull
    public static String getBaseUrl(@NonNull final Context context) {
        return context.getString(LevelUpResources.StringRes.levelup_api_scheme) + "://"
                + context.getString(LevelUpResources.StringRes.levelup_api_authority) + "/";
    }

    /**
     * @param context the context.
     * @return the API key of this app.
     */
    @NonNull
    public static String getApiKey(@NonNull final Context context) {
        return context.getString(LevelUpResources.StringRes.levelup_api_key);
    }

    /**
     * @return the device model sent with every request.
     */
    @NonNull
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @param context the context.
     * @return the user agent sent with every request: the application label without spaces, its
     * version and the Android version, e.g. {@code MyApp/1.2 (Android 9)}.
     */
    @NonNull
    public static String getUserAgent(@NonNull final Context context) {
        return String.format(Locale.US, "%s/%s (Android %s)", getAppName(context),
                getVersionName(context), Build.VERSION.RELEASE);
    }

    /**
     * @param context the context.
     * @return a one-line description of the application: its package, version name and code.
     */
    @NonNull
    public static String getAppInfo(@NonNull final Context context) {
        return String.format(Locale.US, "%s %s (%d)", context.getPackageName(),
                getVersionName(context), getVersionCode(context));
    }

    /**
     * Reads the stored access token.
     *
     * @param context the context.
     * @return the access token, or {@code null} if the user is not logged in.
     */
    @Nullable
    public static String getAuthToken(@NonNull final Context context) {
        final String[] row = getAccessTokenRow(context);
        return (null == row) ? null : row[0];
    }

    /**
     * Reads the row of the stored access token.
     *
     * @param context the context.
     * @return the access token, the user id and the merchant id (each may be {@code null}), or
     * {@code null} if the user is not logged in.
     */
    @Nullable
    static String[] getAccessTokenRow(@NonNull final Context context) {
        final Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(context.getString(
                        ResourceIds.StringIds.levelup_content_provider_authority))
                .appendPath(ACCESS_TOKEN_PATH).build();
        String[] result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[] { COLUMN_OAUTH_TOKEN, COLUMN_USER_ID, COLUMN_MERCHANT_ID },
                    null, null, null);
            if (null != cursor && cursor.moveToFirst() && !TextUtils.isEmpty(cursor.getString(0))) {
                result = new String[] { cursor.getString(0), cursor.getString(1),
                        cursor.getString(2) };
            }
        } catch (final RuntimeException e) {
            // No provider (or no table) means no stored token.
            result = null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Builds the headers sent with every request.
     *
     * @param context the context.
     * @param accessToken the access token to authorize with, or {@code null}.
     * @return the headers.
     */
    @NonNull
    public static Map<String, String> getDefaultHeaders(@NonNull final Context context,
            @Nullable final String accessToken) {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Accept", JsonRequestBody.CONTENT_TYPE);
        headers.put("User-Agent", getUserAgent(context));
        headers.put(HEADER_DEVICE_MODEL, getDeviceModel());
        headers.put(HEADER_API_KEY, getApiKey(context));

        if (null != accessToken) {
            headers.put(HEADER_AUTHORIZATION, String.format(AUTHORIZATION_FORMAT, accessToken));
        }

        return headers;
    }

    /**
     * Adds the fields describing this device to a request body.
     *
     * @param context the context.
     * @param object the object to add the fields to.
     */
    public static void addDeviceFields(@NonNull final Context context,
            @NonNull final JsonObject object) {
        object.addProperty("device_model", getDeviceModel());
        object.addProperty("os_name", "android");
        object.addProperty("os_version", Build.VERSION.RELEASE);
        object.addProperty("app_version", getVersionName(context));
    }

    /**
     * Adds the fields common to every request body: the API key.
     *
     * @param context the context.
     * @param object the object to add the fields to.
     */
    public static void addCommonFields(@NonNull final Context context,
            @NonNull final JsonObject object) {
        object.addProperty("api_key", getApiKey(context));
    }

    /**
     * Adds the parameters common to every query: the API key.
     *
     * @param context the context.
     * @param parameters the query parameters to add to.
     */
    public static void addDefaultParameters(@NonNull final Context context,
            @NonNull final Map<String, String> parameters) {
        parameters.put("api_key", getApiKey(context));
    }

    /**
     * @param context the context.
     * @return the application label without spaces, or the package name if it has no label.
     */
    @NonNull
    private static String getAppName(@NonNull final Context context) {
        final ApplicationInfo info = context.getApplicationInfo();
        final CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return (TextUtils.isEmpty(label) ? context.getPackageName() : label.toString())
                .replace(" ", "");
    }

    /**
     * @param context the context.
     * @return the version name of the application, or an empty string.
     */
    @NonNull
    private static String getVersionName(@NonNull final Context context) {
        final PackageInfo info = getPackageInfo(context);
        return (null == info || null == info.versionName) ? "" : info.versionName;
    }

    /**
     * @param context the context.
     * @return the version code of the application, or 0.
     */
    @SuppressWarnings("deprecation")
    private static int getVersionCode(@NonNull final Context context) {
        final PackageInfo info = getPackageInfo(context);
        return (null == info) ? 0 : info.versionCode;
    }

    /**
     * @param context the context.
     * @return the package info of the application, or {@code null}.
     */
    @Nullable
    private static PackageInfo getPackageInfo(@NonNull final Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (final PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
