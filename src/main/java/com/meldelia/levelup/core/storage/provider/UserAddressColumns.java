package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.UserAddress;

/**
 * Gives access to things you need to know about the {@code user_addresses} table/Java class
 * intersection.
 */
public final class UserAddressColumns implements BaseColumns {
    /**
     * Values indicating whether the address is the users home, work, or other type of address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String ADDRESS_TYPE = "address_type";

    /**
     * Extended address, apartment number on a street address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String EXTENDED_ADDRESS = "extended_address";

    /**
     * ID for an addresses.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String ID = "id";

    /**
     * Latitude of an address.
     * <P>Type: REAL, NOT NULL.</P>
     */
    public static final String LATITUDE = "latitude";

    /**
     * Locality, or city of a user address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String LOCALITY = "locality";

    /**
     * Longitude of an address.
     * <P>Type: REAL, NOT NULL.</P>
     */
    public static final String LONGITUDE = "longitude";

    /**
     * Postal code of a user address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String POSTAL_CODE = "postal_code";

    /**
     * Region, or state of a user address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String REGION = "region";

    /**
     * Street address of an address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String STREET_ADDRESS = "street_address";

    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * Lock to use for initializing the {@link Uri}.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Creates the proper cached {@link Uri} for this table.
     *
     * @param context will be used to get the {@link Uri} to build on top of.
     * @return {@link Uri} which can be used for interaction with this table's {@link ContentValues}
     */
    public static Uri getContentUri(final Context context) {

        // Read once from the volatile field so the null check and the return use the same value.
        Uri returnUri = contentUri;

        if (null == returnUri) {
            synchronized (lock) {
                returnUri = contentUri;
                if (null == returnUri) {
                    // Built and published only once, under the lock; later calls ignore the
                    // Context.
                    contentUri = returnUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("user_addresses").build();
                }
            }
        }

        return returnUri;
    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param userAddress to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final UserAddress userAddress) {

        final ContentValues userAddressValues = new ContentValues(9);

        // The type is stored as the enum constant's name; a null address type throws
        // NullPointerException here.
        userAddressValues.put(ADDRESS_TYPE, userAddress.getAddressType().name());
        userAddressValues.put(EXTENDED_ADDRESS, userAddress.getExtendedAddress());
        // All nine columns are written, and nullable getters give SQL NULL.
        userAddressValues.put(ID, userAddress.getId());
        userAddressValues.put(LATITUDE, userAddress.getLatitude());
        userAddressValues.put(LOCALITY, userAddress.getLocality());
        userAddressValues.put(LONGITUDE, userAddress.getLongitude());
        userAddressValues.put(POSTAL_CODE, userAddress.getPostalCode());
        userAddressValues.put(REGION, userAddress.getRegion());
        userAddressValues.put(STREET_ADDRESS, userAddress.getStreetAddress());

        return userAddressValues;
    }
}
