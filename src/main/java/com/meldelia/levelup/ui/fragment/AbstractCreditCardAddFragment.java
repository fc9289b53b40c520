package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.AuthRequestBuilder;
import com.meldelia.levelup.core.net.request.factory.CardRequestBuilder;
import com.meldelia.levelup.core.storage.provider.UserColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.intent.LevelUpIntents;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.UserRefreshCallback;
import com.meldelia.levelup.ui.campaign.FieldValidator;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.dialog.ExpirationDatePickerListener;
import com.meldelia.levelup.ui.loader.UserLoader;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

/**
 * Abstract fragment for adding credit cards through the LevelUp API.
 * <p>
 * A subclass should override the following method(s): {@code showExpirationPicker}, {@code
 * createWorkerFragment}.
 */
public abstract class AbstractCreditCardAddFragment extends AbstractContentFragment
        implements View.OnClickListener, ExpirationDatePickerListener {

    /**
     * Called when a date is selected from the expiration date picker.
     *
     * @param year The year selected in the dialog.
     * @param month The month selected in the dialog.
     */
    @Override
    public final void onDateSelected(final int year, final int month) {
        // Scan results also arrive here; the text changes only once both values differ from -1.
        mExpirationMonth = month;
        mExpirationYear = year;
        updateExpirationText();
    }

    /**
     * Submit the link card form.
     */
    private void submitLinkCard() {
        // There is no view before creation or after it is destroyed, and submit runnables or
        // clicks can still arrive then.
        final View rootView = getView();
        if (rootView == null) {
            return;
        }
        InputHelper.hideKeyboard(rootView);

        // Only submit when all required fields are filled in.
        if (!validateFields()) {
            return;
        }

        // The request is built from the field contents, so this must follow validation.
        final LevelUpWorkerFragment<?> linkCard = createWorkerFragment(buildLinkRequest());

        final FragmentManager fm = requireFragmentManager();
        // The worker's class name is its tag, so repeated submits add nothing while a worker of
        // that class is present.
        if (fm.findFragmentByTag(linkCard.getClass().getName()) == null) {
            fm.beginTransaction().add(linkCard, linkCard.getClass().getName()).commit();
        }
    }

    /**
     * A runnable run on submitting the CVV field that shows the expiration date picker.
     */
    final class RefreshRunnable implements Runnable {
        @Override
        public void run() {
            // The CVV field's submit action moves on to the expiration picker, prefilled with the
            // current values (-1 when unset).
            showExpirationPicker(mExpirationYear, mExpirationMonth);
        }
    }

    /**
     * A runnable run on submitting the zip code field that triggers {@link #submitLinkCard()}.
     */
    final class SubmitRunnable implements Runnable {
        @Override
        public void run() {
            submitLinkCard();
        }
    }

    /**
     * Loader callbacks for the locally persisted user.
     */
    final class UserLoaderCallbacks implements LoaderManager.LoaderCallbacks<User> {

        @Override
        public Loader<User> onCreateLoader(final int id, final Bundle args) {
            return new UserLoader(AbstractCreditCardAddFragment.this.requireContext());
        }

        @Override
        public void onLoadFinished(final Loader<User> loader, final User data) {
            // Nothing is shown when the activity is going away.
            if (requireActivity().isFinishing()) {
                return;
            }

            // The content hidden in onViewCreated stays hidden until a non-null user loads.
            if (data != null) {
                setContentShown(true);
            }
        }

        @Override
        public void onLoaderReset(final Loader<User> loader) {
            // No-op
        }
    }

    /**
     * {@link AbstractCreditCardAddFragment} bundle key for the currently selected expiration month.
     */
    private static final String mExpirationMonthKey = ExtraKeys.argumentKey(
            AbstractCreditCardAddFragment.class, "expirationMonth");

    /**
     * {@link AbstractCreditCardAddFragment} bundle key for the currently selected expiration year.
     */
    private static final String mExpirationYearKey = ExtraKeys.argumentKey(
            AbstractCreditCardAddFragment.class, "expirationYear");

    /**
     * Request code for scan callback.
     */
    static final int scanRequestCode = IdGenerator.nextId();

    /**
     * Loader ID for the user info loader (locally persisted user).
     */
    private static final int mUserLoaderId = IdGenerator.nextId();

    /**
     * The required fields that should be flagged on error.
     */
    private static final int[] sRequiredFieldIds = new int[] {
            // Add card form
            R.id.levelup_cc_add_zip, R.id.levelup_cc_add_expiration_date, R.id.levelup_cc_add_cvv,
            R.id.levelup_cc_add_card_number };

    /**
     * Expiration month for card, -1 if not set.
     */
    private int mExpirationMonth = -1;

    /**
     * Expiration year for card. See {@link #mExpirationMonth} for details.
     */
    private int mExpirationYear = -1;

    /**
     * Create a new worker fragment to link the card.
     *
     * @param request the Api request.
     * @return The fragment instance.
     */
    protected abstract LevelUpWorkerFragment<?> createWorkerFragment(ApiRequest request);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh creation asks the server for the user; the expiration values then stay -1.
        if (savedInstanceState == null) {
            // Refresh the user from the server.
            final Context context = requireContext();
            final ApiRequest request = new AuthRequestBuilder(context, new RequestConfig()).build();
            final UserRefreshCallback callback =
                    new UserRefreshCallback(request, UserRefreshCallback.class.getName());
            final Uri uri = UserColumns.getContentUri(context);
            LevelUpWorkerFragment.show(requireFragmentManager(), request, callback, uri, null, null);
            return;
        }

        // onSaveInstanceState always writes both keys, so an unset -1 survives recreation.
        mExpirationMonth = savedInstanceState.getInt(mExpirationMonthKey);
        mExpirationYear = savedInstanceState.getInt(mExpirationYearKey);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requireActivity().setTitle(R.string.levelup_title_link_card);

        // This runs after the activity exists, which the loader callbacks rely on through
        // requireActivity and requireContext.
        getLoaderManager().initLoader(
                        mUserLoaderId, null, new UserLoaderCallbacks());
    }

    /**
     * Fill in the form from the card scan result.
     */
    @Override
    public void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        // Only results for the scan started in onClick are handled; other request codes pass
        // through.
        if (requestCode == scanRequestCode) {
            LevelUpIntents.dropUnreadableExtras(intent);

            // The intent is null when the scan returns no data, so it is checked before its extra
            // is read.
            if (null != intent && intent.hasExtra("io.card.payment.scanResult")) {
                final io.card.payment.CreditCard scanResult = (CreditCard) intent.getParcelableExtra(
                        "io.card.payment.scanResult");

                if (null != scanResult) {
                    cardNumberField().setText(scanResult.cardNumber);
                    cvvField().setText(scanResult.cvv);

                    // Valid expiry date
                    if (scanResult.isExpiryValid()) {
                        // This passes the year before the month, the order onDateSelected takes.
                        onDateSelected(scanResult.expiryYear, scanResult.expiryMonth);
                    }

                    // Move on to the first field still needing input.
                    if (0 == cvvField().length()) {
                        InputHelper.showKeyboard(cvvField());
                    } else if (0 == expirationField().length()) {
                        showExpirationPicker(mExpirationYear, mExpirationMonth);
                    } else {
                        InputHelper.showKeyboard(zipField());
                    }
                }
            }
        }
    }

    /**
     * The work is posted to this thread's message queue, so it runs after the detach callback
     * returns.
     */
    @Override
    public final void onFragmentDetached() {
        // Defer to the message queue.
        new Handler().post(new CreditCardAddRunnable(this));
    }

    /**
     * Handle on save instance state.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are written even when -1, so onCreate can read them without checking for the
        // keys.
        outState.putInt(mExpirationMonthKey, mExpirationMonth);
        outState.putInt(mExpirationYearKey, mExpirationYear);
    }

    @Override
    public void onClick(final View view) {
        // Clicks that arrive while not resumed start no activity and no fragment transaction.
        if (!isResumed()) {
            // Disallow clicks pre-resume and post-pause
            return;
        }

        // button1 scans a card, button2 links it, and the expiration field opens the picker.
        if (android.R.id.button1 == view.getId()) {
            final Intent intent = new Intent(getActivity(), CardIOActivity.class);
            intent.putExtra(
                    "io.card.payment.guideColor",
                    ContextCompat.getColor(requireActivity(), R.color.levelup_cardio_guide));

            // Hide the logo.
            intent.putExtra("io.card.payment.hideLogo", true);
            // Keep the Toolbar provided by the theme.
            intent.putExtra("io.card.payment.keepApplicationTheme", true);
            // Requiring an expiry lets the scan result fill the expiration as well as the number
            // and CVV.
            intent.putExtra("io.card.payment.requireExpiry", true);

            // The scan returns straight here, with no confirmation or manual-entry step; this form
            // serves for manual entry.
            intent.putExtra("io.card.payment.suppressConfirmation", true);
            intent.putExtra("io.card.payment.suppressManual", true);

            startActivityForResult(intent, scanRequestCode);
        } else if (android.R.id.button2 == view.getId()) {
            submitLinkCard();
        } else if (R.id.levelup_cc_add_expiration_date == view.getId()) {
            showExpirationPicker(mExpirationYear, mExpirationMonth);
        }
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.levelup_fragment_add_credit_card, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The content stays hidden until the user loader delivers a non-null user.
        setContentShown(false);

        final String appName = getString(R.string.app_name);
        String appNameFormatted;

        // Case is ignored and at most one leading "the " and one trailing " app" are removed, e.g.
        // "The Example App" becomes "Example". A name of just "App" is kept as is.
        if (appName.toLowerCase().startsWith("the ")) {
            appNameFormatted = appName.substring("the ".length());
        } else {
            appNameFormatted = appName;
        }

        if (appNameFormatted.toLowerCase().endsWith(" app")) {
            appNameFormatted = appNameFormatted.substring(
                    0, appNameFormatted.length() - " app".length());
        }

        final TextView pciTextView =
                (TextView) LayoutUtil.requireView(getView(), R.id.levelup_cc_add_pci_text);
        pciTextView.setText(getString(R.string.levelup_cc_add_pci_text_format, appNameFormatted));

        // Without camera support the scan button is hidden, so button1 clicks only come from
        // devices that can scan.
        if (CardIOActivity.canReadCardWithCamera()) {
            cardIoButton().setOnClickListener(this);
        } else {
            cardIoButton().setVisibility(View.GONE);
        }

        final Button linkCardBtn = (Button) LayoutUtil.requireView(getView(), android.R.id.button2);
        linkCardBtn.setOnClickListener(this);

        // Submitting the CVV opens the expiration picker, and submitting the zip sends the form.
        InputHelper.setOnSubmitListener(cvvField(), new RefreshRunnable());
        InputHelper.setOnSubmitListener(zipField(), new SubmitRunnable());

        expirationField().setOnClickListener(this);
        // After recreation, this shows the expiration values restored in onCreate.
        updateExpirationText();
    }

    /**
     * Build the link request based on form contents.
     *
     * @return a new request object.
     */
    private ApiRequest buildLinkRequest() {
        final String cardNumber = cardNumberField().getText().toString();
        final String cvv = cvvField().getText().toString();
        // The values are sent unpadded: month 3 becomes "3" and year 2030 becomes "2030".
        final String expMonth = Integer.toString(mExpirationMonth);
        final String expYear = Integer.toString(mExpirationYear);
        final String name = nicknameField().getText().toString();
        final String zipCode = zipField().getText().toString();

        // Not one order only, if the checkbox does not exist.
        final boolean isOneOrderOnly = (null != oneOrderOnlyBox())
                && oneOrderOnlyBox().isChecked();

        // A new request is built on each call.
        return new CardRequestBuilder(
                requireContext(), new RequestConfig())
                .create(cardNumber, cvv, expMonth, expYear, name, isOneOrderOnly, zipCode);
    }

    /**
     * Method to show the appropriate date picker.
     *
     * @param year The year to prefill the dialog, if it supports that.
     * @param month The month to prefill the dialog, if it supports that.
     */
    protected abstract void showExpirationPicker(int year, int month);

    /**
     * Helper method to get credit card number field.
     */
    private EditText cardNumberField() {
        return (EditText) LayoutUtil.requireView(getView(), R.id.levelup_cc_add_card_number);
    }

    /* package */ EditText cvvField() {
        return (EditText) LayoutUtil.requireView(getView(), R.id.levelup_cc_add_cvv);
    }

    /**
     * Helper method to the expiration date text field.
     */
    final TextView expirationField() {
        return (TextView) LayoutUtil.requireView(getView(), R.id.levelup_cc_add_expiration_date);
    }

    private EditText nicknameField() {
        return (EditText) LayoutUtil.requireView(getView(), R.id.levelup_cc_add_nickname);
    }

    /**
     * Checkbox for one order only, or null if the layout has none.
     */
    protected final CheckBox oneOrderOnlyBox() {
        // Unlike the other field getters, this may return null because the layout need not contain
        // the checkbox.
        return (CheckBox) LayoutUtil.findView(getView(), R.id.levelup_cc_add_one_order_only);
    }

    /**
     * Helper method to get the Zip Code field.
     */
    final EditText zipField() {
        return (EditText) LayoutUtil.requireView(getView(), R.id.levelup_cc_add_zip);
    }

    private Button cardIoButton() {
        return (Button) LayoutUtil.requireView(getView(), android.R.id.button1);
    }

    /**
     * Convenience method for validating form fields.
     *
     * @return an indicator of if the fields all validated.
     */
    private boolean validateFields() {
        // There is no early exit, so every blank required field is flagged, not only the first.
        boolean valid = true;
        for (final int id : sRequiredFieldIds) {
            if (!FieldValidator.isValid((EditText) LayoutUtil.requireView(getView(), id))) {
                valid = false;
            }
        }
        return valid;
    }

    /**
     * Update the expiration text view.
     */
    private void updateExpirationText() {
        // -1 marks an unset value. Until both are set, the field keeps the layout's own text.
        if ((-1 == mExpirationMonth) || (-1 == mExpirationYear)) {
            // One of the values hasn't been set yet.
            return;
        }

        // The format string receives the month first, then the year.
        expirationField().setText(
                getString(R.string.levelup_cc_add_expiration_date_format, mExpirationMonth,
                        mExpirationYear));
    }
}
