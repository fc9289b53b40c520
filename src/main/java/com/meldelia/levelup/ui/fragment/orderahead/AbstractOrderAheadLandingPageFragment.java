package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.SuggestedOrderAdapter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The main landing page for LevelUp Order Ahead.
 */
public abstract class AbstractOrderAheadLandingPageFragment extends Fragment implements SuggestedOrderAdapter.SuggestedOrderListener {

    /**
     * Keys are scoped to this class so they cannot clash with other extras in the same bundle.
     */
    private static final String errorTextKey = ExtraKeys.argumentKey(AbstractOrderAheadLandingPageFragment.class, "errorText");
    private static final String locationPickerTextKey = ExtraKeys.argumentKey(AbstractOrderAheadLandingPageFragment.class, "locationPickerText");
    private static final String suggestedOrdersKey = ExtraKeys.argumentKey(AbstractOrderAheadLandingPageFragment.class, "suggestedOrders");
    private static final String fulfillmentTypeKey = ExtraKeys.argumentKey(AbstractOrderAheadLandingPageFragment.class, "fulfillmentType");

    /**
     * The selected fulfillment type; defaults to pickup.
     */
    private OrderConveyance.FulfillmentType fulfillmentType;

    /**
     * Text for the error view.
     */
    private CharSequence errorText;

    /**
     * Text to display in the location picker container.
     */
    private CharSequence locationPickerText;

    /**
     * List of suggested orders.
     */
    private List<SuggestedOrder> suggestedOrders;

    /**
     * Sets {@code bundle} as this fragment's arguments and puts the given values into it.
     * 
     * @param bundle {@link android.os.Bundle} to put the extras into.
     * @param fulfillmentType the selected {@link OrderConveyance.FulfillmentType}.
     * @param locationPickerText text to display in the location picker container.
     * @param suggestedOrders list of suggested orders to show.
     * @param errorText if not empty, this text will be displayed inside of an error view.
     */
    public final void setOrderAheadArguments(@NonNull final Bundle bundle,
            final OrderConveyance.FulfillmentType fulfillmentType,
            @Nullable final CharSequence locationPickerText,
            @Nullable final List<SuggestedOrder> suggestedOrders, @Nullable final CharSequence errorText) {
        // The bundle is attached first and then filled, so the arguments object is the same bundle
        // that receives the values.
        super.setArguments(bundle);

        // The enum is stored by name; a null fulfillmentType here throws a NullPointerException.
        bundle.putString(fulfillmentTypeKey, fulfillmentType.name());
        bundle.putCharSequence(errorTextKey, errorText);
        bundle.putCharSequence(locationPickerTextKey, locationPickerText);
        // Null suggested orders leave the key absent, and onCreate then reads back null.
        if (suggestedOrders != null) {
            // Copied into an ArrayList because the bundle accepts only ArrayList for parcelable
            // lists; this requires SuggestedOrder to be Parcelable.
            bundle.putParcelableArrayList(suggestedOrdersKey,
                    new ArrayList<Parcelable>(suggestedOrders));
        }
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes setOrderAheadArguments was called beforehand; with no arguments, bundle is null
        // and the reads below throw.
        final Bundle bundle = getArguments();

        // Falls back to PICKUP when no type was stored; an unknown name makes valueOf throw.
        fulfillmentType = OrderConveyance.FulfillmentType.valueOf(bundle.getString(fulfillmentTypeKey, OrderConveyance.FulfillmentType.PICKUP.name()));
        locationPickerText = bundle.getCharSequence(locationPickerTextKey);
        suggestedOrders = bundle.getParcelableArrayList(suggestedOrdersKey);
        errorText = bundle.getCharSequence(errorTextKey);
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_order_ahead_landing_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view,
            @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final RecyclerView recyclerView = LayoutUtil.findView(
                view, R.id.levelup_order_ahead_landing_page_recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false));
        // Replaces a null list with an empty one so the adapter never receives null.
        final List<SuggestedOrder> suggestedItems = suggestedOrders != null ? suggestedOrders : Collections.<SuggestedOrder>emptyList();
        final SuggestedOrderAdapter adapter = new SuggestedOrderAdapter(this, suggestedItems);
        recyclerView.setAdapter(adapter);

        final TextView pickerText = LayoutUtil.findView(
                view, R.id.levelup_order_ahead_landing_page_location_picker);
        pickerText.setText(locationPickerText);
        pickerText.setOnClickListener(new LandingFirstClickListener(this));

        final Button viewMenuButton = LayoutUtil.findView(
                view, R.id.levelup_order_ahead_landing_page_view_menu);
        viewMenuButton.setOnClickListener(new LandingSecondClickListener(this));

        // A resource flag decides whether the pickup and delivery selector appears at all.
        final boolean displayDeliveryOption = getResources().getBoolean(R.bool.levelup_is_order_ahead_delivery_enabled);
        final View fulfillmentTypeContainerLayout = LayoutUtil.findView(
                view, R.id.levelup_order_ahead_landing_page_fulfillment_type_selector);

        // The error handling below runs only when delivery is enabled; with delivery disabled,
        // errorText is never shown.
        if (displayDeliveryOption) {
            fulfillmentTypeContainerLayout.setVisibility(View.VISIBLE);
            // One shared listener dispatches on view id, and the ids are compared to constants.
            final View.OnClickListener onClickListener = v -> {
                final int id = v.getId();
                if (R.id.levelup_order_ahead_landing_page_pickup_button == id) {
                    onPickupButtonClicked();
                } else if (R.id.levelup_order_ahead_landing_page_delivery_button == id) {
                    onDeliveryButtonClicked();
                }
            };
            final Button pickupButton = LayoutUtil.findView(
                    view, R.id.levelup_order_ahead_landing_page_pickup_button);
            pickupButton.setOnClickListener(onClickListener);
            // The button for the type already selected is disabled, so only the other type can be
            // chosen.
            pickupButton.setEnabled(OrderConveyance.FulfillmentType.PICKUP != fulfillmentType);

            final Button deliveryButton = LayoutUtil.findView(
                    view, R.id.levelup_order_ahead_landing_page_delivery_button);
            deliveryButton.setOnClickListener(onClickListener);
            deliveryButton.setEnabled(OrderConveyance.FulfillmentType.DELIVERY != fulfillmentType);

            // Optional views may be absent from the layout, so they are null-checked before use.
            final TextView myOrdersTextView = LayoutUtil.findView(
                    view, R.id.levelup_my_orders_text);

            final TextView errorTextView = LayoutUtil.findView(view,
                    R.id.levelup_order_ahead_landing_page_error);

            // A non-empty error replaces the suggestions, the menu button and the orders header
            // with the error text.
            if (!TextUtils.isEmpty(errorText)) {
                if (errorTextView != null) {
                    errorTextView.setText(errorText);
                    errorTextView.setVisibility(View.VISIBLE);
                }

                if (myOrdersTextView != null) {
                    myOrdersTextView.setVisibility(View.GONE);
                }
                recyclerView.setVisibility(View.GONE);
                viewMenuButton.setVisibility(View.GONE);
            }
        } else {
            fulfillmentTypeContainerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(R.string.levelup_title_order_ahead_landing_page);
    }

    @Override
    public final void onCreateOrderClicked() {
        // Creating a new order opens the menu instead of reloading the suggestions.
        onViewMenuClicked();
    }

    @Override
    public final void onSuggestedOrderClicked(final SuggestedOrder suggestedOrder) {
        handleSuggestedOrder(suggestedOrder);
    }

    /**
     * Called when the menu is to be opened, also when a new order is started from the suggested
     * orders list.
     */
    public abstract void onViewMenuClicked();

    public abstract void onLocationPickerClicked();

    /**
     * To be implemented by subclasses, to handle when a suggested order item in the horizontally
     * scrolling menu is selected.
     * 
     * @param order The {@link SuggestedOrder} that was selected.
     */
    public abstract void handleSuggestedOrder(final SuggestedOrder order);

    /**
     * Handle the pickup button in the fulfillment type selector.
     */
    protected abstract void onPickupButtonClicked();

    /**
     * Handle the delivery button in the fulfillment type selector.
     */
    protected abstract void onDeliveryButtonClicked();
}
