package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Vibrator;
import android.support.v4.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Scanning a campaign's QR code with the camera and claiming it.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    private StubApiServer server;

    private Application context;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "scanner@example.com", null);
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA);
        // The device's media player: the beep plays for 200 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void campaignCodeInAFrameIsClaimed() throws Exception {
        final ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        final Fragment fragment = scan.getSupportFragmentManager().getFragments().get(0);
        waitUntil(() -> ReflectionHelpers.getField(fragment, "camera") != null);
        final Camera camera = ReflectionHelpers.getField(fragment, "camera");
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final byte[] frame = qrFrame("WELCOME5", size.width, size.height);
        while (shadowOf(context).getNextStartedActivity() != null) {
            // Drained.
        }

        // The first frame starts the decoder, which asks the camera for the next one.
        shadowOf(camera).invokePreviewCallback(frame);
        waitUntil(() -> true);
        shadowOf(camera).invokePreviewCallback(frame);
        waitUntil(scan::isFinishing);

        assertEquals(200L, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        final Intent claim = shadowOf(scan).getNextStartedActivity();
        assertEquals(ClaimActivity.class.getName(), claim.getComponent().getClassName());
        final ClaimActivity claimActivity =
                Robolectric.buildActivity(ClaimActivity.class, claim).setup().get();
        waitUntil(claimActivity::isFinishing);
        final Intent success = shadowOf(claimActivity).getNextStartedActivity();
        assertNotNull(success);
        assertEquals(ClaimSuccessActivity.class.getName(), success.getComponent().getClassName());
    }

    /**
     * A camera preview frame (NV21: the luminance plane, then the chroma) showing a QR code.
     */
    private static byte[] qrFrame(final String text, final int width, final int height)
            throws Exception {
        final int side = Math.min(width, height) - 40;
        final BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        final byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        final int left = (width - side) / 2;
        final int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
