package com.meldelia.levelup.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.DialogFragment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreference;
import com.meldelia.levelup.core.model.factory.json.PaymentOptionsSummaryJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractSilentRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

import java.util.Arrays;

import org.json.JSONException;

/**
 * {@link AbstractContentFragment} providing {@link PaymentPreference} auto-reload views.
 * 
 * @see SelectPaymentPreferenceDetailsFragment
 */
public abstract class SelectPaymentPreferenceAutoReloadFragment extends AbstractContentFragment {

    /**
     * The {@link #onCreate(Bundle)}-supplied {@link MonetaryValue} {@code amount} for the fragment.
     */
    private static final String AMOUNT_KEY =
            ExtraKeys.argumentKey(SelectPaymentPreferenceDetailsFragment.class, "amount");

    /**
     * The {@link #onCreate(Bundle)}-supplied {@link MonetaryValue} {@code thresholdAmount} for the
     * fragment.
     */
    private static final String THRESHOLD_AMOUNT_KEY =
            ExtraKeys.argumentKey(SelectPaymentPreferenceDetailsFragment.class, "thresholdAmount");

    /**
     * The {@link LoaderManager} id for this {@link Fragment}'s loader.
     */
    public static final int LOADER_ID = IdGenerator.nextId();

    /**
     * The auto reloader button containers.
     */
    ViewGroup autoReloadContainer;

    /**
     * The {@link MonetaryValue} amount to transfer to the preload account.
     */
    MonetaryValue amount;

    /**
     * The {@link MonetaryValue} balance threshold that triggers an auto reload.
     */
    MonetaryValue thresholdAmount;

    /**
     * The auto reloader switches.
     */
    SwitchCompat autoReloadSwitch;

    /**
     * The value delivered by the {@link AppConstantsCallback} loader.
     */
    int selectedIndex;

    /**
     * The preload amount {@link TextView}.
     */
    TextView amountView;

    /**
     * The preload threshold {@link TextView}.
     */
    TextView thresholdView;

    /**
     * Submits the auto reload {@link PaymentPreference}; zero amounts are sent when the switch is
     * off.
     */
    private final View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            // The switch state at click time decides the whole submission; with it off, both
            // amounts are sent as zero so the server receives a disabled preference rather than
            // stale values.
            final boolean checked = autoReloadSwitch.isChecked();
            final MonetaryValue threshold = checked ? thresholdAmount : new MonetaryValue(0L);
            final MonetaryValue reloadAmount = checked ? amount : new MonetaryValue(0L);
            final PaymentPreference preference =
                    new PaymentPreference(checked, threshold, reloadAmount);
            submitPaymentPreference(preference);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A restored state skips the resource defaults, so the amounts come only from the saved
        // bundle; the loader below starts on every creation, so the merchant id is loaded again.
        if (savedInstanceState != null) {
            amount = savedInstanceState.getParcelable(AMOUNT_KEY);
            thresholdAmount = savedInstanceState.getParcelable(THRESHOLD_AMOUNT_KEY);
        } else {
            // Select the initial default amount.
            amount = new MonetaryValue(
                    getResources().getIntArray(R.array
                            .levelup_select_payment_preference_auto_reload_preload_amounts)[0]);
            // Both defaults take index 0 of their array resources, so each array must hold at
            // least one entry or this throws.
            thresholdAmount = new MonetaryValue(
                    getResources().getIntArray(R.array
                            .levelup_select_payment_preference_auto_reload_threshold_amounts)[0]);
        }

        // The loader only stores the loaded int into selectedIndex; it does not touch amount
        // or thresholdAmount.
        getLoaderManager().initLoader(LOADER_ID, null,
                new AppConstantsCallback(requireContext()) {
            @Override
            public final void onDisplayMerchantId(final int applicationId) {
                selectedIndex = applicationId;
            }
        });
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(AMOUNT_KEY, amount);
        outState.putParcelable(THRESHOLD_AMOUNT_KEY, thresholdAmount);
    }

    /**
     * Called once the {@link PaymentPreference} has been submitted.
     */
    public abstract void submit();

    /**
     * @param activity the hosting activity.
     * @return the auto-reload fragment attached under its class-name tag, or null.
     */
    @Nullable
    static SelectPaymentPreferenceAutoReloadFragment fromActivity(
            @NonNull final FragmentActivity activity) {
        return (SelectPaymentPreferenceAutoReloadFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelectPaymentPreferenceAutoReloadFragment.class.getName());
    }

    /**
     * @param value the new auto-reload amount, shown in its field.
     */
    final void setAmount(@NonNull final MonetaryValue value) {
        amount = value;
        amountView.setText(value.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
    }

    /**
     * @param value the new auto-reload threshold, shown in its field.
     */
    final void setThresholdAmount(@NonNull final MonetaryValue value) {
        thresholdAmount = value;
        thresholdView.setText(
                value.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_select_payment_preference_preload, container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shared submit button id android.R.id.button3 must exist in the inflated layout,
        // since findView's result is used without a null check.
        LayoutUtil.findView(view, android.R.id.button3)
        .setOnClickListener(submitClickListener);

        LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_auto_reload_amount_container)
                .setOnClickListener(new AutoReloadAmountClickListener(this));

        LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_load_funds_amount_container)
                .setOnClickListener(new PreloadAmountClickListener(this));

        LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_auto_reload_threshold_container)
                .setOnClickListener(new AutoReloadThresholdClickListener(this));

        // These views are read later by AutoReloadRefreshCallback, so they must be assigned before
        // the refresh request below is started.
        amountView = (TextView) LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_auto_reload_amount);
        thresholdView = (TextView) LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_auto_reload_threshold);
        autoReloadSwitch = (SwitchCompat) LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_auto_reload_switch);
        autoReloadContainer = (ViewGroup) LayoutUtil
        .findView(view,
                R.id.levelup_select_payment_preference_preload_auto_reload_container);

        autoReloadSwitch
        .setOnCheckedChangeListener(new AutoReloadSwitchCheckedChangeListener(this));

        // The current preference is fetched each time the view is created; its result overwrites
        // amount and thresholdAmount, including values restored in onCreate.
        LevelUpWorkerFragment.show(requireFragmentManager(),
                new PaymentPreferenceRequestFactory(requireContext(),
                        new RequestConfig())
                .buildGetRequest(),
                new AutoReloadRefreshCallback());

        // Content is shown at once, before the refresh returns, so the views first show whatever
        // text the layout provides.
        setContentShown(true);
    }

    /**
     * Sends the given {@link PaymentPreference} to the server.
     *
     * @param preference the preference to submit
     */
    private void submitPaymentPreference(final PaymentPreference preference) {
        // The result goes to WorkerCallback, which finds this fragment by its class-name tag, so
        // the fragment must be added under that tag.
        LevelUpWorkerFragment.show(requireFragmentManager(),
                new PaymentPreferenceRequestFactory(requireContext(),
                        new RequestConfig())
                .buildUpdateRequest(preference),
                new WorkerCallback());
    }

    /**
     * {@link DialogFragment} asking the user to confirm a preload of the given
     * {@link MonetaryValue}.
     */
    public static final class PreloadConfirmationFragment extends DialogFragment {

        /**
         * {@link Bundle} key used to set/get {@link MonetaryValue} for this {@link DialogFragment}.
         */
        private static final String KEY_AMOUNT = ExtraKeys.argumentKey(PreloadConfirmationFragment.class,
                "amount");

        /**
         * {@link Bundle} key used to set/get int merchant id {@link DialogFragment}.
         */
        private static final String KEY_MERCHANT_ID = ExtraKeys.argumentKey(PreloadConfirmationFragment.class,
                "merchantId");

        /**
         * The {@link MonetaryValue} amount.
         */
        MonetaryValue amount;

        /**
         * The int merchant id.
         */
        int merchantId;

        /**
         * Sets up a {@link PreloadConfirmationFragment} to display proper {@code MonetaryValue}
         * from the caller application.
         * 
         * @param bundle the bundle to be populated with {@link Bundle} attributes
         * @param amount {@link MonetaryValue} amount
         * @param merchantId the merchant id
         */
        public final void populateArguments(final Bundle bundle,
                final MonetaryValue amount,
                final int merchantId) {
            // Arguments are attached before being filled; the same Bundle instance is written to
            // afterwards, so the puts still land in the fragment's arguments.
            super.setArguments(bundle);
            bundle.putParcelable(KEY_AMOUNT, amount);
            bundle.putInt(KEY_MERCHANT_ID, merchantId);
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {

            // Arguments are required here; a dialog created without populateArguments fails with a
            // NullPointerException on the next line.
            final Bundle bundle = getArguments();
            amount = bundle.getParcelable(KEY_AMOUNT);
            merchantId = bundle.getInt(KEY_MERCHANT_ID);

            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.levelup_select_payment_preference_preload_confirmation);
            builder.setMessage(getString(
                    R.string.levelup_select_payment_preference_preload_confirmation_message_format,
                    amount.getFormattedCentStrippedAmountWithCurrencySymbol(requireContext())));
            builder.setPositiveButton(R.string.levelup_select_payment_preference_preload_confirm,
                    new PreloadConfirmClickListener(this));
            builder.setNegativeButton(R.string.levelup_select_payment_preference_preload_auto_reload_negative_button,
                    new PreloadConfirmationCancelClickListener(this));
            return builder.create();
        }
    }

    /**
     * Static inner factory class for constructing {@link DialogFragment}s to show for the
     * {@link PaymentOptionsSummary#getPreloadValueAmount()} and
     * {@link PaymentOptionsSummary#getPreloadReloadThresholdAmount()} selections.
     */
    public static final class PreloadSelectionFragment extends DialogFragment {

        /**
         * {@link Bundle} key used to set/get {@link MonetaryValue} for this {@link DialogFragment}.
         */
        private static final String KEY_CURRENT = ExtraKeys.argumentKey(PreloadSelectionFragment.class,
                "current");

        /**
         * {@link Bundle} key used to set/get int array for this {@link DialogFragment}.
         */
        private static final String KEY_RAW_AMOUNTS = ExtraKeys.argumentKey(PreloadSelectionFragment.class,
                "rawAmounts");

        /**
         * {@link Bundle} key used to set/get int value format id for this {@link DialogFragment}.
         */
        private static final String KEY_VALUE_FORMAT = ExtraKeys.argumentKey(PreloadSelectionFragment.class,
                "valueFormat");

        /**
         * {@link Bundle} key used to set/get int positive button id for this {@link DialogFragment}
         * .
         */
        private static final String KEY_POSITIVE = ExtraKeys.argumentKey(PreloadSelectionFragment.class,
                "positive");

        /**
         * {@link Bundle} key used to set/get int merchant id for this {@link DialogFragment}.
         */
        private static final String KEY_MERCHANT_ID = ExtraKeys.argumentKey(PreloadSelectionFragment.class,
                "merchantId");

        /**
         * {@link Bundle} {@link PreloadMode} enum name for this {@link DialogFragment}.
         */
        private static final String KEY_ACTION_NAME = ExtraKeys.argumentKey(PreloadSelectionFragment.class,
                "actionName");

        /**
         * Selected index of the list.
         */
        int selectedIndex;

        /**
         * The {@link PreloadMode} the selection applies to.
         */
        PreloadMode mode;

        /**
         * The current {@link MonetaryValue} amount.
         */
        private MonetaryValue current;

        /**
         * The {@link MonetaryValue} amounts array.
         */
        MonetaryValue[] amounts;

        /**
         * The {@link MonetaryValue} raw amounts array.
         */
        private int[] rawAmounts;

        /**
         * The {@link MonetaryValue} value format id.
         */
        private int valueFormat;

        /**
         * The char sequence resource id intended to display on the positive button.
         */
        private int positiveButtonText;

        /**
         * The int merchant id.
         */
        int merchantId;

        /**
         * Closes the selection dialog.
         *
         * @param allowingStateLoss true to close it even after the state was saved.
         */
        final void dismissDialog(final boolean allowingStateLoss) {
            if (allowingStateLoss) {
                dismissAllowingStateLoss();
            } else {
                dismiss();
            }
        }

        /**
         * Sets up a {@link PreloadSelectionFragment} to display proper list of amounts from the
         * caller application.
         * 
         * @param bundle the bundle to be populated with {@link Bundle} attributes
         * @param current the currently selected amount
         * @param rawAmounts the array resource id of the pre-defined amounts
         * @param valueFormat the string format id
         * @param positiveButton the positive button text resource id
         * @param merchantId the merchant id
         * @param mode the {@link PreloadMode} which decides what happens when the positive button
         *            is clicked.
         */
        public final void populateArguments(final Bundle bundle,
                final MonetaryValue current,
                final int rawAmounts,
                final int valueFormat,
                final int positiveButton,
                final int merchantId,
                final PreloadMode mode) {
            super.setArguments(bundle);
            bundle.putInt(KEY_MERCHANT_ID, merchantId);
            bundle.putInt(KEY_RAW_AMOUNTS, rawAmounts);
            bundle.putInt(KEY_VALUE_FORMAT, valueFormat);
            bundle.putInt(KEY_POSITIVE, positiveButton);
            bundle.putParcelable(KEY_CURRENT, current);
            bundle.putString(KEY_ACTION_NAME, mode.name());
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {

            final Bundle bundle = getArguments();
            // KEY_RAW_AMOUNTS holds an array resource id, not the amounts, so the list is read
            // fresh from resources each time the dialog is built.
            rawAmounts = getResources().getIntArray(bundle.getInt(KEY_RAW_AMOUNTS));
            merchantId = bundle.getInt(KEY_MERCHANT_ID);
            valueFormat = bundle.getInt(KEY_VALUE_FORMAT);
            positiveButtonText = bundle.getInt(KEY_POSITIVE);
            current = bundle.getParcelable(KEY_CURRENT);
            // The mode travels as its enum name; valueOf throws if the stored name matches no
            // PreloadMode constant.
            mode = PreloadMode.valueOf(bundle.getString(KEY_ACTION_NAME));

            amounts = new MonetaryValue[rawAmounts.length];
            final String[] radioButtons = new String[rawAmounts.length];
            // Each raw amount becomes one radio row formatted with valueFormat; amounts[i] and
            // radioButtons[i] share an index, so a click position maps directly to amounts.
            for (int i = 0; i < rawAmounts.length; i++) {
                amounts[i] = new MonetaryValue(rawAmounts[i]);
                radioButtons[i] =
                        getString(valueFormat, amounts[i]
                                .getFormattedCentStrippedAmountWithCurrencySymbol(requireContext()));
            }

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(),
                    android.R.layout.simple_list_item_single_choice,
                    radioButtons);

            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            if (current != null) {

                // binarySearch needs the resource array sorted ascending; on an unsorted array the
                // returned index is unspecified.
                final int preloadAmountIndex = Arrays.binarySearch(rawAmounts,
                        (int) current.getAmount());
                // The test is > 0, so a match at index 0 and a miss (negative result) both leave
                // selectedIndex at its prior value, 0 for a fresh dialog.
                if (preloadAmountIndex > 0) {
                    selectedIndex = preloadAmountIndex;
                }
            }

            builder.setTitle(
                    R.string.levelup_select_payment_preference_preload_auto_reload_selection_title);
            builder.setSingleChoiceItems(adapter, selectedIndex,
                    new PreloadSelectionItemClickListener(this));
            builder.setPositiveButton(positiveButtonText, new PreloadSelectionConfirmClickListener(this));
            builder.setNegativeButton(R.string.levelup_select_payment_preference_preload_auto_reload_negative_button,
                    new PreloadSelectionCancelClickListener(this));
            return builder.create();
        }
    }

    /**
     * Decides which value a {@link PreloadSelectionFragment} selection updates.
     */
    enum PreloadMode {
        AUTO_RELOAD,

        AUTO_RELOAD_THRESHOLD,

        PRELOAD
    }

    static final class PreloadCallback extends AbstractSubmitRequestCallback<Parcelable> {

        /**
         * The {@link Parcelable.Creator} for this class.
         */
        public static final Parcelable.Creator<PreloadCallback> CREATOR = newCreator(PreloadCallback.class);

        PreloadCallback() { }

        public PreloadCallback(Parcel parcel) {
            super((byte) 0);
        }

    }

    static final class AutoReloadRefreshCallback extends AbstractSilentRefreshCallback
    {

        /**
         * The {@link Parcelable.Creator} for this class.
         */
        public static final Parcelable.Creator<AutoReloadRefreshCallback> CREATOR = newCreator(AutoReloadRefreshCallback.class);

        private AutoReloadRefreshCallback() {
        }

        public AutoReloadRefreshCallback(Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onSuccess(FragmentActivity activity, Parcelable result)
        {
            PaymentOptionsSummary summary = (PaymentOptionsSummary)result;
            if (summary != null) {
                // The fragment is looked up by its class-name tag and dereferenced without a null
                // check, so it must still be attached when the result arrives.
                SelectPaymentPreferenceAutoReloadFragment fragment = (SelectPaymentPreferenceAutoReloadFragment) activity.getSupportFragmentManager().findFragmentByTag(SelectPaymentPreferenceAutoReloadFragment.class.getName());
                MonetaryValue preloadAmount = summary.getPreloadValueAmount();
                fragment.amount = preloadAmount;
                // A zero preload amount means auto reload is off: the switch is cleared, the
                // container hidden, and the amount reset to the first entry of the auto reload
                // amounts array.
                if (preloadAmount.getAmount() == 0L)
                {
                    fragment.autoReloadSwitch.setChecked(false);
                    fragment.autoReloadContainer.setVisibility(View.GONE);
                    fragment.amount = new MonetaryValue(fragment.getResources().getIntArray(R.array.levelup_select_payment_preference_auto_reload_amounts)[0]);
                }
                else {
                    fragment.autoReloadSwitch.setChecked(true);
                }
                // The displayed amount uses fragment.amount, so after a zero response it shows the
                // reset default, not the zero from the server.
                fragment.amountView.setText(fragment.amount.getFormattedCentStrippedAmountWithCurrencySymbol(fragment.requireContext()));
                MonetaryValue reloadThreshold = summary.getPreloadReloadThresholdAmount();
                fragment.thresholdAmount = reloadThreshold;
                // The threshold text is set after the zero check below, so a zero threshold is
                // displayed as the first threshold default that replaces it.
                if (fragment.thresholdAmount.getAmount() == 0L) {
                    fragment.thresholdAmount = new MonetaryValue(fragment.getResources().getIntArray(R.array.levelup_select_payment_preference_auto_reload_threshold_amounts)[0]);
                }
                fragment.thresholdView.setText(fragment.thresholdAmount.getFormattedCentStrippedAmountWithCurrencySymbol(fragment.requireContext()));
            }
        }

        @Override
        public final Parcelable parseResponse(Context context, ApiResponse response) throws JSONException, LevelUpWorkerFragment.RequestFailedException
        {
            String string = response.body;
            // A missing body is reported as a RequestFailedException instead of being handed to the
            // JSON factory.
            if (string == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }
            return (new PaymentOptionsSummaryJsonFactory()).from(string);
        }

    }

    static final class WorkerCallback extends AbstractSubmitRequestCallback<Parcelable> {


        /**
         * The {@link Parcelable.Creator} for this class.
         */
        public static final Parcelable.Creator<WorkerCallback> CREATOR = newCreator(WorkerCallback.class);

        private WorkerCallback() { }

        public WorkerCallback(Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onSuccess(FragmentActivity activity, Parcelable result)
        {
            SelectPaymentPreferenceAutoReloadFragment fragment =
                    (SelectPaymentPreferenceAutoReloadFragment) activity
                    .getSupportFragmentManager().findFragmentByTag(
                            SelectPaymentPreferenceAutoReloadFragment.class.getName());

            fragment.submit();
        }

    }
}
