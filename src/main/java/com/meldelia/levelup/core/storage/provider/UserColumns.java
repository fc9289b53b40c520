package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.User;

import java.util.Locale;

/**
 * Gives access to things you need to know about the {@code users} table/Java class intersection.
 */
public final class UserColumns implements BaseColumns {
    /**
     * Birthday of the user.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String BORN_AT = "born_at";

    /**
     * Whether this user is connected to facebook.
     * <P>Type: BOOLEAN, NOT NULL.</P>
     */
    public static final String CONNECTED_TO_FACEBOOK = "connected_to_facebook";

    /**
     * Any user attributes that didn't fit in the guaranteed schema. Stored as a map of the
     * JSON that was within that key.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String CUSTOM_ATTRS = "custom_attributes";

    /**
     * A user's custom gender value.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String CUSTOM_GENDER = "custom_gender";

    /**
     * Whether the user is a debit card only user.
     * <P>Type: BOOLEAN, NOT NULL.</P>
     */
    public static final String DEBIT_CARD_ONLY = "debit_card_only";

    /**
     * Email address.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String EMAIL = "email";

    /**
     * First name.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String FIRST_NAME = "first_name";

    /**
     * A user's gender.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String GENDER = "gender";

    /**
     * Amount of global credit.
     * <P>Type: REAL, not null.</P>
     */
    public static final String GLOBAL_CREDIT_AMT = "global_credit_amount";

    /**
     * ID for a user.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String ID = "id";

    /**
     * Last name.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String LAST_NAME = "last_name";

    /**
     * Count of how many merchants a user has visited.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String MERCHANT_VISITED_COUNT = "merchants_visited_count";

    /**
     * Count of how many orders a user has placed.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String ORDERS_COUNT = "order_count";

    /**
     * Phone number.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String PHONE = "phone";

    /**
     * User's terms acceptance date.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String TERMS_ACCEPTED_AT = "terms_accepted_at";

    /**
     * Amount of savings.
     * <P>Type: REAL, not null.</P>
     */
    public static final String TOTAL_SAVINGS_AMT = "total_savings_amount";

    /**
     * The {@code content://} style URL for this table
     */
    private static volatile Uri contentUri;

    /**
     * Lock for initializing the {@link Uri}.
     */
    private static final Object[] lock = new Object[0];

    /**
     * @param context used to access the {@code contentUri}
     * @return the {@code content://} style URL for this table
     */
    public static Uri getContentUri(final Context context) {
        // Lazy double-checked initialisation; later callers return without locking.
        Uri returnUri = contentUri;
        if (null == returnUri) {
            synchronized (lock) {
                returnUri = contentUri;
                if (null == returnUri) {
                    // Assigned under the lock so only one Uri instance is ever published.
                    contentUri = returnUri = LevelUpProvider.getBaseUri(context)
                            .buildUpon().appendPath("users").build();
                }
            }
        }
        return returnUri;
    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param user to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final User user) {

        final ContentValues userValues = new ContentValues(15);

        userValues.put(UserColumns.ID, user.getId());
        userValues.put(UserColumns.BORN_AT, user.getBornAt());
        userValues.put(UserColumns.CONNECTED_TO_FACEBOOK,
                user.isConnectedToFacebook());
        // The custom attributes are stored through the map helper, since ContentValues has no map
        // type.
        ProviderValuesUtils.putMap(userValues, UserColumns.CUSTOM_ATTRS,
                user.getCustomAttributes());
        userValues.put(UserColumns.CUSTOM_GENDER, user.getCustomGender());
        userValues.put(UserColumns.DEBIT_CARD_ONLY, user.isDebitCardOnly());
        userValues.put(UserColumns.EMAIL, user.getEmail());
        userValues.put(UserColumns.FIRST_NAME, user.getFirstName());

        // Gender is optional: a null gender stores SQL NULL and otherwise stores the lower-cased
        // enum name, e.g. FEMALE becomes "female".
        final User.Gender gender = user.getGender();
        // Locale.US keeps lower-casing independent of the device locale, which could otherwise
        // change letters such as I.
        userValues.put(UserColumns.GENDER, gender != null ? gender
                .name().toLowerCase(Locale.US) : null);

        // Monetary values go through the helper, not a plain put, for both credit and savings.
        ProviderValuesUtils.putMonetaryValue(userValues,
                UserColumns.GLOBAL_CREDIT_AMT, user.getGlobalCredit());

        userValues.put(UserColumns.LAST_NAME, user.getLastName());
        userValues.put(UserColumns.MERCHANT_VISITED_COUNT,
                user.getMerchantsVisitedCount());
        userValues.put(UserColumns.ORDERS_COUNT, user.getOrdersCount());
        userValues.put(UserColumns.PHONE, user.getPhone());
        userValues.put(UserColumns.TERMS_ACCEPTED_AT, user
                .getTermsAcceptedAt());

        ProviderValuesUtils.putMonetaryValue(userValues,
                UserColumns.TOTAL_SAVINGS_AMT, user.getTotalSavings());

        return userValues;
    }
}
