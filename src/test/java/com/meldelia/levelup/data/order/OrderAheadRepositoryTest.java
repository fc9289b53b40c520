/*
 * Checks what OrderAheadRepository writes to the content provider when a cart item is saved and
 * when the cart is cleared. The test saves one item through the repository. It then reads the
 * stored rows back with the cart-item and configuration cursor factories, independently of the
 * repository. Saving must stamp the configuration's last cart add time, and clearing must remove
 * both the rows and that stamp.
 */
package com.meldelia.levelup.data.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadCartItemCursorFactory;
import com.meldelia.levelup.core.model.factory.cursor.OrderAheadConfigurationCursorFactory;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.storage.provider.OrderAheadCartItemProvider;
import com.meldelia.levelup.core.storage.provider.OrderAheadConfigurationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order-ahead cart as the repository keeps it: each saved item is a row of
 * order_ahead_cart_items with its options and stamps the configuration's last cart add; clearing
 * the cart removes the rows and the stamp.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAheadRepositoryTest {

    @Test
    public void savedItemsAreCartRowsUntilTheCartIsCleared() {
        final Context context = RuntimeEnvironment.getApplication();
        final OrderAheadRepository repository = new OrderAheadRepository(context);
        // Option ids map to quantities; the map read back must equal this one, so every entry and
        // count has to survive storage.
        final Map<Long, Integer> options = new HashMap<>();
        options.put(5011L, 1);
        options.put(5021L, 2);

        // 1695 cents is the item amount and 1001 the menu item id, both checked on the stored row
        // below.
        repository.saveCartItems(Collections.singletonList(new OrderAheadCartItem(
                new MonetaryValue(1695), "Balsamic, 2 Chicken", null, 1001, "Harvest Bowl",
                options, 1, "No onions")));

        final List<OrderAheadCartItem> rows = cartRows(context);
        assertEquals(1, rows.size());
        // Saving gives the stored row an id.
        assertNotNull(rows.get(0).getId());
        assertEquals(1001, rows.get(0).getMenuItemId());
        assertEquals(1695, rows.get(0).getAmount().getAmount());
        assertEquals(options, rows.get(0).getOptionIdsToQuantities());
        assertEquals("No onions", rows.get(0).getSpecialInstructions());
        // Saving stamps the configuration's last cart add time.
        assertNotNull(configuration(context).getLastCartAddAt());

        repository.clearCart();

        assertTrue(cartRows(context).isEmpty());
        // Clearing resets the stamp to null as well as removing the rows.
        assertNull(configuration(context).getLastCartAddAt());
    }

    private static List<OrderAheadCartItem> cartRows(final Context context) {
        // Null projection and selection read every cart row; the cursor closes only after the
        // factory has built the list.
        try (Cursor cursor = context.getContentResolver().query(
                OrderAheadCartItemProvider.getContentUri(context), null, null, null, null)) {
            return new OrderAheadCartItemCursorFactory(context).fromList(cursor);
        }
    }

    private static OrderAheadConfiguration configuration(final Context context) {
        try (Cursor cursor = context.getContentResolver().query(
                OrderAheadConfigurationProvider.getContentUri(context), null, null, null, null)) {
            // The configuration is read from this cursor; its last cart add time is what the test
            // checks.
            return new OrderAheadConfigurationCursorFactory(context).from(cursor);
        }
    }
}
