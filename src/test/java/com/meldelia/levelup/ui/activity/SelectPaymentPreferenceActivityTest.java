package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static com.meldelia.levelup.testing.TestNavigation.openStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.NetworkClient;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestBuilder;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.concurrent.Executors;

/**
 * Payment preference, in an app built with payment preference selection on (auto-reload off):
 * from the drawer's payment method row and its detail screen, a user who preloads value sees that
 * preference read from the server and changes it to pay as you go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SelectPaymentPreferenceActivityTest.PreferenceSelectionOn.class)
public class SelectPaymentPreferenceActivityTest extends StubServerTest {

    @Test
    public void preloadIsReadFromTheServerAndChangedToPayAsYouGo() throws Exception {
        TestAccounts.signUpAndLogIn(context, "preference@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);
        send(new PaymentPreferenceRequestBuilder(context, new RequestConfig()).buildUpdateRequest(
                new PaymentPreference(true, new MonetaryValue(1000), new MonetaryValue(2000))));

        final PaymentMethodDetailActivity detail = Robolectric.buildActivity(
                PaymentMethodDetailActivity.class, TestNavigation.clickDrawerItem(
                        TestNavigation.openHome(), R.id.levelup_navigation_item_payment_method))
                .setup().get();
        final View change = detail.findViewById(android.R.id.button2);
        waitUntil(() -> View.VISIBLE == change.getVisibility());
        change.performClick();

        final SelectPaymentPreferenceActivity preference =
                openStarted(SelectPaymentPreferenceActivity.class, detail).get();
        final TextView description = preference.findViewById(android.R.id.text1);
        waitUntil(() -> context.getString(
                R.string.levelup_select_payment_preference_preload_description_text_format,
                "$20", "$10").equals(description.getText().toString()));
        preference.findViewById(android.R.id.button1).performClick();
        preference.findViewById(android.R.id.button3).performClick();

        waitUntil(preference::isFinishing);
        assertEquals("instant", JsonParser.parseString(send(new PaymentPreferenceRequestBuilder(
                context, new RequestConfig()).buildGetRequest())).getAsJsonObject()
                .getAsJsonObject("payment_options_summary").get("payment_preference_type")
                .getAsString());
    }

    private String send(final ApiRequest request) throws Exception {
        return Executors.newSingleThreadExecutor()
                .submit(() -> NetworkClient.getInstance(context).send(request)).get().body;
    }

    /**
     * The app built with payment preference selection on.
     */
    @Implements(Resources.class)
    public static final class PreferenceSelectionOn extends ShadowResources {

        @RealObject
        private Resources real;

        @Implementation
        protected boolean getBoolean(final int id) {
            return R.bool.levelup_enable_payment_preference_selection == id
                    || reflector(Real.class, real).getBoolean(id);
        }

        @ForType(Resources.class)
        interface Real {
            @Direct
            boolean getBoolean(int id);
        }
    }
}
