/*
 * Shows a description of the user's payment method and keeps it current. onViewCreated hides the
 * content and, when the host is a BaseNavigationActivity, registers a drawer listener that
 * onDestroyView later removes. onResume starts the payment-method loader and a server refresh only
 * when there is no drawer layout or the left drawer is open. Opening the drawer triggers a further
 * refresh. The refresh runs as a request through LevelUpWorkerFragment, and the loader callbacks
 * write the description, or a "none" message, into the content view before revealing it.
 */
package com.meldelia.levelup.ui.fragment.navigation;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.PaymentMethodRequestFactory;
import com.meldelia.levelup.core.storage.provider.PaymentMethodProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.loader.PaymentMethodLoader;

/**
 * Fragment that displays the user's payment method.
 */
public final class NavigationListPaymentMethodFragment extends AbstractContentFragment {

    /**
     * Static, so the id is taken from IdGenerator once per class load and shared by every instance
     * of this fragment.
     */
    private static final int paymentMethodLoaderId = IdGenerator.nextId();

    /**
     * Kept in a field so that the exact instance added in onViewCreated can be removed in
     * onDestroyView. Opening the drawer only refreshes from the server; it does not start the
     * loader.
     */
    private final DrawerLayout.DrawerListener drawerListener =
            new DrawerLayout.SimpleDrawerListener() {
                @Override
                public final void onDrawerOpened(@NonNull final View drawerView) {
                    refreshPaymentMethod();
                }
            };

    /**
     * Requests a refresh of the user's payment method.
     */
    private void refreshPaymentMethod() {
        // Builds the payment-method request with a default RequestConfig; requireContext throws if
        // the fragment is not attached.
        final ApiRequest request = new PaymentMethodRequestFactory(requireContext(),
                new RequestConfig()).build();

        // Hands the request to the worker fragment with a PaymentMethodRefreshCallback built from
        // the same request and false. The PaymentMethodProvider content URI is passed along with
        // it.
        LevelUpWorkerFragment.show(requireFragmentManager(), request, new PaymentMethodRefreshCallback(request, false), PaymentMethodProvider.getContentUri(requireContext()), null, null);
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_navigation_payment_method, container, false);
    }

    @Override
    public final void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The whole root view is the tap target and opens the payment method detail activity named
        // by a string resource.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                startActivity(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_payment_method_detail));
            }
        });
        final FragmentActivity activity = getActivity();
        // Only a BaseNavigationActivity offers addDrawerListener, so under any other host the
        // drawer-open refresh never happens.
        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).addDrawerListener(drawerListener);
        }
        // Content stays hidden until onLoadFinished calls setContentShown(true).
        setContentShown(false);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // findViewById returns null when the activity has no drawer layout, and that null marks
        // the fragment as shown outside a drawer.
        final DrawerLayout drawerLayout = requireActivity().findViewById(R.id.levelup_drawer_layout);
        // The description container is shown only when there is no drawer, for example VISIBLE on
        // a standalone screen and GONE inside a drawer.
        LayoutUtil.findView(getView(), R.id.levelup_navigation_payment_method_description_container).setVisibility(drawerLayout == null ? View.VISIBLE : View.GONE);
        // With a drawer that is closed at resume, nothing loads here; the listener's refresh runs
        // when the drawer opens.
        if (drawerLayout == null || drawerLayout.isDrawerOpen(Gravity.LEFT)) {
            // initLoader keeps an existing loader with the same id on later resumes instead of
            // creating a new one.
            getLoaderManager().initLoader(paymentMethodLoaderId, null, new PaymentMethodLoaderCallbacks());
            refreshPaymentMethod();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        final FragmentActivity activity = getActivity();
        // Mirrors the registration in onViewCreated, so the activity does not keep a listener for
        // a destroyed view.
        if (activity instanceof BaseNavigationActivity) {
            ((BaseNavigationActivity) activity).removeDrawerListener(drawerListener);
        }
    }

    /**
     * Inner rather than static, so the callbacks can reach requireContext, getView and
     * setContentShown of the enclosing fragment.
     */
    final class PaymentMethodLoaderCallbacks implements LoaderManager.LoaderCallbacks<AbstractPaymentMethod> {

        private PaymentMethodLoaderCallbacks() {
        }

        @Override
        public final Loader<AbstractPaymentMethod> onCreateLoader(final int id, final Bundle args) {
            return new PaymentMethodLoader(requireContext());
        }

        @Override
        public final void onLoadFinished(final Loader<AbstractPaymentMethod> loader, final AbstractPaymentMethod data) {
            final TextView textView = LayoutUtil.findView(
                    getView(), R.id.levelup_fragment_content);

            // A null result, meaning no stored payment method, shows the
            // levelup_payment_method_none text instead of a description.
            if (data != null) {
                textView.setText(data.getDescription());
            } else {
                textView.setText(R.string.levelup_payment_method_none);
            }
            // Reveals the content hidden in onViewCreated, for both the found and the none case.
            setContentShown(true);
        }

        @Override
        public final void onLoaderReset(final Loader<AbstractPaymentMethod> loader) {
        }
    }
}
