/*
 * Offers ways to add a payment card and a way to remove the current payment method. A boolean
 * resource read in onCreateView picks between a single add-card layout and a credit/debit layout,
 * and onViewCreated wires whichever buttons that layout has to one shared listener, where every
 * add button ends in the subclass's onPaymentTypeClicked. The remove button sends a DELETE request
 * through LevelUpWorkerFragment, whose callback calls refreshPaymentMethod on the fragment found
 * by its class-name tag. A loader fetches the active payment method and shows the remove section
 * only when one exists.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.HttpMethod;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentMethodFetchRequest;
import com.meldelia.levelup.core.net.request.factory.PaymentMethodRequestBuilder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;

/**
 * Lets the user pick a payment type or remove the current payment method.
 */
public abstract class AbstractSelectPaymentTypeFragment extends
        AbstractContentFragment {

    /**
     * Scoped, locally-unique loader ID.
     */
    private final int mLoaderId = IdGenerator.nextId();

    /**
     * Read from resources in onCreateView and reused in onViewCreated, so the ids wired there
     * match the layout that was inflated.
     */
    private boolean mMultiCardPickerEnabled;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View view) {
            final int id = view.getId();
            // Add buttons from either layout lead to the same abstract hook.
            if (id == R.id.levelup_payment_type_credit_card
                    || id == R.id.levelup_payment_type_debit_card
                    || id == R.id.levelup_payment_add_payment_card) {
                onPaymentTypeClicked();
            } else if (id == R.id.levelup_payment_type_remove) {
                // The fetch request builder only supplies its context and request config; the
                // request itself is built here as a DELETE on the payment_method endpoint with
                // both remaining arguments null.
                final PaymentMethodRequestBuilder requestBuilder =
                        new PaymentMethodFetchRequest(requireContext(),
                                new RequestConfig());
                final ApiRequest deactivatePaymentMethodRequest =
                        new ApiRequest(requestBuilder.context,
                                HttpMethod.DELETE, "v15", "payment_method",
                                null, null, requestBuilder.requestConfig);

                // Success reaches DeactivatePaymentMethodWorkerCallback, which asks the fragment
                // to refresh.
                LevelUpWorkerFragment.show(requireFragmentManager(),
                        deactivatePaymentMethodRequest,
                        new DeactivatePaymentMethodWorkerCallback());
            } else {
                // Fails loudly for any view id this listener is attached to but does not handle.
                throw new AssertionError(
                        "Click listener not implemented for id " + id);
            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater,
            final ViewGroup container, final Bundle savedInstanceState) {

        final FragmentActivity activity = requireActivity();
        // Must be set before onViewCreated reads the flag to choose which buttons to wire.
        mMultiCardPickerEnabled =
                activity.getResources().getBoolean(
                        R.bool.levelup_enable_multi_credit_card_picker);

        final View root;
        if (mMultiCardPickerEnabled) {
            root = inflater.inflate(
                    R.layout.levelup_fragment_multicard_add_payment_method,
                    container, false);
        } else {
            root = inflater.inflate(
                    R.layout.levelup_fragment_select_payment_type,
                    container, false);
        }
        return root;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);

        final TextView headerView =
                (TextView) LayoutUtil
                        .requireView(
                                view,
                                R.id.levelup_payment_type_header);
        headerView
                .setText(getString(
                        R.string.levelup_payment_type_header_format,
                        getString(R.string.app_name)));

        // Only the buttons of the inflated layout are wired.
        if (mMultiCardPickerEnabled) {
            LayoutUtil.requireView(view,
                    R.id.levelup_payment_add_payment_card
            ).setOnClickListener(mOnClickListener);
        } else {
            LayoutUtil.requireView(view,
                    R.id.levelup_payment_type_credit_card
            ).setOnClickListener(mOnClickListener);
            LayoutUtil.requireView(view,
                    R.id.levelup_payment_type_debit_card
            ).setOnClickListener(mOnClickListener);
        }

        // The remove button is wired in both layouts; its container is shown or hidden once the
        // loader finishes.
        LayoutUtil.requireView(
                view,
                R.id.levelup_payment_type_remove).setOnClickListener(
                mOnClickListener);

        // Each instance uses its own loader id drawn from IdGenerator when the instance was built.
        getLoaderManager().initLoader(mLoaderId, null,
                new PaymentMethodLoaderCallbacks());
    }

    /**
     * Called when a payment type button is clicked.
     */
    public abstract void onPaymentTypeClicked();

    /**
     * May be implemented when the payment method has been removed.
     */
    public void refreshPaymentMethod() {
    }

    /**
     * Notifies the fragment once the payment method has been deactivated.
     */
    static final class DeactivatePaymentMethodWorkerCallback extends
            AbstractSubmitRequestCallback<Parcelable> {

        @SuppressWarnings("hiding")
        public static final Parcelable.Creator<DeactivatePaymentMethodWorkerCallback> CREATOR = newCreator(DeactivatePaymentMethodWorkerCallback.class);

        public DeactivatePaymentMethodWorkerCallback() {
        }

        /**
         * Creator constructor.
         */
        public DeactivatePaymentMethodWorkerCallback(final Parcel parcel) {
            super((byte) 0);
        }

        @Override
        public final void onSuccess(final FragmentActivity activity, final Parcelable result) {
            final AbstractSelectPaymentTypeFragment fragment =
                    (AbstractSelectPaymentTypeFragment) activity
                            .getSupportFragmentManager().findFragmentByTag(
                                    AbstractSelectPaymentTypeFragment.class
                                            .getName());
            // The fragment may be gone when the request finishes, so a missing tag match is
            // skipped.
            if (fragment != null) {
                fragment.refreshPaymentMethod();
            }
        }
    }

    /**
     * Loader callbacks to load in the active payment method.
     */
    final class PaymentMethodLoaderCallbacks implements
            LoaderManager.LoaderCallbacks {

        @Override
        public final void onLoadFinished(final Loader loader,
                final Object data) {
            final AbstractPaymentMethod paymentMethod =
                    (AbstractPaymentMethod) data;
            // A null result, meaning no active method, hides the remove section with GONE so it
            // takes no space.
            LayoutUtil
                    .requireView(getView(),
                            R.id.levelup_payment_type_remove_container)
                    .setVisibility(
                            paymentMethod != null ? View.VISIBLE : View.GONE);
        }

        @Override
        public final Loader<AbstractPaymentMethod> onCreateLoader(
                final int id, final Bundle args) {
            // Creates the loader whose result onLoadFinished uses to show or hide the remove
            // section.
            return new PaymentMethodLoader(requireContext());
        }

        @Override
        public final void onLoaderReset(final Loader loader) {
            // Purposefully empty
        }
    }
}
