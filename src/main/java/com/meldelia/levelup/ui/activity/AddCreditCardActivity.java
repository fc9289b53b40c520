package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meldelia.levelup.core.model.CreditCard;
import com.meldelia.levelup.core.model.PaymentPreferenceType;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractCreditCardCreateCallback;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.RequestCode;
import com.meldelia.levelup.ui.fragment.AbstractCreditCardAddFragment;
import com.meldelia.levelup.ui.fragment.AbstractSelectPaymentPreferenceFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.AbstractExpirationDateDialogFragment;

/**
 * Adds a credit card to the current user's account. Displays a save credit card to wallet option
 * if the levelup_enable_one_order_only_card bool resource is set to true. After a user
 * successfully links a credit card, the credit card can be passed back to the caller in an {@link
 * Intent}. The key to the extra should be passed in through {@link #EXTRA_ADD_CARD_REQUEST}.
 */
public class AddCreditCardActivity extends AbstractSecureLevelUpActivity {
    /**
     * Extra for should we show the save card to wallet checkbox.
     */
    protected static final String EXTRA_SHOW_SAVE_CARD_OPTION =
            ExtraKeys.argumentKey(AddCreditCardActivity.class, "showSaveCardOption");

    /**
     * Extra for the key used to return the added credit card to the caller.
     */
    protected static final String EXTRA_ADD_CARD_REQUEST =
            ExtraKeys.argumentKey(AddCreditCardActivity.class, "addCardRequest");

    /**
     * Hold on to the credit card created, so we can reference to it if auto reload is enabled.
     */
    private CreditCard creditCard;

    /**
     * Holds reference to the key used to store the added credit card object when this activity is
     * called.
     */
    private String resultExtraKey;

    /**
     * Sets whether the save card to wallet option should be shown.
     *
     * @param intent the intent that starts this activity
     * @param showSaveCardOption whether to show the option
     */
    public static void putShowSaveCardOption(final Intent intent,
                                             final Boolean showSaveCardOption) {
        // A Boolean argument selects the Serializable overload of putExtra, not the boolean one.
        intent.putExtra(EXTRA_SHOW_SAVE_CARD_OPTION, showSaveCardOption);
    }

    /**
     * Sets the key under which the added credit card is returned to the caller.
     *
     * @param intent the intent that starts this activity
     * @param resultKey the key of the result extra
     */
    public static void putResultExtraKey(final Intent intent, final String resultKey) {
        intent.putExtra(EXTRA_ADD_CARD_REQUEST, resultKey);
    }

    /**
     * The callback handling the creation of the credit card.
     */
    static final class CreditCardCreateCallbackImpl
            extends AbstractCreditCardCreateCallback {

        /**
         * The callback is parcelled together with its worker fragment, so it needs a CREATOR.
         */
        public static final Parcelable.Creator<CreditCardCreateCallbackImpl> CREATOR =
                newCreator(CreditCardCreateCallbackImpl.class);

        public CreditCardCreateCallbackImpl() {
        }

        /**
         * Create an object from a Parcel.
         *
         * @param in Parcel
         */
        public CreditCardCreateCallbackImpl(final Parcel in) {
            // The callback has no fields, so nothing is read from the parcel.
            super((byte) 0);
        }

        @Override
        public final void onCardCreated(final FragmentActivity hostActivity,
                                        final CreditCard creditCard) {
            // There are three outcomes: the auto-reload preference screen, the in-place preference
            // fragment, or an immediate return to the caller.
            if (hostActivity.getResources()
                    .getBoolean(R.bool.levelup_enable_payment_preference_selection)) {
                /*
                 * If auto-reload payment preference selection is enabled, start the activity and
                 * add the credit card as an extra.
                 */
                if (hostActivity.getResources()
                        .getBoolean(R.bool.levelup_enable_payment_preference_selection_auto_reload)) {
                    final Intent intent =
                            ActivityIntents.createIntentFromResource(hostActivity,
                                    R.string.levelup_activity_select_payment_preference_auto_reload);

                    // A null type means the preference screen starts with no selection passed in.
                    SelectPaymentPreferenceAutoReloadActivity
                            .putPaymentPreferenceType(intent, null);

                    ((AddCreditCardActivity) hostActivity).creditCard = creditCard;
                    // The card is kept on the activity so that finishWithResult, called from
                    // onActivityResult, can still return it.
                    hostActivity.startActivityForResult(intent,
                            RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code);
                } else {
                    /*
                     * If auto-reload payment preference selection is NOT enabled, replace the
                     * current fragment with the select payment preference fragment.
                     */
                    final SelectPaymentPreferenceFragmentImpl fragment =
                            new SelectPaymentPreferenceFragmentImpl();

                    fragment.putCreditCardArgument(new Bundle(), creditCard);

                    final FragmentTransaction trans =
                            hostActivity.getSupportFragmentManager().beginTransaction();
                    trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(
                            R.id.levelup_activity_content,
                            fragment,
                            AbstractSelectPaymentPreferenceFragment.class.getName()
                    );
                    // A back-stack entry lets Back return from the preference fragment to the
                    // add-card form.
                    trans.addToBackStack((String) null);
                    trans.commit();
                }
            } else {
                /*
                 * If payment preference selection is NOT enabled, just return to the caller with
                 * the successfully added credit card.
                 */
                final AddCreditCardActivity activity = (AddCreditCardActivity) hostActivity;
                // The card must be set before finishWithResult, which attaches it only when both
                // the card and the result key are non-null.
                activity.creditCard = creditCard;

                activity.finishWithResult(new Intent());
            }
        }
    }

    /**
     * Fragment implementation that allows the user to select a payment preference.
     */
    public static final class SelectPaymentPreferenceFragmentImpl
            extends AbstractSelectPaymentPreferenceFragment {

        /**
         * The credit card that was added.
         */
        private CreditCard creditCard;

        @Override
        public final void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Saved state takes priority over the original arguments when the fragment is
            // recreated.
            if (savedInstanceState != null) {
                creditCard = savedInstanceState.getParcelable(EXTRA_ADD_CARD_REQUEST);
            } else {
                final Bundle args = getArguments();

                if (args != null) {
                    creditCard = args.getParcelable(EXTRA_ADD_CARD_REQUEST);
                }
            }
        }

        @Override
        public final void onSaveInstanceState(final Bundle outState) {
            super.onSaveInstanceState(outState);

            // Save the credit card in case this fragment is killed.
            outState.putParcelable(EXTRA_ADD_CARD_REQUEST, creditCard);
        }

        @Override
        public final void onPaymentPreferenceSaved() {
            // This ends the flow with RESULT_OK through the activity, which decides whether a card
            // is attached.
            final FragmentActivity activity = requireActivity();
            ((AddCreditCardActivity) activity).creditCard = creditCard;
            ((AddCreditCardActivity) activity).finishWithResult(new Intent());
        }

        /**
         * Adds the {@link CreditCard} that was created to this {@link SelectPaymentPreferenceFragmentImpl}.
         *
         * @param args {@link Bundle} to put credit card to
         * @param creditCard The {@link CreditCard} that was created.
         */
        public final void putCreditCardArgument(
                final Bundle args,
                final CreditCard creditCard) {
            args.putParcelable(EXTRA_ADD_CARD_REQUEST, creditCard);
            // The cast picks the PaymentPreferenceType overload for the null value.
            setSelectedPaymentPreferenceType(args, (PaymentPreferenceType) null);
        }
    }

    /**
     * The fragment implementation.
     */
    public static final class CreditCardAddFragmentImpl
            extends AbstractCreditCardAddFragment {

        @Override
        public final void onViewCreated(final View view, final Bundle bundle) {
            super.onViewCreated(view, bundle);

            // The checkbox stays hidden unless the caller asked for it and the resource flag is
            // also on.
            final boolean showSaveCardOption =
                    requireActivity().getIntent().getBooleanExtra(
                            EXTRA_SHOW_SAVE_CARD_OPTION, false);

            /*
             * If there is an option to show to save the card to wallet, then enable the visibility.
             */
            if (getResources().getBoolean(R.bool.levelup_enable_one_order_only_card) &&
                    showSaveCardOption) {
                // The layout may not contain the one-order-only box, so it is checked before use.
                if (oneOrderOnlyBox() != null) {
                    oneOrderOnlyBox().setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public final LevelUpWorkerFragment<CreditCard> createWorkerFragment(
                final ApiRequest request) {
            // Each worker gets a fresh callback, so a created card is always routed to
            // onCardCreated above.
            return LevelUpWorkerFragment.newInstance(
                    request,
                    new CreditCardCreateCallbackImpl());
        }

        @Override
        public final void showExpirationPicker(
                final int month, final int year) {
            AbstractExpirationDateDialogFragment.show(
                    requireFragmentManager(),
                    CreditCardAddFragmentImpl.class.getName(),
                    month,
                    year);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_add_credit_card);

        setTitle(R.string.levelup_title_link_card);

        // The add-card fragment is added only once. On recreation the fragment manager restores
        // it, and only the pending card needs restoring here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.levelup_activity_content,
                    new CreditCardAddFragmentImpl(),
                    CreditCardAddFragmentImpl.class.getName()).commit();
        } else {
            creditCard = savedInstanceState.getParcelable(EXTRA_ADD_CARD_REQUEST);
        }

        /*
         * Store the key used to return the result.
         * This can be null, the result won't be passed back to the caller in that case.
         */
        resultExtraKey = getIntent().getStringExtra(EXTRA_ADD_CARD_REQUEST);
    }

    /**
     * Lock changes need no handling on this screen.
     */
    @Override
    protected final void onLockStateChanged(final boolean isLocked) {
        // No-op
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(EXTRA_ADD_CARD_REQUEST, creditCard);
    }

    /**
     * Only a successful auto-reload selection finishes here. A cancelled one leaves the user on
     * this screen with the card already linked.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /*
         * The request code for the activity that was started was successful
         *  and it wasn't canceled.
         */
        if (requestCode == RequestCode.SELECT_PAYMENT_PREFERENCE_AUTO_RELOAD.code
                && resultCode == RESULT_OK) {
            finishWithResult(data);
        }
    }

    /**
     * Calls {@link android.app.Activity#finish()} with a result intent.
     *
     * @param data the data to finish with
     */
    public final void finishWithResult(final Intent data) {
        // Without both the key and the card, the caller still gets RESULT_OK but no card extra.
        if (resultExtraKey != null && creditCard != null) {
            data.putExtra(resultExtraKey, creditCard);
        }

        setResult(RESULT_OK, data);
        finish();
    }
}
