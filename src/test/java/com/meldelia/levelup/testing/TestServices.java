package com.meldelia.levelup.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays the system's part for started services under Robolectric, which only records them: runs
 * each service the app started (an IntentService handles its intent on its own worker thread), and
 * keeps the work the app enqueues for its JobIntentServices.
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

    /**
     * Gives the device Bluetooth LE and turns its adapter on.
     *
     * @return the adapter.
     */
    @NonNull
    public static BluetoothAdapter enableBluetoothLe(@NonNull final Context context) {
        shadowOf(context.getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        final BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(
                Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        return adapter;
    }

    /**
     * Takes the work the app enqueued since the last call; the test names
     * {@link WorkKeepingJobScheduler} in its {@code @Config(shadows = ...)}.
     *
     * @return the intents of the work, oldest first.
     */
    @NonNull
    public static List<Intent> takeEnqueuedWork() {
        synchronized (WorkKeepingJobScheduler.work) {
            final List<Intent> taken = new ArrayList<>(WorkKeepingJobScheduler.work);
            WorkKeepingJobScheduler.work.clear();
            return taken;
        }
    }

    /**
     * The job scheduler, keeping the intent of each work item (Robolectric's keeps only the job).
     */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class WorkKeepingJobScheduler extends ShadowJobScheduler.ShadowJobSchedulerImpl {

        private static final List<Intent> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(final JobInfo job, final JobWorkItem item) {
            synchronized (work) {
                work.add(item.getIntent());
            }
            return super.enqueue(job, item);
        }
    }
}
