package com.meldelia.levelup.tips;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meldelia.levelup.ui.R;

/**
 * Convenience methods for accessing tip percentages.
 */
public final class TipPercentages {

    /**
     * Return the integer percentages.
     *
     * @return an integer array of percentages.
     */
    @NonNull
    public static int[] getTipPercentages(@NonNull final Context context) {
        // The order and count of values come from the levelup_tip_percentages resource array, so
        // changing tips needs no code change.
        return context.getResources().getIntArray(R.array.levelup_tip_percentages);
    }

}
