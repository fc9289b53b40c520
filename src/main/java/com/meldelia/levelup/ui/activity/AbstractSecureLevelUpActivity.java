package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.meldelia.levelup.core.storage.provider.PreferenceProvider;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.fragment.AbstractIdleTimeoutFragment;

import java.util.Locale;

/**
 * Provides app locking with a configurable timeout. Adds entry points for subclasses to configure
 * custom idle behavior.
 */
public abstract class AbstractSecureLevelUpActivity extends BaseNavigationActivity {

    /**
     * Called when the lock state for this activity changes.
     *
     * @param isLocked this activity's new locked state
     */
    protected abstract void onLockStateChanged(final boolean isLocked);

    /**
     * The security fragment is added only on first creation. After recreation the fragment manager
     * restores it, with its saved lock state, under the same tag, so adding it again would leave
     * two instances.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            final SecurityCheckFragment frag =
                    new SecurityCheckFragment();

            // The idle timeout is a resource value in milliseconds. It is shared by every activity
            // that extends this class.
            final int idleTime =
                    getResources().getInteger(
                            R.integer.levelup_security_timeout_millis);
            frag.setIdleTimeout(new Bundle(), idleTime);

            getSupportFragmentManager().beginTransaction()
                    .add(frag, SecurityCheckFragment.class.getName()).commit();
        }

    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();

        // Every touch or key event restarts the idle countdown. The lock therefore fires only
        // after a full timeout with no input.
        final SecurityCheckFragment fragment = (SecurityCheckFragment) getSupportFragmentManager()
                .findFragmentByTag(SecurityCheckFragment.class.getName());
        fragment.resetIdleTimer();
    }

    /**
     * Fragment that captures user interaction events and holds the last time the user interacted
     * with the activity.
     */
    public static class SecurityCheckFragment extends AbstractIdleTimeoutFragment {
        /**
         * Key for whether the app is locked.
         */
        private static final String KEY_IS_APP_LOCKED = ExtraKeys.argumentKey(
                SecurityCheckFragment.class,
                "mIsAppLocked");

        /**
         * Key for whether we are presenting the lock screen.
         */
        private static final String KEY_IS_PRESENTING_LOCK = ExtraKeys.argumentKey(
                SecurityCheckFragment.class,
                "mIsPresentingLock");

        /**
         * Key for the user's set pin number.
         */
        private static final String KEY_PIN = ExtraKeys.argumentKey(
                SecurityCheckFragment.class,
                "mPin");

        /**
         * The last time the idle timer was reset.
         */
        private static long lastResetTimeMillis = Long.MIN_VALUE;

        /**
         * This is true if the app is locked.
         */
        private boolean isAppLocked = true;

        /**
         * This is true if we are presenting the lock screen.
         */
        private boolean isPresentingLock;

        /**
         * The preference loader id.
         */
        private static final int loaderId = IdGenerator.nextId();

        /**
         * The user's set pin number. Null indicates unknown, while the empty string indicates no
         * lock should be shown.
         */
        private String pin;

        /**
         * isAppLocked defaults to true when absent, so a restored fragment stays locked until the
         * pin is loaded and checked.
         */
        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            if (savedInstanceState != null) {
                isAppLocked = savedInstanceState.getBoolean(KEY_IS_APP_LOCKED, true);
                isPresentingLock = savedInstanceState.getBoolean(KEY_IS_PRESENTING_LOCK);
                pin = savedInstanceState.getString(KEY_PIN);
            }

            // The pin is read asynchronously. Until onLoadFinished sets it, pin stays null and
            // updateLockState returns without deciding.
            getLoaderManager().initLoader(loaderId, null, new PasswordLoaderCallbacks());
        }

        @Override
        public void onResume() {
            super.onResume();

            /*
             * If the idle timeout has elapsed while paused, re-evaluate the lock state.
             */
            if (hasTimedOut()) {
                updateLockState();
            }
        }

        /**
         * Saving isPresentingLock keeps a recreated fragment from launching a second lock screen
         * while one is still open.
         */
        @Override
        public void onSaveInstanceState(final Bundle savedInstanceState) {
            super.onSaveInstanceState(savedInstanceState);
            savedInstanceState.putBoolean(KEY_IS_APP_LOCKED, isAppLocked);
            savedInstanceState.putBoolean(KEY_IS_PRESENTING_LOCK, isPresentingLock);
            savedInstanceState.putString(KEY_PIN, pin);
        }

        @Override
        public void onActivityResult(
                final int requestCode, final int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            // Any result code other than OK or CANCELED is ignored, and the app stays locked.
            if (RequestCode.SECURITY.matches(requestCode)) {
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // The flag is cleared and the shared time reset before re-evaluating.
                        // hasTimedOut is then false and the lock screen is not reopened at once.
                        isPresentingLock = false;
                        updateLastResetTime();
                        updateLockState();
                        break;
                    case Activity.RESULT_CANCELED:
                        // Cancelling the lock screen closes the host activity, so locked content
                        // is never shown.
                        requireActivity().finish();
                        break;
                }
            }
        }

        @Override
        public final void onIdleTimeout() {
            updateLockState();
        }

        @Override
        public final void resetIdleTimer() {
            // After the deadline has passed, an interaction cannot refresh the shared time. Only
            // unlocking through the lock screen, or applyLockState(false), moves it forward.
            if (!hasTimedOut()) {
                updateLastResetTime();
            }

            super.resetIdleTimer();
        }

        /**
         * Updates the locked state of the app.
         */
        private void updateLockState() {
            if (pin == null) {
                /*
                 * If our pin is not loaded, we can not yet make a decision about whether we need
                 * to ask for password confirmation.
                 */
                return;
            }

            final boolean lockRequired = isLockRequired();

            // The flag is set before starting the lock screen, so repeated timeouts or resumes do
            // not stack several lock screens.
            if (lockRequired && !isPresentingLock) {
                isPresentingLock = true;

                final Intent intent =
                        ActivityIntents.createIntentFromResource(requireContext(),
                                R.string.levelup_activity_lock);

                startActivityForResult(intent, RequestCode.SECURITY.code);
            }

            // This runs even when the lock screen is already up, so isAppLocked tracks the current
            // requirement.
            applyLockState(lockRequired);
        }

        /**
         * Sets the current app lock state appropriately.
         * @param shouldBeLocked whether the app should be locked.
         */
        private void applyLockState(final boolean shouldBeLocked) {
            if (!shouldBeLocked) {
                /*
                 * If we should unlock now, and the app timer has elapsed,
                 *  set the activity to look busy
                 * so it doesn't instantly expire.
                 */
                updateLastResetTime();
                // This calls the base implementation directly and skips the timed-out check in the
                // override above.
                super.resetIdleTimer();
            }

            // Subclasses are notified only on an actual change, not on every re-evaluation.
            if (shouldBeLocked != isAppLocked) {
                ((AbstractSecureLevelUpActivity) requireActivity())
                        .onLockStateChanged(shouldBeLocked);
            }

            isAppLocked = shouldBeLocked;
        }

        /**
         * @return True if the app is currently locked or if it should now be locked.
         */
        private boolean isLockRequired() {
            // An empty pin never locks. A null pin never reaches here because updateLockState
            // returns first.
            return (!TextUtils.isEmpty(pin) && hasTimedOut());
        }

        /**
         * @return Whether the current activity has elapsed more than the idle threshold since its
         *         last interaction.
         */
        private boolean hasTimedOut() {
            // lastResetTimeMillis is static, so an interaction in any secure activity counts for
            // all of them. It starts at Long.MIN_VALUE, and MIN_VALUE plus a 300000 ms timeout is
            // still far below any elapsedRealtime, so a new process starts timed out.
            final long globalLastResetTimeMillisLowerBound =
                    lastResetTimeMillis + idleTimeoutMilliseconds;
            return globalLastResetTimeMillisLowerBound <= SystemClock.elapsedRealtime();
        }

        /**
         * Records the current time as the last reset of the idle timer.
         */
        private static void updateLastResetTime() {
            lastResetTimeMillis = SystemClock.elapsedRealtime();
        }

        /**
         * LoaderManager callbacks for when we want to know what our password is.
         */
        final class PasswordLoaderCallbacks implements LoaderManager.LoaderCallbacks {

            @Override
            public final void onLoadFinished(final Loader loader, final Object data) {
                final Cursor cursor = (Cursor) data;

                // If no row is stored, no pin is set. The empty string means no lock, and pin
                // becomes non-null, so the lock decision can proceed.
                String password = "";

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    final int index = cursor.getColumnIndexOrThrow("value");
                    password = cursor.getString(index);
                }

                pin = password;
                updateLockState();
            }

            @Override
            public final Loader<Cursor> onCreateLoader(final int i, final Bundle bundle) {
                final Uri uri =
                        PreferenceProvider.getContentUri(requireContext());
                // The preference key is bound as a selection argument rather than concatenated
                // into the clause.
                final String where =
                        String.format(Locale.US, "%s = ?", "key");
                final String[] args =
                        new String[] {"com.meldelia.levelup.ui.storage.preference.string_security_password" };
                final String order = null;
                final CursorLoader loader =
                        new CursorLoader(requireContext(), uri,
                                new String[] {"value" }, where,
                                args, order);

                return loader;
            }

            @Override
            public final void onLoaderReset(final Loader loader) {
                // Nothing to do.
            }

            private PasswordLoaderCallbacks() { }
        }
    }

}
