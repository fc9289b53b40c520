package com.meldelia.levelup.ui.campaign;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Holds what an activity needs to answer the "is the app open" question that the push service
 * asks with an ordered broadcast: the activity registers {@link #receiver} while it is resumed.
 */
public final class AppOpenReceiver {

    /**
     * The action of the ordered broadcast sent by the push service's foreground check.
     */
    public static final String ACTION_IS_IN_FOREGROUND =
            "com.meldelia.levelup.ui.intent.action.IS_IN_FOREGROUND"; // NON-NLS

    /**
     * The context the receiver is registered with.
     */
    @NonNull
    public final Context context;

    /**
     * Filter for {@link #ACTION_IS_IN_FOREGROUND}.
     */
    @NonNull
    public final IntentFilter intentFilter = new IntentFilter(ACTION_IS_IN_FOREGROUND);

    /**
     * The receiver while it is registered, otherwise null.
     */
    @Nullable
    public BroadcastReceiver receiver;

    /**
     * @param context the context (the activity) to register the receiver with.
     */
    public AppOpenReceiver(@NonNull final Context context) {
        this.context = context;
    }

    /**
     * Answers the ordered broadcast with {@link Activity#RESULT_OK}: an activity of the app is in
     * the foreground.
     */
    public static final class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (ACTION_IS_IN_FOREGROUND.equals(intent.getAction())) {
                setResultCode(Activity.RESULT_OK);
            }
        }
    }
}
