/*
 * Shows a completed order on a list screen and acts as the view for a CompletedOrderPresenter that
 * a loader builds in onActivityCreated. The order and receipt URL come from the fragment arguments
 * in onCreate, and the argument order is put into the adapter as soon as the list exists, before
 * the presenter is known. onResume makes this fragment the presenter's view. It then either
 * resubscribes to a pending order request or gives the presenter the argument order to show.
 * onPause clears the view and unsubscribes. Phone and directions taps go from the adapter through
 * the presenter's order and view back to dialPhoneNumber and showDirections here. onResume and
 * onPause expect the loader to have delivered the presenter first.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.CompletedOrderAdapter;
import com.meldelia.levelup.ui.campaign.ErrorDialogPresenter;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.MapIntents;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader2.GenericLoaderCallbacks;
import com.meldelia.levelup.ui.locations.CompletedOrderPresenter;
import com.meldelia.levelup.ui.orderahead.review.view.CompletedOrderView;

/**
 * Shows the details of a completed order, and satisfies {@link CompletedOrderView}.
 */
public final class OrderAheadCompletedOrderFragment extends AbstractContentFragment implements CompletedOrderView {

    /**
     * Argument key for the parcelable order, written by putCompletedOrder and read in onCreate.
     */
    private static final String completedOrderKey =
            ExtraKeys
            .argumentKey(OrderAheadCompletedOrderFragment.class, "completedOrder"); //$NON-NLS-1$
    /**
     * Argument key for the receipt URL, written by putCompletedOrderUrl and returned by
     * getReceiptUrl.
     */
    private static final String completedOrderUrlKey =
            ExtraKeys
            .argumentKey(OrderAheadCompletedOrderFragment.class, "completedOrderUrl"); //$NON-NLS-1$

    /**
     * Taken once when the class loads, so every instance of this fragment asks initLoader for the
     * same id.
     */
    private static final int loaderId = IdGenerator.nextId();
	
	/**
	 * Built in onViewCreated; both the argument order and later presenter results go into it
	 * through setOrder.
	 */
	private CompletedOrderAdapter adapter;
	
	/**
	 * Null when putCompletedOrder was never called; onResume hands it to the presenter only if the
	 * presenter has no order yet.
	 */
	private CompletedOrder completedOrder;
	
	private String completedOrderUrl;
	
	private View progressView;
	
	/**
	 * Null until the loader's onDataLoaded runs; the lifecycle and click code read it without a
	 * null check.
	 */
	@Nullable
    CompletedOrderPresenter presenter;
	
	@Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The put methods must have set the arguments before the fragment is created; a missing
		// key yields null for that field.
		final Bundle args  = getArguments();
		completedOrderUrl = args.getString(completedOrderUrlKey);
		completedOrder = args.getParcelable(completedOrderKey);
	}
	
	@Nullable
	@Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.levelup_fragment_order_ahead_completed_order, container, false);
		return view;
	}
	
	@Override
    public void onViewCreated(@NonNull final View view, final @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        progressView = LayoutUtil.requireView(view, android.R.id.progress);
		
		final RecyclerView adapterList = (RecyclerView) LayoutUtil.requireView(view,
				R.id.levelup_order_ahead_completed_order_recycler);
		
		final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
		adapterList.setLayoutManager(layoutManager);
		adapterList.addItemDecoration(new DividerItemDecoration(requireActivity(), layoutManager.getOrientation()));

		adapter = new CompletedOrderAdapter(requireActivity());
		// Each handler reads the presenter field at tap time, not when the listener is made,
		// because the presenter only arrives later from the loader.
		adapter.mListener = new CompletedOrderAdapter.CompletedOrderListener() {
			@Override
			public void onPhoneClicked() {
				final CompletedOrderPresenter completedOrderPresenter =
						OrderAheadCompletedOrderFragment.this.presenter;
				final String phone = completedOrderPresenter.completedOrder.getPhone();
				// An empty or missing phone makes the tap do nothing. The call goes through
				// presenter.view, which is this fragment only between onResume and onPause.
				if (!StringUtils.isEmpty(phone)) {
					completedOrderPresenter.view.dialPhoneNumber(phone);
				}
			}
			
			@Override
			public void onDirectionsClicked() {
				final CompletedOrderPresenter completedOrderPresenter =
						OrderAheadCompletedOrderFragment.this.presenter;
				// Coordinates are passed on unchecked, straight from the presenter's order.
				completedOrderPresenter.view.showDirections(completedOrderPresenter.completedOrder.getLatitude(),
						completedOrderPresenter.completedOrder.getLongitude());
			}

		};
		adapterList.setAdapter(adapter);
		
		// Fills the list from the arguments at once, so it is not empty while the loader is still
		// creating the presenter.
		adapter.setOrder(completedOrder);
	}
	
	@Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// LoaderManager reuses an existing loader with the same id, so onDataLoaded can receive a
		// presenter made earlier rather than a new one.
		getLoaderManager().initLoader(loaderId, null, new GenericLoaderCallbacks(requireActivity()) {

            @Override
            public Object createData() {
                final Context context = requireContext();

                final OrderAheadRepository orderAheadRepository = new OrderAheadRepository(context);
                final LocationRepository locationRepository = new LocationRepository(context);
                final OrderAheadUseCases orderAheadUseCases =
                        new OrderAheadUseCases(orderAheadRepository, locationRepository);

                return new CompletedOrderPresenter(orderAheadUseCases);
            }

            @Override
            public void onDataLoaded(@NonNull final Object data) {
                OrderAheadCompletedOrderFragment.this.presenter = (CompletedOrderPresenter) data;
            }

		});
			
		requireActivity().setTitle(R.string.levelup_title_order_ahead_completed_order);
	}

	@Override
    public void onResume() {
		super.onResume();
		final CompletedOrderPresenter presenter = this.presenter;
		// Set before any presenter call, so callbacks from the subscriber or showOrder reach this
		// fragment's views.
		presenter.view = this;
		// A pending request wins: returning here stops the argument order from being drawn over
		// the request's result.
		if (presenter.orderRequest != null) {
			presenter.orderRequest.subscribe(presenter.createSubscriber());
			return;
		}
		// Keeps an order the presenter already holds and falls back to the argument order only
		// when it has none.
		if (presenter.completedOrder == null) {
			presenter.completedOrder = getCompletedOrder();
		}
		presenter.showOrder();
	}

	@Override
    public void onPause() {
		super.onPause();
        final CompletedOrderPresenter presenter = this.presenter;
		// Cleared so presenter callbacks that arrive after pausing do not touch this fragment.
		presenter.view = null;
		if (presenter.orderRequest != null) {
			// The request is only unsubscribed, not cleared, so onResume can subscribe a new
			// callback to it.
			presenter.orderRequest.unsubscribe();
		}
	}

	@Override
	@Nullable
	public CompletedOrder getCompletedOrder() {
		return completedOrder;
	}

	@Override
	public String getReceiptUrl() {
		return completedOrderUrl;
	}

	@Override
	public void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	@Override
	public void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showCompletedOrder(final CompletedOrder order) {
		// Replaces whatever order the adapter showed, including the one from the arguments.
		adapter.setOrder(order);
	}

    @Override
    public void dialPhoneNumber(final String phone) {
        final Intent intent = new Intent(Intent.ACTION_DIAL);
        // stripSeparators drops formatting characters, so "(555) 123-4567" becomes
        // "tel:5551234567". ACTION_DIAL opens the dialer without placing the call.
        intent.setData(Uri.parse("tel:" + PhoneNumberUtils.stripSeparators(phone)));
        startActivity(intent);
    }

    @Override
    public void showDirections(final double latitude, final double longitude) {
        startActivity(new Intent(Intent.ACTION_VIEW,
                MapIntents.mapsDirectionsUri(latitude, longitude)));
    }

	@Override
	public void showError(final ApiResponse response) {
		new ErrorDialogPresenter(requireActivity(), response).showErrorDialog();
	}

	@Override
	public void showMessage(@NonNull final String message) {
		Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sets the order to be displayed.
	 * 
	 * @param arguments the fragment's arguments.
	 * @param order order.
	 */
	public void putCompletedOrder(@NonNull final Bundle arguments,
			@NonNull final CompletedOrder order) {
		// The later put call's Bundle becomes the arguments, so both put methods must get the same
		// Bundle or the first value is lost.
		super.setArguments(arguments);
		arguments.putParcelable(completedOrderKey, order);
	}

	/**
	 * Sets the URL of the completed order.
	 * 
	 * @param arguments the fragment's arguments
	 * @param receiptUrl receipt url
	 */
	public void putCompletedOrderUrl(@NonNull final Bundle arguments,
			@Nullable final String receiptUrl) {
		super.setArguments(arguments);
		arguments.putString(completedOrderUrlKey, receiptUrl);
	}

}
