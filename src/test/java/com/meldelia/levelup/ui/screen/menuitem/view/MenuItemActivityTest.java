/*
 * Opens the item screen for item 1001 the way the order-ahead screen does, then presses its list
 * rows and checks the cart row that gets saved, or the message and the empty cart when a choice
 * breaks a limit. openItem first fetches menu 1 from the stub server on a worker thread. It saves
 * that menu under LOCATION_ID, sets that location as the cart location, and only then starts the
 * activity. The list rows are found by view type and text through find, row and showsText. Every
 * step that needs the screen to react goes through click, settle or waitFor, which run the paused
 * main looper and give up after 10 seconds.
 */
package com.meldelia.levelup.ui.screen.menuitem.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.model.factory.json.orderahead.MenuJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.data.order.MenuRepository;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * The item screen, opened as the order-ahead screen opens it for an item of the stub server's
 * menu: options and quantity make the price of the cart row it saves, and a choice over a group's
 * limit stops the save with the screen's message.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuItemActivityTest extends StubServerTest {

    /**
     * Harvest Bowl (1095): Dressing (one of, Balsamic by default) and Add Protein (up to two:
     * Chicken 300, Tofu 250, each up to 2).
     */
    private static final long HARVEST_BOWL = 1001;
    /**
     * The same id keys the menu saved in openItem and the cart location stored beside it.
     */
    private static final long LOCATION_ID = 101;

    @Test
    public void savedCartRowHoldsThePriceOfTheOptions() {
        final MenuItemActivity activity = openItem();
        // The group header is clicked before its option rows are looked up.
        click(activity, header(activity, "Add Protein"));
        click(activity, addButton(activity, "Chicken"));
        click(activity, addButton(activity, "Tofu"));
        // One press of the quantity add gives the quantity of 2 asserted below, so the count
        // starts at 1.
        click(activity, counterAdd(activity));
        final TextView add = activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart);
        // (1095 + 300 + 250) × 2 = 3290 cents, which the button shows as 32.90 once the screen has
        // recomputed it.
        waitFor(() -> add.getText().toString().contains("32.90"));

        add.performClick();
        // Saving closes the screen, so the cart row is only read after the activity is finishing.
        waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        // A null projection and selection read every column of every cart row.
        try (Cursor cursor = context.getContentResolver().query(
                OrderAheadCartItemProvider.getContentUri(context), null, null, null, null)) {
            // Exactly one row, so the save wrote a single row holding quantity 2 rather than one
            // row per unit.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // The stored amount is for the whole row, 1645 × 2, not the 1645 of one bowl.
            assertEquals(3290L, cursor.getLong(cursor.getColumnIndexOrThrow(
                    OrderAheadCartItemProvider.COLUMN_AMOUNT)));
            assertEquals(2, cursor.getInt(cursor.getColumnIndexOrThrow(
                    OrderAheadCartItemProvider.COLUMN_QUANTITY)));
            // The dressing nobody clicked still appears, from its default, ahead of the proteins
            // in the order they were added.
            assertEquals("Balsamic, Chicken, Tofu", cursor.getString(cursor.getColumnIndexOrThrow(
                    OrderAheadCartItemProvider.COLUMN_DESCRIPTION)));
        }
    }

    @Test
    public void tooManyChoicesShowTheScreensMessage() {
        // Two Chicken and one Tofu make three proteins: each option stays within its own limit of
        // 2, but the group's limit of two is passed.
        final MenuItemActivity activity = openItem();
        click(activity, header(activity, "Add Protein"));
        click(activity, addButton(activity, "Chicken"));
        click(activity, addButton(activity, "Chicken"));
        click(activity, addButton(activity, "Tofu"));

        activity.findViewById(R.id.levelup_menu_item_detail_add_to_cart).performClick();
        // The snackbar view exists only once the message is shown, so its presence is the signal
        // to assert.
        waitFor(() -> null != activity.findViewById(R.id.snackbar_text));

        assertEquals(context.getString(R.string.levelup_order_ahead_snackbar_error_text),
                ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());
        // The screen stays open and nothing is written when the save is refused.
        assertFalse(activity.isFinishing());
        try (Cursor cursor = context.getContentResolver().query(
                OrderAheadCartItemProvider.getContentUri(context), null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }

    /**
     * Stores the location's menu and the cart location as the order-ahead screen does, then opens
     * the item with the intent that screen builds.
     */
    private MenuItemActivity openItem() {
        final Menu menu;
        // The request runs on its own thread and the test blocks on get(); a failed send comes
        // back as an ExecutionException and is turned into an AssertionError.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            menu = executor.submit(() -> {
                final ApiResponse response = NetworkClient.getInstance(context).send(
                        new ApiRequest(context, HttpMethod.GET, "v15", "order_ahead/menus/1",
                                null, null));
                return new MenuJsonFactory().from(response.body);
            }).get();
        } catch (final Exception e) {
            throw new AssertionError(e);
        } finally {
            // Shut down in finally so the worker thread ends even when the fetch fails.
            executor.shutdown();
        }
        // toBlocking().first() waits until the save has emitted, so the menu is stored before the
        // activity reads it.
        MenuRepository.saveMenu(LOCATION_ID, menu).toBlocking().first();
        // The cart location row is upserted with the provider's own selection, so repeated runs
        // update one row instead of adding more.
        ProviderValuesUtils.batchUpsert(context,
                OrderAheadConfigurationProvider.getContentUri(context),
                new OrderAheadConfigurationProvider.Builder().setCartLocationId(LOCATION_ID).values,
                OrderAheadConfigurationProvider.getSelection());

        final Intent intent = ActivityIntents.createIntentFromResource(context,
                R.string.levelup_activity_menu_item);
        MenuItemActivity.putMenuItemId(intent, HARVEST_BOWL);
        // setup() takes the activity through create, start and resume, so its list is ready to be
        // driven.
        final MenuItemActivity activity =
                Robolectric.buildActivity(MenuItemActivity.class, intent).setup().get();
        // The quantity row (type 7) is used as the sign that the item's rows have loaded.
        waitFor(() -> null != row(activity, 7, null));
        return activity;
    }

    private static View header(final MenuItemActivity activity, final String group) {
        // View type 2 rows are matched by the group name and clicked as a whole.
        return find(activity, 2, group).itemView;
    }

    private static View addButton(final MenuItemActivity activity, final String option) {
        // View type 3 rows are matched by the option name; only their add button is pressed, once
        // per click.
        return find(activity, 3, option).itemView
                .findViewById(R.id.levelup_order_ahead_multiple_quantity_add);
    }

    private static View counterAdd(final MenuItemActivity activity) {
        return find(activity, 7, null).itemView
                .findViewById(R.id.levelup_order_ahead_menu_item_detail_quantity_add);
    }

    /**
     * Waits for the row of {@link #row} to be shown and returns its holder.
     */
    private static RecyclerView.ViewHolder find(final MenuItemActivity activity,
            final int viewType, final String text) {
        // A one-element array lets the lambda hand back the holder from the poll that succeeded,
        // since a captured local must be effectively final.
        final RecyclerView.ViewHolder[] found = new RecyclerView.ViewHolder[1];
        waitFor(() -> null != (found[0] = row(activity, viewType, text)));
        return found[0];
    }

    /**
     * Scrolls the list to the first row of the given view type that shows a text starting with
     * {@code text} (any row of the type when null) and returns its holder, or null if none.
     */
    private static RecyclerView.ViewHolder row(final MenuItemActivity activity,
            final int viewType, final String text) {
        final RecyclerView list = activity.findViewById(R.id.levelup_menu_item_detail_list);
        final RecyclerView.Adapter<?> adapter = list.getAdapter();
        // With no adapter yet the loop never runs and the result is null, which makes find and
        // waitFor keep polling.
        for (int i = 0; null != adapter && i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) != viewType) {
                continue;
            }
            // A holder exists only for a position that has been laid out, so the list scrolls
            // there and the looper runs before the lookup.
            list.scrollToPosition(i);
            settle();
            final RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The first match in adapter order wins; a null text accepts any row of the type.
            if (null != holder && (null == text || showsText(holder.itemView, text))) {
                return holder;
            }
        }
        return null;
    }

    private static boolean showsText(final View view, final String text) {
        // The search goes depth first through the row's children, and a TextView matches when its
        // text starts with the given text.
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString().startsWith(text);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void click(final MenuItemActivity activity, final View view) {
        // performClick returns true only when a click listener ran, so a row with no listener
        // fails here instead of silently doing nothing.
        assertTrue(view.performClick());
        // Each click is one view event; the screen handles them one at a time.
        try {
            // This pause is real time, not looper time, so work on other threads also gets 200 ms
            // before the next click.
            Thread.sleep(200);
        } catch (final InterruptedException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    private static void settle() {
        // Runs the main-looper tasks due within the next 100 ms of looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void waitFor(final BooleanSupplier condition) {
        // The deadline uses the wall clock. A condition that is already true returns before any
        // idling, and a false one is checked once more after each settle before the deadline can
        // throw.
        final long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            settle();
            try {
                Thread.sleep(20);
            } catch (final InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
