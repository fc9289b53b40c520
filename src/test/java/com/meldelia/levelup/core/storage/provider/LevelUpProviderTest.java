/*
 * Exercises the content provider that holds the app's data, through the ContentResolver as the app
 * uses it. Each test starts from emptied tables because the database helper is shared for the
 * whole JVM. The tests cover the encrypted token column, the limit query parameter, all-or-nothing
 * batches, and PreferenceStore reads and writes. category builds a category row, and count reads a
 * row count through the _COUNT projection.
 */
package com.meldelia.levelup.core.storage.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.AccessToken;
import com.meldelia.levelup.core.storage.PreferenceStore;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's data store, through its content provider as the app uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpProviderTest {

    /**
     * Empties the tables: the database helper is one instance per JVM, shared by these tests.
     */
    @Before
    public void emptyTables() {
        LevelUpProvider.recreateTables(RuntimeEnvironment.getApplication());
    }

    @Test
    public void accessTokenIsStoredEncryptedReadInClearAndGoneAfterRecreate() {
        final Context context = RuntimeEnvironment.getApplication();
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = AccessTokenProvider.getContentUri(context);
        // The token is written through the provider's own ContentValues conversion.
        resolver.insert(uri,
                AccessTokenProvider.toContentValues(new AccessToken("secret-token", 7L, 1L)));

        // Reads the oauths table straight from the database, bypassing the provider, to see the
        // stored form.
        try (Cursor raw = LevelUpDatabaseHelper.getInstance(context).getReadableDatabase()
                .query("oauths", new String[] {AccessTokenProvider.COLUMN_OAUTH_TOKEN},
                        null, null, null, null, null)) {
            raw.moveToFirst();
            // This only proves the stored value differs from the clear token; the stored form
            // itself is not checked.
            assertNotEquals("secret-token", raw.getString(0));
        }
        // The same column read through the provider comes back as the clear token.
        try (Cursor clear = resolver.query(uri,
                new String[] {AccessTokenProvider.COLUMN_OAUTH_TOKEN}, null, null, null)) {
            clear.moveToFirst();
            assertEquals("secret-token", clear.getString(0));
        }
        assertEquals(1, count(resolver, uri));

        // Recreating the tables also removes the token row.
        LevelUpProvider.recreateTables(context);
        assertEquals(0, count(resolver, uri));
    }

    @Test
    public void limitCapsTheRowsOfAQuery() {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = CategoryProvider.getContentUri(RuntimeEnvironment.getApplication());
        for (int id = 1; id <= 3; id++) {
            resolver.insert(uri, category(id));
        }
        // The limit query parameter caps the cursor at 2 of the 3 inserted rows.
        try (Cursor limited = resolver.query(uri.buildUpon().appendQueryParameter("limit", "2")
                .build(), null, null, null, null)) {
            assertEquals(2, limited.getCount());
        }
    }

    @Test
    public void aBatchWithAFailingOperationRollsBackWhole() throws Exception {
        final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        final Uri uri = CategoryProvider.getContentUri(RuntimeEnvironment.getApplication());
        final ArrayList<ContentProviderOperation> batch = new ArrayList<>();
        batch.add(ContentProviderOperation.newInsert(uri).withValues(category(1)).build());
        // An update that matches no row while expecting a count of 1 makes applyBatch throw.
        batch.add(ContentProviderOperation.newUpdate(uri).withValue("name", "none")
                .withSelection("id = ?", new String[] {"99"}).withExpectedCount(1).build());
        try {
            resolver.applyBatch(uri.getAuthority(), batch);
            fail("the update matched no row, so the batch must fail");
        } catch (final OperationApplicationException expected) {
            // The insert placed before the failing update is undone too, so the table stays empty.
            assertEquals(0, count(resolver, uri));
        }

        // Without the failing update the same insert goes through and leaves one row.
        batch.remove(1);
        resolver.applyBatch(uri.getAuthority(), batch);
        assertEquals(1, count(resolver, uri));
    }

    @Test
    public void preferencesReadBackWhatWasStored() {
        final Context context = RuntimeEnvironment.getApplication();
        // A key never stored returns the given default.
        assertEquals("fallback", PreferenceStore.getString(context, "key", "fallback"));
        PreferenceStore.putString(context, "key", "value");
        PreferenceStore.putBoolean(context, "flag", true);
        assertEquals("value", PreferenceStore.getString(context, "key", null));
        assertTrue(PreferenceStore.getBoolean(context, "flag", false));
    }

    private static ContentValues category(final int id) {
        final ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", "Category " + id);
        return values;
    }

    private static int count(final ContentResolver resolver, final Uri uri) {
        // Projecting _COUNT makes the query return a single row holding the count rather than the
        // rows themselves.
        try (Cursor cursor = resolver.query(uri, new String[] {BaseColumns._COUNT},
                null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
