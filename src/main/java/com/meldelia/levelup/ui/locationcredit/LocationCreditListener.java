/*
 * Parses a Volley JSON response into a LocationCredit, stores its total amount in a shared cache
 * keyed by the location's id, and then hands the credit to the subclass. If parsing throws, the
 * callback ends quietly and neither the cache nor onCreditLoaded is touched.
 */
package com.meldelia.levelup.ui.locationcredit;

import com.android.volley.Response;
import com.meldelia.levelup.core.model.LocationCredit;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.json.LocationCreditJsonFactory;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class LocationCreditListener implements Response.Listener<JSONObject> {

    /**
     * The caller owns this map and the listener keeps that same reference, so each successful
     * response adds or replaces the entry for mLocation's id in it.
     */
    private final HashMap<Long, MonetaryValue> mCreditCache;

    public LocationValue mLocation;

    public LocationCreditListener(final HashMap<Long, MonetaryValue> creditCache,
            final LocationValue location) {
        mLocation = location;
        mCreditCache = creditCache;
    }

    @Override
    public final void onResponse(final JSONObject response) {
        final LocationCredit credit;
        try {
            credit = new LocationCreditJsonFactory().from(response);
        } catch (final JSONException e) {
            return;
        }

        // The cache is written before onCreditLoaded runs, so it already holds the new amount
        // during the callback.
        mCreditCache.put(mLocation.location.getId(), credit.getTotalAmountValue());
        onCreditLoaded(credit);
    }

    protected abstract void onCreditLoaded(LocationCredit locationCredit);
}
