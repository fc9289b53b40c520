/*
 * Supplies Room with the open helper, invalidation tracker and table clearing for a one-table
 * schema. createOpenHelper wraps a RoomOpenHelper delegate that creates, drops and validates
 * system_permissions. On creation the delegate stores the schema hash in room_master_table. onOpen
 * records the database and starts invalidation tracking before any registered callbacks run.
 * clearAllTables deletes every row inside a transaction, then checkpoints the write-ahead log and
 * vacuums.
 */
package com.meldelia.levelup.data.storage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation Room 1.1.1 generates for {@link SystemPermissionDatabase}, written by hand
 * against the Room runtime API.
 */
public class SystemPermissionDatabase_Impl extends SystemPermissionDatabase {

    /**
     * Schema identity hash stored in Room's master table.
     */
    private static final String IDENTITY_HASH = "7b86ec43443882bd0d77c4c922b080b5";

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(
            final DatabaseConfiguration configuration) {
        // The delegate's argument 1 is the schema version. The same hash string is passed as both
        // the identity hash and the legacy hash for RoomOpenHelper's schema check.
        final SupportSQLiteOpenHelper.Callback openCallback = new RoomOpenHelper(configuration,
                new RoomOpenHelper.Delegate(1) {
                    @Override
                    public void createAllTables(final SupportSQLiteDatabase db) {
                        // permission is the primary key, so each permission name has at most one
                        // row. Both columns are NOT NULL, with granted stored as an INTEGER.
                        db.execSQL("CREATE TABLE IF NOT EXISTS `system_permissions` (`permission`"
                                + " TEXT NOT NULL, `granted` INTEGER NOT NULL,"
                                + " PRIMARY KEY(`permission`))");
                        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table"
                                + " (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                        // INSERT OR REPLACE on a fixed id keeps a single master row, so running
                        // creation again overwrites the hash instead of adding a row.
                        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)"
                                + " VALUES(42, \"" + IDENTITY_HASH + "\")");
                    }

                    @Override
                    public void dropAllTables(final SupportSQLiteDatabase db) {
                        db.execSQL("DROP TABLE IF EXISTS `system_permissions`");
                    }

                    @Override
                    protected void onCreate(final SupportSQLiteDatabase db) {
                        // mCallbacks is RoomDatabase's list of callbacks added through the builder
                        // and may be null, hence the guard.
                        if (mCallbacks != null) {
                            for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                                mCallbacks.get(i).onCreate(db);
                            }
                        }
                    }

                    @Override
                    public void onOpen(final SupportSQLiteDatabase db) {
                        // The database is assigned before tracker setup and callbacks, so both see
                        // the open database through this instance.
                        mDatabase = db;
                        internalInitInvalidationTracker(db);
                        if (mCallbacks != null) {
                            for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                                mCallbacks.get(i).onOpen(db);
                            }
                        }
                    }

                    @Override
                    protected void validateMigration(final SupportSQLiteDatabase db) {
                        // In each TableInfo.Column, true marks NOT NULL and the last number is the
                        // primary key position: 1 for permission, 0 (not in the key) for granted.
                        final HashMap<String, TableInfo.Column> columns = new HashMap<>(2);
                        columns.put("permission",
                                new TableInfo.Column("permission", "TEXT", true, 1));
                        columns.put("granted", new TableInfo.Column("granted", "INTEGER", true, 0));
                        final TableInfo expected = new TableInfo("system_permissions", columns,
                                new HashSet<TableInfo.ForeignKey>(0),
                                new HashSet<TableInfo.Index>(0));
                        // Any difference in columns, types, nullability, key positions, foreign
                        // keys or indices makes equals fail, and the exception below carries both
                        // shapes.
                        final TableInfo existing = TableInfo.read(db, "system_permissions");
                        if (!expected.equals(existing)) {
                            throw new IllegalStateException("Migration didn't properly handle"
                                    + " system_permissions.\n Expected:\n" + expected
                                    + "\n Found:\n" + existing);
                        }
                    }
                }, IDENTITY_HASH, IDENTITY_HASH);
        // The name and the open helper factory both come from the builder's configuration.
        final SupportSQLiteOpenHelper.Configuration sqliteConfig =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(openCallback)
                        .build();
        return configuration.sqliteOpenHelperFactory.create(sqliteConfig);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Only system_permissions is tracked, so observers are told about changes to that table
        // alone.
        return new InvalidationTracker(this, "system_permissions");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, because the delete, checkpoint and VACUUM below all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `system_permissions`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs even if the delete failed. The FULL checkpoint writes the WAL back into the
            // main file, and VACUUM runs only outside a transaction because SQLite rejects it
            // inside one.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }
}
