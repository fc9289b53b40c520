/*
 * Lets the user set or remove an app lock PIN through the nested LevelUpLockFragment, which works
 * in two modes. In locked mode the inherited pin must be entered correctly to remove the stored
 * password preference; in create mode the first entry is held and a matching second entry is
 * stored under the same preference key. Both the mode flag and the pending first entry go into the
 * saved instance state, so a half-finished confirmation survives recreation. The activity forwards
 * key-up events to the fragment and shows a single result dialog at a time.
 */
package com.meldelia.levelup.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractLockFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;

/**
 * Create an "application lock" by asking the user to confirm their password.
 */
public class CreateLockActivity extends BaseNavigationActivity {

    /**
     * Lock fragment that handles the verification aspect (asking for two PINs, then storing that
     * PIN in the {@link PreferenceStorage}).
     */
    public static final class LevelUpLockFragment extends AbstractLockFragment {

        /**
         * Bundle keys under which the mode flag and the pending first PIN are saved and restored.
         */
        @NonNull
        private static final String isLockedKey = ExtraKeys.argumentKey(LevelUpLockFragment.class,
                "mIsLocked");

        @NonNull
        private static final String lastPasswordKey = ExtraKeys.argumentKey(LevelUpLockFragment.class,
                "mLastPassword");

        /**
         * Starts in locked mode; setContentShown switches to create mode when the inherited pin is
         * empty, meaning no lock is stored.
         */
        private boolean mIsLocked = true;

        /**
         * First PIN of a new lock, waiting for confirmation; null or empty means the next entry
         * starts a new PIN.
         */
        @Nullable
        private String mLastPassword;

        @Override
        public final void onCreate(@Nullable final Bundle savedInstanceState) {

            super.onCreate(savedInstanceState);

            // Restoring both fields keeps the mode and any pending first entry across recreation,
            // for example a rotation between the two entries.
            if (savedInstanceState != null) {
                mIsLocked = savedInstanceState.getBoolean(isLockedKey);
                mLastPassword = savedInstanceState.getString(lastPasswordKey);
            }

        }

        @Override
        public final void onSaveInstanceState(@NonNull final Bundle outState) {

            super.onSaveInstanceState(outState);

            outState.putBoolean(isLockedKey, mIsLocked);
            outState.putString(lastPasswordKey, mLastPassword);

        }

        @Override
        public final void setContentShown(final boolean shown) {

            if (shown) {
                // pin and message are inherited fields; an empty pin means there is no lock to
                // check against, so the fragment goes straight to creating one.
                if (TextUtils.isEmpty(pin)) {
                    mIsLocked = false;
                }

                // A message already set is kept; the default prompt is only chosen when none
                // exists, and it follows the mode just decided.
                if (TextUtils.isEmpty(message)) {
                    if (mIsLocked) {
                        setMessage(getString(R.string.levelup_lock_enter_password));
                    } else {
                        setMessage(getString(R.string.levelup_lock_create_a_lock_password));
                    }
                }
            }

            // Called last so the mode and prompt are settled before the content is shown.
            super.setContentShown(shown);
        }

        @Override
        public final void onPinEntered(@NonNull final String enteredPin) {

            if (mIsLocked) {

                // TextUtils.equals also treats two nulls as equal.
                if (TextUtils.equals(enteredPin, pin)) {
                    // Removing the preference disables the lock; it is the same key the create
                    // branch writes the new PIN to.
                    PreferenceStorage.remove(requireContext(),
                            "com.meldelia.levelup.ui.storage.preference.string_security_password");

                    ((CreateLockActivity) requireActivity()).showDialog(
                            getString(R.string.levelup_lock_disabled_dialog_title),
                            getString(R.string.levelup_lock_disabled_dialog_message));

                    // Switching modes here means the next entry starts creating a new PIN without
                    // leaving the screen.
                    mIsLocked = false;

                } else {
                    // The mode stays locked, so the user simply enters again; this code keeps no
                    // count of failed attempts.
                    setMessage(getString(R.string.levelup_lock_incorrect_password));
                }

            } else {

                // Example: entering 1234 stores it and asks for confirmation; 1234 again saves it,
                // while 5678 clears the first entry and reports a mismatch.
                if (TextUtils.isEmpty(mLastPassword)) {
                    mLastPassword = enteredPin;
                    setMessage(getString(R.string.levelup_lock_confirm_the_lock_password));
                } else {
                    if (TextUtils.equals(mLastPassword, enteredPin)) {
                        PreferenceStorage.putString(requireContext(),
                                "com.meldelia.levelup.ui.storage.preference.string_security_password", enteredPin);

                        ((CreateLockActivity) requireActivity()).showDialog(
                                getString(R.string.levelup_lock_enabled_dialog_title),
                                getString(R.string.levelup_lock_enabled_dialog_message));

                    } else {
                        // The first entry is cleared, so the next entry starts a new PIN.
                        mLastPassword = null;
                        setMessage(getString(R.string.levelup_lock_passwords_do_not_match));
                    }
                }

            }
        }

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_create_lock);
        setTitle(R.string.levelup_title_create_lock);

    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {

        // The fragment is found by a tag equal to its class name; null when it is not attached.
        final LevelUpLockFragment levelUpLockFragment =
                (LevelUpLockFragment) getSupportFragmentManager().findFragmentByTag(
                        LevelUpLockFragment.class.getName());

        // Key-up is passed to the fragment's onKeyDown; if the fragment consumes it, the event
        // stops here, otherwise the normal handling runs.
        if (levelUpLockFragment != null && levelUpLockFragment.onKeyDown(keyCode, event)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Show a dialog with the given title and message, unless one is already shown.
     */
    private void showDialog(@NonNull final String title, @NonNull final String message) {
        // The dialog is tagged with its class name, so a second call while one is still showing
        // does nothing.
        if (getSupportFragmentManager().findFragmentByTag(BasicDialogFragment.class.getName()) == null) {
            BasicDialogFragment.newInstance(title, message, true).show(getSupportFragmentManager(),
                    BasicDialogFragment.class.getName());
        }
    }

}
