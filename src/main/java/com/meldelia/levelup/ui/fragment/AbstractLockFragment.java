package com.meldelia.levelup.ui.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.storage.provider.PreferenceProvider;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.Arrays;
import java.util.Locale;

/**
 * Displays a PIN lock interface, which should be shown when there is a non-empty password stored in
 * preferences under the security password key. Subclasses should override
 * {@link #onPinEntered(String)} to handle a fully entered PIN.
 */
public abstract class AbstractLockFragment extends AbstractContentFragment {

    /**
     * Handles clicks on the PIN keys and the backspace key.
     */
    final class KeyClickListener implements View.OnClickListener {
        private KeyClickListener() {
        }

        @Override
        public void onClick(final View v) {
            // The backspace key is matched by id; every other key goes through its tag in
            // onKeyPressed.
            if (v.getId() == R.id.levelup_lock_key_backspace) {
                deleteLastDigit();
            } else {
                onKeyPressed(v);
            }
        }
    }

    /**
     * Loads the stored PIN from preferences.
     */
    final class PasswordLoaderCallbacks implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
        private PasswordLoaderCallbacks() {
        }

        @Override
        public android.support.v4.content.Loader<Cursor> onCreateLoader(final int pId, final Bundle pArgs) {
            // The stored PIN is read from the preference provider as the value column of the row
            // whose key is the security password key.
            return new android.support.v4.content.CursorLoader(
                    requireContext(),
                    PreferenceProvider.getContentUri(requireContext()),
                    new String[] {
                        "value"
                    },
                    String.format(Locale.US, "%s = ?", new Object[] {
                        "key"
                    }),
                    new String[] {
                        "com.meldelia.levelup.ui.storage.preference.string_security_password"
                    },
                    null);
        }

        @Override
        public void onLoadFinished(final android.support.v4.content.Loader<Cursor> pLoader, final Cursor pData) {
            String pin = "";

            // With no stored row the PIN is the empty string, and onPinLoaded still runs so the
            // keypad is enabled.
            if (pData.getCount() > 0) {
                pData.moveToFirst();
                pin = pData.getString(pData.getColumnIndexOrThrow("value"));
            }
            onPinLoaded(pin);
        }

        @Override
        public void onLoaderReset(final android.support.v4.content.Loader<Cursor> pLoader) {
            // Do nothing.
        }

    };

    protected static final int LOCK_LOADER_ID = IdGenerator.nextId();

    /**
     * Key for saved key presses.
     */
    private static final String enteredPasswordKey = ExtraKeys.argumentKey(
            AbstractLockFragment.class, "mEnteredPassword");
    /**
     * Key for the optional lock message.
     */
    private static final String messageKey = ExtraKeys.argumentKey(
            AbstractLockFragment.class, "mMessage");
    /**
     * Key for the saved PIN.
     */
    private static final String pinKey = ExtraKeys.argumentKey(
            AbstractLockFragment.class, "mPin");

    /** The buffer of digits the user has entered so far. */
    private final StringBuilder enteredDigits = new StringBuilder();

    /** The optional message set by the public API. */
    protected String message;
    /** The {@code View} that displays the optional message. */
    private TextView messageView;
    /** An array of key names from resources. */
    private String[] keyNames;
    /** An array of key values. Corresponds to key names */
    private int[] keyValues;
    /** The {@code ViewGroup} containing on/off indicator childViews. */
    private ViewGroup indicators;
    /** The PIN to lock for. */
    protected String pin;

    /**
     * Restores the saved state and starts the PIN loader.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // The saved digits are appended, so a PIN partly entered before recreation is kept.
            enteredDigits.append(savedInstanceState.getCharSequence(enteredPasswordKey));
            message = savedInstanceState.getString(messageKey);
            pin = savedInstanceState.getString(pinKey);
        }

        // The loader is initialised, not restarted, so a retained result is delivered again
        // instead of being queried anew.
        getLoaderManager().initLoader(LOCK_LOADER_ID, null,
                new AbstractLockFragment.PasswordLoaderCallbacks());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_lock, container,
                false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Content stays hidden until onPinLoaded runs, unless a PIN was already restored from
        // saved state.
        if (null == pin) {
            setContentShown(false);
        }

        indicators = (ViewGroup) view.findViewById(R.id.levelup_lock_indicators);
        messageView = (TextView) view.findViewById(android.R.id.text1);
        keyNames = getResources().getStringArray(R.array.levelup_lock_key_names);
        keyValues = getResources().getIntArray(R.array.levelup_lock_key_values);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putCharSequence(enteredPasswordKey, enteredDigits);
        outState.putString(messageKey, message);
        outState.putString(pinKey, pin);
    }

    /**
     * Handles a key press on the PIN lock.
     *
     * @param keyCode The key code.
     * @param event The {@code KeyEvent} with the details.
     * @return {@code true} if the event was handled; {@code false} otherwise.
     * @see android.app.Activity#onKeyDown(int, KeyEvent)
     */
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        final char numberChar = event.getNumber();
        final String numberString = Character.toString(numberChar);
        final View root = getView();

        // A digit key is found by its tag in the view tree; a digit with no matching key view
        // falls through and returns false.
        if (Character.isDigit(numberChar)) {
            final View keyView = root.findViewWithTag(numberString);
            if (null != keyView) {
                onKeyPressed(keyView);
                return true;
            }
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLastDigit();
            return true;
        }

        return false;
    }

    /**
     * Sets the lock message.
     *
     * @param message The locked message to display.
     */
    protected final void setMessage(final String message) {
        this.message = message;
        // The view may not exist yet; onPinLoaded applies the stored message once the view is
        // available.
        if (null != messageView) {
            messageView.setText(this.message);
        }
    }

    /**
     * Called when the PIN is loaded from the database.
     *
     * @param pinFromPrefs The pin as loaded from the database.
     */
    protected void onPinLoaded(final String pinFromPrefs) {
        pin = pinFromPrefs;
        // Keys are wired only after the PIN has loaded, so no digits can be entered before the PIN
        // is known.
        messageView.setText(message);

        final View.OnClickListener keyClickListener = new KeyClickListener();

        for (final String key : keyNames) {
            getView().findViewWithTag(key).setOnClickListener(keyClickListener);
        }

        LayoutUtil
                .requireView(getView(), R.id.levelup_lock_key_backspace)
                .setOnClickListener(keyClickListener);

        updateIndicators();
        setContentShown(true);
    }

    /**
     * Invoked when a PIN has fully been entered.
     *
     * @param enteredPin The entered PIN.
     */
    protected abstract void onPinEntered(String enteredPin);

    /**
     * Invoked when a key has been pressed.
     *
     * @param keyView The view whose tag is the key name.
     */
    private void onKeyPressed(final View keyView) {
        // Arrays.binarySearch only works if the key names resource array is sorted; an unmatched
        // tag is an error.
        final int posInKeyNames = Arrays.binarySearch(keyNames, keyView.getTag());

        if (posInKeyNames < 0) {
            throw new AssertionError("No PIN lock key named: " + String.valueOf(keyView.getTag()));
        }

        // keyValues must be ordered like keyNames, so the value at the same index is the digit for
        // that key.
        enteredDigits.append(keyValues[posInKeyNames]);
        updateIndicators();

        final String entered = enteredDigits.toString();
        // Once the entered length reaches the configured PIN length the PIN is handed off and the
        // buffer is cleared.
        if (entered.length() >= getResources().getInteger(
                R.integer.levelup_lock_pin_length)) {
            onPinEntered(entered);

            enteredDigits.delete(0, enteredDigits.length());
            // The indicators are cleared half a second later, so the last dot shows as filled
            // before the reset.
            indicators.postDelayed(createClearRunnable(), 500L);
        }
    }

    /**
     * Deletes the last digit from the entered sequence.
     */
    private void deleteLastDigit() {
        if (enteredDigits.length() > 0) {
            enteredDigits.delete(enteredDigits.length() - 1, enteredDigits.length());
        }
        updateIndicators();
    }

    /**
     * Creates a {@code Runnable} that clears the indicators.
     *
     * @return A new {@code Runnable} that may be passed to {@link View#post(Runnable)}.
     */
    private Runnable createClearRunnable() {
        return new Runnable() {
            @Override
            public void run() {
                // A clear that runs after the fragment is paused is skipped.
                if (isResumed()) {
                    updateIndicators();
                }
            }
        };
    }

    /**
     * Updates the visual on/off state of the user's progress as they type in their PIN.
     */
    private void updateIndicators() {
        final int childCount = indicators.getChildCount();

        for (int index = 0; index < childCount; index++) {
            final View indicator = indicators.getChildAt(index);

            // The first n indicators are selected for n entered digits; for example, 2 digits with
            // 4 indicators selects indexes 0 and 1.
            if (index < enteredDigits.length()) {
                indicator.setSelected(true);
            } else {
                indicator.setSelected(false);
            }

        }

    }

}
