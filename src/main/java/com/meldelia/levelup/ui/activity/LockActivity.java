/*
 * Shows a PIN lock screen. The activity hosts LevelUpLockFragment, offers it key-up events first,
 * and keeps the Up arrow off. On each resume the fragment loads the stored count of failed
 * attempts through a loader. A PIN entered before that count arrives is held, with a progress
 * dialog shown, and is replayed once the count loads. A correct PIN resets the count to zero and
 * finishes with RESULT_OK. A wrong one increments the count, sends an analytics event and, once
 * the limit is reached, logs the user out. The count is written to preferences on success and in
 * onPause.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.meldelia.levelup.analytics.GoogleAnalyticsHelper;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.NavigationUtils;
import com.meldelia.levelup.ui.fragment.AbstractLockFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.loader.PreferenceValueLoader;

import java.lang.ref.WeakReference;

/**
 * Activity for showing a PIN-based password screen with the {@link LevelUpLockFragment} fragment.
 */
public class LockActivity extends BaseNavigationActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_lock);
        setTitle(R.string.levelup_title_lock);
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // The fragment is found by its class name as tag, so it must be added under that tag.
        // Key-up events go to its onKeyDown first, and the activity handles them only when the
        // fragment does not.
        final LevelUpLockFragment fragment = (LevelUpLockFragment)
                this.getSupportFragmentManager().findFragmentByTag(LevelUpLockFragment.class.getName());
        if (fragment != null && fragment.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected final void setHomeAsUpEnabled(final boolean enable) {
        // The argument is ignored and false is always passed, so the Up arrow is never enabled on
        // this screen.
        super.setHomeAsUpEnabled(false);
    }

    public final static class LevelUpLockFragment extends AbstractLockFragment {

        private final static int PASSWORD_LOADER_ID = IdGenerator.nextId();
        /**
         * The count is compared after it is incremented. The sixth wrong PIN makes the count 6, 6
         * > 6 is false, and the user is logged out.
         */
        private final int MAX_ATTEMPTS = 6;
        private final int UNSET_VALUE = -1;
        /**
         * Created in the constructor, so the same callbacks object serves every initLoader call
         * from onResume.
         */
        private final PasswordAttemptLoaderCallbacks loaderCallbacks;

        /**
         * Holds a count of the number of attempts so far. Value of UNSET_VALUE means we have not
         * yet checked storage.
         */
        private int attemptCount = -1;
        private String pendingPassword;
        private DismissProgressHandler dismissHandler;

        public LevelUpLockFragment() {
            loaderCallbacks = new PasswordAttemptLoaderCallbacks();
        }

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The handler holds the activity only through a weak reference.
            dismissHandler = new DismissProgressHandler(requireActivity());
        }

        @Override
        public final void onResume() {
            super.onResume();
            // initLoader reuses an existing loader with this id. If that loader already has data,
            // the data is delivered to onLoadFinished again.
            getLoaderManager().initLoader(PASSWORD_LOADER_ID, null, loaderCallbacks);
        }

        @Override
        public final void onViewCreated(final View view,
                final Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // If we haven't assigned a message to the fragment, we'll go with the default.
            if (TextUtils.isEmpty(message)) {
                setMessage(getString(R.string.levelup_lock_enter_password));
            }
        }

        @Override
        public final void onPause() {
            super.onPause();
            // This is where we want to force persisting the value of our attempts count.
            saveAttemptCount();
        }

        @Override
        public final void onPinEntered(final String input) {
            // Until the count is loaded, the input is only stored. A later entry overwrites an
            // earlier one, so only the latest is replayed.
            if (this.UNSET_VALUE == attemptCount) {
                // If we haven't checked the preference yet, keep the input for later
                this.pendingPassword = input;
                // and show a progress dialog while the attempt count loads.
                final FragmentManager fm = requireFragmentManager();
                // Checking for the tag keeps repeated entries from stacking more than one progress
                // dialog.
                if (fm.findFragmentByTag(ProgressDialogFragment.class.getName()) == null) {
                    ProgressDialogFragment.newInstance(
                            R.string.levelup_progress_dialog_default_text
                    ).show(fm, ProgressDialogFragment
                            .class.getName());
                }
            } else if (TextUtils.equals(input, pin)) {
                // The count is reset and written at once, before the activity finishes.
                attemptCount = 0;
                saveAttemptCount();
                final Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
                return;
            } else {
                attemptCount++;

                final Context context = requireContext();
                GoogleAnalyticsHelper.sendEvent(context,
                        context.getString(R.string.levelup_analytics_category_ui_action),
                        context.getString(R.string.levelup_analytics_action_password_lock_attempt),
                        context.getString(R.string.levelup_analytics_label_password_attempt_number),
                        (long) attemptCount
                );

                // Below the limit, the user just sees the incorrect-password message and may try
                // again.
                if (MAX_ATTEMPTS > attemptCount) {
                    setMessage(getString(R.string.levelup_lock_incorrect_password));
                } else {
                    GoogleAnalyticsHelper.sendEvent(
                            this.requireContext(),
                            R.string.levelup_analytics_category_ui_action,
                            R.string.levelup_analytics_action_password_lock_attempt,
                            R.string.levelup_analytics_label_log_out
                    );
                    NavigationUtils.logoutWithMessage(requireActivity(),
                            R.string.levelup_lock_too_many_attempts);
                }
            }
        }

        @Override
        public final void onPinLoaded(final String pin) {
            // An empty stored PIN finishes with RESULT_OK straight away, so nothing is asked of
            // the user.
            if (pin.isEmpty()) {
                final Activity activity = requireActivity();
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                super.onPinLoaded(pin);
            }
        }

        private void saveAttemptCount() {
            // Nothing is written while the count is still UNSET_VALUE, so pausing before the load
            // finishes cannot store -1 over the saved count.
            if (this.UNSET_VALUE != attemptCount) {
                PreferenceStorage.putString(
                        this.requireContext(),
                        "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count",
                        Integer.toString(attemptCount)
                );
            }
        }

        final class PasswordAttemptLoaderCallbacks implements LoaderManager.LoaderCallbacks<Integer> {

            @Override
            public final Loader<Integer> onCreateLoader(final int id, final Bundle args) {
                // Reads the stored attempt count as an Integer under the same key that
                // saveAttemptCount writes.
                return new PreferenceValueLoader<>(
                        "com.meldelia.levelup.ui.storage.preference.integer_password_attempt_count",
                        Integer.class,
                        requireContext());
            }

            @Override
            public final void onLoadFinished(final Loader<Integer> loader, final Integer data) {
                // Results that arrive after the activity has started finishing are ignored.
                if (!requireActivity().isFinishing()) {
                    if (null != data) {
                        attemptCount = data;
                        final String pendingPassword = LevelUpLockFragment.this.pendingPassword;
                        if (pendingPassword != null) {
                            // If we have a pending password, we should now be safe to commit it.
                            onPinEntered(pendingPassword);
                            LevelUpLockFragment.this.pendingPassword = null;
                            dismissHandler.sendEmptyMessage(0);
                        }
                    } else {
                        // When no count has been stored yet, counting starts from zero.
                        attemptCount = 0;
                        final String pendingPassword = LevelUpLockFragment.this.pendingPassword;
                        if (pendingPassword != null) {
                            onPinEntered(pendingPassword);
                            LevelUpLockFragment.this.pendingPassword = null;
                            // Once the held PIN has been evaluated, message 0 is posted so the
                            // handler dismisses the progress dialog.
                            dismissHandler.sendEmptyMessage(0);
                        }
                    }
                }
            }

            @Override
            public final void onLoaderReset(final Loader<Integer> loader) {
                /*
                 * Nothing to do here yet.
                 */
            }
        }

        /**
         * Message handler to dismiss the progress dialog if it's still present once the password
         * has been evaluated.
         */
        static final class DismissProgressHandler extends Handler {

            private final WeakReference<FragmentActivity> activityRef;

            DismissProgressHandler(FragmentActivity activity) {
                activityRef = new WeakReference<>(activity);
            }

            @Override
            public void handleMessage(Message msg) {
                FragmentActivity activity = activityRef.get();
                // The dialog is dismissed only for message 0, and only while the activity is still
                // alive and not finishing.
                if (msg.what == 0 && activity != null && !activity.isFinishing()) {
                    ProgressDialogFragment.dismiss(activity.getSupportFragmentManager());
                }
            }
        }
    }
}
