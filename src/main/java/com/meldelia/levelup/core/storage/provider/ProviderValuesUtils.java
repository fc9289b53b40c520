package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.storage.ObjectSerializer;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.FormatUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ProviderValuesUtils {

    /**
     * Put a date value into the ContentValues object as a formatted date string or null.
     * 
     * @param target destination for the value
     * @param key the column name of the value to put in value.
     * @param value the date value
     */
    public static void putDate(final ContentValues target, final String key, final Date value) {
        // A null date is stored as a SQL null, so the key is still present in the values.
        final String formattedValue =
                null != value ? DateFormatUtils.format(value, DateFormatUtils.getDefaultFormat())
                        : null;
        target.put(key, formattedValue);
    }

    /**
     * Put a {@link com.meldelia.levelup.core.model.MonetaryValue} value into the {@link android.content.ContentValues} object.
     * 
     * @param target destination for the value.
     * @param key the column name of the value to put in value.
     * @param value the {@link com.meldelia.levelup.core.model.MonetaryValue} value to put into the container.
     */
    public static void putMonetaryValue(final ContentValues target, final String key,
            final MonetaryValue value) {
        // The stored value is only the amount as a long; nothing else on the MonetaryValue is kept
        // in this column.
        final Long formattedValue = null != value ? value.getAmount() : null;
        target.put(key, formattedValue);
    }

    /**
     * Put a {@link Map} value into the {@link android.content.ContentValues} object.
     * 
     * @param target destination for the value
     * @param key the column to insert into
     * @param value the map to serialize
     * @param <K> the key type for the map
     * @param <V> the value type for the map
     */
    public static <K, V> void putMap(final ContentValues target, final String key,
            final Map<K, V> value) {
        target.put(key,
                null != value ? ObjectSerializer.serialize(new HashMap<K, V>(value)) : null);
    }

    /**
     * Put a {@link Serializable} object into the {@link android.content.ContentValues} object.
     * 
     * @param target destination for the value
     * @param key the column to insert into
     * @param value the object to store
     */
    public static void putSerializable(final ContentValues target, final String key,
            final Serializable value) {
        target.put(key, null != value ? ObjectSerializer.serialize(value) : null);
    }

    /**
     * Updates or inserts the given values into the given provider.
     * 
     * @param c the context to resolve the provider against.
     * @param contentUri the content URI to insert into
     * @param values the values to insert
     * @param column the name of the only column constraint.
     */
    public static void updateOrInsert(final Context c, final Uri contentUri,
            final ContentValues values, final String column) {
        ProviderValuesUtils.updateOrInsertByColumns(c, contentUri, values,
                Collections.singletonList(column));
    }

    /**
     * Updates or inserts the given values into the given provider.
     * 
     * @param c the context to resolve the provider against.
     * @param contentUri the content URI to insert into
     * @param values the values to insert
     * @param columns list of column names to use for update/insert.
     */
    public static void updateOrInsertByColumns(final Context c, final Uri contentUri,
            final ContentValues values, final List<String> columns) {
        final ContentResolver resolver = c.getContentResolver();

        // The selection and arguments are built from the same columns in the same order, so each
        // "?" binds the value of its own column.
        final String selection = ProviderValuesUtils.selectionFor(columns);
        final String[] selectionArgs = ProviderValuesUtils.selectionArgsFor(values, columns);

        // The update runs first; an insert happens only when no row matched. The two calls are
        // separate and not atomic, so a concurrent writer can insert between them.
        int updateCount = resolver.update(contentUri, values, selection, selectionArgs);

        if (0 == updateCount) {
            resolver.insert(contentUri, values);
        }
    }

    /**
     * Updates or inserts the given values into the given provider through
     * {@link ContentOperations#applyBatches}.
     *
     * @param ctx the context to resolve the provider against.
     * @param contentUri the content URI to insert into
     * @param values the values to insert
     * @param idColumn name of the only column constraint.
     */
    public static void batchUpsert(final Context ctx, final Uri contentUri,
            final ContentValues values, final String idColumn) {
        final List<String> columns = Collections.singletonList(idColumn);
        final String selection = ProviderValuesUtils.selectionFor(columns);
        final String[] selectionArgs = ProviderValuesUtils.selectionArgsFor(values, columns);
        final String authority = contentUri.getAuthority();

        final ArrayList<ContentProviderOperation> updates =
                new ArrayList<ContentProviderOperation>();
        // The update batch asserts exactly one matching row and the insert batch asserts zero.
        // This way only the batch that fits the current state can succeed; both are passed to
        // ContentOperations to apply.
        updates.add(ContentProviderOperation.newAssertQuery(contentUri).withExpectedCount(1)
                .withSelection(selection, selectionArgs).build());
        updates.add(ContentProviderOperation.newUpdate(contentUri)
                .withSelection(selection, selectionArgs).withValues(values).build());

        final ArrayList<ContentProviderOperation> inserts =
                new ArrayList<ContentProviderOperation>();
        inserts.add(ContentProviderOperation.newAssertQuery(contentUri).withExpectedCount(0)
                .withSelection(selection, selectionArgs).build());
        inserts.add(ContentProviderOperation.newInsert(contentUri).withValues(values).build());

        ContentOperations.applyBatches(ctx, authority, updates, inserts);
    }

    private static String[] selectionArgsFor(final ContentValues values,
            final List<String> columns) {
        final int count = columns.size();
        final String[] result = new String[count];
        for (int i = 0; i < count; i++) {
            // A column missing from the values gives a null argument, and "= ?" with null matches
            // no row.
            result[i] = values.getAsString(columns.get(i));
        }
        return result;
    }

    private static String selectionFor(final List<String> columns) {
        final ArrayList<String> escapedColumnNames = new ArrayList<String>(columns.size());
        for (String columnName : columns) {
            // Column names are wrapped in double quotes so SQL keywords can be used as column
            // names. Values are always passed as bind arguments.
            escapedColumnNames.add(FormatUtils.format("\"%s\" = ?", columnName));
        }
        return TextUtils.join(" AND ", escapedColumnNames);
    }

    /**
     * Add a selection element to the given selection string, ANDing with the existing selection.
     *
     * @param oldSelection the old selection to and with, may be {@code null}.
     * @param selection the additional selection to add.
     * @return the new selection clause.
     */
    public static String andSelection(final String oldSelection, final String selection) {
        // Each side is wrapped in parentheses so an OR inside either clause keeps its meaning when
        // the two are joined with AND.
        return null != oldSelection ? String.format(Locale.US, "(%s) AND (%s)",
                oldSelection, selection) : selection;
    }

    /**
     * Append additional arguments to an argument array.
     *
     * @param oldArgs the arguments to append onto, may be {@code null}.
     * @param extraArgs the extra arguments to append.
     * @return the new arrays with the arrays concatenated.
     */
    public static String[] appendArgs(final String[] oldArgs, final String... extraArgs) {
        // With no old arguments the extra array itself is returned, not a copy.
        String[] newArgs = extraArgs;
        if (null != oldArgs) {
            // The old arguments come first, so their order matches the selection clauses that were
            // ANDed in earlier.
            newArgs = Arrays.copyOf(oldArgs, oldArgs.length + extraArgs.length);
            System.arraycopy(extraArgs, 0, newArgs, oldArgs.length, extraArgs.length);
        }
        return newArgs;
    }
}
