/*
 * Review screen for an order-ahead cart before it is placed. Cart items, contact fields, ready
 * time, special instructions and tips appear in an OrderAheadReviewAdapter list, and this fragment
 * acts as the ReviewOrderView for an OrderAheadReviewPresenter built by a loader. Edits in the
 * list go to the presenter through the adapter listener, and most of them first clear any inline
 * error. The presenter's calls come back through the view methods, which update the adapter or the
 * submit button, show tagged dialogs, or pass cart and navigation actions to the hosting activity.
 * The presenter is attached in onResume and detached in onPause. An inline error is saved with the
 * instance state and shown again when the view is rebuilt.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.OrderAheadReviewAdapter;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.ErrorDialogPresenter;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.InputHelper;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment;
import com.meldelia.levelup.ui.loader2.GenericLoaderCallbacks;
import com.meldelia.levelup.ui.orderahead.cart.OrderAheadCartView;
import com.meldelia.levelup.ui.locations.OrderAheadReviewPresenter;
import com.meldelia.levelup.ui.orderahead.review.view.ReviewOrderView;

import java.util.Date;
import java.util.List;

/**
 * Fragment that shows the order review screen.
 */
public class OrderAheadReviewOrderFragment extends AbstractContentFragment implements
        ReviewOrderView, DollarTipDialogFragment.Listener {

    /**
     * Error dialog shown by showErrorMessage, with a title, the message from its arguments and a
     * single positive button handled by ClearCartDialogClickListener.
     */
    public static class ClearCartDialogFragment extends DialogFragment {

        private static final String messageKey =
                ExtraKeys.argumentKey(ClearCartDialogFragment.class, "message");

        /**
         * Sets the arguments for this fragment.
         * 
         * @param args arguments
         * @param message error message
         */
        public final void setMessage(final Bundle args, final CharSequence message) {
            // The Bundle is set as the arguments before the message is added, so the same Bundle
            // carries the message when onCreateDialog reads it.
            super.setArguments(args);
            args.putCharSequence(messageKey, message);
        }

        @Override
        public final Dialog onCreateDialog(final Bundle savedInstanceState) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.levelup_error_dialog_title_default);
            // Reads the message from the arguments, so it is null if setMessage was never called.
            builder.setMessage(getArguments().getCharSequence(messageKey));
            AlertDialog.Builder text = builder
                    .setPositiveButton(R.string.levelup_order_ahead_clear_cart_positive_button_text,
                            new ClearCartDialogClickListener(this));
            return text.create();
        }
    }

    /**
     * Shared by every instance, so initLoader hands back the same loader to a recreated fragment.
     */
    protected static final int loaderId = IdGenerator.nextId();
    /**
     * Each dialog tag lets its show method check whether that dialog is already showing before
     * adding another.
     */
    protected static final String cartInvalidDialogTag =
            BasicDialogFragment.class.getName() + ".CART_INVALID_ERROR_DIALOG"; //$NON-NLS-1$
    protected static final String clearCartDialogTag = ClearCartDialogFragment.class.getName();
    protected static final String contactInfoRequiredDialogTag =
            BasicDialogFragment.class.getName() + ".CONTACT_INFO_REQUIRED_ERROR_DIALOG"; //$NON-NLS-1$
    protected static final String dollarTipDialogTag = DollarTipDialogFragment.class.getName();
    /**
     * Bundle key for the inline error in saved instance state.
     */
    private static final String errorMessageKey =
            ExtraKeys.argumentKey(OrderAheadReviewOrderFragment.class, "errorMessage"); //$NON-NLS-1$
    /**
     * Null when no inline error is shown; written by showInlineError, cleared by clearInlineError
     * and saved in onSaveInstanceState.
     */
    private String inlineErrorMessage;
    protected OrderAheadReviewAdapter adapter;
    /**
     * The activity cast in onCreate; a host that does not implement OrderAheadCartView throws
     * ClassCastException there.
     */
    protected OrderAheadCartView host;
    protected OrderAheadReviewPresenter presenter;
    protected Button submitButton;
    /**
     * Set by the presenter through setTipsVisible and read only when showOrderDetails rebuilds the
     * list.
     */
    protected boolean tipsVisible;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        host = (OrderAheadCartView) getActivity();

        // Restores any inline error from before recreation; onViewCreated shows it again once the
        // adapter exists.
        if (savedInstanceState != null) {
            inlineErrorMessage = savedInstanceState.getString(errorMessageKey);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View view =
                inflater.inflate(R.layout.levelup_fragment_order_ahead_review_order, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView adapterList =
                (RecyclerView) LayoutUtil.requireView(view,
                        R.id.levelup_order_ahead_review_order_recycler);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        adapterList.setLayoutManager(layoutManager);
        adapterList.addItemDecoration(new DividerItemDecoration(requireContext(), layoutManager.getOrientation()));

        adapter = new OrderAheadReviewAdapter(requireContext());
        adapter.setListener(new OrderAheadReviewAdapter.ReviewListener() {

            @Override
            public void onCartItemClicked(final OrderAheadCartItem cartItem) {
                clearInlineError();

                presenter.editCartItem(cartItem);
            }

            @Override
            public void onPhoneNumberChanged(final String phoneNumber) {
                clearInlineError();

                presenter.setPhoneNumber(phoneNumber);
            }

            @Override
            public void onReadyTimeSelected(@Nullable final Date readyDate) {
                // Clearing the ready time (null) leaves any inline error in place, but the null
                // date still goes to the presenter.
                if (null != readyDate) {
                    clearInlineError();
                }
                presenter.setReadyDate(readyDate);
            }

            @Override
            public void onSpecialInstructionsChanged(final CharSequence specialInstructions) {
                clearInlineError();

                // The presenter takes a String, so the editable text is copied out with toString.
                presenter.setSpecialInstructions(specialInstructions.toString());
            }

            @Override
            public void onTipAmountClicked(final MonetaryValue currentTip) {
                final FragmentManager fragmentManager = requireFragmentManager();
                // A second tap while the tip dialog is open does not open another one.
                if (null == fragmentManager.findFragmentByTag(dollarTipDialogTag)) {
                    // This fragment implements the dialog Listener, and its onDollarTipChanged passes
                    // the chosen tip on to the presenter.
                    DollarTipDialogFragment.newInstanceForTarget(OrderAheadReviewOrderFragment.this, currentTip).show(fragmentManager,
                            dollarTipDialogTag);
                }
            }

            @Override
            public void onTipPercentSelected(final int position) {
                clearInlineError();

                presenter.setTipPercent(position);
            }

        });
        // Shows the restored error before the adapter goes on the list; adapter is no longer null
        // here, so showInlineError draws it.
        if (null != inlineErrorMessage) {
            showInlineError(inlineErrorMessage);
        }
        adapterList.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getLoaderManager().initLoader(loaderId, null, new GenericLoaderCallbacks(
                requireContext()) {

            @NonNull
            @Override
            public Object createData() {
                final Context context = requireContext();

                final OrderAheadRepository orderAheadRepository = new OrderAheadRepository(context);
                final LocationRepository locationRepository = new LocationRepository(context);
                final OrderAheadUseCases orderAheadUseCases =
                        new OrderAheadUseCases(orderAheadRepository, locationRepository);

                return new OrderAheadReviewPresenter(orderAheadUseCases);
            }

            @Override
            public void onDataLoaded(@NonNull final Object data) {
                presenter = (OrderAheadReviewPresenter) data;

                // The submit button is wired only once the presenter exists, so placeOrder never
                // runs before onDataLoaded. setTipAmount and showCreditCardRequired also rely on
                // this field being set here.
                submitButton = (Button) LayoutUtil.requireView(getView(),
                        R.id.levelup_order_ahead_review_order_submit_button);
                submitButton.setOnClickListener(clickedView -> placeOrder());
                // Shows the content once the presenter exists; showProgress hides it again while
                // the presenter works.
                setContentShown(true);
            }

            /**
             * Places the order.
             */
            final void placeOrder() {
                presenter.placeOrder();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connects the presenter to this fragment while it is visible; onPause undoes this with
        // detachView.
        presenter.attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.detachView();
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);

        // A null message is saved as null, and onCreate then restores it as no error.
        outState.putString(errorMessageKey, inlineErrorMessage);
    }

    @Override
    public final void clearCart() {
        host.clearCart();
    }

    @Override
    public final void closeReviewOrder() {
        host.closeReviewOrder();
    }

    @Override
    public final void showProgress() {
        setContentShown(false);
    }

    @Override
    public final void hideKeyboard() {
        // getCurrentFocus is null when no view has focus, and hiding the keyboard needs a view.
        final View focus =  requireActivity().getCurrentFocus();
        if (focus != null) {
            InputHelper.hideKeyboard(focus);
        }
    }

    @Override
    public final boolean needsCreditCard() {
        // These three checks read boolean resources, so each can differ per build or configuration
        // without code changes.
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_add_card_during_checkout_enabled);
    }

    @Override
    public final boolean isContactInfoEnabled() {
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_contact_info_enabled);
    }

    @Override
    public final boolean requiresPhone() {
        return getResources().getBoolean(R.bool.levelup_is_order_ahead_contact_info_required);
    }

    @Override
    public final void showPhoneRequired() {
        // A missing phone shows the same dialog as missing contact info.
        showContactInfoRequired();
    }

    @Override
    public final void editItem(final OrderAheadCartItem cartItem) {
        host.showItem(cartItem);
    }

    @Override
    public final void startProcessingOrder(final String phoneNumber) {
        // The host starts processing the order, with the phone number to confirm it with.
        host.startProcessingOrder(phoneNumber);
    }

    @Override
    public final void reloadMenu() {
        host.reloadMenu();
    }

    @Override
    public final void showCartUnavailable() {
        final FragmentManager fragmentManager = requireFragmentManager();
        if (null == fragmentManager.findFragmentByTag(cartInvalidDialogTag)) {
            // The dialog is shown with an empty title and only the cart-invalid message, and only
            // if one is not already showing.
            BasicDialogFragment.newInstance(
                    "", //$NON-NLS-1$
                    getString(R.string.levelup_order_ahead_cart_invalid_message))
                            .show(fragmentManager, cartInvalidDialogTag);
        }
    }

    @Override
    public final void showCartItems(final List<OrderAheadCartItem> pendingCart) {
        adapter.setCartItems(pendingCart);
    }

    @Override
    public final void showErrorMessage(final ApiResponse response) {
        final FragmentManager fragmentManager = requireFragmentManager();
        // Only one error dialog at a time; further errors while it is open are not shown.
        if (null == fragmentManager.findFragmentByTag(clearCartDialogTag)) {
            final ClearCartDialogFragment clearCartFragment = new ClearCartDialogFragment();
            clearCartFragment.setMessage(
                    new Bundle(), ErrorMessages.getErrorMessage(requireContext(), response));
            clearCartFragment.show(fragmentManager, clearCartDialogTag);
        }
    }

    public final void showContactInfoRequired() {
        final FragmentManager fragmentManager = requireFragmentManager();

        if (null == fragmentManager.findFragmentByTag(contactInfoRequiredDialogTag)) {
            BasicDialogFragment.newInstance(
                    "", //$NON-NLS-1$
                    getString(R.string.levelup_order_ahead_review_order_contact_info_required_message))
                            .show(fragmentManager, contactInfoRequiredDialogTag);
        }
    }

    @Override
    public final void showOrderContent() {
        setContentShown(true);
    }

    @Override
    public final void setTipsVisible(final boolean tipsVisible) {
        this.tipsVisible = tipsVisible;
    }

    @Override
    public final void showPhoneError() {
        // The presenter's phone error is passed to the adapter through setContactInfo, with no
        // message from this fragment.
        adapter.setContactInfo();
    }

    @Override
    public final void showRequestError(final ApiResponse response) {
        new ErrorDialogPresenter(requireActivity(), response).showErrorDialog();
    }

    /**
     * Shows an inline error, which is integrated in to the review list.
     * 
     * @param errorMessage error message to show
     */
    public final void showInlineError(final String errorMessage) {
        this.inlineErrorMessage = errorMessage;
        // Before onViewCreated the adapter is null, so the message is only stored and the check in
        // onViewCreated draws it later.
        if (null != adapter) {

            adapter.addError(
                    errorMessage,
                    getString(R.string.levelup_order_ahead_review_order_inline_error_title));
            setContentShown(true);
        }
    }

    @Override
    public final void setSpecialInstructions(final String specialInstructions,
            final int specialInstructionsMaxLength) {
        adapter.setSpecialInstructions(specialInstructions,
                specialInstructionsMaxLength);
    }

    @Override
    public final void setTitle(final int titleResId) {
        requireActivity().setTitle(titleResId);
    }

    /**
     * Clears an inline error from the screen.
     */
    public final void clearInlineError() {
        this.inlineErrorMessage = null;
        // Called from the adapter listener, so the adapter exists whenever this runs from a list
        // edit.
        adapter.clearErrors();
    }

    @Override
    public final void showOrderDetails(final ViewableOrder viewableOrder,
            final OrderAheadConfiguration config) {
        // Combines two resource flags with the presenter-set tipsVisible to decide which rows the
        // adapter builds.
        final boolean isReadyTimePickerEnabled =
                getResources().getBoolean(R.bool.levelup_is_order_ahead_ready_time_picker_enabled);

        final boolean isDollarTippingEnabled =
                getResources().getBoolean(R.bool.levelup_is_order_ahead_dollar_tipping_enabled);

        adapter.setOrder(viewableOrder, config, tipsVisible, isDollarTippingEnabled,
                isReadyTimePickerEnabled);
    }

    @Override
    public final void setTipAmount(final @NonNull MonetaryValue amount) {
        // Puts the amount into the submit button's format string. submitButton is only set in
        // onDataLoaded, so this must not run before the loader delivers.
        final String submitAmountString =
                CreditFormatter
                        .format(
                                requireContext(),
                                R.string.levelup_order_ahead_review_order_submit_button_format,
                                amount);
        submitButton.setText(submitAmountString);
    }

    @Override
    public final void showCreditCardRequired() {
        // Replaces the amount text with an add-card prompt on the same button.
        submitButton
                .setText(R.string.levelup_order_ahead_add_card_to_checkout);
    }

    @Override
    public final void showCreditCardPrompt() {
        // The host starts the add-card screen; the order reloads once a card is added.
        host.startAddCard();
    }

    @Override
    public final void onDollarTipChanged(final MonetaryValue mVal) {
        // Result of the tip dialog started in onTipAmountClicked, passed to the presenter as a
        // dollar amount.
        presenter.setTipDollars(mVal);
    }

    /**
     * Asks the presenter to refresh the order.
     */
    public final void reloadOrder() {
        // Uses the loader's presenter, so it must not be called before onDataLoaded.
        this.presenter.refreshOrder();
    }

}
