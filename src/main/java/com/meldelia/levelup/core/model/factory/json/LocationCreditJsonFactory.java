package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.LocationCredit;

/**
 * Creates {@link LocationCredit}s from JSON; the API wraps one as {"credit": {...}}.
 */
public final class LocationCreditJsonFactory extends GsonModelFactory<LocationCredit> {

    /**
     * Create a new {@link LocationCreditJsonFactory}.
     */
    public LocationCreditJsonFactory() {
        super("credit", LocationCredit.class, true);
    }
}
