package com.meldelia.levelup.ui.text;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;

/**
 * Turns texts with HTML markup, e.g. from string resources or the web service, into styled text.
 */
public final class TextFormatter {

    /**
     * @param html the text with HTML markup, or {@code null}.
     * @return the styled text; empty for {@code null}.
     */
    @NonNull
    @SuppressWarnings("deprecation")
    public static CharSequence fromHtml(@Nullable final String html) {
        if (null == html) {
            return "";
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    private TextFormatter() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
