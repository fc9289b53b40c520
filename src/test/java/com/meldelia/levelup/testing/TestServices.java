package com.meldelia.levelup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.support.annotation.NonNull;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for started services under Robolectric, which only records them: runs
 * each service the app started (an IntentService handles its intent on its own worker thread).
 */
public final class TestServices {

    private TestServices() {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops the services started so far without running them.
     */
    public static void drain() {
        final Application application = RuntimeEnvironment.getApplication();
        while (shadowOf(application).getNextStartedService() != null) {
            // Dropped.
        }
    }

    /**
     * Runs each service started so far, in order, with its intent.
     *
     * @return the class names of the services run.
     */
    @NonNull
    public static List<String> runStarted() {
        final Application application = RuntimeEnvironment.getApplication();
        final List<String> run = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(application).getNextStartedService()) != null) {
            final String className = intent.getComponent().getClassName();
            final Class<? extends Service> serviceClass;
            try {
                serviceClass = Class.forName(className).asSubclass(Service.class);
            } catch (final ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
            run.add(className);
        }
        return run;
    }
}
