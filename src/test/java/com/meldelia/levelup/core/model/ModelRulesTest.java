/*
 * Checks MonetaryValue formatting and the JSON round trip of orders and users. Amounts are in
 * cents, and the expected strings assume the US dollar locale Robolectric runs with by default.
 * Orders and users are read through their JSON factories from a wrapped object, a bare object and
 * a list. They are then written with the API's Gson and read again, and equality shows that
 * nothing was lost.
 */
package com.meldelia.levelup.core.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.factory.json.OrderJsonFactory;
import com.meldelia.levelup.core.model.factory.json.UserJsonFactory;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules of the core models: money in cents shown in the locale, and models read by their
 * JSON factories from the API's wrapped and bare forms and written back by the API's Gson.
 */
@RunWith(RobolectricTestRunner.class)
public class ModelRulesTest {

    @Test
    public void moneyIsFormattedFromCents() {
        final Context context = RuntimeEnvironment.getApplication();
        // 123405 cents is 1234 dollars and 5 cents, grouped with a comma; for -150 the sign comes
        // before the symbol.
        assertEquals("$1,234.05", new MonetaryValue(123405).getFormattedAmountWithCurrencySymbol(context));
        assertEquals("-$1.50", new MonetaryValue(-150).getFormattedAmountWithCurrencySymbol(context));
        // The cent-stripped form drops only a zero cents part: 500 prints $5, while 525 keeps
        // $5.25.
        assertEquals("$5", new MonetaryValue(500).getFormattedCentStrippedAmountWithCurrencySymbol(context));
        assertEquals("$5.25", new MonetaryValue(525).getFormattedCentStrippedAmountWithCurrencySymbol(context));
        // This form drops the cents rather than rounding: 599 cents gives $5, not $6.
        assertEquals("$5", MonetaryValue.getFormattedMoneyNoDecimal(context, "$", 599));
    }

    @Test
    public void ordersAndUsersReadWrappedOrBareAndRoundTrip() {
        final String bare = "{\"uuid\": \"u-1\", \"total_amount\": 1234, \"tip_amount\": 0,"
                + " \"merchant_id\": 7, \"location_name\": \"Main St\"}";
        final OrderJsonFactory orders = new OrderJsonFactory();
        final Order order = orders.from("{\"order\": " + bare + "}");
        assertEquals(1234, order.getTotalAmount().getAmount());
        assertEquals(Long.valueOf(7), order.getMerchantWebServiceId());
        // The wrapped and bare forms must parse to equal orders.
        assertEquals(order, orders.from(bare));

        final Gson api = ApiGsonBuilder.createGson().create();
        assertEquals(order, orders.from(api.toJson(order)));
        // A list may hold the Gson output and the bare form side by side, and both entries must
        // parse.
        final List<Order> list = orders.fromList("[" + api.toJson(order) + ", " + bare + "]");
        assertEquals(2, list.size());
        assertEquals(order, list.get(1));

        final UserJsonFactory users = new UserJsonFactory();
        // order_count is read into getOrdersCount, and global_credit_amount becomes a credit of
        // 250 cents.
        final User user = users.from("{\"user\": {\"id\": 5, \"first_name\": \"Ada\","
                + " \"order_count\": 3, \"global_credit_amount\": 250,"
                + " \"custom_attributes\": {\"favorite\": \"101\"}}}");
        assertEquals(3, user.getOrdersCount());
        assertEquals(250, user.getGlobalCredit().getAmount());
        assertEquals(user, users.from(api.toJson(user)));
    }
}
