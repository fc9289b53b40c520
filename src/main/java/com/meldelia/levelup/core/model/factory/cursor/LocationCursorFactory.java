/*
 * Builds a Location from the current row of a cursor over the location contract's content URI.
 * Most columns map straight to constructor arguments through CursorUtils. Coordinates, the open
 * state, the serialized opening hours and the category set each need a conversion before the
 * Location can be built.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.storage.provider.LocationContract;
import com.meldelia.levelup.core.storage.provider.ProviderSetUtils;

import java.util.List;
import java.util.Map;

/**
 * Creates {@link Location}s from rows of the LocationContract table.
 */
public final class LocationCursorFactory extends AbstractCursorModelFactory<Location> {

    /**
     * @param context the context.
     */
    public LocationCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that LocationContract gives for this context.
        super(context, LocationContract.getContentUri(context));
    }

    @NonNull
    @Override
    protected Location createFrom(@NonNull final Cursor cursor) {
        // Latitude and longitude are read as nullable Doubles so a NULL can be told apart from a
        // real 0.0. Further down, null becomes Double.NaN because the constructor takes a
        // primitive.
        final Double latitude = CursorUtils.optDoubleNullable(cursor, "latitude");
        final Double longitude = CursorUtils.optDoubleNullable(cursor, "longitude");
        // The stored open_state is treated as an index into the enum's constants in declaration
        // order. Any value below zero or at or past values().length falls back to UNKNOWN. For
        // example, -1 gives UNKNOWN instead of throwing ArrayIndexOutOfBoundsException.
        final Location.OpenState[] openStates = Location.OpenState.values();
        final int openState = CursorUtils.getInt(cursor, "open_state");
        // raw_open_hours is a deserialized BLOB cast without a check. It is null when the column
        // is missing or NULL, and an unreadable BLOB throws IllegalStateException. id,
        // merchant_id, open_state, the tips flag, the two counts and shown must be in the
        // projection.
        return new Location(CursorUtils.getLong(cursor, "id"),
                CursorUtils.optString(cursor, "name"),
                CursorUtils.getLong(cursor, "merchant_id"),
                CursorUtils.optString(cursor, "merchant_name"),
                CursorUtils.optString(cursor, "merchant_description"),
                CursorUtils.optString(cursor, "street_address"),
                CursorUtils.optString(cursor, "extended_address"),
                CursorUtils.optString(cursor, "locality"),
                CursorUtils.optString(cursor, "region"),
                CursorUtils.optString(cursor, "postal_code"),
                null != latitude ? latitude : Double.NaN,
                null != longitude ? longitude : Double.NaN,
                CursorUtils.optString(cursor, "phone"),
                CursorUtils.optString(cursor, "hours"),
                (Map<String, List<Map<String, String>>>) CursorUtils.getSerializable(cursor, "raw_open_hours"),
                ProviderSetUtils.parseIdSet(cursor, "categories"),
                CursorUtils.optString(cursor, "pickup_menu_url"),
                CursorUtils.optString(cursor, "delivery_menu_url"),
                CursorUtils.optString(cursor, "in_store_menu_url"),
                CursorUtils.getBoolean(cursor, "accepts_tips_on_pickup"),
                openState >= 0 && openState < openStates.length ? openStates[openState] : Location.OpenState.UNKNOWN,
                CursorUtils.getInt(cursor, "nearby_location_count"),
                CursorUtils.getInt(cursor, "ready_time_minutes_average"),
                CursorUtils.getBoolean(cursor, "shown"));
    }
}
