package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.fragment.RequestRetryingErrorDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The payment method detail screen, opened from the drawer's payment method row, for a user
 * without a card: the refreshed payment method is none, shown as such and not as an error.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodDetailActivityTest extends StubServerTest {

    @Test
    public void userWithoutCardSeesNoPaymentMethodAndNoError() {
        TestAccounts.signUpAndLogIn(context, "nomethod@example.com", null);
        final PaymentMethodDetailActivity detail = Robolectric.buildActivity(
                PaymentMethodDetailActivity.class, TestNavigation.clickDrawerItem(
                        TestNavigation.openHome(), R.id.levelup_navigation_item_payment_method))
                .setup().get();

        waitUntil(() -> null == detail.getSupportFragmentManager()
                .findFragmentByTag(PaymentMethodRefreshCallback.class.getName()));
        assertNull(detail.getSupportFragmentManager()
                .findFragmentByTag(RequestRetryingErrorDialogFragment.class.getName()));
        assertEquals(View.VISIBLE,
                detail.findViewById(R.id.levelup_payment_method_detail_none_text).getVisibility());
        // The payment method row, then the summary below it; the button has its word.
        final ViewGroup items = detail.findViewById(R.id.levelup_payment_method_detail_items);
        waitUntil(() -> 2 == items.getChildCount() && items.getChildAt(0).getHeight() > 0
                && items.getChildAt(1).getTop() >= items.getChildAt(0).getBottom());
        assertEquals(context.getString(R.string.levelup_payment_method_change),
                ((TextView) detail.findViewById(android.R.id.button1)).getText().toString());
    }
}
