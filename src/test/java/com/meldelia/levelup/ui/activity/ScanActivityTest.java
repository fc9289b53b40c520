/*
 * Runs the scan flow end to end under Robolectric against a stub API server that each test starts
 * and stops, with a signed-up user and the camera permission granted. scanAndClaim opens the
 * launcher, the home screen and then the scan screen from the drawer. It feeds the scan fragment's
 * camera a synthetic NV21 frame, built by qrFrame, that shows a QR code. The scan screen then
 * finishes and starts the claim screen, and the claim screen's own finish starts the result screen
 * that the tests check. The last test instead hands the scan screen an empty permission result.
 */
package com.meldelia.levelup.ui.activity;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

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
 * Scanning a QR code with the camera, opened from the home screen's drawer, and claiming it: a
 * campaign's code ends on the claim success screen, a code the server doesn't know on the failure
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so no test shares server state with another.
     */
    private StubApiServer server;

    private Application context;

    @Before
    public void setUp() throws Exception {
        server = TestAccounts.startServer();
        context = RuntimeEnvironment.getApplication();
        TestAccounts.signUpAndLogIn(context, "scanner@example.com", null);
        // Granted before any screen opens; scanAndClaim waits for the scan fragment's camera to be
        // set.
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
        final Intent success = scanAndClaim("WELCOME5");

        // The shadow vibrator records the duration of the last vibrate call, which must be 200 ms
        // after a code is read.
        assertEquals(200L, shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE))
                .getMilliseconds());
        assertEquals(ClaimSuccessActivity.class.getName(), success.getComponent().getClassName());
        final ClaimSuccessActivity successActivity =
                Robolectric.buildActivity(ClaimSuccessActivity.class, success).setup().get();
        final TextView confirmation = successActivity.findViewById(R.id.levelup_activity_content)
                .findViewById(android.R.id.text1);
        // The confirmation text is filled in after the screen is set up, so it is polled rather
        // than read once; trim ignores surrounding whitespace.
        waitUntil(() -> "$5 added to your account."
                .equals(confirmation.getText().toString().trim()));
    }

    @Test
    public void unknownCodeEndsOnTheFailureDialogWithTheServersMessage() throws Exception {
        final Intent failure = scanAndClaim("NOSUCHCODE");

        assertEquals(ClaimFailureActivity.class.getName(), failure.getComponent().getClassName());
        final ClaimFailureActivity failureActivity =
                Robolectric.buildActivity(ClaimFailureActivity.class, failure).setup().get();
        // The failure screen's message is looked up in a BasicDialogFragment tagged with that
        // class's name.
        final DialogFragment dialog = (DialogFragment) failureActivity.getSupportFragmentManager()
                .findFragmentByTag(BasicDialogFragment.class.getName());
        final TextView message = dialog.getDialog().findViewById(android.R.id.message);
        assertEquals("The code could not be found.", message.getText().toString());
    }

    @Test
    public void anInterruptedCameraPermissionRequestClosesTheScreen() {
        final ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // An interrupted request answers with no permissions and no results.
        scan.onRequestPermissionsResult(11, new String[0], new int[0]);
        assertTrue(scan.isFinishing());
    }

    /**
     * Opens the scan screen from the drawer of the home screen the launcher opens, shows the
     * camera a QR code and lets the claim screen it opens send the claim.
     *
     * @return the screen the claim screen opened when it finished.
     */
    private Intent scanAndClaim(final String code) throws Exception {
        final LauncherActivity launcher =
                Robolectric.buildActivity(LauncherActivity.class).setup().get();
        final HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        // Runs work queued on the main looper during setup before the drawer is touched, and again
        // after opening it.
        shadowOf(Looper.getMainLooper()).idle();
        final DrawerLayout drawer = home.findViewById(R.id.levelup_drawer_layout);
        drawer.openDrawer(GravityCompat.START);
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedActivity call removes the intent it returns, so this loop empties the
        // queue and the intent read after the click is the scan screen's.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // Drains what the home screen started on its own.
        }
        home.findViewById(R.id.levelup_navigation_item_scan).performClick();
        final Intent scanIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanActivity.class.getName(), scanIntent.getComponent().getClassName());

        final ScanActivity scan =
                Robolectric.buildActivity(ScanActivity.class, scanIntent).setup().get();
        final Fragment fragment = scan.getSupportFragmentManager().getFragments().get(0);
        // The fragment's private field camera is read by reflection, so renaming that field breaks
        // this test.
        waitUntil(() -> ReflectionHelpers.getField(fragment, "camera") != null);
        final Camera camera = ReflectionHelpers.getField(fragment, "camera");
        // The frame is built from the camera's reported preview size so its layout matches what
        // the preview callback expects.
        final Camera.Size size = camera.getParameters().getPreviewSize();
        final byte[] frame = qrFrame(code, size.width, size.height);

        // The first frame starts the decoder, which asks the camera for the next one.
        shadowOf(camera).invokePreviewCallback(frame);
        waitUntil(() -> true);
        shadowOf(camera).invokePreviewCallback(frame);
        waitUntil(scan::isFinishing);

        final Intent claim = shadowOf(scan).getNextStartedActivity();
        assertEquals(ClaimActivity.class.getName(), claim.getComponent().getClassName());
        final ClaimActivity claimActivity =
                Robolectric.buildActivity(ClaimActivity.class, claim).setup().get();
        // The claim screen sends the claim itself; the intent it started by the time it finishes
        // is the success or failure screen.
        waitUntil(claimActivity::isFinishing);
        final Intent next = shadowOf(claimActivity).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * A camera preview frame (NV21: the luminance plane, then the chroma) showing a QR code.
     */
    private static byte[] qrFrame(final String text, final int width, final int height)
            throws Exception {
        // Leaves a 20-pixel margin on each side of the shorter dimension: for a 640×480 preview,
        // side is 440, left is 100 and top is 20.
        final int side = Math.min(width, height) - 40;
        final BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width*height luminance bytes followed by half as many chroma bytes; 640×480
        // gives 460800.
        final byte[] frame = new byte[width * height * 3 / 2];
        // Every byte starts white, so only the dark modules written below stand out.
        Arrays.fill(frame, (byte) 0xFF);
        final int left = (width - side) / 2;
        final int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    // Writes only into the luminance plane, at row top+y and column left+x,
                    // turning each dark module black.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
