package com.meldelia.levelup.core.storage.provider;

import android.database.Cursor;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilities for encoding and decoding sets of IDs in database columns.
 */
public final class ProviderSetUtils {
    /**
     * Pattern to match set elements.
     */
    private static final Pattern SET_PATTERN = Pattern.compile("#(\\d+) ");

    /**
     * Parse a set of integer IDs from the given column of the given cursor.
     * 
     * @param cursor the cursor to read from.
     * @param column the column to read from.
     * @return the parsed set, or {@code null} if the column was null.
     */
    public static Set<Integer> parseIdSet(final Cursor cursor, final String column) {
        // Throws if the column is absent from the cursor.
        int columnIndex = cursor.getColumnIndexOrThrow(column);
        Set<Integer> result = null;
        // A SQL null gives null, while an empty string gives an empty set, so callers can tell "no
        // value" from "empty".
        if (!cursor.isNull(columnIndex)) {
            String fieldValue = cursor.getString(columnIndex);
            result = new HashSet<Integer>();
            Matcher m = SET_PATTERN.matcher(fieldValue);
            while (m.find()) {
                // Digits that overflow int cause Integer.valueOf to throw NumberFormatException.
                result.add(Integer.valueOf(m.group(1)));
            }
        }
        return result;
    }

    /**
     * Build a LIKE selection clause for the given column.
     * 
     * @param columnName column name.
     * @return the selection clause.
     */
    public static String likeColumnSelection(final String columnName) {
        // A null old selection means the clause is only "column LIKE ?".
        return ProviderValuesUtils.andSelection(null, String.format(Locale.US, "%s LIKE ?", columnName));
    }

    /**
     * Build the LIKE bind values for the given integer ID.
     * 
     * @param id the integer ID to match.
     * @return the argument array.
     */
    public static String[] likeIdArgs(final int id) {
        // For id 12 this builds "%#12 %", which matches "#12 " anywhere in the column but not
        // "#123 ".
        return ProviderValuesUtils.appendArgs(null,
                String.format(Locale.US, "%%%s%d%s%%", '#', id, ' '));
    }

    /**
     * Format the given ID set in a where-friendly format.
     * 
     * @param ids the ids to include.
     * @return the formatted ID string.
     */
    public static String formatIdSet(final Set<Integer> ids) {
        // Produces the format that parseIdSet reads, for example {3, 12} becomes "#3 #12 ". An
        // empty set gives "". Element order follows the set's iteration order.
        StringBuilder out = new StringBuilder();

        for (Integer id : ids) {
            out.append('#');
            // A null element would be written as "#null " and would not be parsed back.
            out.append(id);
            out.append(' ');
        }

        return out.toString();
    }

}
