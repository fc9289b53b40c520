package com.meldelia.levelup.ui.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.ViewableOrder;
import com.meldelia.levelup.core.util.FormatUtils;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.ReadyTimeFormatter;
import com.meldelia.levelup.ui.text.TextChangeListener;
import com.meldelia.levelup.ui.view.EditTextWithBackListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * {@link RecyclerView.Adapter} for the review order screen. This represents the data for the
 * review order screen in the order ahead flow.
 */
public final class OrderAheadReviewAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /*
     * View types of the rows.
     */
    private static final int VIEW_TYPE_CART_ITEM = 0;
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_LOCATION = 2;
    private static final int VIEW_TYPE_SPECIAL_INSTRUCTIONS = 3;
    private static final int VIEW_TYPE_SUMMARY_LINE = 4;
    private static final int VIEW_TYPE_TIP_PERCENT = 5;
    private static final int VIEW_TYPE_TIP_AMOUNT = 6;
    private static final int VIEW_TYPE_READY_TIME_AND_LOCATION = 7;
    private static final int VIEW_TYPE_READY_TIME = 8;
    private static final int VIEW_TYPE_PHONE_NUMBER = 9;
    private static final int VIEW_TYPE_ERROR_ITEM = 10;

    /**
     * Listener for the order ahead review adapter.
     */
    public interface ReviewListener {

        /**
         * Listener for when the user clicks a cart item.
         *
         * @param pCartItem The cart item that was clicked.
         */
        void onCartItemClicked(@NonNull final OrderAheadCartItem pCartItem);

        /**
         * Listener for a tip percent selected.
         *
         * @param pPercent The value of the selected tip.
         */
        void onTipPercentSelected(final int pPercent);

        /**
         * Listener for a tip amount clicked.
         *
         * @param pTipAmountClicked The tip amount.
         */
        void onTipAmountClicked(@NonNull final MonetaryValue pTipAmountClicked);

        /**
         * Listener for when the phone number changes.
         *
         * @param pPhoneNumber The current text of the phone number field.
         */
        void onPhoneNumberChanged(@NonNull final String pPhoneNumber);

        /**
         * Listener for when the ready time is selected.
         *
         * @param pReadyDate The selected ready time or {@code null} if the first (soonest) option
         *                   was selected.
         */
        void onReadyTimeSelected(@Nullable final Date pReadyDate);

        /**
         * Listener for special instructions changed.
         *
         * @param pSpecialInstructions The current text of the special instructions field.
         */
        void onSpecialInstructionsChanged(@NonNull final CharSequence pSpecialInstructions);
    }

    /**
     * Base interface for the data objects used by the OrderAheadReviewAdapter to model all the
     * different data rows that appear in the order review list.
     */
    protected interface ReviewRow {

        /**
         * Get the view type of the row.
         *
         * @return A view type value to use for this row.
         */
        int getViewType();
    }

    /**
     * Data object to represent a row of data to be inflated in the error item view holder.
     */
    public static final class ErrorItemRow implements ReviewRow {

        /**
         * The body message text for the error row.
         */
        /* package */ final String mMessage;

        /**
         * The title text for the error row.
         */
        /* package */ final String mTitle;

        /**
         * Create a new ErrorItemRow.
         *
         * @param pMessage The body message text for the error item.
         * @param pTitle The title text for the error item.
         */
        /* package */ ErrorItemRow(@NonNull final String pMessage, @NonNull final String pTitle) {
            super();
            mMessage = pMessage;
            mTitle = pTitle;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_ERROR_ITEM;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the cart item view holder.
     */
    public static final class CartItemRow implements ReviewRow {

        public final OrderAheadCartItem mCartItem;

        /**
         * Create a new CartItemRow.
         *
         * @param pCartItem The cart item to bind to this view.
         */
        public CartItemRow(@NonNull final OrderAheadCartItem pCartItem) {
            super();
            mCartItem = pCartItem;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_CART_ITEM;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the header view holder.
     */
    public static final class HeaderRow implements ReviewRow {

        /**
         * The subtitle string of content for this row.
         */
        public final String mSubtitle;

        /**
         * The title string of content for this row.
         */
        public final String mTitle;

        /**
         * Create a new HeaderRow.
         *
         * @param pTitle The title of the header.
         * @param pSubtitle The optional subtitles text of the header.
         */
        public HeaderRow(@NonNull final String pTitle, @Nullable final String pSubtitle) {
            super();
            mSubtitle = pSubtitle;
            mTitle = pTitle;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_HEADER;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the location view holder.
     */
    public static final class LocationRow implements ReviewRow {

        /**
         * The subtitle string of content for this row.
         */
        public final String mSubtitle;

        /**
         * The title string of content for this row.
         */
        public final String mTitle;

        /**
         * Create a new LocationRow.
         *
         * @param pOrder The backing order so the location row can fetch its data to display.
         */
        public LocationRow(@NonNull final ViewableOrder pOrder) {
            super();
            mSubtitle = pOrder.getLocationSubtitle();
            mTitle = pOrder.getLocationTitle();
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_LOCATION;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the phone view holder.
     */
    public static final class PhoneNumberRow implements ReviewRow {
        /**
         * The contents of the phone number string or null if it wasn't entered yet.
         */
        /* package */ String mPhoneNumber;

        /**
         * Create a new PhoneNumberRow.
         */
        public PhoneNumberRow() {
            super();
            // This row starts with an empty field; the number the user types is kept here and
            // reported through the listener.
            mPhoneNumber = null;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_PHONE_NUMBER;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the ready time and location view
     * holder.
     */
    public static final class ReadyTimeAndLocationRow implements ReviewRow {

        @NonNull /* package */ final String mLocationSubtitle;
        @NonNull /* package */ final String mLocationTitle;
        /**
         * The date of the ready time for this order.
         */
        /* package */ final Date mReadyTime;

        /**
         * Create a new ReadyTimeAndLocationRow.
         *
         * @param pReadyTime The soonest time the order will be ready.
         * @param pLocationTitle The title of the location.
         * @param pLocationSubtitle The subtitle of the location.
         */
        public ReadyTimeAndLocationRow(final Date pReadyTime,
                @NonNull final String pLocationTitle, @NonNull final String pLocationSubtitle) {
            super();
            mReadyTime = pReadyTime;
            mLocationTitle = pLocationTitle;
            mLocationSubtitle = pLocationSubtitle;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_READY_TIME_AND_LOCATION;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the ready time viewholder.
     */
    public static final class ReadyTimeRow implements ReviewRow {

        /**
         * The soonest available ready time for this order.
         */
        public final Date mSoonestReadyTime;

        /**
         * Selected ready time for this order. If this is equal to the {@link #mSoonestReadyTime},
         * then we are to interpret that to mean that the soonest available was selected.
         */
        public final Date mSelectedReadyTime;

        /**
         * Create a new ReadyTimeRow.
         *
         * @param pSoonestReadyTime The soonest available ready time for this order.
         * @param pSelectedReadyTime Selected ready time for this order. If this is equal to the
         *         {@code pSoonestReadyTime}, then we are to interpret that to mean that the
         *         soonest available was selected.
         */
        /* package */ ReadyTimeRow(final Date pSoonestReadyTime, final Date pSelectedReadyTime) {
            super();
            mSoonestReadyTime = pSoonestReadyTime;
            mSelectedReadyTime = pSelectedReadyTime;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_READY_TIME;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the special instructions viewholder.
     */
    public static final class SpecialInstructionsRow implements ReviewRow {

        /**
         * The maximum length of the instructions string.
         */
        /* package */ final int mMaxLength;

        /**
         * The contents of the instructions string or null if it wasn't entered yet.
         */
        /* package */ final String mInstructions;

        /**
         * Create a new SpecialInstructionsRow.
         *
         * @param pInstructions The string instructions from the user or null.
         * @param pMaxLength The maximum allowed length of the instructions field.
         */
        public SpecialInstructionsRow(@Nullable final String pInstructions,
                final int pMaxLength) {
            super();
            mInstructions = pInstructions;
            mMaxLength = pMaxLength;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_SPECIAL_INSTRUCTIONS;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the summary line view holder.
     */
    public static final class SummaryLineRow implements ReviewRow {

        /**
         * The amount for the line.
         */
        /* package */ final String amount;

        /**
         * The title string of content for this row.
         */
        /* package */ final String title;

        /**
         * Create a new SummaryLineRow.
         *
         * @param pTitle The title of the summary line.
         * @param pAmount The amount of the summary line.
         */
        public SummaryLineRow(@NonNull final String pTitle, @NonNull final String pAmount) {
            super();
            amount = pAmount;
            title = pTitle;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_SUMMARY_LINE;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the tip amount view holder.
     */
    public static final class TipAmountRow implements ReviewRow {

        /**
         * The fixed amount for this row.
         */
        /* package */ final MonetaryValue mAmount;

        /**
         * Create a new TipAmountRow.
         *
         * @param pAmount The fixed amount for this row.
         */
        private TipAmountRow(@NonNull final MonetaryValue pAmount) {
            super();
            mAmount = pAmount;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_TIP_AMOUNT;
        }
    }

    /**
     * Data object to represent a row of data to be inflated in the tip percent view holder.
     */
    public static final class TipPercentRow implements ReviewRow {

        /**
         * The tip amount for this row.
         */
        /* package */ final MonetaryValue amount;

        /**
         * The adjustable percentage for this row.
         */
        /* package */ final int percent;

        /**
         * Create a new TipPercentRow.
         *
         * @param pAmount The tip amount for this row.
         * @param pPercent The adjustable percentage for this row.
         */
        private TipPercentRow(@NonNull final MonetaryValue pAmount, final int pPercent) {
            super();
            amount = pAmount;
            percent = pPercent;
        }

        @Override
        public int getViewType() {
            return VIEW_TYPE_TIP_PERCENT;
        }
    }

    /**
     * Binds a view holder to the data of a row.
     */
    protected interface RowBinder<T extends ReviewRow> {
            /**
             * Bind the view to the row data.
             *
             * @param pRow The row data object, which must have the same view type as the RowBinder.
             */
            void bind(@NonNull final T pRow);
        }

    /**
     * The error section of rows. These are the top-most rows in the list and will be hidden when
     * there are no errors to display.
     */
    protected final RowSection<ReviewRow> errorRows = new RowSection<ReviewRow>();

    /**
     * The Cart section of rows. These rows display the contents of the order and notify the
     * listener when selected.
     */
    protected final RowSection<ReviewRow> cartRows = new RowSection<ReviewRow>();

    /**
     * The Contact Information section of rows.
     */
    protected final RowSection<ReviewRow> contactRows = new RowSection<ReviewRow>();

    /**
     * The Location section of rows.
     */
    protected final RowSection<ReviewRow> locationRows = new RowSection<ReviewRow>();

    /**
     * The Ready Time section of rows.
     */
    protected final RowSection<ReviewRow> readyTimeRows = new RowSection<ReviewRow>();

    /**
     * The Summary section of rows (i.e. subtotals and totals for the order).
     */
    protected final RowSection<ReviewRow> summaryRows = new RowSection<ReviewRow>();

    /**
     * The Special Instructions section of rows.
     */
    protected final RowSection<ReviewRow> instructionsRows = new RowSection<ReviewRow>();

    /**
     * The listener for this adapter.
     */
    @Nullable
    protected ReviewListener mListener;

    /**
     * The application context.
     */
    protected final Context mContext;

    /**
     * The list of review rows as lists for each of our sections.
     */
    @NonNull
    private final List<RowSection<ReviewRow>> mSections =
            Arrays.asList(errorRows, readyTimeRows, contactRows, locationRows, cartRows, summaryRows,
                    instructionsRows);

    /**
     * Create a new OrderAheadReviewAdapter.
     *
     * @param context The {@code Context} for the adapter.
     * The application context will be used for this object.
     */
    public OrderAheadReviewAdapter(@NonNull final Context context) {
        super();
        // The application context is kept instead of the caller's context, so the adapter holds no
        // reference to a screen. It is used only for strings and currency formatting.
        mContext = context.getApplicationContext();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param pPosition Position of the item whose data we want within the adapter's
     *        data set.
     * @return The data at the specified position.
     */
    private ReviewRow getRowAt(final int pPosition) {
        // This walks the sections in display order, keeping a running count of the rows before the
        // current section. With 1 error row and 2 ready-time rows, position 2 resolves to index 1
        // of the ready-time section. Empty sections take up no positions.
        int currentPosition = 0;
        for (final RowSection<ReviewRow> section : mSections) {
            if (pPosition < currentPosition + section.items.size()) {
                return section.items.get(pPosition - currentPosition);
            }

            currentPosition += section.items.size();
        }

        // This is reached only when the position is past the total from getItemCount.
        throw new IndexOutOfBoundsException(FormatUtils.format("position(%d) is not a valid position",
               pPosition));
    }

    @Override
    public final int getItemViewType(final int pPosition) {
        return getRowAt(pPosition).getViewType();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(
            final ViewGroup pParent, final int pViewType) {
        switch (pViewType) {
            case VIEW_TYPE_CART_ITEM:
            {
                return new CartItemViewHolder(pParent);
            }
            case VIEW_TYPE_ERROR_ITEM:
            {
                return new ErrorItemViewHolder(pParent);
            }
            case VIEW_TYPE_HEADER:
            {
                return new HeaderViewHolder(pParent);
            }
            case VIEW_TYPE_LOCATION:
            {
                return new LocationViewHolder(pParent);
            }
            case VIEW_TYPE_PHONE_NUMBER:
            {
                return new PhoneNumberViewHolder(pParent);
            }
            case VIEW_TYPE_READY_TIME:
            {
                return new ReadyTimeViewHolder(pParent);
            }
            case VIEW_TYPE_READY_TIME_AND_LOCATION:
            {
                return new ReadyTimeAndLocationViewHolder(pParent);
            }
            case VIEW_TYPE_SPECIAL_INSTRUCTIONS:
            {
                return new SpecialInstructionsViewHolder(pParent);
            }
            case VIEW_TYPE_SUMMARY_LINE:
            {
                return new SummaryLineViewHolder(pParent);
            }
            case VIEW_TYPE_TIP_AMOUNT:
            {
                return new TipAmountViewHolder(pParent);
            }
            case VIEW_TYPE_TIP_PERCENT:
            {
                return new TipPercentViewHolder(pParent);
            }
            default:
            {
                throw new IllegalArgumentException("Unknown view type: " + pViewType);
            }
        }
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder pViewHolder, final int pPosition) {
        ((RowBinder) pViewHolder).bind(getRowAt(pPosition));
    }

    @Override
    public final int getItemCount() {
        int count = 0;
        for (final RowSection<ReviewRow> section : mSections) {
            count += section.items.size();
        }
        return count;
    }

    /**
     * Setter for the listener for this adapter.
     *
     * @param pListener The listener.
     */
    public final void setListener(@Nullable final ReviewListener pListener) {
        mListener = pListener;
    }

    /**
     * Add an error row to the top of the list. Any existing error is cleared first, so only one
     * error is displayed at a time.
     *
     * @param pErrorMessage The error message text for the error. This will be displayed below the
     * title.
     * @param pErrorTitle The title of the error message.
     */
    public final void addError(@NonNull final String pErrorMessage,
            @NonNull final String pErrorTitle) {
        // Make sure there are no existing errors (this add could be called multiple times, but
        // each error displayed only once).
        clearErrors();
        errorRows.items.add(new ErrorItemRow(pErrorMessage, pErrorTitle));
        notifyDataSetChanged();
    }

    /**
     * Clears the list of errors.
     */
    public final void clearErrors() {
        // Notifying only when something was removed avoids a full rebind each time there was no
        // error to clear.
        if (!errorRows.items.isEmpty()) {
            errorRows.items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Setter for the items to display in the cart section of items for the order.
     *
     * @param pCartItems The cart items to display.
     */
    public final void setCartItems(@Nullable final List<OrderAheadCartItem> pCartItems) {
        cartRows.items.clear();
        // A null list leaves the cart section empty, header included. An empty list still shows
        // the header with no items.
        if (null != pCartItems) {
            cartRows.items.add(new HeaderRow(
                    mContext.getString(R.string.levelup_order_ahead_review_order_summary),
                    mContext.getString(
                            R.string.levelup_order_ahead_review_order_tap_to_edit)));

            for (final OrderAheadCartItem cartItem : pCartItems) {
                cartRows.items.add(new CartItemRow(cartItem));
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Setter for the contact information space.
     */
    public final void setContactInfo() {
        contactRows.items.clear();
        contactRows.items.add(new HeaderRow(mContext.getString(
                R.string.levelup_order_ahead_review_order_contact_info), (String)null));
        contactRows.items.add(new PhoneNumberRow());

        notifyDataSetChanged();
    }

    /**
     * Setter for the special instructions field and maximum length.
     *
     * @param pSpecialInstructions The special instructions from the order or null if they haven't
     * been set yet.
     * @param pMaxLength The maximum length the special instructions string can be.
     */
    public final void setSpecialInstructions(@Nullable final String pSpecialInstructions,
            final int pMaxLength) {
        instructionsRows.items.clear();
        instructionsRows.items.add(new HeaderRow(mContext.getString(
                R.string.levelup_order_ahead_review_order_special_instructions), (String)null));
        instructionsRows.items.add(new SpecialInstructionsRow(pSpecialInstructions, pMaxLength));

        notifyDataSetChanged();
    }

    /**
     * Setter for the Summary, Ready Time and Location rows in the review order screen.
     *
     * @param pOrder The order to display a summary for.
     * @param pOrderConfig The current config of the order for verifying ready time etc.
     * @param pIsTippingEnabled true if tipping is enabled.
     * @param pDisplayAmount true if the tip amount will be an amount or false for a percentage.
     * @param pAllowReadyTimeChanges If true, the order supports picking a preferred (future) ready
     *                              time; if false, the user can only order soonest possible.
     */
    public final void setOrder(@NonNull final ViewableOrder pOrder,
            @NonNull final OrderAheadConfiguration pOrderConfig, final boolean pIsTippingEnabled,
            final boolean pDisplayAmount,
            final boolean pAllowReadyTimeChanges) {
        locationRows.items.clear();
        summaryRows.items.clear();
        readyTimeRows.items.clear();

        final MonetaryValue serviceFeeAmount = pOrder.getServiceFeeAmount();
        final MonetaryValue creditAmount = pOrder.getDiscountAmount();

        // The delivery fee is optional. Make sure it exists.
        final MonetaryValue deliveryFeeAmount = pOrder.getDeliveryFeeAmount();
        // A null or zero delivery fee is left out entirely rather than shown as a zero amount. The
        // same applies to the service fee below.
        if (null != deliveryFeeAmount && deliveryFeeAmount.getAmount() > 0) {
            summaryRows.items.add(new SummaryLineRow(
                    mContext.getString(R.string.levelup_order_ahead_review_order_delivery_fee),
                            deliveryFeeAmount.getFormattedAmountWithCurrencySymbol(mContext)));
        }

        // Add subtotal.
        summaryRows.items.add(new SummaryLineRow(
                mContext.getString(R.string.levelup_order_ahead_review_order_subtotal),
                        pOrder.getSpendAmount().getFormattedAmountWithCurrencySymbol(mContext)));

        // Add service fee if it has a value.
        if (null != serviceFeeAmount && serviceFeeAmount.getAmount() > 0) {
            summaryRows.items.add(new SummaryLineRow(
                    mContext.getString(R.string.levelup_order_ahead_review_order_service_fee),
                            serviceFeeAmount.getFormattedAmountWithCurrencySymbol(mContext)));
        }

        // Add taxes.
        summaryRows.items.add(new SummaryLineRow(
                mContext.getString(R.string.levelup_order_ahead_review_order_tax),
                pOrder.getTaxAmount().getFormattedAmountWithCurrencySymbol(mContext)));

        if (pIsTippingEnabled) {
            // Add the tip, either as a fixed amount or with a percent picker.
            if (pDisplayAmount) {
                summaryRows.items.add(
                        new TipAmountRow(pOrder.getTipAmount()));
            } else {
                summaryRows.items.add(
                        new TipPercentRow(pOrder.getTipAmount(), pOrderConfig.getTipPercent()));
            }
        }

        // Unlike the fees, the discount is read without a null check, so this line requires
        // getDiscountAmount to return a value.
        if (creditAmount.getAmount() > 0) {
            summaryRows.items.add(new SummaryLineRow(
                    mContext.getString(R.string.levelup_order_ahead_review_order_credit),
                            mContext.getString(
                                    R.string.levelup_order_ahead_review_order_credit_format,
                                    mContext.getString(
                                            R.string.levelup_credit_prefix),
                                    creditAmount
                                            .getFormattedAmountWithCurrencySymbol(mContext))));
        }

        // Add total.
        summaryRows.items.add(new SummaryLineRow(
                mContext.getString(R.string.levelup_order_ahead_review_order_total),
                pOrder.getTotalAmount().getFormattedAmountWithCurrencySymbol(mContext)));

        // Exactly one of two layouts is built. One is a header with an editable ready time plus a
        // separate read-only location section; the other is a single combined row in the
        // ready-time section, with the location section left empty.
        if (pAllowReadyTimeChanges) {
            // Add the header and the editable ready time.
            final int readyTimeHeaderRes = pOrderConfig.isDeliveryOrder()
                    ? R.string.levelup_order_ahead_review_order_delivery_time
                    : R.string.levelup_order_ahead_review_order_ready_time;
            readyTimeRows.items.add(
                    new HeaderRow(mContext.getString(readyTimeHeaderRes), (String) null));
            readyTimeRows.items.add(new ReadyTimeRow(pOrder.getSoonestAvailableReadyTime(),
                    pOrderConfig.getSelectedReadyDate()));

            // Add the location row as read-only.
            final int locationRes = pOrderConfig.isDeliveryOrder()
                    ? R.string.levelup_order_ahead_review_order_delivery_location
                    : R.string.levelup_order_ahead_review_order_pickup_location;
            locationRows.items.add(new HeaderRow(mContext.getString(locationRes), (String) null));
            locationRows.items.add(new LocationRow(pOrder));
        } else {
            // The combined row always shows the soonest time; any selected date in the
            // configuration is not shown here.
            readyTimeRows.items.add(new ReadyTimeAndLocationRow(pOrder.getSoonestAvailableReadyTime(),
                    pOrder.getLocationTitle(), pOrder.getLocationSubtitle()));
        }

        notifyDataSetChanged();
    }

    /**
     * Class for the ErrorItem ViewHolder.
     */
    public final class ErrorItemViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The message in the item.
         */
        private final TextView messageView;

        /**
         * The title text in the item.
         */
        private final TextView titleView;

        /**
         * Create a new ErrorItemViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public ErrorItemViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_error_item, pParent, false));

            messageView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_error_item_message);
            titleView = (TextView) LayoutUtil
                    .findView(itemView, R.id.levelup_order_ahead_review_order_error_item_title);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final ErrorItemRow errorRow = (ErrorItemRow)pRow;
            messageView.setText(errorRow.mMessage);
            titleView.setText(errorRow.mTitle);
        }
    }

    /**
     * Class for the CartItem ViewHolder.
     */
    public final class CartItemViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The amount view for this viewholder.
         */
        private final TextView amountView;

        /**
         * The cart item backing this viewholder.
         */
        private OrderAheadCartItem cartItem;

        /**
         * The subtitle text in the item.
         */
        private final TextView subtitleView;

        /**
         * The title text in the item.
         */
        private final TextView titleView;

        /**
         * Create a new CartItemViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public CartItemViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_cart_item, pParent, false));

            titleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_cart_item_title);
            subtitleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_cart_item_subtitle);
            amountView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_cart_item_amount);

            // The listener holds the view holder rather than an item, so a click always reports
            // whichever item was bound last.
            itemView.setOnClickListener(new CartItemClickListener(this));
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final CartItemRow cartRow = (CartItemRow)pRow;
            cartItem = cartRow.mCartItem;
            titleView.setText(cartRow.mCartItem.getName());

            final String subtitle = cartRow.mCartItem.getDescription();
            subtitleView.setText(subtitle);
            // An empty description collapses the subtitle line instead of leaving a blank gap.
            subtitleView.setVisibility(
                    TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);

            amountView.setText(
                    cartRow.mCartItem.getAmount()
                            .getFormattedAmountWithCurrencySymbol(mContext));
        }

        /**
         * Notify the listener that the cart item was clicked.
         */
        /* package */ void notifyCartItemClicked() {
            // The cart item is set in bind. A click before the first bind would pass null.
            if (null != mListener) {
                mListener.onCartItemClicked(
                        cartItem);
            }
        }
    }

    /**
     * Class for the Header ViewHolder.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The subtitle text in the item.
         */
        private final TextView subtitleView;

        /**
         * The title text in the item.
         */
        private final TextView titleView;

        /**
         * Create a new HeaderViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public HeaderViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_header, pParent, false));

            subtitleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_header_subtitle);
            titleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_header_title);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final HeaderRow headerRow = (HeaderRow) pRow;

            // A null or empty subtitle hides the view, so headers without one take no space.
            subtitleView.setVisibility(
                    TextUtils.isEmpty(headerRow.mSubtitle) ? View.GONE : View.VISIBLE);
            subtitleView.setText(headerRow.mSubtitle);
            titleView.setText(headerRow.mTitle);
        }
    }

    /**
     * The fixed location for this order.
     */
    public final class LocationViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The subtitle text in the item.
         */
        private final TextView subtitleView;

        /**
         * The title text in the item.
         */
        private final TextView titleView;

        /**
         * Create a new LocationViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public LocationViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_location, pParent, false));

            subtitleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_location_subtitle);
            titleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_location_title);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final LocationRow locationRow = (LocationRow) pRow;

            subtitleView.setText(locationRow.mSubtitle);
            titleView.setText(locationRow.mTitle);
        }
    }

    /**
     * Class for the PhoneNumber ViewHolder.
     */
    public final class PhoneNumberViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The phone number edit-text field.
         */
        private final EditTextWithBackListener phoneEdit;

        /**
         * The phone number text watcher for the phone number edit-text field.
         */
        private final TextWatcher phoneWatcher;

        /**
         * The row currently bound to this view holder.
         */
        private PhoneNumberRow boundRow;

        /**
         * Create a new PhoneNumberViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public PhoneNumberViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_phone_number, pParent, false));

            // This keeps the platform's phone formatting and reports the field's text once that
            // formatting has run.
            phoneWatcher = new PhoneNumberFormattingTextWatcher() {
                @Override
                public void afterTextChanged(final Editable pS) {
                    super.afterTextChanged(pS);
                    final String phoneNumber = phoneEdit.getText().toString();
                    if (null != boundRow) {
                        boundRow.mPhoneNumber = phoneNumber;
                    }
                    if (null != mListener) {
                        mListener.onPhoneNumberChanged(phoneNumber);
                    }
                }
            };

            phoneEdit = (EditTextWithBackListener) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_phone_number_text);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final PhoneNumberRow phoneRow = (PhoneNumberRow) pRow;
            boundRow = phoneRow;
            // The watcher is detached while the text is replaced, so filling the field from the
            // row does not report a phone number change to the listener.
            phoneEdit.removeTextChangedListener(phoneWatcher);
            phoneEdit.setText(phoneRow.mPhoneNumber);
            phoneEdit.addTextChangedListener(phoneWatcher);
        }
    }

    /**
     * Class for the ReadyTimeAndLocation ViewHolder.
     */
    public static final class ReadyTimeAndLocationViewHolder
            extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The location subtitle view.
         */
        private final TextView locationSubtitleView;

        /**
         * The location title view.
         */
        private final TextView locationTitleView;

        /**
         * The ready time view.
         */
        private final TextView readyTimeView;

        /**
         * Create a new ReadyTimeAndLocationViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public ReadyTimeAndLocationViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_ready_time_and_location,
                    pParent, false));

            locationTitleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_ready_time_and_location_location_title);
            locationSubtitleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_ready_time_and_location_location_subtitle);
            readyTimeView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_ready_time_and_location_ready_time);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final ReadyTimeAndLocationRow readyTimeAndLocationRow = (ReadyTimeAndLocationRow) pRow;

            final String readyTimeString = ReadyTimeFormatter.format(itemView.getResources(),
                    readyTimeAndLocationRow.mReadyTime);
            readyTimeView.setText(readyTimeString);
            locationTitleView.setText(readyTimeAndLocationRow.mLocationTitle);
            locationSubtitleView.setText(readyTimeAndLocationRow.mLocationSubtitle);
        }
    }

    /**
     * Class for the ReadyTime ViewHolder.
     */
    public final class ReadyTimeViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The adapter for the ready times in the spinner.
         */
        private final OrderReadyTimeAdapter readyTimeAdapter;

        /**
         * The spinner which is holding the time for the Ready Time option in orders.
         */
        private final Spinner readyTimeSpinner;

        /**
         * The selection listener for the ready time spinner field.
         */
        private final AdapterView.OnItemSelectedListener selectionListener;

        /**
         * Create a new ReadyTimeViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public ReadyTimeViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_ready_time_picker, pParent, false));

            readyTimeAdapter = new OrderReadyTimeAdapter(pParent.getContext());
            readyTimeSpinner = (Spinner) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_ready_time_picker_spinner);

            selectionListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> pParent, final View pView,
                        final int pPosition, final long pId) {
                    // With no listener, selections are ignored; the spinner still updates its own
                    // display.
                    if (null != mListener) {
                        // The first item is the soonest available ready time, reported as null.
                        if (OrderReadyTimeAdapter.isFirstOption(pPosition)) {
                            mListener.onReadyTimeSelected(null);
                        } else {
                            mListener.onReadyTimeSelected(
                                    (Date) readyTimeAdapter.getItem(pPosition));
                        }
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> pParent) {
                    // No-op.
                }
            };

            readyTimeSpinner.setAdapter(readyTimeAdapter);
            readyTimeSpinner.setOnItemSelectedListener(selectionListener);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final ReadyTimeRow readyTimeRow = (ReadyTimeRow) pRow;

            // Remove the listener so setting the selection here doesn't notify it.
            readyTimeSpinner.setOnItemSelectedListener(null);

            final Date soonestReadyTime = readyTimeRow.mSoonestReadyTime;
            // The adapter is cleared on every bind because view holders are recycled. Without the
            // clear, a reused holder would append a second run of times after the first.
            readyTimeAdapter.clear();
            final Resources resources = readyTimeAdapter.getContext().getResources();
            final List<Date> readyTimes = new ArrayList<>();

            // Start at the first quarter hour after the soonest ready time.
            final Calendar readyTime = Calendar.getInstance();
            // The spinner lists the soonest ready time first, then quarter-hour slots. For a
            // soonest time of 12:07:42, seconds and milliseconds are cleared to give 12:07:00,
            // adding 15 minutes gives 12:22, and rounding down to the quarter gives 12:15. That
            // slot is always later than the soonest time, so it never duplicates the first entry.
            readyTime.setTime(soonestReadyTime);
            readyTime.set(Calendar.SECOND, 0);
            readyTime.set(Calendar.MILLISECOND, 0);
            // The 15 minutes are added before rounding down, so the first slot is the next quarter
            // hour strictly after the soonest time. A soonest time already on a quarter, such as
            // 12:15:00, yields 12:30 rather than 12:15.
            readyTime.add(Calendar.MINUTE, 15);
            final int minutesPastQuarter = readyTime.get(Calendar.MINUTE) % 15;
            // Subtracting at most 14 keeps the minute field at 0 or above, so this set never
            // carries into the previous hour.
            readyTime.set(Calendar.MINUTE, readyTime.get(Calendar.MINUTE) - minutesPastQuarter);

            // The end bound is measured from the first rounded slot, not from the soonest time.
            // With a maximum of 2 hours and a first slot of 12:15, slots run from 12:15 through
            // 14:00, because 14:15 is not before the bound.
            final Calendar lastReadyTime = Calendar.getInstance();
            lastReadyTime.setTime(readyTime.getTime());
            lastReadyTime.add(Calendar.HOUR,
                    resources.getInteger(R.integer.levelup_order_ahead_ready_time_max_hours));

            // A copy of the soonest time is stored as its own entry. The selection listener
            // reports position 0 as null, meaning "soonest", instead of as this date.
            readyTimes.add(new Date(soonestReadyTime.getTime()));
            while (readyTime.before(lastReadyTime)) {
                readyTimes.add(readyTime.getTime());
                readyTime.add(Calendar.MINUTE, 15);
            }
            readyTimeAdapter.addAll(readyTimes);

            // The position is looked up by the selected date's equality with a list entry. A
            // selected date equal to the soonest time maps to position 0; a date matching no entry
            // gets the adapter's not-found position.
            readyTimeSpinner.setSelection(
                    readyTimeAdapter.getPosition(readyTimeRow.mSelectedReadyTime), false);

            // The listener is reattached only after the selection has been set, so rebinding never
            // reports a selection the user did not make.
            readyTimeSpinner.setOnItemSelectedListener(selectionListener);
        }
    }

    /**
     * Class for the SpecialInstructions ViewHolder.
     */
    public final class SpecialInstructionsViewHolder
            extends RecyclerView.ViewHolder implements RowBinder {

        /**
         * The special instructions edit-text field.
         */
        private final EditTextWithBackListener instructionsEdit;

        /**
         * The text watcher for the special instructions edit-text field.
         */
        private final TextChangeListener instructionsWatcher;

        /**
         * Create a new SpecialInstructionsViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public SpecialInstructionsViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_special_instructions, pParent, false));

            instructionsWatcher = new TextChangeListener() {
                @Override
                public void onTextChanged(final CharSequence pCharSequence, final int pI,
                        final int pI1, final int pI2) {
                    if (null != mListener) {
                        mListener.onSpecialInstructionsChanged(pCharSequence);
                    }
                }
            };

            instructionsEdit = (EditTextWithBackListener) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_special_instructions_text);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final SpecialInstructionsRow instructionsRow = (SpecialInstructionsRow) pRow;

            instructionsEdit.removeTextChangedListener(instructionsWatcher);
            // The length filter is reset on each bind because a recycled holder may carry a
            // different maximum. It is set before the text, so the filter is in place when the
            // row's text is applied.
            instructionsEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
                    instructionsRow.mMaxLength) });
            // This runs while the watcher is detached, so restoring saved instructions does not
            // echo back to the listener.
            instructionsEdit.setText(instructionsRow.mInstructions);
            instructionsEdit.addTextChangedListener(instructionsWatcher);
        }
    }

    /**
     * Class for the Summary Line ViewHolder.
     */
    public final class SummaryLineViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The amount view for the item view holder.
         */
        private final TextView amountView;

        /**
         * The title view for the item view holder.
         */
        private final TextView titleView;

        /**
         * Create a new SummaryLineViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public SummaryLineViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_summary_line, pParent, false));

            titleView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_summary_line_title);
            amountView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_summary_line_amount);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final SummaryLineRow summaryRow = (SummaryLineRow) pRow;
            titleView.setText(summaryRow.title);
            amountView.setText(summaryRow.amount);
        }
    }

    /**
     * Class for the TipAmount ViewHolder.
     */
    public final class TipAmountViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The tip amount text view.
         */
        private final TextView tipAmountView;

        /**
         * Create a new TipAmountViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public TipAmountViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_summary_tip_dollar, pParent, false));

            tipAmountView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_summary_tip_amount);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final TipAmountRow tipAmountRow = (TipAmountRow) pRow;
            final MonetaryValue amount = tipAmountRow.mAmount;

            tipAmountView.setText(amount.getFormattedAmountWithCurrencySymbol(mContext));

            // A new click listener is created on each bind so the click reports this row's amount
            // and not that of an earlier row.
            tipAmountView.setOnClickListener(
                    new MonetaryValueClickListener(this, amount));
        }

        /**
         * Handle a tip amount clicked.
         *
         * @param pAmountClicked The amount that was clicked.
         */
        /* package */ void dispatchTipAmount(@NonNull final MonetaryValue pAmountClicked) {
            if (null != mListener) {
                mListener.onTipAmountClicked(pAmountClicked);
            }
        }
    }

    /**
     * Class for the TipPercent ViewHolder.
     */
    public final class TipPercentViewHolder extends RecyclerView.ViewHolder
            implements RowBinder {

        /**
         * The tip amount text view.
         */
        private final TextView percentAmountView;

        /**
         * The adapter for the percent dropdown.
         */
        private final TipPercentageAdapter percentAdapter;

        /**
         * The tip picker spinner.
         */
        private final Spinner tipPicker;

        /**
         * The selection listener for the tip percent field.
         */
        private final AdapterView.OnItemSelectedListener selectionListener;

        /**
         * Create a new TipPercentViewHolder.
         *
         * @param pParent The parent that the viewholder will be managed by.
         */
        public TipPercentViewHolder(@NonNull final ViewGroup pParent) {
            super(LayoutInflater.from(pParent.getContext()).inflate(
                    R.layout.levelup_order_ahead_review_order_summary_tip_percent, pParent, false));

            percentAmountView = (TextView) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_summary_tip_amount);
            tipPicker = (Spinner) LayoutUtil.findView(itemView,
                    R.id.levelup_order_ahead_review_order_summary_tip_picker);

            percentAdapter = new TipPercentageAdapter(pParent.getContext());
            tipPicker.setAdapter(percentAdapter);

            selectionListener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> pAdapterView,
                        final android.view.View pView, final int pI, final long pL) {
                    if (null != mListener) {
                        // The percent comes from the adapter at the chosen position, not from the
                        // row, so it reflects what the user picked.
                        mListener.onTipPercentSelected(percentAdapter.getItem(pI));
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> pAdapterView) {
                    // No-op.
                }
            };

            tipPicker.setOnItemSelectedListener(selectionListener);
        }

        @Override
        public void bind(@NonNull final ReviewRow pRow) {
            final TipPercentRow tipPercentRow = (TipPercentRow) pRow;

            // Remove the listener so setting the selection here doesn't notify it.
            tipPicker.setOnItemSelectedListener(null);

            tipPicker.setSelection(percentAdapter.getPosition(tipPercentRow.percent), false);

            tipPicker.setOnItemSelectedListener(selectionListener);

            percentAmountView.setText(
                    tipPercentRow.amount.getFormattedAmountWithCurrencySymbol(mContext));
        }
    }

    /**
     * The top-level section of rows.
     *
     * @param <T> The item type the Section holds.
     */
    public static final class RowSection<T extends ReviewRow> {

        /**
         * List of all the data items in this section.
         */
        public final List<T> items;

        /**
         * Create a new RowSection.
         */
        public RowSection() {
            super();
            // Each section owns its own list, which the adapter changes directly. Any change must
            // be followed by a notify call for the list to refresh.
            items = new ArrayList<T>();
        }
    }
}
