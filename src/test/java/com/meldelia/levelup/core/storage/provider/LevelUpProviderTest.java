package com.meldelia.levelup.core.storage.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's data store, through its content provider as the app uses it.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpProviderTest {

    @Test
    public void accessTokenIsStoredEncryptedReadInClearAndGoneAfterRecreate() {
        final Context context = RuntimeEnvironment.getApplication();
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = AccessTokenProvider.getContentUri(context);
        resolver.insert(uri,
                AccessTokenProvider.toContentValues(new AccessToken("secret-token", 7L, 1L)));

        try (Cursor raw = LevelUpDatabaseHelper.getInstance(context).getReadableDatabase()
                .query("oauths", new String[] {AccessTokenProvider.COLUMN_OAUTH_TOKEN},
                        null, null, null, null, null)) {
            raw.moveToFirst();
            assertNotEquals("secret-token", raw.getString(0));
        }
        try (Cursor clear = resolver.query(uri,
                new String[] {AccessTokenProvider.COLUMN_OAUTH_TOKEN}, null, null, null)) {
            clear.moveToFirst();
            assertEquals("secret-token", clear.getString(0));
        }
        assertEquals(1, count(resolver, uri));

        LevelUpProvider.recreateTables(context);
        assertEquals(0, count(resolver, uri));
    }

    private static int count(final ContentResolver resolver, final Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[] {BaseColumns._COUNT},
                null, null, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
