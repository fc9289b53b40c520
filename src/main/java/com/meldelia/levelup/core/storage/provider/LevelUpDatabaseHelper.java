/*
 * Opens, creates and upgrades the app's local SQLite database through one shared helper instance.
 * A new database goes through onCreate to createTables, which builds the oauths, payment_tokens
 * and preferences tables and then the core tables through createCoreTables. On an upgrade,
 * dropTables removes the core tables and createCoreTables rebuilds them empty, apart from one
 * default order-ahead configuration row. The oauths, payment_tokens and preferences tables are
 * left in place and changed only by migration blocks that shouldUpgrade selects. Most schemas are
 * assembled with SqliteTableBuilder, while the menu, cart and configuration schemas come as SQL
 * from their contract and provider classes.
 */
package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.resources.ResourceIds;
import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.storage.provider.SqliteTableBuilder.ColumnType;
import com.meldelia.levelup.core.util.FormatUtils;

import java.util.Locale;

/**
 * Creates and upgrades (if necessary) the local LevelUp database.
 */
public final class LevelUpDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Volatile so that a helper published by one thread is seen fully constructed by threads
     * taking the unsynchronized fast path in getInstance.
     */
    private static volatile LevelUpDatabaseHelper instance;
    /**
     * Used only as the monitor that guards creation of the instance; it holds no data.
     */
    private static final Object[] lock = new Object[1];
    /**
     * Holds the application context rather than the caller's context, so the long-lived singleton
     * does not keep a shorter-lived Context alive; onUpgrade and
     * insertDefaultOrderAheadConfiguration read resources and preferences through it.
     */
    final Context appContext;

    /**
     * Lazily creates the single helper with double-checked locking and returns that same object on
     * every later call. Only the first caller's context is used; context arguments passed after
     * the instance exists are ignored.
     */
    public static LevelUpDatabaseHelper getInstance(final Context context) {
        // Copies the volatile field into a local once, so the common path after creation costs a
        // single volatile read.
        LevelUpDatabaseHelper helper = instance;
        if (helper == null) {
            synchronized (lock) {
                // Reads the field again under the lock, because another thread may have created
                // the helper between the first check and entering the synchronized block.
                helper = instance;
                if (helper == null) {
                    // Assigns both at once so the returned helper and the published field are the
                    // same object.
                    instance = helper = new LevelUpDatabaseHelper(context);
                }
            }
        }
        return helper;
    }

    private LevelUpDatabaseHelper(final Context context) {
        // Database file name and schema version 80. SQLiteOpenHelper compares this version with
        // the one stored in the file when it opens it: a new file goes to onCreate and a lower
        // stored version goes to onUpgrade, so raising the number makes every existing install
        // drop and rebuild its core tables.
        super(context, "com.meldelia.levelup.app.sqlite3", null, 80);
        appContext = context.getApplicationContext();
    }

    /**
     * Enables foreign key constraints.
     *
     * @param db the database being configured
     */
    @Override
    public final void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
        // SQLite leaves foreign key enforcement off on a new connection, and onConfigure runs
        // before onCreate and onUpgrade, so the constraints are already enforced while tables are
        // created and migrated.
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // A new database gets the current schema directly, so none of the version-gated migration
        // blocks in onUpgrade run for it.
        createTables(db);
    }

    /**
     * Runs for any increase of the stored version. The core tables are dropped and recreated
     * first, so they hold no cached rows afterwards; each migration block then runs only if its
     * threshold lies inside the upgrade range. For example, going from 35 to 80 skips the oauth
     * block (35 is not below 33) and runs both the payment token block and the preferences block.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion,
                                int newVersion) {
        // Besides the core tables, this also drops tables that createCoreTables no longer creates,
        // such as cohorts and merchants, so they are gone after any upgrade.
        dropTables(db);
        createCoreTables(db);
        /*
         * Rebuilds the oauths table, keeping only the token and user id columns. This only runs
         * on upgrades from older versions; newly-installed versions already get the current table.
         */
        int OAUTH_TABLE_CONTENT_CHANGED = 33;
        // From version 30 to 80 this returns true; from 33 or later it returns false because the
        // rebuild is already in place.
        if (shouldUpgrade(OAUTH_TABLE_CONTENT_CHANGED, oldVersion, newVersion)) {
            final String[] columns = { "oauth_token",
                    "user_id", };
            final String tempTableName = "oauths_UPGRADE";
            // The temporary table gets the current oauths schema from the same builder method a
            // new install uses.
            createOauthTable(db, tempTableName);
            final String[] projection = { "oauth_token",
                    "user_id", };
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("oauths");
            // With only the table and projection set, buildQuery yields a plain SELECT of those
            // two columns with no WHERE clause, so every existing row is copied.
            final String sql = qb.buildQuery(projection, null, null, null, null, null);
            // INSERT ... SELECT pairs columns by position, so columns and projection must list the
            // same names in the same order; merchant_id is in neither list, so its old values are
            // not carried over.
            db.execSQL("INSERT INTO " + tempTableName + " (" + TextUtils.join(", ", columns) + ") "
                    + sql);
            // The old table is dropped only after the copy has finished, and the rename gives the
            // rebuilt table the original name that the rest of the code queries.
            db.execSQL(getDropTableSql("oauths"));
            db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + "oauths");
        }

        /*
         * Rebuilds the payment tokens table, keeping only the data and id columns. This only runs
         * on upgrades from older versions; newly-installed versions already get the current table.
         */
        int PAYMENT_TOKEN_CONTENT_CHANGED = 37;
        // Same copy, drop and rename sequence as the oauths block, gated at version 37; the action
        // and message columns of the new table receive no copied values.
        if (shouldUpgrade(PAYMENT_TOKEN_CONTENT_CHANGED, oldVersion, newVersion)) {
            final String[] columns = {"data",
                    "id",};
            final String tempTableName = "payment_tokens_UPGRADE";
            // Built with the same method as the live table, so the rebuilt payment_tokens matches
            // what a new install would create.
            createPaymentTokenTable(db, tempTableName);
            final String[] projection = {"data",
                    "id",};
            final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("payment_tokens");
            final String sql = qb.buildQuery(projection, null, null, null, null, null);
            db.execSQL("INSERT INTO " + tempTableName + " (" + TextUtils.join(", ", columns) + ") "
                    + sql);
            db.execSQL(getDropTableSql("payment_tokens"));
            db.execSQL("ALTER TABLE " + tempTableName + " RENAME TO " + "payment_tokens");
        }

        /*
         * Copies the stored "boolean_notifications_toggle" value from the preferences table into
         * the beacon scan enabled preference.
         */
        int PREFERENCES_TABLE_CREATED = 40;
        // Gated at version 40; an upgrade from 39 or lower to 80 runs it once, while later
        // upgrades skip it.
        if (shouldUpgrade(PREFERENCES_TABLE_CREATED, oldVersion, newVersion)) {
            final String[] userScanPrefArr = {
                    "value"
            };

            // A bound ? placeholder keeps the preference key out of the SQL text and passes it as
            // an argument instead.
            final String whereClause =
                    String.format(Locale.US, "%s = ?",
                            "key");

            final String[] whereArgs =
                    {
                            "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle"
                    };

            Cursor cursor = null;
            // This default stays in effect when no row matches, when more than one row matches, or
            // when the stored value is null.
            boolean userScanPref = true; // default value, if nothing found in the db.

            try {
                cursor = db.query("preferences", userScanPrefArr, whereClause, whereArgs,
                        null, null, null);

                // Throws if the cursor lacks a value column; the finally block still closes the
                // cursor and the exception leaves onUpgrade.
                final int valueColumnIndex =
                        cursor.getColumnIndexOrThrow("value");

                // Only a single matching row is trusted; zero rows or duplicate keys keep the
                // default.
                if (1 == cursor.getCount()) {
                    cursor.moveToFirst();
                    final String userScanPrefStr = cursor.getString(valueColumnIndex);
                    // Use the prefs value only when a string value is retrieved.
                    if (null != userScanPrefStr) {
                        // Boolean.valueOf yields true only for "true" in any letter case, so any
                        // other non-null text, such as "1", becomes false.
                        userScanPref = Boolean.valueOf(userScanPrefStr);
                    }
                }
            } finally {
                // Closing in finally frees the cursor even when reading it throws, though an
                // exception still skips the PreferenceStore write below.
                if (null != cursor) {
                    cursor.close();
                }
            }

            // Written after the cursor is closed, and to PreferenceStore rather than to the
            // preferences table, so the migrated setting lives outside this database.
            PreferenceStore.putBoolean(appContext,
                    "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED", userScanPref);
        }
    }

    /**
     * Creates the tables kept across upgrades first and the core tables last; onCreate relies on
     * this method to build the whole current schema.
     */
    public final void createTables(final SQLiteDatabase db) {
        createOauthTable(db, "oauths");
        createPaymentTokenTable(db, "payment_tokens");
        createPreferencesTable(db);
        createCoreTables(db);
    }

    /**
     * Shared by onCreate and onUpgrade, so any table added here is also rebuilt on each upgrade;
     * listing its name in dropTables lets upgrades replace the old copy with the current schema.
     */
    private void createCoreTables(final SQLiteDatabase db) {
        createAppConstantsTable(db);
        createAppsTable(db);
        createCampaignDetailsTable(db);
        createCampaignsV15Table(db);
        createCampaignsTable(db);
        createCategoriesTable(db);
        createCauseAffiliationsTable(db);
        createClaimsTable(db);
        createCreditCardsTable(db);
        createLastUpdatesTable(db);
        createLocationsTable(db);
        createLoyaltiesTable(db);
        // These schemas are defined by the menu, cart and configuration contract and provider
        // classes; this method only executes the SQL they return, in the order shown.
        db.execSQL(MenuContract.getSchema().toSql());
        db.execSQL(MenuCategoryGroupContract.getSchema().toSql());
        db.execSQL(MenuCategoryContract.getSchema().toSql());
        db.execSQL(MenuItemProvider.getSchema().toSql());
        db.execSQL(MenuOptionGroupProvider.getSchema().toSql());
        db.execSQL(MenuOptionProvider.getSchema().toSql());
        db.execSQL(OrderAheadCartItemProvider.getSchema().toSql());
        db.execSQL(OrderAheadConfigurationProvider.getSchema().toSql());
        // Must come after the configuration table is created. Because upgrades drop that table,
        // this seeds a fresh default row each time the core tables are rebuilt.
        insertDefaultOrderAheadConfiguration(db);
        createOrdersTable(db);
        createPaymentMethodsTable(db);
        db.execSQL(RecentlyCompletedOrderColumns.createTable().toSql());
        createRewardsTable(db);
        createScansTable(db);
        createUsersTable(db);
        createUserAddressesTable(db);
        createUserStatesTable(db);
        createWebLinkTable(db);
    }

    /**
     * Inserts our default order ahead configuration into the database.
     *
     * @param db the database to insert our default configuration into.
     */
    private void insertDefaultOrderAheadConfiguration(SQLiteDatabase db) {
        // Only the fulfillment type, PICKUP, and the tip percent are set, and every other
        // constructor argument is null. The tip percent is an integer resource read through
        // appContext, which is why this step and createCoreTables are instance methods.
        final OrderAheadConfiguration configuration =
                new OrderAheadConfiguration(null, null, OrderConveyance.FulfillmentType.PICKUP,
                        null, null, null, null, null, null, null, null, appContext.getResources()
                        .getInteger(ResourceIds.DimenIds.levelup_order_ahead_default_tip_percent));
        // The provider's own conversion produces the column values, so the seeded row has the same
        // layout as rows the provider writes.
        final ContentValues values = OrderAheadConfigurationProvider.toContentValues(configuration);
        db.insert("order_ahead_configurations", null, values);
    }

    /**
     * Static and package-private, so it can be called without an instance. It does not drop
     * oauths, payment_tokens or preferences, which is how those tables and their data outlive an
     * upgrade.
     */
    static void dropTables(final SQLiteDatabase db) {
        db.execSQL(getDropTableSql("app_constants"));
        db.execSQL(getDropTableSql("apps"));
        db.execSQL(getDropTableSql("campaigns"));
        db.execSQL(getDropTableSql("campaign_details"));
        db.execSQL(getDropTableSql("campaigns_v15"));
        db.execSQL(getDropTableSql("categories"));
        db.execSQL(getDropTableSql("cause_affiliations"));
        db.execSQL(getDropTableSql("claims"));
        db.execSQL(getDropTableSql("credit_cards"));
        db.execSQL(getDropTableSql("last_updates"));
        db.execSQL(getDropTableSql("locations"));
        db.execSQL(getDropTableSql("loyalties"));
        db.execSQL(getDropTableSql("menu_categories"));
        db.execSQL(getDropTableSql("menu_category_groups"));
        db.execSQL(getDropTableSql("menu_items"));
        db.execSQL(getDropTableSql("menu_options"));
        db.execSQL(getDropTableSql("menu_option_groups"));
        db.execSQL(getDropTableSql("menus"));
        db.execSQL(getDropTableSql("order_ahead_cart_items"));
        db.execSQL(getDropTableSql("order_ahead_configurations"));
        db.execSQL(getDropTableSql("orders"));
        db.execSQL(getDropTableSql("payment_methods"));
        db.execSQL(getDropTableSql("recently_completed_orders"));
        db.execSQL(getDropTableSql("rewards"));
        db.execSQL(getDropTableSql("scans"));
        db.execSQL(getDropTableSql("user_addresses"));
        db.execSQL(getDropTableSql("users"));
        db.execSQL(getDropTableSql("user_states"));
        db.execSQL(getDropTableSql("web_link"));
        db.execSQL(getDropTableSql("cohorts"));
        db.execSQL(getDropTableSql("merchant_rewards"));
        db.execSQL(getDropTableSql("merchants"));
        db.execSQL(getDropTableSql("monetary_values"));
        db.execSQL(getDropTableSql("order_ahead_order_items"));
    }

    /**
     * Takes the table name so the oauths migration can build its temporary copy with the same
     * schema. A change here alters both new installs and that copy, and a column added here
     * receives no copied value during the migration.
     */
    private static void createOauthTable(final SQLiteDatabase db, final String tableName) {
        final SqliteTableBuilder builder = new SqliteTableBuilder(tableName);
        builder.addColumn("_id");
        builder.addColumn("oauth_token", ColumnType.TEXT, 2);
        builder.addColumn("merchant_id", ColumnType.INTEGER, 0);
        builder.addColumn("user_id", ColumnType.INTEGER, 0);
        db.execSQL(builder.toSql());
    }

    /**
     * Each builder method here adds columns in the order listed and starts with the one-argument
     * addColumn for its leading id column before executing the generated statement.
     */
    private static void createAppConstantsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("app_constants");
        table.addColumn("_id");
        table.addColumn("android_deeplink_prefix", ColumnType.TEXT, 0);
        table.addColumn("custom_attributes", ColumnType.BLOB, 0);
        table.addColumn("description", ColumnType.TEXT, 0);
        table.addColumn("merchant_ids", ColumnType.BLOB, 0);
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("image_url", ColumnType.TEXT, 0);
        table.addColumn("ios_deeplink_prefix", ColumnType.TEXT, 0);
        table.addColumn("menu_url", ColumnType.TEXT, 0);
        table.addColumn("name", ColumnType.TEXT, 0);
        table.addColumn("online_order_url", ColumnType.TEXT, 0);
        table.addColumn("windows_deeplink_prefix", ColumnType.TEXT, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Mirrors the app entries in a small table of id, name, description and image URL.
     */
    private static void createAppsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("apps");
        table.addColumn("_id");
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("description", ColumnType.TEXT, 2);
        table.addColumn("image_url", ColumnType.TEXT, 0);
        table.addColumn("name", ColumnType.TEXT, 2);
        db.execSQL(table.toSql());
    }

    /**
     * The leading column name comes from CampaignDetailsProvider.ID_COLUMN instead of the literal
     * "_id" that most tables here pass.
     */
    private static void createCampaignDetailsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("campaign_details");
        table.addColumn(CampaignDetailsProvider.ID_COLUMN);
        table.addColumn("campaign_id", ColumnType.INTEGER, 0);
        table.addColumn("representation_type", ColumnType.TEXT, 0);
        table.addColumn("details", ColumnType.TEXT, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Nearly the same columns as campaigns, but this table has campaign_type and steps, while
     * campaigns has type in their place.
     */
    private static void createCampaignsV15Table(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("campaigns_v15");
        table.addColumn("_id");
        table.addColumn("applies_to_all_merchants", ColumnType.BOOLEAN, 2);
        table.addColumn("campaign_type", ColumnType.TEXT, 2);
        table.addColumn("confirmation_html", ColumnType.TEXT, 2);
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("message_for_email_body", ColumnType.TEXT, 0);
        table.addColumn("message_for_email_subject", ColumnType.TEXT, 0);
        table.addColumn("message_for_facebook", ColumnType.TEXT, 0);
        table.addColumn("message_for_email_twitter", ColumnType.TEXT, 0);
        table.addColumn("name", ColumnType.TEXT, 2);
        table.addColumn("offer_html", ColumnType.TEXT, 2);
        table.addColumn("shareable", ColumnType.BOOLEAN, 2);
        table.addColumn("share_url_email", ColumnType.TEXT, 0);
        table.addColumn("share_url_facebook", ColumnType.TEXT, 0);
        table.addColumn("share_url_twitter", ColumnType.TEXT, 0);
        table.addColumn("sponsor", ColumnType.TEXT, 0);
        table.addColumn("steps", ColumnType.TEXT, 0);
        table.addColumn("value_amount", ColumnType.INTEGER, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Has a type column where campaigns_v15 has campaign_type, and it has no steps column.
     */
    private static void createCampaignsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("campaigns");
        table.addColumn("_id");
        table.addColumn("applies_to_all_merchants", ColumnType.BOOLEAN, 2);
        table.addColumn("confirmation_html", ColumnType.TEXT, 2);
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("message_for_email_body", ColumnType.TEXT, 0);
        table.addColumn("message_for_email_subject", ColumnType.TEXT, 0);
        table.addColumn("message_for_facebook", ColumnType.TEXT, 0);
        table.addColumn("message_for_email_twitter", ColumnType.TEXT, 0);
        table.addColumn("name", ColumnType.TEXT, 2);
        table.addColumn("offer_html", ColumnType.TEXT, 2);
        table.addColumn("shareable", ColumnType.BOOLEAN, 2);
        table.addColumn("share_url_email", ColumnType.TEXT, 0);
        table.addColumn("share_url_facebook", ColumnType.TEXT, 0);
        table.addColumn("share_url_twitter", ColumnType.TEXT, 0);
        table.addColumn("sponsor", ColumnType.TEXT, 0);
        table.addColumn("type", ColumnType.TEXT, 2);
        table.addColumn("value_amount", ColumnType.INTEGER, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Holds only an id and a name after the leading column.
     */
    private static void createCategoriesTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("categories");
        table.addColumn("_id");
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("name", ColumnType.TEXT, 2);
        db.execSQL(table.toSql());
    }

    private static void createCauseAffiliationsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("cause_affiliations");
        table.addColumn("_id");
        table.addColumn("id", ColumnType.INTEGER, 0);
        table.addColumn("percent_donation", ColumnType.REAL, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Links to campaigns through a plain campaign_id value, with remaining value kept beside the
     * original amount.
     */
    private static void createClaimsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("claims");
        table.addColumn("_id");
        table.addColumn("campaign_id", ColumnType.INTEGER, 0);
        table.addColumn("code", ColumnType.TEXT, 0);
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("value_amount", ColumnType.INTEGER, 0);
        table.addColumn("value_remaining_amount", ColumnType.INTEGER, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Stores only card display details: bin, last four digits, expiration, description, nickname
     * and type.
     */
    private static void createCreditCardsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("credit_cards");
        table.addColumn("_id");
        table.addColumn("bin", ColumnType.INTEGER, 0);
        table.addColumn("debit", ColumnType.INTEGER, 0);
        table.addColumn("description", ColumnType.TEXT, 0);
        table.addColumn("expiration_month", ColumnType.TEXT, 0);
        table.addColumn("expiration_year", ColumnType.TEXT, 0);
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("last_4", ColumnType.TEXT, 0);
        table.addColumn("promoted", ColumnType.INTEGER, 0);
        table.addColumn("nickname", ColumnType.TEXT, 0);
        table.addColumn("type", ColumnType.TEXT, 0);
        db.execSQL(table.toSql());
    }

    /**
     * A pair of text columns, content_id and updated_at, tracks when each piece of content was
     * last refreshed.
     */
    private static void createLastUpdatesTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("last_updates");
        table.addColumn("_id");
        table.addColumn("content_id", ColumnType.TEXT, 0);
        table.addColumn("updated_at", ColumnType.TEXT, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Location columns include flattened merchant fields and menu URLs. latitude and longitude are
     * declared INTEGER here, while user_addresses declares its coordinates REAL.
     */
    private static void createLocationsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("locations");
        table.addColumn("_id");
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("accepts_tips_on_pickup", ColumnType.BOOLEAN, 2);
        table.addColumn("categories", ColumnType.TEXT, 0);
        table.addColumn("delivery_menu_url", ColumnType.TEXT, 0);
        table.addColumn("extended_address", ColumnType.TEXT, 0);
        table.addColumn("hours", ColumnType.TEXT, 0);
        table.addColumn("in_store_menu_url", ColumnType.TEXT, 0);
        table.addColumn("latitude", ColumnType.INTEGER, 0);
        table.addColumn("locality", ColumnType.TEXT, 0);
        table.addColumn("longitude", ColumnType.INTEGER, 0);
        table.addColumn("merchant_description", ColumnType.TEXT, 0);
        table.addColumn("merchant_id", ColumnType.INTEGER, 0);
        table.addColumn("merchant_name", ColumnType.TEXT, 0);
        table.addColumn("name", ColumnType.TEXT, 0);
        table.addColumn("nearby_location_count", ColumnType.INTEGER, 2);
        table.addColumn("open_state", ColumnType.INTEGER, 2);
        table.addColumn("phone", ColumnType.TEXT, 0);
        table.addColumn("pickup_menu_url", ColumnType.TEXT, 0);
        table.addColumn("postal_code", ColumnType.TEXT, 0);
        table.addColumn("raw_open_hours", ColumnType.BLOB, 0);
        table.addColumn("ready_time_minutes_average", ColumnType.INTEGER, 2);
        table.addColumn("region", ColumnType.TEXT, 0);
        table.addColumn("shown", ColumnType.BOOLEAN, 2);
        table.addColumn("street_address", ColumnType.TEXT, 0);
        table.addColumn("last_updated", ColumnType.TEXT, 0);
        db.execSQL(table.toSql());
    }

    /**
     * The leading column name comes from LoyaltyContract.idColumn, and the flag value 4 goes on
     * merchant_id rather than on an id column.
     */
    private static void createLoyaltiesTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("loyalties");
        table.addColumn(LoyaltyContract.idColumn);
        table.addColumn("loyalty_enabled", ColumnType.BOOLEAN, 2);
        table.addColumn("merchant_id", ColumnType.INTEGER, 4);
        table.addColumn("orders_count", ColumnType.INTEGER, 0);
        table.addColumn("progress_percentage", ColumnType.INTEGER, 0);
        table.addColumn("merchant_earn_amount", ColumnType.INTEGER, 0);
        table.addColumn("merchant_spend_amount", ColumnType.INTEGER, 0);
        table.addColumn("potential_credit_amount", ColumnType.INTEGER, 0);
        table.addColumn("savings_amount", ColumnType.INTEGER, 0);
        table.addColumn("spend_remaining_amount", ColumnType.INTEGER, 0);
        table.addColumn("total_volume_amount", ColumnType.INTEGER, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Orders are identified by the TEXT uuid column instead of a numeric id. Money values are
     * INTEGER amount columns and timestamps are TEXT.
     */
    private static void createOrdersTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("orders");
        table.addColumn("_id");
        table.addColumn("uuid", ColumnType.TEXT, 6);
        table.addColumn("balance_amount", ColumnType.INTEGER, 0);
        table.addColumn("bundle_closed_at", ColumnType.TEXT, 0);
        table.addColumn("bundle_descriptor", ColumnType.TEXT, 0);
        table.addColumn("contribution_amount", ColumnType.INTEGER, 0);
        table.addColumn("contribution_target_name", ColumnType.TEXT, 0);
        table.addColumn("created_at", ColumnType.TEXT, 2);
        table.addColumn("credit_applied_amount", ColumnType.INTEGER, 0);
        table.addColumn("credit_earned_amount", ColumnType.INTEGER, 0);
        table.addColumn("display_balance_amount", ColumnType.INTEGER, 0);
        table.addColumn("location_extended_address", ColumnType.TEXT, 0);
        table.addColumn("location_locality", ColumnType.TEXT, 0);
        table.addColumn("location_name", ColumnType.TEXT, 0);
        table.addColumn("location_postal_code", ColumnType.TEXT, 0);
        table.addColumn("location_region", ColumnType.TEXT, 0);
        table.addColumn("location_street_address", ColumnType.TEXT, 0);
        table.addColumn("location_id", ColumnType.INTEGER, 0);
        table.addColumn("merchant_name", ColumnType.TEXT, 0);
        table.addColumn("merchant_id", ColumnType.INTEGER, 0);
        table.addColumn("receipt_image_url", ColumnType.TEXT, 0);
        table.addColumn("refunded_at", ColumnType.TEXT, 0);
        table.addColumn("requested_spend_amount", ColumnType.INTEGER, 0);
        table.addColumn("requested_total_amount", ColumnType.INTEGER, 0);
        table.addColumn("spend_amount", ColumnType.INTEGER, 0);
        table.addColumn("tip_amount", ColumnType.INTEGER, 0);
        table.addColumn("total_amount", ColumnType.INTEGER, 0);
        table.addColumn("transacted_at", ColumnType.TEXT, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Payment preference data, with metadata stored as a BLOB and the limits and preload values as
     * INTEGER amounts.
     */
    private static void createPaymentMethodsTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("payment_methods");
        table.addColumn("_id");
        table.addColumn("description", ColumnType.TEXT, 2);
        table.addColumn("force_two_touch_in_store", ColumnType.BOOLEAN, 2);
        table.addColumn("metadata", ColumnType.BLOB, 2);
        table.addColumn("monthly_billing_day", ColumnType.INTEGER, 0);
        table.addColumn("monthly_transaction_limit_amount", ColumnType.INTEGER, 0);
        table.addColumn("payment_preference_type", ColumnType.TEXT, 2);
        table.addColumn("preload_reload_threshold_amount", ColumnType.INTEGER, 0);
        table.addColumn("preload_value_amount", ColumnType.INTEGER, 0);
        table.addColumn("type", ColumnType.TEXT, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Like createOauthTable, it takes the table name so the version 37 migration can create
     * payment_tokens_UPGRADE with the live schema.
     */
    private static void createPaymentTokenTable(final SQLiteDatabase db,
                                                final String tableName) {
        final SqliteTableBuilder builder = new SqliteTableBuilder(tableName);
        builder.addColumn("_id");
        builder.addColumn("id", ColumnType.INTEGER, 6);
        builder.addColumn("data", ColumnType.TEXT, 2);
        builder.addColumn("action", ColumnType.TEXT, 0);
        builder.addColumn("message", ColumnType.TEXT, 0);
        db.execSQL(builder.toSql());
    }

    /**
     * A simple key and value store that upgrades never drop; the version 40 migration looks up a
     * row by key.
     */
    private static void createPreferencesTable(final SQLiteDatabase db) {
        final SqliteTableBuilder builder = new SqliteTableBuilder("preferences");
        builder.addColumn("_id");
        builder.addColumn("key", ColumnType.TEXT, 6);
        builder.addColumn("value", ColumnType.TEXT, 0);
        db.execSQL(builder.toSql());
    }

    /**
     * Creates the rewards table in the given {@code db} with the current schema.
     *
     * @param db the database in which to create the rewards table
     */
    private static void createRewardsTable(final SQLiteDatabase db) {
        // Unlike most tables here, id is TEXT rather than INTEGER.
        final SqliteTableBuilder builder = new SqliteTableBuilder("rewards");
        builder.addColumn("_id");
        builder.addColumn("created_at", ColumnType.TEXT, 2);
        builder.addColumn("custom_attributes", ColumnType.BLOB, 0);
        builder.addColumn("description", ColumnType.TEXT, 2);
        builder.addColumn("expires_at", ColumnType.TEXT, 0);
        builder.addColumn("id", ColumnType.TEXT, 2);
        builder.addColumn("pausable", ColumnType.BOOLEAN, 2);
        builder.addColumn("paused", ColumnType.BOOLEAN, 2);
        builder.addColumn("source_campaign_id", ColumnType.INTEGER, 0);
        builder.addColumn("tags", ColumnType.TEXT, 2);
        builder.addColumn("title", ColumnType.TEXT, 2);
        builder.addColumn("transferable", ColumnType.BOOLEAN, 2);
        builder.addColumn("transfer_required", ColumnType.BOOLEAN, 2);
        builder.addColumn("usable", ColumnType.BOOLEAN, 2);
        builder.addColumn("usable_as_credit", ColumnType.BOOLEAN, 2);
        builder.addColumn("usable_now", ColumnType.BOOLEAN, 2);
        builder.addColumn("value_remaining_amount", ColumnType.INTEGER, 0);

        db.execSQL(builder.toSql());
    }

    /**
     * Keeps each scan as one TEXT data column after the leading column.
     */
    private static void createScansTable(final SQLiteDatabase db) {
        final SqliteTableBuilder builder = new SqliteTableBuilder("scans");
        builder.addColumn("_id");
        builder.addColumn("data", ColumnType.TEXT, 0);
        db.execSQL(builder.toSql());
    }

    /**
     * The user id column gets flag value 4, the same value loyalties gives to merchant_id.
     */
    private static void createUsersTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("users");
        table.addColumn("_id");
        table.addColumn("id", ColumnType.INTEGER, 4);
        table.addColumn("born_at", ColumnType.TEXT, 0);
        table.addColumn("connected_to_facebook", ColumnType.BOOLEAN, 2);
        table.addColumn("custom_attributes", ColumnType.BLOB, 0);
        table.addColumn("custom_gender", ColumnType.TEXT, 0);
        table.addColumn("debit_card_only", ColumnType.BOOLEAN, 2);
        table.addColumn("email", ColumnType.TEXT, 0);
        table.addColumn("first_name", ColumnType.TEXT, 0);
        table.addColumn("gender", ColumnType.TEXT, 0);
        table.addColumn("last_name", ColumnType.TEXT, 0);
        table.addColumn("merchants_visited_count", ColumnType.INTEGER, 2);
        table.addColumn("order_count", ColumnType.INTEGER, 2);
        table.addColumn("phone", ColumnType.TEXT, 0);
        table.addColumn("terms_accepted_at", ColumnType.TEXT, 0);
        table.addColumn("global_credit_amount", ColumnType.INTEGER, 0);
        table.addColumn("total_savings_amount", ColumnType.INTEGER, 0);
        db.execSQL(table.toSql());
    }

    /**
     * Coordinates are REAL here, and most address fields use flag value 2.
     */
    private static void createUserAddressesTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("user_addresses");
        table.addColumn("_id");
        table.addColumn("address_type", ColumnType.TEXT, 2);
        table.addColumn("extended_address", ColumnType.TEXT, 0);
        table.addColumn("id", ColumnType.INTEGER, 6);
        table.addColumn("latitude", ColumnType.REAL, 2);
        table.addColumn("locality", ColumnType.TEXT, 2);
        table.addColumn("longitude", ColumnType.REAL, 2);
        table.addColumn("postal_code", ColumnType.TEXT, 2);
        table.addColumn("region", ColumnType.TEXT, 2);
        table.addColumn("street_address", ColumnType.TEXT, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Has no separate id column and uses campaign_id with flag value 6, the value other tables
     * give to their id column.
     */
    private static void createUserStatesTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("user_states");
        table.addColumn("_id");
        table.addColumn("campaign_id", ColumnType.INTEGER, 6);
        table.addColumn("current_cycle_percent_complete", ColumnType.REAL, 2);
        table.addColumn("current_cycle_visit_number", ColumnType.INTEGER, 2);
        table.addColumn("num_qualified_visits", ColumnType.INTEGER, 2);
        table.addColumn("num_visits_from_next_reward", ColumnType.INTEGER, 2);
        table.addColumn("visit_number_of_next_reward", ColumnType.INTEGER, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Each row ties a titled web URL to a location and a link type.
     */
    private static void createWebLinkTable(final SQLiteDatabase db) {
        final SqliteTableBuilder table = new SqliteTableBuilder("web_link");
        table.addColumn("_id");
        table.addColumn("location_id", ColumnType.INTEGER, 2);
        table.addColumn("web_link_type_id", ColumnType.INTEGER, 2);
        table.addColumn("title", ColumnType.TEXT, 2);
        table.addColumn("web_url", ColumnType.TEXT, 2);
        db.execSQL(table.toSql());
    }

    /**
     * Gets the SQL for dropping the specified table.
     *
     * @param tableName the name of the table to drop
     * @return the SQL for dropping the specified table
     */
    static String getDropTableSql(final String tableName) {
        // IF EXISTS lets dropTables name tables that are absent from this database without the
        // statement throwing.
        return FormatUtils.format("DROP TABLE IF EXISTS %s", tableName);
    }

    /**
     * @param upgradeVersion the version this migration was created for.
     * @param oldVersion     the old DB version.
     * @param newVersion     the new DB version.
     * @return {@code true} iff the migration associated with {@code upgradeVersion} should run.
     */
    private static boolean shouldUpgrade(final int upgradeVersion, final int oldVersion,
                                         final int newVersion) {
        // The block for a threshold runs only when it lies in the upgrade range. With threshold
        // 37, an upgrade from 36 to 80 gives true; from 37 to 80 gives false, since that change is
        // already present; from 30 to 36 gives false, since the target is still below 37.
        return oldVersion < upgradeVersion && newVersion >= upgradeVersion;
    }

}
