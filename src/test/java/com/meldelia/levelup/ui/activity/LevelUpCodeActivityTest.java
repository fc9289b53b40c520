package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.example.levelup.whitelabel.app.ui.activity.SaladsUpCodeActivity;
import com.meldelia.levelup.core.ui.view.LevelUpCodeView;
import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.testing.TestPayments;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;

/**
 * The in-store payment code screens, opened as the app opens them, for a logged-in user with a
 * card: they load the user's payment token from the server and draw it as a QR code with the
 * chosen tip.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpCodeActivityTest extends StubServerTest {

    @Test
    public void userWithCardSeesQrCodeOfPaymentTokenAndTip() throws Exception {
        TestAccounts.signUpAndLogIn(context, "code.user@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);

        final ActivityController<SaladsUpCodeActivity> screen = Robolectric.buildActivity(
                SaladsUpCodeActivity.class, ActivityIntents.createIntentFromResource(context,
                        R.string.levelup_activity_code_screen)).setup();
        final LevelUpCodeActivity code = screen.get();
        final LevelUpCodeView codeView = code.findViewById(R.id.levelup_code);
        // No tip chosen yet: the default percentage tip of 0.
        final String untipped = TestPayments.paymentTokenData(context) + "|0|p0";
        waitUntil(() -> untipped.equals(decodeQr(bitmapOf(codeView))));

        // A chosen tip (15 %) is reset on leaving the screen and coming back.
        // The tip selector's radio group is the fragment's root view, so it has the fragment's id.
        ((RadioGroup) code.findViewById(R.id.levelup_tip_selector_fragment)).getChildAt(2)
                .performClick();
        waitUntil(() -> String.valueOf(decodeQr(bitmapOf(codeView))).endsWith("|p15"));
        screen.pause().resume();
        waitUntil(() -> untipped.equals(decodeQr(bitmapOf(codeView))));
    }

    @Test
    public void payOrEarnRowShowsTheCodeOnItsPayPage() throws Exception {
        TestAccounts.signUpAndLogIn(context, "code.b.user@example.com", null);
        TestPayments.addCard(context, TestPayments.CARD_NUMBER);

        final HomeActivity home = TestNavigation.openHome();
        // Home has stored the app constants before the code screen refreshes them again.
        TestNavigation.awaitAppConstants(context);
        final LevelUpCodeActivityB code = TestNavigation.openDrawerItem(LevelUpCodeActivityB.class,
                home, R.id.levelup_navigation_item_code_b).get();
        final ViewPager pages = code.findViewById(R.id.view_pager);
        final String untipped = TestPayments.paymentTokenData(context) + "|0|p0";
        // The pages are built again each time the stored payment methods change (home refreshes
        // them too), so the pay page is looked up again on each try.
        waitUntil(() -> untipped.equals(decodeQr(bitmapOf(payPageCode(pages)))));
        assertEquals(context.getString(R.string.levelup_scan_to_earn_rewards_and_pay),
                ((TextView) code.findViewById(R.id.scan_code_text)).getText().toString());
    }

    /**
     * @return the code view of the first of the two pages that a card makes (pay and earn, then
     * earn only), or null while there is none.
     */
    private static LevelUpCodeView payPageCode(final ViewPager pages) {
        final FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) pages.getAdapter();
        if (null == adapter || 2 != adapter.getCount() || null == adapter.getItem(0).getView()) {
            return null;
        }
        return adapter.getItem(0).getView().findViewById(R.id.levelup_code);
    }

    private static Bitmap bitmapOf(final LevelUpCodeView view) {
        if (null == view) {
            return null;
        }
        try {
            final Field field = LevelUpCodeView.class.getDeclaredField("codeBitmap");
            field.setAccessible(true);
            return (Bitmap) field.get(view);
        } catch (final ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Decodes a QR code drawn one pixel per module, scaled up and with a quiet zone added.
     *
     * @return its text, or null while no code that reads is drawn.
     */
    private static String decodeQr(final Bitmap bitmap) {
        if (null == bitmap) {
            return null;
        }
        final int scale = 4;
        final int margin = 4 * scale;
        final int width = bitmap.getWidth() * scale + 2 * margin;
        final int height = bitmap.getHeight() * scale + 2 * margin;
        final int[] pixels = new int[width * height];
        Arrays.fill(pixels, Color.WHITE);
        for (int y = 0; y < bitmap.getHeight() * scale; y++) {
            for (int x = 0; x < bitmap.getWidth() * scale; x++) {
                pixels[(y + margin) * width + x + margin] = bitmap.getPixel(x / scale, y / scale);
            }
        }
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))),
                    Collections.singletonMap(DecodeHintType.TRY_HARDER, Boolean.TRUE)).getText();
        } catch (final ReaderException e) {
            return null;
        }
    }
}
