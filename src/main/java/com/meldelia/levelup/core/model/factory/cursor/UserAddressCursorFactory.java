/*
 * Builds a UserAddress from the current row of a cursor over the user address columns' content
 * URI. Only the id must be in the projection; every other column may be absent.
 */
package com.meldelia.levelup.core.model.factory.cursor;

import android.content.Context;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.storage.provider.UserAddressColumns;

/**
 * Creates {@link UserAddress}s from rows of the UserAddressColumns table.
 */
public final class UserAddressCursorFactory extends AbstractCursorModelFactory<UserAddress> {

    /**
     * @param context the context.
     */
    public UserAddressCursorFactory(@NonNull final Context context) {
        // The base class is tied to the URI that UserAddressColumns gives for this context.
        super(context, UserAddressColumns.getContentUri(context));
    }

    @NonNull
    @Override
    protected UserAddress createFrom(@NonNull final Cursor cursor) {
        // The address type is stored as an AddressType constant's name.
        final String addressType = CursorUtils.optString(cursor, "address_type");
        // valueOf throws IllegalArgumentException for a name that matches no constant, and a null
        // type stays null. Latitude and longitude stay nullable Doubles here, unlike
        // LocationCursorFactory, which turns null into NaN.
        return new UserAddress(CursorUtils.getLong(cursor, "id"),
                null != addressType ? UserAddress.AddressType.valueOf(addressType) : null,
                CursorUtils.optString(cursor, "street_address"),
                CursorUtils.optString(cursor, "extended_address"),
                CursorUtils.optString(cursor, "locality"),
                CursorUtils.optString(cursor, "region"),
                CursorUtils.optString(cursor, "postal_code"),
                CursorUtils.optDoubleNullable(cursor, "latitude"),
                CursorUtils.optDoubleNullable(cursor, "longitude"));
    }
}
