package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView that displays the app version number.
 */
public final class VersionNumberView extends TextView {
    /**
     * Build number shown next to the version name.
     */
    private static final String DEBUGGING_BUILD_NUMBER = "11.1.2";

    /**
     * Constructor.
     *
     * @param context the {@link Context}
     */
    public VersionNumberView(@NonNull final Context context) {
        super(context);
        showVersion(context);
    }

    /**
     * Constructor.
     *
     * @param context the {@link Context}
     * @param attrs the attrs
     */
    public VersionNumberView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        showVersion(context);
    }

    /**
     * Constructor.
     *
     * @param context the {@link Context}
     * @param attrs the attrs
     * @param defStyle the default style
     */
    public VersionNumberView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        showVersion(context);
    }

    /**
     * Shows the app's version name and build number on this view.
     *
     * @param context the {@link Context}
     * @throws RuntimeException if the package info of the app isn't available.
     */
    private void showVersion(@NonNull final Context context) {
        final String versionName;
        try {
            // Flag 0 asks for no extra package details; only versionName is needed.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (final PackageManager.NameNotFoundException e) {
            // The app's own package name should always resolve, so a failure here is treated as
            // unrecoverable.
            throw new RuntimeException(e);
        }
        // The build number is a fixed constant, not read from the package.
        setText(String.format("Version %1$s (%2$s)", versionName, DEBUGGING_BUILD_NUMBER));
    }
}
