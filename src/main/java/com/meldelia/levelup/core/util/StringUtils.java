package com.meldelia.levelup.core.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

/**
 * String helpers.
 */
public final class StringUtils {

    /**
     * @param value the text to check.
     * @return true if the text is null or has no characters.
     */
    public static boolean isEmpty(@Nullable final CharSequence value) {
        return null == value || 0 == value.length();
    }

    /**
     * @param separator the text put between the items.
     * @param items the items to join.
     * @return the items joined with the separator.
     */
    @NonNull
    public static String join(@NonNull final String separator, @NonNull final List<String> items) {
        return TextUtils.join(separator, items);
    }

    /**
     * @param value the text.
     * @return the text with its first character in upper case.
     */
    @Nullable
    public static String capitalize(@Nullable final String value) {
        if (isEmpty(value)) {
            return value;
        }
        return value.substring(0, 1).toUpperCase(Locale.getDefault()) + value.substring(1);
    }

    /**
     * Returns the value if it is not empty, else the first string resource that is not empty. The
     * resources let an app override the text the server sends.
     *
     * @param context the context to read the resources with.
     * @param resIds the string resource ids, in order of preference.
     * @param value the value, or null.
     * @return the first text found, or null if there is none.
     */
    @Nullable
    public static String getFirstAvailableString(@NonNull final Context context,
            @NonNull final int[] resIds, @Nullable final String value) {
        if (!isEmpty(value)) {
            return value;
        }
        for (final int resId : resIds) {
            final String text = context.getString(resId);
            if (!isEmpty(text)) {
                return text;
            }
        }
        return null;
    }

    private StringUtils() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
