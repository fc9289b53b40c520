/*
 * Implements the distance formatter with Android resources, so the wording comes from the app's
 * resource strings for the current configuration.
 */
package com.meldelia.levelup.ui.screen.map;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.ui.campaign.DistanceTextUtils;

public final class ResourceDistanceFormatter implements DistanceTextFormatter {

    private final Context context;

    public ResourceDistanceFormatter(Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
    }

    @Override // com.meldelia.levelup.ui.screen.map.DistanceTextFormatter
    public final String formatDistance(float distance) {
        // The unit comes from DistanceTextUtils.getDistanceUnit, not from any argument, so every
        // call uses the same unit source.
        String distanceText = DistanceTextUtils.formatDistance(this.context.getResources(), distance, DistanceTextUtils.getDistanceUnit());
        // Throws if the utility returns null, so callers always get a non-null string.
        Intrinsics.checkExpressionValueIsNotNull((Object) distanceText, "DistanceTextUtils\n      \u2026it(context)\n            )");
        return distanceText;
    }
}
