package com.meldelia.levelup.ui.screen.map.locations;

/**
 * Lets through every location id except the invalid one.
 */
final class ValidLocationIdFilter implements rx.functions.Func1
{
    public static final ValidLocationIdFilter INSTANCE = new ValidLocationIdFilter();

    @Override
    public final Object call(Object o)
    {
        Long locationId = (Long) o;
        // Passes everything except -1; null is let through.
        return locationId == null || locationId != LocationsInteractor.INVALID_LOCATION_ID;
    }
}
