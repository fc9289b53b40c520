/*
 * Starts GCM registration when the app-initialize broadcast arrives; any other action is ignored.
 */
package com.meldelia.levelup.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meldelia.levelup.core.util.intent.LevelUpIntents;
import com.meldelia.levelup.push.service.GcmRegistrationIntentService;

public final class AppInitializeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Ignore missing intents and intents rejected by the guard.
        if (intent == null || LevelUpIntents.isInvalid(intent)) {
            return;
        }

        // Only this action triggers work. The started service checks Play Services and the sender
        // ID itself, so starting it may still register nothing.
        if ("com.meldelia.levelup.core.intent.action.APP_INITIALIZE".equals(intent.getAction())) {
            Intent startIntent = new Intent(context, GcmRegistrationIntentService.class);
            context.startService(startIntent);
        }
    }
}
