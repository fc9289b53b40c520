/*
 * Asks through an ordered broadcast whether the app reports being in the foreground, and records
 * the answer. Only receivers holding the package's CHECK_IS_APP_OPEN permission get the broadcast.
 * run sends it, and resultReceiver runs after all ordered receivers. resultReceiver sets
 * inForeground from the final result code and counts down the shared latch, so a caller awaiting
 * the latch can then read inForeground.
 */
package com.meldelia.levelup.push.service;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CountDownLatch;

public final class ForegroundChecker implements Runnable {

    private final Context appContext;

    /**
     * The {@link java.util.concurrent.CountDownLatch} to determine when we're done waiting for
     * response.
     */
    private final CountDownLatch latch;

    /**
     * Listens for the result of the ordered broadcast.
     */
    private final BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The result code starts as RESULT_CANCELED and is RESULT_OK only if some receiver set
            // it, so with no receiver the answer is false.
            inForeground = (Activity.RESULT_OK == getResultCode());

            latch.countDown();
        }
    };

    /**
     * Whether app is in the foreground.
     */
    volatile boolean inForeground;

    /**
     * Keeps the application context rather than the caller's. inForeground stays false until a
     * result arrives.
     */
    public ForegroundChecker(final Context context, final CountDownLatch latch) {
        this.appContext = context.getApplicationContext();
        this.latch = latch;
        inForeground = false;
    }

    @Override
    public void run() {
        final Intent broadcastIntent =
                new Intent("com.meldelia.levelup.ui.intent.action.IS_IN_FOREGROUND");

        appContext.sendOrderedBroadcast(
                broadcastIntent,

                /**
                 * permission
                 */
                appContext.getPackageName() + ".permission.CHECK_IS_APP_OPEN",

                resultReceiver,

                /**
                 * scheduler
                 */
                null,

                /**
                 * initialCode
                 */
                Activity.RESULT_CANCELED,

                /**
                 * initialData
                 */
                null,

                /**
                 * initialExtras
                 */
                null);
    }
}
