package com.meldelia.levelup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.stub.server.StubApiServer;
import com.meldelia.levelup.testing.TestAccounts;
import com.meldelia.levelup.ui.activity.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, its host here, with the stub API server (stubs/server) on
 * this machine: launches {@link LauncherActivity}, follows the
 * activities that the app starts, and prints where it lands, its title and its visible text. It
 * writes the screen to target/screen.png. Run it with
 * {@code mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false}; with
 * {@code -Dapphost.user=<email>} it first signs that user up on the stub server and logs in through
 * the app's own code, so that the app starts logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        final StubApiServer server = StubApiServer.start();
        try {
            final String user = System.getProperty("apphost.user");
            if (user != null && !user.isEmpty()) {
                TestAccounts.signUpAndLogIn(RuntimeEnvironment.getApplication(), user, null);
            }
            run();
        } finally {
            server.stop();
        }
    }

    private void run() throws Exception {
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        for (int hop = 0; hop < 10; hop++) {
            // The app's loaders and requests run on background threads: wait a few seconds for
            // the activity to start the next one.
            Intent next = null;
            for (int wait = 0; wait < 50 && next == null; wait++) {
                ShadowLooper.idleMainLooper();
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null) {
                    Thread.sleep(100);
                }
            }
            if (next == null || next.getComponent() == null) {
                break;
            }
            System.out.println("started: " + next.getComponent().getClassName());
            final Class<? extends Activity> type;
            try {
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("not in the build yet: " + e.getMessage());
                break;
            }
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
        // Let the landed screen's own loaders finish too.
        for (int wait = 0; wait < 50; wait++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        System.out.println("landed on: " + activity.getClass().getName());
        System.out.println("title: " + activity.getTitle());
        final StringBuilder text = new StringBuilder();
        collectText(activity.getWindow().getDecorView(), text);
        System.out.println("visible text:" + text);

        final View root = activity.getWindow().getDecorView();
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            final Bitmap bitmap =
                    Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            final File png = new File("target/screen.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen: " + png.getAbsolutePath());
        }
    }

    private static void collectText(final View view, final StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), out);
            }
        }
    }
}
