/*
 * Builds a ReviewOrderConfiguration around a TipValue. Every other field is copied from the
 * sources' default settings, so the tip is the only field that can vary between configurations
 * this mapper builds.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.TipValue;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewConfigMapper<T, R> implements rx.functions.Func1<T, R> {
    final ReviewOrderSources sources;

    @Override
    public final Object call(Object obj) {
        TipValue tipValue = (TipValue) obj;
        ReviewOrderSources reviewOrderSources = this.sources;
        Intrinsics.checkExpressionValueIsNotNull(tipValue, "it");
        // The tip goes in sixth position, between the refresh-on-tip-change setting and the
        // multiple-cards setting.
        return new ReviewOrderConfiguration(reviewOrderSources.defaultSettings.phoneNumberFieldEnabled, reviewOrderSources.defaultSettings.intentError, reviewOrderSources.defaultSettings.readyTimePickerEnabled, reviewOrderSources.defaultSettings.refreshOnReadyDayChange, reviewOrderSources.defaultSettings.refreshOrderOnTipChange, tipValue, reviewOrderSources.defaultSettings.isMultipleCardsEnabled);
    }

    public ReviewConfigMapper(ReviewOrderSources sources) {
        this.sources = sources;
    }
}
