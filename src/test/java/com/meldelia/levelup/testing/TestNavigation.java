package com.meldelia.levelup.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.meldelia.levelup.core.storage.provider.AppConstantsColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.HomeActivity;
import com.meldelia.levelup.ui.activity.InterstitialActivity;
import com.meldelia.levelup.ui.activity.LauncherActivity;
import com.meldelia.levelup.ui.activity.OrderAheadActivity;
import com.meldelia.levelup.ui.activity.ReceiptActivity;
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceAutoReloadActivity;
import com.meldelia.levelup.ui.activity.TransactionHistoryActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceDetailsFragment;
import com.meldelia.levelup.ui.fragment.connectedapps.PermissionsRequestFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;
import com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Moves through the app's screens as a user does: starts it from the launcher, opens drawer
 * items, follows the activities a screen starts and fills the card form.
 */
public final class TestNavigation {

    private TestNavigation() {
        throw new UnsupportedOperationException();
    }

    /**
     * @return the home screen the launcher opens, with what it started on its own dropped.
     */
    @NonNull
    public static HomeActivity openHome() {
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Dropped.
        }
        return home;
    }

    /**
     * Puts the device at a place, which the fused location stand-in answers, with the location
     * permissions granted.
     */
    public static void placeDevice(final double latitude, final double longitude) {
        final Location device = new Location("test");
        device.setLatitude(latitude);
        device.setLongitude(longitude);
        FusedLocationProviderClient.setLocation(device);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Waits until the home screen has stored the app constants that the other screens read.
     */
    public static void awaitAppConstants(@NonNull final Context context) {
        TestAccounts.waitUntil(() -> {
            try (Cursor cursor = context.getContentResolver().query(
                    AppConstantsColumns.getContentUri(context), null, null, null, null)) {
                return null != cursor && cursor.getCount() > 0;
            }
        });
    }

    /**
     * Opens the drawer of a screen and clicks one of its items.
     *
     * @return the intent the item started.
     */
    @NonNull
    public static Intent clickDrawerItem(@NonNull final Activity screen, final int itemId) {
        ((DrawerLayout) screen.findViewById(R.id.levelup_drawer_layout))
                .openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(screen).getNextStartedActivity() != null) {
            // Drains what the screen started on its own.
        }
        screen.findViewById(itemId).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Clicks a drawer item of a screen, checks the class of the activity it started and sets it
     * up.
     */
    @NonNull
    public static <T extends Activity> ActivityController<T> openDrawerItem(
            @NonNull final Class<T> expected, @NonNull final Activity screen, final int itemId) {
        final Intent started = clickDrawerItem(screen, itemId);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup();
    }

    /**
     * Waits until {@code from} starts an activity, checks its class and sets it up (system
     * screens, such as the permission request, are passed over).
     */
    @NonNull
    public static <T extends Activity> ActivityController<T> openStarted(
            @NonNull final Class<T> expected, @NonNull final Activity from) {
        final Intent[] next = new Intent[1];
        TestAccounts.waitUntil(() -> null != (next[0] = shadowOf(from).getNextStartedActivity())
                && null != next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, next[0]).setup();
    }

    /**
     * Checks that {@code screen} started a view of {@code uri}, such as a web page or the store.
     */
    public static void assertViewStarted(@NonNull final Activity screen, @NonNull final String uri) {
        final Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(uri, view.getDataString());
    }

    /**
     * @return the HTML page at {@code url}, fetched from the server as a web view does.
     */
    @NonNull
    public static String webPage(@NonNull final String url) {
        return TestAccounts.offMainThread(() -> {
            final HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
            assertEquals(200, page.getResponseCode());
            assertTrue(page.getContentType().startsWith("text/html"));
            try (InputStream in = page.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        });
    }

    /**
     * Fills the card form (number, CVV, an expiration two years ahead picked in its dialog, ZIP)
     * and submits it, on the add-card screen or the registration flow's card step.
     */
    public static void submitCardForm(@NonNull final FragmentActivity add,
            @NonNull final String number) {
        TestAccounts.waitUntil(() -> View.VISIBLE == add.findViewById(R.id.levelup_fragment_content)
                .getVisibility());
        final View form = add.findViewById(R.id.levelup_activity_content);
        ((EditText) form.findViewById(R.id.levelup_cc_add_card_number)).setText(number);
        ((EditText) form.findViewById(R.id.levelup_cc_add_cvv)).setText("123");
        form.findViewById(R.id.levelup_cc_add_expiration_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final AlertDialog dialog = (AlertDialog) ((DialogFragment) add.getSupportFragmentManager()
                .findFragmentByTag(AbstractExpirationDateDialogFragment.class.getName())).getDialog();
        ((NumberPicker) dialog.findViewById(R.id.levelup_expiration_date_picker_month)).setValue(7);
        ((NumberPicker) dialog.findViewById(R.id.levelup_expiration_date_picker_year))
                .setValue(Calendar.getInstance().get(Calendar.YEAR) + 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) form.findViewById(R.id.levelup_cc_add_zip)).setText("02110");
        form.findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Answers the payment preference screen that adding a card opens: keeps paying as you go (its
     * first page) and hands the screen's result back to {@code from}, which started it.
     */
    public static void payAsYouGo(@NonNull final Activity from) {
        final SelectPaymentPreferenceAutoReloadActivity preference =
                openStarted(SelectPaymentPreferenceAutoReloadActivity.class, from).get();
        final Fragment[] page = new Fragment[1];
        TestAccounts.waitUntil(() -> null != (page[0] = preference.getSupportFragmentManager()
                .findFragmentByTag(SelectPaymentPreferenceDetailsFragment.class.getName()))
                && null != page[0].getView());
        page[0].getView().findViewById(android.R.id.button3).performClick();
        TestAccounts.waitUntil(preference::isFinishing);
        shadowOf(from).receiveResult(preference.getIntent(), shadowOf(preference).getResultCode(),
                shadowOf(preference).getResultIntent());
    }

    /**
     * Goes from order ahead's landing page to its menu with the page's menu button, once the page
     * shows, and waits for the menu's items.
     *
     * @return the menu.
     */
    @NonNull
    public static AbstractOrderAheadMenuFragment openOrderAheadMenu(
            @NonNull final OrderAheadActivity orderAhead) {
        TestAccounts.waitUntil(() -> {
            final View viewMenu =
                    orderAhead.findViewById(R.id.levelup_order_ahead_landing_page_view_menu);
            return null != viewMenu && viewMenu.isShown();
        });
        orderAhead.findViewById(R.id.levelup_order_ahead_landing_page_view_menu).performClick();
        final AbstractOrderAheadMenuFragment[] menu = new AbstractOrderAheadMenuFragment[1];
        TestAccounts.waitUntil(() -> null != (menu[0] = (AbstractOrderAheadMenuFragment)
                orderAhead.getSupportFragmentManager().findFragmentByTag(
                        AbstractOrderAheadMenuFragment.class.getName()))
                && !menu[0].getMenuCategories().isEmpty() && null != menu[0].getView());
        return menu[0];
    }

    /**
     * Waits until a screen shows its permissions request with the answer buttons, which appear
     * when the countdown ends, after the request has loaded.
     *
     * @return the request's view.
     */
    @NonNull
    public static View awaitPermissionsRequest(@NonNull final FragmentActivity screen) {
        final Fragment[] request = new Fragment[1];
        TestAccounts.waitUntil(() -> null != (request[0] = screen.getSupportFragmentManager()
                .findFragmentByTag(PermissionsRequestFragment.class.getName()))
                && null != request[0].getView());
        final View root = request[0].getView();
        TestAccounts.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return View.VISIBLE == root.findViewById(android.R.id.button2).getVisibility();
        });
        return root;
    }

    /**
     * Opens the transaction history as the settings row does, then the receipt of its row of an
     * order.
     */
    @NonNull
    public static ReceiptActivity openReceipt(@NonNull final Context context,
            @NonNull final String uuid) {
        final TransactionHistoryActivity history = Robolectric.buildActivity(
                TransactionHistoryActivity.class, ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_transaction_history)).setup().get();
        final ListView list = history.findViewById(android.R.id.list);
        final int[] row = { -1 };
        TestAccounts.waitUntil(() -> {
            for (int i = 0; null != list.getAdapter() && i < list.getAdapter().getCount(); i++) {
                final Cursor cursor = (Cursor) list.getItemAtPosition(i);
                if (uuid.equals(cursor.getString(cursor.getColumnIndexOrThrow("uuid")))) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        list.performItemClick(list.getAdapter().getView(row[0], null, list), row[0],
                list.getItemIdAtPosition(row[0]));
        return openStarted(ReceiptActivity.class, history).get();
    }

    /**
     * Clicks the receipt's interstitial button once the server's interstitial has loaded.
     *
     * @return the interstitial screen it opened.
     */
    @NonNull
    public static InterstitialActivity openInterstitial(@NonNull final ReceiptActivity receipt) {
        final View button = receipt.findViewById(R.id.levelup_receipt_interstitial_button);
        TestAccounts.waitUntil(() -> View.VISIBLE == button.getVisibility());
        button.performClick();
        return openStarted(InterstitialActivity.class, receipt).get();
    }

    /**
     * Clicks a view of a screen until the click starts an activity (a share button ignores clicks
     * until what it shares has loaded).
     *
     * @return the intent started.
     */
    @NonNull
    public static Intent clickUntilStarted(@NonNull final Activity screen, final int viewId) {
        final Intent[] started = new Intent[1];
        TestAccounts.waitUntil(() -> {
            screen.findViewById(viewId).performClick();
            started[0] = shadowOf(screen).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * @return the texts of every row of the list, each row bound by the screen's own adapter.
     */
    @NonNull
    public static List<String> rowTexts(@NonNull final RecyclerView list) {
        final RecyclerView.Adapter adapter = list.getAdapter();
        final FrameLayout parent = new FrameLayout(list.getContext());
        final List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            final RecyclerView.ViewHolder holder =
                    adapter.onCreateViewHolder(parent, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            collectTexts(holder.itemView, texts);
        }
        return texts;
    }

    private static void collectTexts(final View view, final List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
