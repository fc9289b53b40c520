package com.meldelia.levelup.ui.campaign;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.facebook.appevents.AppEventsLogger;
import com.meldelia.levelup.ui.R;

/**
 * Holds the Facebook event logger of an activity and whether Facebook is enabled in this app.
 */
public final class AnalyticsHelper {

    /**
     * True if the app uses Facebook, so its events may be logged.
     */
    public final boolean mFacebookLoggingEnabled;

    /**
     * The Facebook event logger.
     */
    @NonNull
    public final AppEventsLogger mLogger;

    /**
     * @param activity the activity the events happen in.
     */
    public AnalyticsHelper(@NonNull final FragmentActivity activity) {
        mFacebookLoggingEnabled =
                activity.getResources().getBoolean(R.bool.levelup_is_facebook_login_enabled);
        mLogger = AppEventsLogger.newLogger(activity);
    }
}
