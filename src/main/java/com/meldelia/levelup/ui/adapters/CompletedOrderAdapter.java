/*
 * Shows one completed order in a RecyclerView as a flat list built from four sections of rows: a
 * location card with map and contact buttons, a summary line with ready time and order number,
 * header and instruction texts, and the ordered items. setOrder rebuilds every section from a
 * CompletedOrder and refreshes the list. getRow walks mSections in list order to turn a flat
 * position into a row. Each row reports a view type, onCreateViewHolder builds the matching
 * holder, and each holder fills its views through Binder.bind. The map loads asynchronously, so
 * the location holder may draw its marker either when bound or when the map arrives, and button
 * clicks are forwarded to mListener.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.meldelia.levelup.core.model.orderahead.CompletedOrder;
import com.meldelia.levelup.core.model.orderahead.CompletedOrderItem;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Adapter that shows a completed order.
 */
public final class CompletedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Listener for interaction with a {@link CompletedOrderAdapter}.
     */
    public interface CompletedOrderListener {
        /**
         * The phone button was clicked.
         */
        void onPhoneClicked();

        /**
         * The directions button was clicked.
         */
        void onDirectionsClicked();
    }

    /**
     * The context.
     */
    final Context mContext;

    /**
     * The listener.
     */
    public CompletedOrderListener mListener;

    /**
     * The header section items to display.
     */
    private final Section<Row> mHeaderSection = new Section<>();

    /**
     * The location section items to display.
     */
    private final Section<Row> mLocationSection = new Section<>();

    /**
     * The order section items to display.
     */
    private final Section<Row> mItemSection = new Section<>();

    /**
     * The summary section items to display.
     */
    private final Section<Row> mSummarySection = new Section<>();

    /**
     * The sections to display.
     */
    private final List<Section<Row>> mSections =
            Arrays.asList(mLocationSection, mSummarySection, mHeaderSection, mItemSection);

    /**
     * A row in a section list.
     */
    interface Row {
        /**
         * @return a view type constant from the enclosing adapter.
         */
        public int getViewType();
    }

    /**
     * An interface for items in a section that want to bind their own ViewHolders.
     */
    interface Binder<T extends Row> {
        /**
         * Called when the view holder is assigned an item.
         */
        void bind(T t);
    }

    /**
     * View type constant.
     */
    static final int VIEW_TYPE_INSTRUCTIONS = 0;

    /**
     * View type constant.
     */
    static final int VIEW_TYPE_HEADER = 1;

    /**
     * View type constant.
     */
    static final int VIEW_TYPE_LOCATION = 2;

    /**
     * View type constant.
     */
    static final int VIEW_TYPE_ORDER_ITEM = 3;

    /**
     * View type constant.
     */
    static final int VIEW_TYPE_SUMMARY_LINE = 4;

    /**
     * Constructor.
     *
     * @param context context.
     */
    public CompletedOrderAdapter(@NonNull final Context context) {
        // The holders are non-static inner classes, so they read this context for strings,
        // resource flags and the time format, and read mListener when clicked.
        mContext = context;
    }

    /**
     * A holder wrapping instructions text.
     */
    final class InstructionsViewHolder extends RecyclerView.ViewHolder
            implements Binder<InstructionsEntry> {
        /**
         * Instructions text.
         */
        private final TextView mText = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_instructions_text);

        /**
         * Constructor.
         */
        public InstructionsViewHolder(@NonNull final ViewGroup parent) {
            // The view is inflated with attachToRoot false because RecyclerView attaches item
            // views itself; field initializers such as mText run after this super call, so
            // itemView already exists when they look up child views.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_completed_order_instructions, parent,
                    false));
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Binder#bind(Row)
         */
        @Override
        public void bind(@NonNull final InstructionsEntry entry) {
            // The text is either the fixed delivery instructions string or the order's own
            // instructions, as chosen in setOrder.
            mText.setText(entry.mText);
        }
    }

    /**
     * A row of instructions text.
     */
    static final class InstructionsEntry implements CompletedOrderAdapter.Row {

        /**
         * the text.
         */
        final String mText;

        /**
         * Constructor.
         */
        public InstructionsEntry(@NonNull final String text) {
            mText = text;
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Row#getViewType()
         */
        @Override
        public int getViewType() {
            // onCreateViewHolder maps this value to InstructionsViewHolder, so the row and the
            // holder's Binder type must agree or the raw bind call fails with a cast error.
            return VIEW_TYPE_INSTRUCTIONS;
        }
    }

    /**
     * A holder wrapping order confirmation header text.
     */
    final class HeaderViewHolder extends RecyclerView.ViewHolder
            implements Binder<HeaderEntry> {
        /**
         * Header text.
         */
        private final TextView mTitle = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_header_title);

        /**
         * Constructor.
         */
        public HeaderViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_completed_order_header, parent,
                    false));
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Binder#bind(Row)
         */
        @Override
        public void bind(@NonNull final HeaderEntry row) {
            // Header rows carry strings already resolved in setOrder: the instructions title and
            // the "your order" label.
            mTitle.setText(row.mText);
        }
    }

    /**
     * A text label used as a header.
     */
    static final class HeaderEntry implements CompletedOrderAdapter.Row {

        /**
         * the text.
         */
        public final String mText;

        /**
         * Constructor.
         */
        public HeaderEntry(@NonNull final String text) {
            // The label is resolved when setOrder builds the rows, so the entry holds plain text
            // rather than a resource id.
            mText = text;
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Row#getViewType()
         */
        @Override
        public int getViewType() {
            // onCreateViewHolder maps this value to HeaderViewHolder.
            return VIEW_TYPE_HEADER;
        }
    }

    /**
     * A holder for showing a map.
     */
    final class LocationViewHolder extends RecyclerView.ViewHolder
            implements Binder<LocationEntry> {

        /**
         * the completed order.
         */
        private CompletedOrder mOrder;

        /**
         * the map.
         */
        private GoogleMap mGoogleMap;

        /**
         * the map view.
         */
        private final MapView mMapView = (MapView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_location_map);

        /**
         * the layout containing map buttons.
         */
        private final View mMapButtons;

        /**
         * the phone button.
         */
        private final ImageButton mPhoneButton;

        /**
         * the directions button.
         */
        private final ImageView mDirectionsButton;

        /**
         * the location title.
         */
        private final TextView mTitle;

        /**
         * the location subtitle.
         */
        private final TextView mSubtitle;

        /**
         * Constructor.
         */
        public LocationViewHolder(final ViewGroup parent) {
            // The mMapView initializer runs right after this super call and before the rest of the
            // body, so the map view can be used below.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_completed_order_location, parent,
                    false));
            // Taps on the map itself are not handled; interaction goes through the phone and
            // directions buttons.
            mMapView.setClickable(false);
            // This must be assigned before hideMap can run further down, since hideMap also hides
            // this button row.
            mMapButtons = LayoutUtil.requireView(this.itemView,
                    R.id.levelup_order_ahead_completed_order_location_map_buttons);
            // When this resource flag is false the map is never initialized, mGoogleMap stays null
            // and showLocationMarker has no effect for this holder.
            if (mContext.getResources().getBoolean(R.bool.levelup_is_google_maps_enabled)) {
                // A MapView needs its onCreate lifecycle call before getMapAsync; null is passed
                // because there is no saved state to restore.
                mMapView.onCreate((Bundle) null); // initialize map.
                mMapView.getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        UiSettings uiSettings = googleMap.getUiSettings();
                        // Turns off the map toolbar overlay that the Maps library shows when a
                        // marker is tapped.
                        uiSettings.setMapToolbarEnabled(false);
                        // The map is stored before showLocationMarker runs, because
                        // showLocationMarker does nothing while mGoogleMap is null. This lets the
                        // marker be drawn when the map arrives after bind.
                        mGoogleMap = googleMap;
                        showLocationMarker();
                    }
                });
            } else {
                hideMap();
            }
            // The phone button is shown or hidden on each bind, depending on whether the order has
            // a phone number.
            mPhoneButton = (ImageButton) LayoutUtil.requireView(this.itemView,
                    R.id.levelup_order_ahead_completed_order_location_phone);
            mPhoneButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // mListener is read at click time, so a listener set after the holder was
                    // created still gets the event; while it is null, the click is ignored.
                    if (mListener != null) {
                        mListener.onPhoneClicked();
                    }
                }
            });

            mDirectionsButton = (ImageView) LayoutUtil.requireView(this.itemView,
                    R.id.levelup_order_ahead_completed_order_location_directions);
            mDirectionsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Same rule as the phone button: with no listener set, the click does nothing.
                    if (mListener != null) {
                        mListener.onDirectionsClicked();
                    }
                }
            });

            mTitle = (TextView) LayoutUtil.requireView(this.itemView,
                    R.id.levelup_order_ahead_completed_order_location_title);
            mSubtitle = (TextView) LayoutUtil.requireView(this.itemView,
                    R.id.levelup_order_ahead_completed_order_location_subtitle);
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Binder#bind(Row)
         */
        @Override
        public void bind(@NonNull final LocationEntry entry) {
            // The order is stored first because showLocationMarker reads its coordinates.
            mOrder = entry.mOrder;
            // Delivery orders get no map; every other fulfillment type tries to draw the store
            // marker.
            if (mOrder.getConveyance().getFulfillmentType() ==
                    OrderConveyance.FulfillmentType.DELIVERY) {
                hideMap();
            } else {
                showLocationMarker();
            }
            // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
            // phone button.
            mPhoneButton.setVisibility(TextUtils.isEmpty(mOrder.getPhone())
                    ? View.GONE : View.VISIBLE);
            // Title and subtitle are set on every bind, so a reused holder always shows the
            // current order's location text.
            mTitle.setText(mOrder.getLocationTitle());
            mSubtitle.setText(mOrder.getLocationSubtitle());
        }

        /**
         * Hide the map and its buttons.
         */
        private void hideMap() {
            // GONE removes both views from the layout, so no blank space is left where the map
            // was.
            mMapView.setVisibility(View.GONE);
            mMapButtons.setVisibility(View.GONE);
        }

        /**
         * Show the order location on the map, if the map is ready.
         */
        private void showLocationMarker() {
            // The map is null until onMapReady runs, and stays null when maps are disabled, so
            // this check makes the call a no-op in those states.
            if (mGoogleMap != null) {
                GoogleMap googleMap = mGoogleMap;
                // Clearing first removes the marker left by an earlier bind when the holder is
                // reused, so only the current order's marker is shown.
                googleMap.clear();
                // The marker is placed at the order's coordinates, which bind stores in mOrder
                // before calling this method.
                LatLng point = new LatLng(mOrder.getLatitude(), mOrder.getLongitude());
                MarkerOptions markerOptions =
                        new MarkerOptions().position(point);
                markerOptions.icon(BitmapDescriptorFactory.fromResource(
                        R.drawable.levelup_completed_order_map_marker));
                mGoogleMap.addMarker(markerOptions);
                // The camera is first centred on the marker and then set to the fixed zoom level
                // 13; the zoom call keeps the centre set here.
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(point));
                mGoogleMap.moveCamera(CameraUpdateFactory.zoomTo(13.0f));
            }
        }
    }

    /**
     * A location to render as a map or text label.
     */
    static final class LocationEntry implements CompletedOrderAdapter.Row {

        /**
         * the entry.
         */
        final CompletedOrder mOrder;

        /**
         * Constructor.
         */
        public LocationEntry(@NonNull final CompletedOrder order) {
            // The whole order is kept because the location holder needs its coordinates, phone,
            // fulfillment type and location texts.
            mOrder = order;
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Row#getViewType()
         */
        @Override
        public int getViewType() {
            // onCreateViewHolder maps this value to LocationViewHolder.
            return VIEW_TYPE_LOCATION;
        }
    }

    /**
     * A holder wrapping an order item.
     */
    final class OrderItemViewHolder extends RecyclerView.ViewHolder
            implements Binder<OrderItemEntry> {
        /**
         * Order item title text.
         */
        private final TextView mTitle = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_order_item_title);

        /**
         * Order item subtitle text.
         */
        private final TextView mSubtitle = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_order_item_subtitle);

        /**
         * Constructor.
         */
        public OrderItemViewHolder(@NonNull final ViewGroup parent) {
            // Inflated the same way as the other holders; the title and subtitle initializers run
            // after this call.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_completed_order_order_item, parent,
                    false));
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Binder#bind(Row)
         */
        @Override
        public void bind(@NonNull final OrderItemEntry entry) {
            CompletedOrderItem item = entry.mItem;
            // Only a quantity above one uses the quantity format string: quantity 3 passes the
            // name and 3 to the format, while quantity 1 shows the name alone.
            if (item.getQuantity() > 1) {
                mTitle.setText(mContext.getString(
                        R.string.levelup_order_ahead_completed_order_item_with_quantity,
                        item.getName(), item.getQuantity()));
            } else {
                mTitle.setText(item.getName());
            }
            // The subtitle shows the item's selected options description exactly as the item
            // returns it.
            mSubtitle.setText(item.getSelectedOptionsDescription());
        }
    }

    /**
     * An order item row.
     */
    static final class OrderItemEntry implements CompletedOrderAdapter.Row {

        /**
         * the order item.
         */
        public final CompletedOrderItem mItem;

        /**
         * Constructor.
         */
        public OrderItemEntry(@NonNull final CompletedOrderItem item) {
            // One entry is made per item of the order in setOrder, so list order follows the
            // order's item list.
            mItem = item;
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Row#getViewType()
         */
        @Override
        public int getViewType() {
            // onCreateViewHolder maps this value to OrderItemViewHolder.
            return VIEW_TYPE_ORDER_ITEM;
        }
    }

    /**
     * A holder for the order summary lines.
     */
    final class SummaryLineViewHolder extends RecyclerView.ViewHolder
            implements Binder<SummaryItem> {
        /**
         * first summary line title.
         */
        private final TextView mTitle1 = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_summary_line_title_1);

        /**
         * first summary line subtitle.
         */
        private final TextView mSubtitle1 = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_summary_line_subtitle_1);

        /**
         * second summary line title.
         */
        private final TextView mTitle2 = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_summary_line_title_2);

        /**
         * second summary line subtitle.
         */
        private final TextView mSubtitle2 = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_completed_order_summary_line_subtitle_2);


        /**
         * Constructor.
         */
        public SummaryLineViewHolder(@NonNull final ViewGroup parent) {
            // The layout holds two title and subtitle pairs: ready time and order number.
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_completed_order_summary_line, parent,
                    false));
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Binder#bind(Row)
         */
        @Override
        public void bind(@NonNull final SummaryItem row) {
            CompletedOrder order = row.mOrder;
            // Only PICKUP uses the "ready at" title; any other fulfillment type uses the estimated
            // delivery title.
            int readyAtTitle = order.getConveyance().getFulfillmentType() ==
                    OrderConveyance.FulfillmentType.PICKUP
                    ? R.string.levelup_order_ahead_completed_order_ready_at
                    : R.string.levelup_order_ahead_completed_order_estimated_delivery;
            mTitle1.setText(readyAtTitle);
            String readyAt = order.getReadyAt();
            // A null or empty ready time clears the subtitle, so a reused holder does not keep an
            // earlier order's time.
            if (StringUtils.isEmpty((CharSequence) readyAt)) {
                mSubtitle1.setText(null);
            } else {
                try {
                    // The time string is parsed with the device's default time zone and then
                    // formatted with the context's time format, which follows the user's 12 or 24
                    // hour setting.
                    Date readyDate = DateFormatUtils.parseDate(readyAt, TimeZone.getDefault());
                    mSubtitle1.setText(DateFormat.getTimeFormat(mContext).format(readyDate));
                } catch (ParseException e) {
                    // A time that cannot be parsed also clears the subtitle instead of failing the
                    // bind.
                    mSubtitle1.setText(null);
                }
            }
            mTitle2.setText(R.string.levelup_order_ahead_completed_order_order_number);
            // The order number is shown as its plain decimal string.
            mSubtitle2.setText(String.valueOf(order.getOrderNumber()));
        }
    }

    /**
     * The order summary row.
     */
    static final class SummaryItem implements CompletedOrderAdapter.Row {

        /**
         * the order.
         */
        final CompletedOrder mOrder;

        /**
         * Constructor.
         */
        public SummaryItem(@NonNull final CompletedOrder order) {
            // The summary row holds the whole order because it needs the fulfillment type, the
            // ready time and the order number.
            mOrder = order;
        }

        /**
         * @see com.meldelia.levelup.ui.adapters.CompletedOrderAdapter.Row#getViewType()
         */
        @Override
        public int getViewType() {
            // onCreateViewHolder maps this value to SummaryLineViewHolder.
            return VIEW_TYPE_SUMMARY_LINE;
        }
    }

    /**
     * A group of related rows.
     *
     * @param <T> type of row.
     */
    static final class Section<T extends Row> {
        /**
         * the items in the section.
         */
        final List<T> mItems = new ArrayList<>();

        /**
         * Constructor.
         */
        private Section() { }
    }

    /**
     * @see RecyclerView.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        // The type comes from the row itself, so each section can mix row kinds; the header
        // section, for example, holds both header and instruction rows.
        return getRow(position).getViewType();
    }

    /**
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Each view type constant maps to exactly one holder class whose Binder type matches the
        // rows that report that type.
        switch (viewType) {
            case VIEW_TYPE_INSTRUCTIONS:
                return new InstructionsViewHolder(parent);
            case VIEW_TYPE_HEADER:
                return new HeaderViewHolder(parent);
            case VIEW_TYPE_LOCATION:
                return new LocationViewHolder(parent);
            case VIEW_TYPE_ORDER_ITEM:
                return new OrderItemViewHolder(parent);
            case VIEW_TYPE_SUMMARY_LINE:
                return new SummaryLineViewHolder(parent);
            default:
                // A type not listed here means a row reports a value with no holder.
                throw new IllegalArgumentException("Unknown view type: " + viewType); //NON-NLS
        }
    }

    /**
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder,
     *      int)
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        ((Binder) holder).bind(getRow(position));
    }

    /**
     * @see RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        // The count is the sum of all section sizes; for an order with two items it is 1 location
        // + 1 summary + 3 header rows + 2 items = 7.
        int result = 0;
        for (Section<Row> section : mSections) {
            result += section.mItems.size();
        }
        return result;
    }

    /**
     * Replaces all rows with those for the given order; passing null leaves every section empty,
     * so the list shows nothing and getItemCount returns 0.
     */
    public void setOrder(@Nullable final CompletedOrder order) {
        mHeaderSection.mItems.clear();
        mLocationSection.mItems.clear();
        mItemSection.mItems.clear();
        mSummarySection.mItems.clear();

        if (order != null) {
            // Header rows are added in this order: title, instructions, then the "your order"
            // label; since the header section comes just before the item section, the label sits
            // right above the items.
            mHeaderSection.mItems.add(new HeaderEntry(
                    mContext.getString(
                            R.string.levelup_order_ahead_completed_order_instructions)));
            // Delivery orders show a fixed instructions string; any other fulfillment type shows
            // the order's own instructions.
            if (OrderConveyance.FulfillmentType.DELIVERY.equals(order.getConveyance().getFulfillmentType())) {
                mHeaderSection.mItems.add(new InstructionsEntry(mContext.getString(
                        R.string.levelup_order_ahead_completed_order_delivery_instructions)));
            } else {
                mHeaderSection.mItems.add(new InstructionsEntry(order.getInstructions()));
            }
            // There is one location row and one summary row per order, and they are the first two
            // positions in the list.
            mLocationSection.mItems.add(new LocationEntry(order));
            // One row is added per item, in the order getItems returns them.
            for (CompletedOrderItem item : order.getItems()) {
                mItemSection.mItems.add(new OrderItemEntry(item));
            }
            mHeaderSection.mItems.add(new HeaderEntry(
                    mContext.getString(
                            R.string.levelup_order_ahead_completed_order_your_order)));
            mSummarySection.mItems.add(new SummaryItem(order));
        }

        // The whole data set is replaced, so the list is told to rebind every row rather than
        // given per-item changes.
        notifyDataSetChanged();
    }

    /**
     * @param position a list position
     * @return the row at that position
     * @throws IndexOutOfBoundsException if the position is invalid
     */
    private Row getRow(final int position) {
        // offset is the flat position where the current section begins; end is where it stops.
        int offset = 0;
        for (Section<Row> section : mSections) {
            final int end = offset + section.mItems.size();

            // Example with section sizes 1, 1, 3, 2: position 4 passes location (end 1) and
            // summary (end 2), stops in the header section (end 5), and returns header index 4 - 2
            // = 2, the "your order" label.
            if (position < end) {
                return section.mItems.get(position - offset);
            } else {
                offset = end;
            }
        }
        // A position at or past the total count passes every section and ends here.
        throw new IndexOutOfBoundsException(
                FormatUtils.format("position(%d) is not a valid position",
                        position));
    }
}
