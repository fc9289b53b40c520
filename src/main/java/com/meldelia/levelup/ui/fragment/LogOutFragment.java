/*
 * Logs the user out by starting a background task on the first resume that clears WebView cookies,
 * recreates the provider's tables and clears the app's shared preferences, then goes to the main
 * activity. The fragment retains its instance, so the single mLogOutTask field carries the task
 * across configuration changes. Navigation runs from the task's completion callback only while the
 * fragment is resumed; otherwise the next onResume sees the finished task and navigates then.
 */
package com.meldelia.levelup.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.meldelia.levelup.core.storage.PreferenceStore;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.NavigationUtils;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;

/**
 * Fragment to log the user out. This deletes the users account data on a background thread.
 */
public final class LogOutFragment extends Fragment {

    /**
     * {@link LogOutTask} instance that is used to log the user out on a background thread.
     */
    private LogOutTask mLogOutTask;
    /**
     * Always true, so every run shows the progress dialog and dismisses it again in
     * onLogOutFinished.
     */
    private final boolean mShowProgress = true;

    /**
     * Default constructor required.
     */
    public LogOutFragment() {
    }

    @SuppressLint("ValidFragment")
    private LogOutFragment(final byte ignored) {
        // (see mShowProgress field.)
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps this instance and its mLogOutTask across configuration changes, so a recreated
        // activity does not start a second log out.
        setRetainInstance(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Three cases: no task yet starts one; a finished task whose result arrived while paused
        // navigates now; a task still running is left alone and navigates from onPostExecute.
        if (null == mLogOutTask) {
            if (mShowProgress) {
                ProgressDialogFragment.newInstance(R.string.levelup_progress_dialog_logging_out)
                                      .show(requireFragmentManager(),
                                              ProgressDialogFragment.class.getName());
            }

            mLogOutTask = new LogOutTask();
            // THREAD_POOL_EXECUTOR lets the cleanup run in parallel with other AsyncTasks instead
            // of queuing behind them on the serial executor.
            mLogOutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (AsyncTask.Status.FINISHED == mLogOutTask.getStatus()) {
            onLogOutFinished();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (null != mLogOutTask) {
            // cancel(false) does not interrupt doInBackground, so the data is still wiped, but
            // AsyncTask then calls onCancelled instead of onPostExecute, so no navigation happens
            // after destruction.
            mLogOutTask.cancel(false);
            mLogOutTask = null;
        }
    }

    /**
     * Called when log out has finished to proceed to a certain activity
     */
    private void onLogOutFinished() {
        if (mShowProgress) {
            ProgressDialogFragment.dismiss(requireFragmentManager());
        }

        NavigationUtils.navigate(requireActivity(), ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_main));
    }

    /**
     * AsyncTask to log the user out.
     */
    final class LogOutTask extends AsyncTask<Void, Void, Void> {

        /**
         * The application context.
         */
        private final Context mApplicationContext = requireContext().getApplicationContext();

        @Override
        protected void onPostExecute(final Void result) {
            super.onPostExecute(result);
            // When not resumed the result is dropped here; onResume picks it up later through the
            // FINISHED status check.
            if (isResumed()) {
                onLogOutFinished();
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(final Void... parameters) {
            // From Lollipop on, CookieManager removes cookies itself and flush persists the
            // removal; older versions need CookieSyncManager started around the removal and synced
            // afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeAllCookies(null);
                CookieManager.getInstance().flush();
            } else {
                final CookieSyncManager cookieSyncManager =
                        CookieSyncManager.createInstance(mApplicationContext);
                cookieSyncManager.startSync();
                final CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookie();
                cookieManager.removeSessionCookie();
                cookieSyncManager.stopSync();
                cookieSyncManager.sync();
            }

            LevelUpProvider.recreateTables(mApplicationContext);

            // commit() writes synchronously, so the preferences are cleared before onPostExecute
            // can navigate away.
            mApplicationContext
                    .getSharedPreferences(
                            PreferenceStore.PREFERENCES_NAME, Context.MODE_PRIVATE)
                    .edit().clear().commit();
            return null;
        }
    }
}
