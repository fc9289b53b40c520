/*
 * Runs a gift card purchase inside one activity by swapping fragments in one content container. On
 * first creation it sends an app constants request through a worker fragment. On every creation it
 * registers a loader whose callbacks store the display merchant ID, merchant name and image URL in
 * activity fields, then add the order fragment if none is attached. The order fragment reads those
 * fields when the user submits, builds a GiftCardValueOrder and pushes the confirmation fragment.
 * Confirming clears the back stack and shows the success fragment; a failure pops back to the form
 * and shows an error dialog. When no payment token is found, a dialog offers to add a payment
 * method, and cancelling it finishes the activity.
 */
package com.meldelia.levelup.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.meldelia.levelup.core.model.AppConstants;
import com.meldelia.levelup.core.model.GiftCardValueOrder;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.RequestUtils;
import com.meldelia.levelup.core.net.request.factory.ConstantsRequestBuilder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AppConstantsRefreshCallback;
import com.meldelia.levelup.ui.campaign.AccountUtils;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderConfirmationFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderFragment;
import com.meldelia.levelup.ui.fragment.giftcard.AbstractGiftCardOrderSuccessFragment;
import com.meldelia.levelup.ui.loader2.AppConstantsCallback;

/**
 * Activity for purchasing gift cards.
 */
public class GiftCardOrderActivity extends BaseNavigationActivity {
    /**
     * The loader ID for the app constants.
     */
    public static final int APP_CONSTANTS_LOADER_ID = IdGenerator.nextId();

    /**
     * The merchant ID for the order.
     */
    private long mMerchantId;

    /**
     * The merchant's name.
     */
    private String mMerchantName;

    /**
     * The merchant's image url.
     */
    private String mMerchantImageUrl;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.levelup_activity_gift_card_order);

        // Constants are requested only on first creation; the loader is registered every time.
        if (null == savedInstanceState) {
            // The request carries the API key and the account ID, narrowed to an int.
            final ApiRequest request = new ConstantsRequestBuilder(this,
                    new RequestConfig()).build(RequestUtils.getApiKey(this),
                    (int) AccountUtils.getAccountId(this));

            final AppConstantsRefreshCallback refreshCallback = new AppConstantsRefreshCallback(
                    request, AppConstantsRefreshCallback.class.getName());

            // Only this first-creation path starts the refresh. After recreation, the loader below
            // still delivers constants.
            LevelUpWorkerFragment.showAllowingStateLoss(getSupportFragmentManager(),
                    request, refreshCallback);
        }

            // This sits outside the savedInstanceState check. The merchant fields are never
            // written to the saved state bundle, so after recreation they are filled again only
            // through these callbacks. Until onDisplayMerchantId runs, mMerchantId keeps its
            // default of 0.
            getSupportLoaderManager().initLoader(APP_CONSTANTS_LOADER_ID,
                    null, new AppConstantsCallback(this) {
                        @Override
                        public void onConstantsLoaded(@NonNull final AppConstants constants) {
                            super.onConstantsLoaded(constants);

                            // A null name falls back to the app_name string. This keeps the
                            // merchant name passed to the order and confirmation fragments
                            // non-null.
                            mMerchantName = constants.getName() != null ?
                                    constants.getName() :
                                    getString(R.string.app_name);

                            mMerchantImageUrl = constants.getImageUrl();

                            // Constants may be delivered more than once, and after recreation the
                            // fragment manager restores the earlier order fragment. This tag
                            // lookup stops a second order fragment from being stacked on the
                            // first.
                            if (getSupportFragmentManager().findFragmentByTag(
                                    AbstractGiftCardOrderFragment.class.getName()) == null) {
                                final GiftCardOrderFragmentImpl orderFragment =
                                        new GiftCardOrderFragmentImpl();
                                // The fragment receives whatever mMerchantId holds at this moment.
                                // Its value depends on whether onDisplayMerchantId has already
                                // run.
                                orderFragment.putMerchantArguments(new Bundle(), mMerchantId,
                                        mMerchantName, mMerchantImageUrl);

                                // Loader callbacks can arrive after the activity state is saved. A
                                // plain commit would throw IllegalStateException then, so the
                                // transaction is committed allowing state loss.
                                getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(R.id.levelup_activity_content,
                                                orderFragment,
                                                AbstractGiftCardOrderFragment.class.getName())
                                        .commitAllowingStateLoss();
                            }
                        }

                        @Override
                        public void onDisplayMerchantId(final int displayMerchantId) {
                            // The int display merchant ID widens into the long field. submitOrder
                            // later reads this field to build the order.
                            mMerchantId = displayMerchantId;
                        }
                    });
    }

    /**
     * The order fragment for this activity.
     */
    public static final class GiftCardOrderFragmentImpl extends AbstractGiftCardOrderFragment {
        /**
         * Tag of the {@link NotPaymentEligibleDialogFragment}.
         */
        private static final String NOT_PAYMENT_ELIGIBLE_TAG =
                NotPaymentEligibleDialogFragment.class
                        .getName();

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // The title is set here so it is restored whenever this fragment becomes active again,
            // such as when the back stack returns to it.
            requireActivity().setTitle(R.string.levelup_title_gift_card_order);
        }

        @Override
        public final void onPaymentTokenNotFound() {
            // Display the dialog if no token can be found.
            final FragmentManager fragmentManager = requireFragmentManager();
            // The tag check keeps repeated token-not-found callbacks from stacking several copies
            // of the dialog.
            if (fragmentManager.findFragmentByTag(NOT_PAYMENT_ELIGIBLE_TAG) == null) {
                final NotPaymentEligibleDialogFragment notPaymentEligibleDialog =
                        new NotPaymentEligibleDialogFragment();
                notPaymentEligibleDialog.show(fragmentManager, NOT_PAYMENT_ELIGIBLE_TAG);
            }
        }

        @Override
        public final void onPaymentTokenLoaded() {
            // Remove from the stack if we've found the token.
            final Fragment dialogFragment = requireFragmentManager().findFragmentByTag(NOT_PAYMENT_ELIGIBLE_TAG);
            // Only NotPaymentEligibleDialogFragment is shown under this tag, so the cast to
            // DialogFragment holds.
            if (dialogFragment != null) {
                ((DialogFragment) dialogFragment).dismiss();
            }
        }

        @Override
        public final void submitOrder(
                @NonNull final MonetaryValue amount,
                @Nullable final String note,
                @NonNull final String recipientName,
                @Nullable final String recipientEmail) {
            // The confirmation fragment gets the order together with the merchant name, both read
            // from the host activity's fields. The cast assumes this fragment is hosted by
            // GiftCardOrderActivity.
            final GiftCardOrderConfirmationFragmentImpl orderOrderConfirmationFragment =
                    new GiftCardOrderConfirmationFragmentImpl();

            final Bundle confirmationArguments = new Bundle();
            final GiftCardValueOrder giftCardOrder =
                    new GiftCardValueOrder(((GiftCardOrderActivity) requireActivity()).mMerchantId,
                            recipientEmail, recipientName, note, amount);

            orderOrderConfirmationFragment.putOrderArguments(confirmationArguments,
                    giftCardOrder,
                    ((GiftCardOrderActivity) requireActivity()).mMerchantName);

            // Adding the replace to the back stack lets Back return from confirmation to the order
            // form. onOrderFailed depends on this same entry to pop back.
            requireFragmentManager().beginTransaction().addToBackStack((String) null)
                    .setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN).replace(R.id.levelup_activity_content,
                    orderOrderConfirmationFragment,
                    AbstractGiftCardOrderConfirmationFragment.class.getName()).commit();
        }
    }

    /**
     * Dialog to indicate missing payment methods and redirect the user to add a new card.
     */
    public static final class NotPaymentEligibleDialogFragment extends DialogFragment {
        /**
         * Back or a touch outside cancels the dialog, and that closes the whole purchase flow. The
         * positive button only dismisses the dialog, which does not call onCancel.
         */
        @Override
        public void onCancel(final DialogInterface dialog) {
            super.onCancel(dialog);
            requireActivity().finish();
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());

            builder.setTitle(R.string.levelup_gift_card_not_payment_eligible_dialog_title);
            builder.setMessage(R.string.levelup_gift_card_not_payment_eligible_dialog_message);

            builder.setPositiveButton(R.string.levelup_gift_card_not_payment_eligible_dialog_positive_button,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // The payment type screen is started on top. This activity stays open
                            // underneath, and the dialog is dismissed by the button press.
                            startActivity(ActivityIntents.createIntentFromResource(
                                    requireContext(),
                                    R.string.levelup_activity_select_payment_type));
                        }
                    }
            );

            return builder.create();
        }
    }

    /**
     * The success fragment for this activity.
     */
    public static final class GiftCardOrderSuccessFragmentImpl extends
            AbstractGiftCardOrderSuccessFragment {

        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            // Each fragment in the flow sets its own title when its activity is created.
            requireActivity().setTitle(
                    R.string.levelup_title_gift_card_order_success);
        }

        @Override
        public final void onDoneClicked() {
            // Done finishes this activity, closing the completed order flow.
            requireActivity().finish();
        }
    }

    /**
     * The confirmation fragment for this activity.
     */
    public static final class GiftCardOrderConfirmationFragmentImpl extends
            AbstractGiftCardOrderConfirmationFragment {
        @Override
        public final void onActivityCreated(@Nullable final Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            requireActivity().setTitle(
                    R.string.levelup_title_gift_card_order_confirmation);
        }

        @Override
        public final void onOrderConfirmed(
                @NonNull final GiftCardValueOrder pendingOrder,
                @NonNull final String orderName) {

            final GiftCardOrderSuccessFragmentImpl orderSuccessFragment =
                    new GiftCardOrderSuccessFragmentImpl();

            final Bundle successArguments = new Bundle();

            orderSuccessFragment.putOrderArguments(successArguments,
                    pendingOrder,
                    orderName);

            // With a null name and POP_BACK_STACK_INCLUSIVE, every back stack entry is popped,
            // including the confirmation transaction. Back from the success screen therefore
            // cannot reach the confirmation again. The pop is queued ahead of the replace
            // committed below.
            requireFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

            // The success fragment slides up; the exit animation of 0 means the outgoing fragment
            // gets none.
            requireFragmentManager().beginTransaction().addToBackStack((String) null)
                    .setCustomAnimations(R.anim.levelup_window_slide_up, 0)
                    .replace(R.id.levelup_activity_content,
                            orderSuccessFragment,
                            AbstractGiftCardOrderSuccessFragment.class.getName()).commit();
        }

        @Override
        public final void onOrderFailed(@NonNull final ApiResponse apiResponse) {
            // Popping the single confirmation entry restores the order form, so the user can
            // correct the order behind the error dialog.
            requireFragmentManager().popBackStack();

            final String orderErrorTag =
                    GiftCardOrderErrorDialogFragment.class.getName();

            // The tag check shows at most one error dialog, even if several failures arrive before
            // it is dismissed.
            if (requireFragmentManager().findFragmentByTag(orderErrorTag) == null) {
                final GiftCardOrderErrorDialogFragment errorDialog =
                        new GiftCardOrderErrorDialogFragment();

                final Bundle errorArguments = new Bundle();

                // Title and message are derived from the failed response by ErrorMessages. They
                // travel as arguments so the dialog can rebuild itself after recreation.
                errorArguments.putCharSequence(GiftCardOrderErrorDialogFragment.TITLE_ARG,
                        ErrorMessages.getErrorTitle(requireContext(), apiResponse));
                errorArguments.putCharSequence(GiftCardOrderErrorDialogFragment.MESSAGE_ARG,
                        ErrorMessages.getErrorMessage(requireContext(), apiResponse));

                errorDialog.setArguments(errorArguments);

                errorDialog.show(requireFragmentManager(), orderErrorTag);
            }
        }
    }

    /**
     * Dialog fragment which shows an order error message.
     */
    public static final class GiftCardOrderErrorDialogFragment extends DialogFragment {
        /**
         * Title ExtraKey.
         */
        private static final String TITLE_ARG =
                ExtraKeys.argumentKey(GiftCardOrderErrorDialogFragment.class, "title");

        /**
         * MESSAGE ExtraKey.
         */
        private static final String MESSAGE_ARG =
                ExtraKeys.argumentKey(GiftCardOrderErrorDialogFragment.class, "message");

        @Override
        @NonNull
        public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
            final AlertDialog.Builder errorView = new AlertDialog.Builder(requireActivity());
            // The arguments are the ones onOrderFailed set before showing the dialog.
            final Bundle args = getArguments();

            errorView.setTitle(args.getCharSequence(TITLE_ARG));
            errorView.setMessage(args.getCharSequence(MESSAGE_ARG));
            // The OK button has a null listener, so pressing it only dismisses the dialog.
            errorView.setPositiveButton(R.string.levelup_generic_ok, null);

            return errorView.create();
        }
    }
}
