package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.model.orderahead.RecentlyCompletedOrder;

/**
 * Gives access to things you need to know about the {@code recently_completed_orders} table/Java
 * class intersection.
 */
public final class RecentlyCompletedOrderColumns implements BaseColumns {
    /**
     * The comment feedback column.
     * <P>Type: TEXT, nullable.</P>
     */
    public static final String COMMENTS_FEEDBACK = "comment_feedback";

    /**
     * The merchant name column.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String MERCHANT_NAME = "merchant_name";

    /**
     * The on-time feedback column.
     * <P>Type: BOOLEAN, nullable.</P>
     */
    public static final String ON_TIME_FEEDBACK = "on_time_feedback";

    /**
     * The order number column.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String ORDER_NUMBER = "order_number";

    /**
     * The order url column.
     * <P>Type: TEXT, NOT NULL.</P>
     */
    public static final String ORDER_URL = "order_url";

    /**
     * The rating feedback column.
     * <P>Type: INTEGER, nullable.</P>
     */
    public static final String RATINGS_FEEDBACK = "rating_feedback";

    /**
     * The ready time column.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String READY_TIME = "ready_time";

    /**
     * The feedback submitted column.
     * <P>Type: BOOLEAN, NOT NULL.</P>
     */
    public static final String FEEDBACK_SUBMITTED = "feedback_submitted";

    /**
     * The {@code content://} style URL for this table
     */
    private static volatile Uri contentUri;

    /**
     * @param context used to access the {@code contentUri}
     * @return the {@code content://} style URL for this table
     */
    public static Uri getContentUri(final Context context) {
        // Reads the volatile field once into a local so the fast path performs a single volatile
        // read and returns the same value it checked.
        Uri returnUri = contentUri;
        if (null == returnUri) {
            // Double-checked locking: the lock is taken only while the URI is still unset, and the
            // second check inside stops two threads from both building it.
            synchronized (RecentlyCompletedOrderColumns.class) {
                returnUri = contentUri;
                if (null == returnUri) {
                    // Publishing through the volatile field makes the fully built Uri visible to
                    // other threads; the Context is used only on this first call and ignored
                    // afterwards.
                    contentUri = returnUri = LevelUpProvider.getBaseUri(context)
                            .buildUpon().appendPath("recently_completed_orders").build();
                }
            }
        }
        return returnUri;
    }

    /**
     * Creates a valid object from a full cursor on all columns in the table.
     *
     * @param cursor the cursor.
     * @return object
     */
    public static RecentlyCompletedOrder fromCursor(final Cursor cursor) {
        // Needs a cursor holding every column; the get* reads are for NOT NULL columns, while the
        // opt* reads cover the nullable feedback columns and may yield null.
        return new RecentlyCompletedOrder(CursorUtils.getString(cursor, ORDER_NUMBER),
                CursorUtils.getString(cursor, ORDER_URL),
                CursorUtils.getLong(cursor, READY_TIME),
                CursorUtils.getString(cursor, MERCHANT_NAME),
                CursorUtils.optString(cursor, COMMENTS_FEEDBACK),
                CursorUtils.optBooleanNullable(cursor, ON_TIME_FEEDBACK),
                CursorUtils.optIntegerNullable(cursor, RATINGS_FEEDBACK),
                CursorUtils.getBoolean(cursor, FEEDBACK_SUBMITTED));
    }

    /**
     * @return The name of the identity column for this table.
     */
    public static String getIdColumnName() {
        return BaseColumns._ID;
    }

    /**
     * @return Table creation builder.
     */
    public static SqliteTableBuilder createTable() {
        // Column order and NOT NULL flags here must match the nullability documented on each
        // constant, since fromCursor reads the NOT NULL ones with get* rather than opt*.
        final SqliteTableBuilder builder =
                new SqliteTableBuilder("recently_completed_orders");
        // The single-argument overload adds an INTEGER PRIMARY KEY column.
        builder.addColumn(BaseColumns._ID);
        // Constraint flags: 0 none, 2 NOT NULL.
        // order_number
        builder.addColumn(ORDER_NUMBER, SqliteTableBuilder.ColumnType.TEXT, 2);
        // order_url
        builder.addColumn(ORDER_URL, SqliteTableBuilder.ColumnType.TEXT, 2);
        // ready_time
        builder.addColumn(READY_TIME, SqliteTableBuilder.ColumnType.INTEGER, 2);
        // merchant_name
        builder.addColumn(MERCHANT_NAME, SqliteTableBuilder.ColumnType.TEXT, 2);
        // comment_feedback
        builder.addColumn(COMMENTS_FEEDBACK, SqliteTableBuilder.ColumnType.TEXT, 0);
        // on_time_feedback
        builder.addColumn(ON_TIME_FEEDBACK, SqliteTableBuilder.ColumnType.BOOLEAN, 0);
        // rating_feedback
        builder.addColumn(RATINGS_FEEDBACK, SqliteTableBuilder.ColumnType.INTEGER, 0);
        // feedback_submitted
        builder.addColumn(FEEDBACK_SUBMITTED, SqliteTableBuilder.ColumnType.BOOLEAN,
                2);

        return builder;

    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param order to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(
            final RecentlyCompletedOrder order) {
        // The holder already puts _ID = 1 into the values, so every row written from this method
        // carries identity 1 and an insert replaces or collides with the one stored order.
        final RecentlyCompletedOrderValues values = new RecentlyCompletedOrderValues();

        values.values.put(RecentlyCompletedOrderColumns.ORDER_NUMBER, order.getOrderNumber());
        values.values.put(RecentlyCompletedOrderColumns.ORDER_URL, order.getOrderUrl());
        values.values.put(RecentlyCompletedOrderColumns.READY_TIME, order.getReadyTime());
        values.values.put(RecentlyCompletedOrderColumns.MERCHANT_NAME, order.getMerchantName());
        // Null getters are stored as SQL NULL for the three nullable feedback columns.
        values.values.put(RecentlyCompletedOrderColumns.COMMENTS_FEEDBACK,
                order.getCommentsFeedback());
        values.values.put(RecentlyCompletedOrderColumns.ON_TIME_FEEDBACK,
                order.getOnTimeFeedback());
        values.values.put(RecentlyCompletedOrderColumns.RATINGS_FEEDBACK,
                order.getRatingsFeedback());
        values.values.put(RecentlyCompletedOrderColumns.FEEDBACK_SUBMITTED,
                order.getFeedbackSubmitted());

        // Returns the holder's live map rather than a copy, so the caller owns and may change it.
        return values.values;
    }

    /**
     * Default constructor. Should not be used.
     */
    private RecentlyCompletedOrderColumns() {
    }

    /**
     * Holder for the {@link ContentValues} of a recently completed order, pre-filled with the
     * identity column.
     */
    public static final class RecentlyCompletedOrderValues {
        /**
         * The content values.
         */
        final ContentValues values = new ContentValues(8);

        /**
         * Initialize an object with the identity column set.
         */
        public RecentlyCompletedOrderValues() {
            // Fixes the identity column at 1 for every instance, which limits the table to a
            // single row keyed on that id.
            values.put(BaseColumns._ID, 1);
        }
    }
}
