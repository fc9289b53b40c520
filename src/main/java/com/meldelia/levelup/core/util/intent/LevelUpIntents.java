package com.meldelia.levelup.core.util.intent;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * Guards against intents whose extras cannot be read, e.g. an intent from another app holding a
 * class this app does not know, which would throw when an extra is read.
 */
public final class LevelUpIntents {

    /**
     * @param intent the intent.
     * @return true if the intent's extras cannot be read.
     */
    public static boolean isInvalid(@Nullable final Intent intent) {
        if (null == intent) {
            return false;
        }
        try {
            // Reading any extra unparcels all of them.
            intent.hasExtra("");
            return false;
        } catch (final RuntimeException e) {
            return true;
        }
    }

    /**
     * Drops the extras of an intent if they cannot be read, so later reads return no value
     * instead of throwing.
     *
     * @param intent the intent, or null.
     */
    public static void dropUnreadableExtras(@Nullable final Intent intent) {
        if (isInvalid(intent)) {
            intent.replaceExtras((Bundle) null);
        }
    }

    private LevelUpIntents() {
        throw new UnsupportedOperationException("This class is non-instantiable");
    }
}
