/*
 * Fetches the user's payment options from the server, lets the user pick one and closes with
 * RESULT_OK when a page submits. On a fresh start, a worker fragment runs the request, and
 * PaymentOptionsSummaryWorkerCallback parses the body into a summary. It stores that summary on
 * the activity and then binds the views. On recreation, the summary and the selection come back
 * from the saved bundle instead. The first two options become the two buttons, and every option
 * becomes a pager page. Each page is an auto-reload fragment or a details fragment. Swiping,
 * selectOption and bindButton all write the shared selection field, and updateButtonStates then
 * disables the button that matches it.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.core.model.PaymentOptionsSummary;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.model.factory.json.PaymentOptionsSummaryJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentPreferenceRequestFactory;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.adapter.AbstractFragmentPagerAdapter;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceAutoReloadFragment;
import com.meldelia.levelup.ui.fragment.SelectPaymentPreferenceDetailsFragment;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.List;

import org.json.JSONException;

/**
 * A {@link BaseNavigationActivity} that fetches a list of payment options from the server and lets
 * users choose a payment preference.
 */
public class SelectPaymentPreferenceAutoReloadActivity extends BaseNavigationActivity {

    /**
     * {@code PaymentPreferenceType} extra key. Can be used to pre-select an item.
     */
    private static final String EXTRA_PAYMENT_PREFERENCE_TYPE = ExtraKeys.argumentKey(
            SelectPaymentPreferenceAutoReloadActivity.class,
            "selectedPaymentPreferenceType");

    /**
     * Supplies the {@link PaymentOptionsSummary} to the pager adapter.
     */
    PaymentOptionsSummary paymentOptionsSummary;

    /**
     * Option the user has currently chosen. It decides which button is disabled. It comes from the
     * launching extra or the saved state, and bindButton falls back to the first bound option when
     * neither supplies one.
     */
    PaymentPreferenceType selectedPaymentPreferenceType;

    /**
     * Bundle key for the options summary across recreation. The value is null when the fetch had
     * not finished before the state was saved.
     */
    private static final String STATE_PAYMENT_OPTIONS_SUMMARY = ExtraKeys
            .argumentKey(SelectPaymentPreferenceAutoReloadActivity.class, "paymentOptionsSummary");

    /**
     * Built from the same arguments as the extra key, so the saved selection and the launching
     * extra use the same enum-name format that parsePaymentPreferenceType reads.
     */
    private static final String STATE_SELECTED_PAYMENT_PREFERENCE_TYPE = ExtraKeys
            .argumentKey(SelectPaymentPreferenceAutoReloadActivity.class,
                    "selectedPaymentPreferenceType");

    private Button mPositiveButton;

    private Button mNegativeButton;

    private ViewPager mViewPager;

    /**
     * Add the {@code PaymentPreferenceType} to an intent with the correct extra key.
     *
     * @param intent to add type value to.
     * @param paymentPreferenceType to add to {@code intent}.
     */
    public static void putPaymentPreferenceType(final Intent intent,
            final PaymentPreferenceType paymentPreferenceType) {
        // A null type adds no extra, so the screen starts with no preselection and bindButton
        // later picks the first option.
        if (paymentPreferenceType != null) {
            // Stored as the enum name so that parsePaymentPreferenceType can rebuild it with
            // valueOf.
            intent.putExtra(EXTRA_PAYMENT_PREFERENCE_TYPE, paymentPreferenceType.name());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.meldelia.levelup.ui.R.layout.levelup_activity_select_payment_preference_auto_reload);

        setTitle(com.meldelia.levelup.ui.R.string.levelup_title_select_payment_preference_auto_reload);

        // Only a fresh start sends a request. On recreation, the summary and the selection are
        // read from the bundle instead.
        if (savedInstanceState == null) {
            selectedPaymentPreferenceType =
                    parsePaymentPreferenceType(getIntent().getStringExtra(EXTRA_PAYMENT_PREFERENCE_TYPE));

            // Built with this activity as context and a default RequestConfig. The same request
            // object goes both to the worker fragment and to the callback.
            final ApiRequest apiRequest =
                    new PaymentPreferenceRequestFactory(this, new RequestConfig()).buildGetRequest();

            // The worker fragment runs the request and hands the parsed summary to the callback's
            // onSuccess, which stores it and binds the views. Until then paymentOptionsSummary
            // stays null.
            LevelUpWorkerFragment.show(getSupportFragmentManager(), apiRequest,
                    new PaymentOptionsSummaryWorkerCallback(apiRequest));
        } else {
            selectedPaymentPreferenceType = parsePaymentPreferenceType(savedInstanceState
                    .getString(STATE_SELECTED_PAYMENT_PREFERENCE_TYPE));

            // Null if the activity was recreated before the fetch finished. bindPaymentOptions
            // then returns early and leaves binding to the callback.
            paymentOptionsSummary =
                    (PaymentOptionsSummary) savedInstanceState.getParcelable(STATE_PAYMENT_OPTIONS_SUMMARY);
        }

        // The buttons and the pager must be looked up before bindPaymentOptions runs at the end of
        // onCreate, because it reads all three.
        mPositiveButton = (Button) LayoutUtil.findActivityView(this, android.R.id.button1);
        mPositiveButton.setOnClickListener(new AutoReloadFirstOptionListener(this));

        mNegativeButton = (Button) LayoutUtil.findActivityView(this, android.R.id.button2);
        mNegativeButton.setOnClickListener(new AutoReloadSecondOptionListener(this));

        mViewPager = (ViewPager) LayoutUtil
                .findActivityView(this, com.meldelia.levelup.ui.R.id.levelup_select_payment_preference_auto_reload_viewpager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(
                            final int state) {
                // No action taken
            }

            @Override
            public void onPageScrolled(
                            final int position, final float positionOffset, final int positionOffsetPixels) {
                // No action taken
            }

            @Override
            public void onPageSelected(
                            final int position) {
                // Keeps the selection in step with the visible page, using the same list the
                // adapter builds its pages from.
                selectedPaymentPreferenceType = paymentOptionsSummary.getOptions().get(position);

                updateButtonStates();
            }
        });

        // Binds immediately when a summary was restored. It returns early while the summary is
        // still null, for example on a fresh start before the fetch completes.
        bindPaymentOptions();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written even when null, in which case getParcelable returns null on restore.
        outState.putParcelable(STATE_PAYMENT_OPTIONS_SUMMARY, paymentOptionsSummary);
        // Skipped when null, so on restore the key is absent and parsePaymentPreferenceType
        // returns null.
        if (selectedPaymentPreferenceType != null) {
            outState.putString(STATE_SELECTED_PAYMENT_PREFERENCE_TYPE,
                    selectedPaymentPreferenceType.name());
        }
    }

    private static PaymentPreferenceType parsePaymentPreferenceType(
            final String serialized) {
        if (serialized != null) {
            // valueOf throws IllegalArgumentException for a name that matches no constant.
            return PaymentPreferenceType.valueOf(serialized);
        } else {
            return null;
        }
    }

    /**
     * Ignored before the options have loaded. Otherwise position must be a valid index into the
     * options list, and the pager and the buttons follow the new selection.
     */
    final void selectOption(final int position) {
        if (paymentOptionsSummary == null) {
            return;
        }

        selectedPaymentPreferenceType = paymentOptionsSummary.getOptions().get(position);

        // When the page actually changes, this also fires onPageSelected, which repeats the same
        // assignment and button update.
        mViewPager.setCurrentItem(position);

        updateButtonStates();
    }

    private void updateButtonEnabled(final Button button) {
        // A button is disabled when it represents the current selection. For example, with options
        // [MONTHLY_BILLING, PRELOAD] and PRELOAD selected, the positive button stays enabled and
        // the negative one is disabled. Enum constants are singletons, so the identity comparison
        // is correct.
        button.setEnabled(button.getTag() != selectedPaymentPreferenceType);
    }

    private void bindButton(final PaymentPreferenceType payment,
            final Button button) {
        final int textResourceId;

        // Each of the three known types maps to its label. Any other type leaves textResourceId at
        // 0, so the button keeps its existing text.
        switch (payment) {
            case INSTANT_BILLING:
                textResourceId = com.meldelia.levelup.ui.R.string.levelup_select_payment_preference_instant_billing_option_text;
                break;
            case MONTHLY_BILLING:
                textResourceId = com.meldelia.levelup.ui.R.string.levelup_select_payment_preference_monthly_billing_option_text;
                break;
            case PRELOAD:
                textResourceId = com.meldelia.levelup.ui.R.string.levelup_select_payment_preference_preload_option_text;
                break;
            default:
                (new Object[1])[0] = payment;
                textResourceId = 0;
                break;
        }

        // The tag ties the button to its option, for updateButtonEnabled and for the page check in
        // bindPaymentOptions.
        button.setTag(payment);

        if (textResourceId != 0) {
            button.setText(textResourceId);
        }

        button.setVisibility(View.VISIBLE);

        // The positive button is bound first, so a missing selection becomes the first option in
        // the list.
        if (selectedPaymentPreferenceType == null) {
            selectedPaymentPreferenceType = payment;
        }
    }

    final void updateButtonStates() {
        // Runs after every selection change so that exactly the button whose tag matches the
        // selection is disabled.
        updateButtonEnabled(mPositiveButton);
        updateButtonEnabled(mNegativeButton);
    }

    private void bindPaymentOptions() {
        if (paymentOptionsSummary == null) {
            return;
        }

        // The adapter is created only here, after the null check, because its getCount and getItem
        // read paymentOptionsSummary directly.
        mViewPager.setAdapter(new SelectPaymentPreferenceAdapter(getSupportFragmentManager()));

        final List<PaymentPreferenceType> options = paymentOptionsSummary.getOptions();

        final int count = options.size();
        // Only the first two options get a button. With one option the negative button stays
        // unbound, and with three or more the later options are reachable only by swiping.
        if (count > 0) {
            bindButton(options.get(0), mPositiveButton);
        }

        if (count > 1) {
            bindButton(options.get(1), mNegativeButton);
        }

        updateButtonStates();

        // The pager starts on page 0, so it only needs moving when the selection is the second
        // option. For example, PRELOAD preselected through the extra with the list
        // [INSTANT_BILLING, PRELOAD] opens on page 1.
        if (mNegativeButton.getTag() == selectedPaymentPreferenceType) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * Parcelable callback handed to the worker fragment. It turns the response body into a
     * PaymentOptionsSummary and delivers it to the activity passed to onSuccess.
     */
    static final class PaymentOptionsSummaryWorkerCallback extends
            AbstractRetryingRefreshCallback {

        public static final android.os.Parcelable.Creator<PaymentOptionsSummaryWorkerCallback> CREATOR =
                newCreator(PaymentOptionsSummaryWorkerCallback.class);

        @Override
        public final void onSuccess(final FragmentActivity activity,
                final android.os.Parcelable result) {
            // The result is whatever parseResponse returned, so it is a PaymentOptionsSummary.
            final PaymentOptionsSummary paymentOptionsSummary =
                (PaymentOptionsSummary) result;

            SelectPaymentPreferenceAutoReloadActivity activityImpl =
                (SelectPaymentPreferenceAutoReloadActivity) activity;

            // Must be set before binding, because bindPaymentOptions returns early while the field
            // is null.
            activityImpl.paymentOptionsSummary = paymentOptionsSummary;

            activityImpl.bindPaymentOptions();
        }

        private PaymentOptionsSummaryWorkerCallback(
                        final ApiRequest request) {
            // The class name serves as the callback's tag.
            super(request, PaymentOptionsSummaryWorkerCallback.class.getName());
        }

        /**
         * Used by CREATOR when the callback is rebuilt from a parcel.
         */
        public PaymentOptionsSummaryWorkerCallback(
                        final Parcel parcel) {
            super(parcel);
        }

        @Override
        public final Parcelable parseResponse(
                        final Context context,
                        final ApiResponse response)
                                throws JSONException, LevelUpWorkerFragment.RequestFailedException {
            final String content = response.body;
            // A missing body is reported as a failed request instead of being parsed.
            if (content == null) {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }

            // Malformed JSON surfaces as a JSONException thrown by the factory.
            return (PaymentOptionsSummary) new PaymentOptionsSummaryJsonFactory().from(content);
        }
    }

    /**
     * Non-static so it can read the activity's resources and paymentOptionsSummary. Page N shows
     * the fragment for options.get(N).
     */
    final class SelectPaymentPreferenceAdapter extends
                    AbstractFragmentPagerAdapter {

        /**
         * Read once when the adapter is built. When false, PRELOAD pages use the details fragment
         * like the other types.
         */
        final boolean autoReloadEnabled =
            getResources().getBoolean(com.meldelia.levelup.ui.R.bool.levelup_enable_payment_preference_selection_auto_reload);

        SelectPaymentPreferenceAdapter(
                        final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final Fragment getItem(
                        final int position) {
            final PaymentPreferenceType option = getOptionAt(position);

            // For example, with the flag on, [INSTANT_BILLING, PRELOAD] gives a details page at 0
            // and an auto-reload page at 1.
            if (isAutoReloadOption(option)) {
                return
                    new SelectPaymentPreferenceAutoReloadImpl();
            } else {
                final Bundle args = new Bundle();

                final SelectPaymentPreferenceDetailsFragment fragment =
                    new SelectPaymentPreferenceDetailsFragmentImpl();

                // Fills args from the full summary and the option for this page.
                fragment.populateArguments(args, paymentOptionsSummary, option);

                return fragment;
            }
        }

        @Override
        public final String getFragmentTag(final int position) {
            // Uses the same choice as getItem, so each page's tag names the kind of fragment it
            // holds.
            if (isAutoReloadOption(getOptionAt(position))) {
                return SelectPaymentPreferenceAutoReloadFragment.class.getName();
            } else {
                return SelectPaymentPreferenceDetailsFragment.class.getName();
            }
        }

        @Override
        public final int getCount() {
            return paymentOptionsSummary.getOptions().size();
        }

        private boolean isAutoReloadOption(final PaymentPreferenceType option) {
            return autoReloadEnabled  && option == PaymentPreferenceType.PRELOAD;
        }

        private PaymentPreferenceType getOptionAt(final int position) {
            return paymentOptionsSummary.getOptions().get(position);
        }
    }

    /**
     * Fragments must be public static so the system can recreate them. Both implementations end
     * the activity with RESULT_OK on submit.
     */
    public static final class SelectPaymentPreferenceDetailsFragmentImpl extends
        SelectPaymentPreferenceDetailsFragment {

        @Override
        public final void submit() {
            final SelectPaymentPreferenceAutoReloadActivity activity =
                    (SelectPaymentPreferenceAutoReloadActivity) requireActivity();

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    public static final class SelectPaymentPreferenceAutoReloadImpl extends
        SelectPaymentPreferenceAutoReloadFragment {

        @Override
        public final void submit() {
            final SelectPaymentPreferenceAutoReloadActivity activity =
                    (SelectPaymentPreferenceAutoReloadActivity) requireActivity();

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
