package com.meldelia.levelup.campaign.fetch;

/**
 * Map the given throwable to the default zoom level.
 */
final class DefaultZoomFunction implements rx.functions.Func1<Throwable, Float> {

    /**
     * Holds no state, so one shared instance is reused.
     */
    static final rx.functions.Func1<Throwable, Float> INSTANCE = new DefaultZoomFunction();

    private DefaultZoomFunction() {
    }

    @Override
    public final Float call(final Throwable throwable) {
        // The error is ignored, and every failure produces the same fallback zoom.
        return ZoomLevelObservable.DEFAULT_ZOOM_LEVEL;
    }
}
