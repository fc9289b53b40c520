package com.meldelia.levelup.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;

import com.meldelia.levelup.core.model.PaymentToken;
import com.meldelia.levelup.core.model.factory.cursor.PaymentTokenCursorFactory;
import com.meldelia.levelup.core.model.qr.LevelUpCode;
import com.meldelia.levelup.core.model.tip.PercentageTip;
import com.meldelia.levelup.core.model.tip.Tip;
import com.meldelia.levelup.core.model.tip.USCentTip;
import com.meldelia.levelup.core.storage.StringEncryptor.EncryptionException;
import com.meldelia.levelup.core.storage.provider.PaymentTokenProvider;
import com.meldelia.levelup.core.ui.view.AsyncBitmapLoader;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.ThreadChecks;
import com.meldelia.levelup.tips.TipPercentages;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;

/**
 * A fragment to show the contents of a loaded payment token.
 * <p />
 * The following resources customize it:
 * <ul>
 * <li>{@code R.integer.levelup_qr_code_embedded_color_default}: the color embedded in the QR
 * code.</li>
 * <li>{@code R.bool.levelup_is_percent_tipping_enabled}: whether the default tip is a
 * percentage tip.</li>
 * </ul>
 */
public abstract class AbstractLevelUpCodeFragment extends AbstractQrCodeFragment implements
        LegacyLoadingIndicator, LoadingIndicatorCompat {

    /**
     * Saved-state keys are scoped to this class, so subclasses using ExtraKeys with their own
     * class cannot collide with them.
     */
    private static final String isAppLockedKey =
            ExtraKeys.argumentKey(AbstractLevelUpCodeFragment.class, "mIsAppLocked");

    private static final String tipKey =
            ExtraKeys.argumentKey(AbstractLevelUpCodeFragment.class, "mTip");

    /**
     * Taken once per class load from IdGenerator and reused on every resume, so repeated resumes
     * address the same loader.
     */
    private static final int paymentTokenLoaderId = IdGenerator.nextId();

    /**
     * Is the app locked?
     */
    private boolean appLocked = true;

    /**
     * Color embedded in the QR code, read from resources in {@link #onCreate(Bundle)}.
     */
    int qrColor = -1;

    /**
     * The current payment token.
     */
    /* package */ PaymentToken paymentToken;

    /**
     * The current tip value.
     * <p />
     * May be {@code null} if {@link #onCreate(Bundle)} has not been called.
     */
    private Tip<?> tip;

    /**
     * A class to handle {@link PaymentToken} loader callbacks.
     */
    final class PaymentTokenLoaderCallbacks implements LoaderCallbacks<Cursor> {

        /**
         * Create a new callbacks handler.
         */
        private PaymentTokenLoaderCallbacks() {
            // empty constructor
        }

        /**
         * Only the first row of the cursor is read. The view is refreshed only when the loaded
         * token differs from the current one, or when there was none before.
         */
        @Override
        public void onLoadFinished(final Loader<Cursor> loader, final Cursor data) {
            // Results that arrive while the activity is finishing are dropped, so a closing screen
            // is not redrawn.
            final Activity activity = requireActivity();
            if (activity.isFinishing()) {
                return;
            }

            PaymentToken paymentToken;

            if (null != data && 0 < data.getCount()) {
                data.moveToFirst();
                try {
                    paymentToken = new PaymentTokenCursorFactory(activity).from(data);
                } catch (RuntimeException e) {
                    // Only a failure caused by EncryptionException is absorbed; any other runtime
                    // error still propagates.
                    if (e.getCause() instanceof EncryptionException) {
                        // The stored token can't be read; treat it as missing.
                        paymentToken = null;
                    } else {
                        throw e;
                    }
                }
            } else {
                paymentToken = null;
            }

            if (null == AbstractLevelUpCodeFragment.this.paymentToken
                    || !AbstractLevelUpCodeFragment.this.paymentToken.equals(paymentToken)) {
                AbstractLevelUpCodeFragment.this.paymentToken = paymentToken;

                updateView();
            }
        }

        @NonNull
        @Override
        public Loader<Cursor> onCreateLoader(final int loaderId, final Bundle args) {
            // The application context is used so the loader does not hold on to the activity.
            final Context context = requireContext().getApplicationContext();

            return new CursorLoader(context, PaymentTokenProvider.getContentUri(context), null,
                    null, null, null);
        }

        @Override
        public void onLoaderReset(final Loader<Cursor> loader) {
            // no-op.
        }
    }

    private final PaymentTokenLoaderCallbacks paymentTokenCallbacks =
            new PaymentTokenLoaderCallbacks();

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On restore, the lock defaults to true if the key is absent. A fresh fragment starts with
        // a zero tip whose type comes from the percent-tipping resource.
        if (null != savedInstanceState) {
            appLocked = savedInstanceState.getBoolean(isAppLockedKey, true);
            tip = savedInstanceState.getParcelable(tipKey);
        } else {
            final Resources res = getResources();
            tip = res.getBoolean(R.bool.levelup_is_percent_tipping_enabled)
                ? new PercentageTip(0) : new USCentTip(0);
        }

        // Read on every create; until then qrColor stays -1.
        qrColor = requireContext().getResources()
                .getInteger(R.integer.levelup_qr_code_embedded_color_default);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_code, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setContentShown(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen is kept on and brightened only while resumed; onPause undoes both.
        updateKeepScreenOn(true);

        getLoaderManager().initLoader(paymentTokenLoaderId, null, paymentTokenCallbacks);
    }

    @Override
    public void onPause() {
        super.onPause();

        updateKeepScreenOn(false);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(isAppLockedKey, appLocked);
        outState.putParcelable(tipKey, tip);
    }

    @Override
    public final void onUserInteraction() {
        // The keep-screen-on child is removed in onPause, so interactions while paused have no
        // timer to reset.
        if (!isResumed()) {
            return;
        }

        final KeepScreenOnFragment f = (KeepScreenOnFragment) getChildFragmentManager()
                .findFragmentByTag(KeepScreenOnFragment.class.getName());

        if (null != f) {
            f.resetIdleTimer();
        }
    }

    @Override
    public final void setAppLocked(final boolean locked) {
        ThreadChecks.assertMainThread();

        // Redraws only on an actual change of lock state.
        if (appLocked != locked) {
            appLocked = locked;
            updateView();
        }
    }

    /**
     * Any interaction counts as activity for the keep-screen-on timer.
     */
    @Override
    public final void refresh() {
        onUserInteraction();
    }

    @Override
    public final void setLoading(final boolean isLoading) {
        // While loading the code is hidden; afterwards it is drawn again if it can be shown.
        if (isLoading) {
            setContentShown(false);
        } else {
            updateView();
        }
    }

    /**
     * @param newTip the new tip value.
     */
    public final void setTip(@NonNull final Tip<?> newTip) {
        // Tips set before the fragment is attached are ignored, so the initial tip from onCreate
        // stays in effect.
        if (null == getActivity()) {
            return;
        }

        // Equal tips skip the redraw.
        if (!newTip.equals(tip)) {
            tip = newTip;
            updateView();
        }
    }

    /**
     * Encode the payment token, QR color and tip as LevelUp code data.
     *
     * @return The encoded code.
     */
    private static String buildQrCode(final PaymentToken paymentToken,
                                      final int qrColor,
                                      @Nullable final Tip<?> tip) {
        return LevelUpCode.encodeLevelUpCode(paymentToken.getData(), qrColor, tip);
    }

    @MainThread
    @Override
    protected final void onCodeRequested() {
        // Copied to a local so the null check and every use below see the same tip.
        final Tip<?> tip = this.tip;

        // Nothing is drawn until both a token and a tip exist.
        if ((null == paymentToken) || null == tip) {
            return;
        }

        final String qrCode = buildQrCode(paymentToken, qrColor, tip);

        codeView.setCode(qrCode, codeController);

        final Context context = requireContext();

        final int[] tipValues;
        // The alternative values match the tip's kind: percentages for PercentageTip, the dollar
        // array for any other tip.
        if (tip instanceof PercentageTip) {
            tipValues = TipPercentages.getTipPercentages(context);
        } else {
            tipValues = context.getResources().getIntArray(R.array.levelup_tip_dollars);
        }

        // Prepare the codes for the other tip values as well.
        for (final int tipValue : tipValues) {
            // The current value is skipped because its code was already set above; every other
            // value is preloaded so switching tips needs no fresh encode.
            if (tip.getValue() != tipValue) {
                ((AsyncBitmapLoader) codeController).prefetch(
                        buildQrCode(paymentToken, qrColor, tip.withValue(tipValue))
                );
            }
        }
    }

    @Override
    protected final boolean canShowCode() {
        // All three must hold: unlocked, token loaded and tip set.
        return !appLocked && null != paymentToken && null != tip;
    }

    @MainThread
    private void updateView() {
        // Without a view there is nothing to update; the stored state is drawn on a later call.
        if (null == getView()) {
            return;
        }

        if (canShowCode()) {
            onCodeRequested();
            setContentShown(true);
        } else {
            setContentShown(false);
        }
    }

    /**
     * @param keepScreenOn {@code true} if the screen should be kept on. {@code false} to allow the
     *        screen to timeout based on the platform timeout settings.
     */
    private void updateKeepScreenOn(final boolean keepScreenOn) {
        // The tag must match the lookup in onUserInteraction, since that is how the child is found
        // again.
        KeepScreenOnFragment f = (KeepScreenOnFragment) getChildFragmentManager().findFragmentByTag(
                KeepScreenOnFragment.class.getName());

        if (keepScreenOn) {
            // An existing child is reused, so repeated resumes never add a second one.
            if (null == f) {
                f = new KeepScreenOnFragment();

                // 600000 ms is ten minutes.
                final Bundle args = new Bundle();
                // only time out after the specified number of milliseconds after
                // interaction.
                f.setIdleTimeout(args, 600000L);

                getChildFragmentManager().beginTransaction().add(f, KeepScreenOnFragment.class.getName()).commitAllowingStateLoss();
            }
            applyScreenBrightness();
        } else {
            if (null != f) {
                getChildFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
            }
            resetScreenBrightness();
        }
    }

    /**
     * Resets the screen brightness to default.
     */
    private void resetScreenBrightness() {
        final Window window = requireActivity().getWindow();
        final LayoutParams layoutParameters = window.getAttributes();
        layoutParameters.screenBrightness = LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        window.setAttributes(layoutParameters);
    }

    /**
     * Raises the screen brightness if it is low.
     */
    private void applyScreenBrightness() {
        // Brightness is raised only when isBrightnessLow says so; otherwise the user's level is
        // left alone.
        if (isBrightnessLow()) {
            final Window window = requireActivity().getWindow();
            final LayoutParams layoutParameters = window.getAttributes();
            layoutParameters.screenBrightness = 0.75F;
            window.setAttributes(layoutParameters);
        }
    }

    /**
     * Determines if the brightness of the device is low.
     *
     * @return {@code true} if the brightness of the device is low. {@code false} otherwise.
     */
    private boolean isBrightnessLow() {
        // If either setting is missing, both stay 0. Mode 0 is the manual mode and brightness 0 is
        // below the threshold, so the result is true.
        int screenBrightness = 0;
        int screenBrightnessMode = 0;
        boolean isLollipopOrHigher = false;

        try {
            screenBrightnessMode = android.provider.Settings.System.getInt(
                    requireContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE);

            // True whenever the mode is automatic on Lollipop or later, whatever the brightness
            // value.
            isLollipopOrHigher = screenBrightnessMode
                    == android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

            screenBrightness = android.provider.Settings.System.getInt(
                    requireContext().getContentResolver(),
                    android.provider.Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            // brightness will be low
        }

        // In manual mode, values are on a 0 to 255 scale: 180 gives about 0.71 (low), while 192
        // gives about 0.75 (not low).
        return isLollipopOrHigher || (screenBrightnessMode
                                  != android.provider.Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
                                     && screenBrightness / 255.0F < 0.75F);
    }

    /**
     * A dedicated fragment to prevent the screen from turning off while showing the payment code.
     */
    public static final class KeepScreenOnFragment extends AbstractIdleTimeoutFragment {
        @Override
        public final void onResume() {
            super.onResume();

            // The flag is added again each time this child resumes, even after an idle timeout
            // cleared it.
            requireActivity().getWindow().addFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public final void onIdleTimeout() {
            requireActivity().getWindow().clearFlags(
                    android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
