/*
 * Produces configuration ContentValues holding the selected ready time as milliseconds since the
 * epoch, taken from Date.getTime.
 */
package com.meldelia.levelup.orderahead.checkout.values;

import android.content.ContentValues;

import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

import java.util.Date;

public final class DateValues implements ValuesProvider {
    private final Long millis;

    public DateValues(Date orderReady) {
        Long time;
        // A null date passes through as a null millis value, which the builder then receives
        // unchanged.
        if (orderReady == null) {
            time = null;
        } else {
            time = Long.valueOf(orderReady.getTime());
        }
        this.millis = time;
    }

    @Override
    public final ContentValues toContentValues() {
        return new OrderAheadConfigurationProvider.Builder().setSelectedReadyTime(this.millis).values;
    }
}
