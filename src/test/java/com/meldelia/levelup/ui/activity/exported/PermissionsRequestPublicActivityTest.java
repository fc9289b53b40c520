/*
 * Tests the exported permissions-request activity by driving the chain another app would start. A
 * caller activity starts the request intent for a result, and the package manager resolves it to
 * the exported activity, which then starts the user-facing permissions screen for a result. Each
 * started-for-result test gets the exported activity from startFromCaller and the screen it
 * launched from openRequestScreen. It then clicks accept or decline and feeds the screen's result
 * back through passBack before checking what the exported activity returns to its caller. setUp
 * runs first: it logs a user in against the stub server and installs a package for the calling
 * component.
 */
package com.meldelia.levelup.ui.activity.exported;

import static com.meldelia.levelup.testing.TestAccounts.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.meldelia.levelup.testing.StubServerTest;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.testing.TestNavigation;
import com.meldelia.levelup.ui.activity.UserPermissionsRequestActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Another installed app asks the logged-in user for permissions through the exported activity,
 * started for a result as that app would start it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsRequestPublicActivityTest extends StubServerTest {

    /**
     * The action the caller's intent carries; startFromCaller only resolves if the exported
     * activity's manifest filter matches this action together with the request URI.
     */
    private static final String ACTION = "com.meldelia.levelup.core.ACTION_REQUEST_PERMISSIONS";

    /**
     * Set as the calling activity of the exported activity; its package is the one setUp installs,
     * so looking up the caller's package finds an entry labelled "Caller".
     */
    private static final ComponentName CALLER =
            new ComponentName("com.example.caller", "com.example.caller.MainActivity");

    @Before
    public void setUp() throws Exception {
        // The user is logged in before any request so that an accepted request can return an
        // access token for this account.
        TestAccounts.signUpAndLogIn(context, "granting@example.com", null);

        final PackageInfo caller = new PackageInfo();
        caller.packageName = CALLER.getPackageName();
        caller.applicationInfo = new ApplicationInfo();
        caller.applicationInfo.packageName = CALLER.getPackageName();
        caller.applicationInfo.nonLocalizedLabel = "Caller";
        // Registers the caller's package with Robolectric's shadow package manager, so package
        // lookups for the calling component find this PackageInfo.
        shadowOf(context.getPackageManager()).installPackage(caller);
    }

    @Test
    public void acceptedRequestReturnsAccessToken() {
        final ActivityController<PermissionsRequestPublicActivity> exported = startFromCaller();
        final UserPermissionsRequestActivity screen = openRequestScreen(exported.get());

        final View root = TestNavigation.awaitPermissionsRequest(screen);
        final View accept = root.findViewById(android.R.id.button1);
        assertEquals(View.VISIBLE, accept.getVisibility());
        // button1 is the accept button; its visibility is asserted first so the click lands on a
        // shown button.
        accept.performClick();
        // Acceptance finishes the screen only after its work completes, so the test polls instead
        // of asserting at once.
        waitUntil(screen::isFinishing);

        final ShadowActivity shadowScreen = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadowScreen.getResultCode());
        // The exported activity learns the outcome only once passBack delivers the screen's
        // result, so its finishing state and result code are checked after this call.
        final Intent result = passBack(exported.get(), screen);
        final ShadowActivity shadowExported = shadowOf(exported.get());
        assertTrue(exported.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowExported.getResultCode());
        // The token is read from the exported activity's own result intent, which is what the
        // calling app receives, not from the screen's.
        final String token = shadowExported.getResultIntent()
                .getStringExtra("com.meldelia.levelup.core.EXTRA_STRING_ACCESS_TOKEN");
        assertNotNull(token);
        assertTrue(!token.isEmpty());
        assertNotNull(result);
    }

    @Test
    public void rejectedRequestIsCanceled() {
        final ActivityController<PermissionsRequestPublicActivity> exported = startFromCaller();
        final UserPermissionsRequestActivity screen = openRequestScreen(exported.get());

        // button2 is the decline button; declining ends with the exported activity returning
        // RESULT_CANCELED.
        TestNavigation.awaitPermissionsRequest(screen).findViewById(android.R.id.button2)
                .performClick();
        waitUntil(screen::isFinishing);

        passBack(exported.get(), screen);
        assertTrue(exported.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exported.get()).getResultCode());
    }

    @Test
    public void requestNotStartedForResultIsCanceled() {
        // Built straight from the request intent with no calling activity set on its shadow, so
        // the activity sees no caller and finishes canceled during setup.
        final PermissionsRequestPublicActivity exported = Robolectric.buildActivity(
                PermissionsRequestPublicActivity.class, requestIntent()).setup().get();

        assertTrue(exported.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exported).getResultCode());
    }

    /**
     * The caller starts the request for a result; the system resolves it to the exported activity.
     */
    private ActivityController<PermissionsRequestPublicActivity> startFromCaller() {
        // A plain Activity plays the requesting app; Robolectric records what it starts without
        // launching it, so the sent intent is read back from its shadow.
        final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        caller.startActivityForResult(requestIntent(), 1);
        final Intent sent = shadowOf(caller).getNextStartedActivityForResult().intent;

        // Resolution with flags 0 matches the intent's action and URI against the manifest
        // filters; the assertions require it to land on the exported class and that class to be
        // exported.
        final ResolveInfo resolved = context.getPackageManager().resolveActivity(sent, 0);
        assertNotNull("no exported activity for the request", resolved);
        assertEquals(PermissionsRequestPublicActivity.class.getName(), resolved.activityInfo.name);
        assertTrue(resolved.activityInfo.exported);

        // Robolectric does not route the implicit intent itself, so a copy keeping the action and
        // URI gets the resolved class name set explicitly.
        final Intent delivered = new Intent(sent).setClassName(context, resolved.activityInfo.name);
        final ActivityController<PermissionsRequestPublicActivity> controller =
                Robolectric.buildActivity(PermissionsRequestPublicActivity.class, delivered);
        // The calling activity is set before setup() runs the lifecycle, so it is already in place
        // when onCreate runs.
        shadowOf(controller.get()).setCallingActivity(CALLER);
        return controller.setup();
    }

    private UserPermissionsRequestActivity openRequestScreen(
            final PermissionsRequestPublicActivity exported) {
        // getNextStartedActivityForResult removes the entry from the shadow's queue, so this reads
        // the first activity the exported one started for a result.
        final Intent next = shadowOf(exported).getNextStartedActivityForResult().intent;
        assertEquals(UserPermissionsRequestActivity.class.getName(),
                next.getComponent().getClassName());
        return Robolectric.buildActivity(UserPermissionsRequestActivity.class, next).setup().get();
    }

    private static Intent passBack(final PermissionsRequestPublicActivity exported,
            final UserPermissionsRequestActivity screen) {
        final ShadowActivity shadowScreen = shadowOf(screen);
        final ShadowActivity shadowExported = shadowOf(exported);
        final Intent data = shadowScreen.getResultIntent();
        // receiveResult is matched by the screen's intent, the one the exported activity started;
        // idling the main looper then runs posted work so the exported activity's finish and
        // result are in place before the assertions.
        shadowExported.receiveResult(screen.getIntent(), shadowScreen.getResultCode(), data);
        shadowOf(Looper.getMainLooper()).idle();
        return data;
    }

    /**
     * The URI carries app_id=1 and repeats the permission parameter once per requested permission,
     * two in all.
     */
    private static Intent requestIntent() {
        return new Intent(ACTION, Uri.parse(
                "saladsup://authorization?app_id=1&permission=read_user_basic_info"
                        + "&permission=read_user_orders"));
    }
}
