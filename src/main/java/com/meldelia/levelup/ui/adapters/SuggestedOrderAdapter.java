package com.meldelia.levelup.ui.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.orderahead.SuggestedOrder;
import com.meldelia.levelup.core.model.orderahead.SuggestedOrderItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.List;

/**
 * Adapter for displaying suggested orders.
 */
public final class SuggestedOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Listener for interaction with a {@link SuggestedOrderAdapter}.
     */
    public interface SuggestedOrderListener {
        /**
         * Someone tapped a suggested order.
         */
        void onSuggestedOrderClicked(@NonNull SuggestedOrder suggestedOrder);

        /**
         * Someone tapped the create order button.
         */
        void onCreateOrderClicked();
    }

    /**
     * Types of views.
     */
    static final int VIEW_TYPE_CREATE_ORDER_BUTTON = 0;

    /**
     * Types of views.
     */
    static final int VIEW_TYPE_SUGGESTED_ORDER = 1;

    /**
     * The stored suggested orders.
     */
    @NonNull
    private final List<SuggestedOrder> mSuggestedOrders;

    /**
     * The object that should respond to on suggested order click events.
     */
    @NonNull
    final SuggestedOrderListener mListener;

    /**
     * Creates a new adapter with the given suggested orders.
     *
     * @param listener the listener for suggested order clicks.
     * @param suggestedOrders the suggested orders.
     */
    public SuggestedOrderAdapter(@NonNull final SuggestedOrderListener listener,
            @NonNull final List<SuggestedOrder> suggestedOrders) {
        // The given list is kept, not copied. Later changes to it show only after the caller
        // notifies the adapter.
        mListener = listener;
        mSuggestedOrders = suggestedOrders;
    }

    /**
     * A view holder for the create order button.
     */
    final class CreateOrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * the create order container.
         */
        private final View mCreateOrderContainer = LayoutUtil.requireView(
                this.itemView, R.id.levelup_order_ahead_landing_page_create_new_order_container);

        /**
         * Constructor.
         */
        CreateOrderViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_landing_page_create_new_order_item, parent, false));
            // The listener gets the holder rather than the adapter's listener, and reaches the
            // adapter through getAdapter().
            mCreateOrderContainer.setOnClickListener(new CreateOrderClickListener(this));
        }

        /**
         * @return the adapter this view holder belongs to.
         */
        SuggestedOrderAdapter getAdapter() {
            return SuggestedOrderAdapter.this;
        }
    }

    /**
     * A view holder for a suggested order.
     */
    final class SuggestedOrderViewHolder extends RecyclerView.ViewHolder {
        /**
         * the suggested order.
         */
        SuggestedOrder mSuggestedOrder;

        /**
         * the view container.
         */
        private final View mContainer = LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_landing_page_suggested_order_container);

        /**
         * the suggested order items text.
         */
        final TextView mText = (TextView) LayoutUtil.requireView(this.itemView,
                R.id.levelup_order_ahead_suggested_order_text);

        /**
         * Constructor.
         */
        SuggestedOrderViewHolder(@NonNull final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.levelup_order_ahead_landing_page_suggested_order_item, parent,
                    false));

            // The row click listener is given the holder, whose mSuggestedOrder is reassigned on
            // each bind.
            mContainer.setOnClickListener(new SuggestedOrderClickListener(this));
        }

        /**
         * @return the adapter this view holder belongs to.
         */
        SuggestedOrderAdapter getAdapter() {
            return SuggestedOrderAdapter.this;
        }
    }

    /**
     * @see RecyclerView.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(final int position) {
        // Position 0 is always the create-order button. Suggestion i is at position i + 1.
        switch (position) {
            case 0:
                // the first item is the create new order cell
                return VIEW_TYPE_CREATE_ORDER_BUTTON;
            default:
                return VIEW_TYPE_SUGGESTED_ORDER;
        }
    }

    /**
     * @see RecyclerView.Adapter#onCreateViewHolder(ViewGroup, int)
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CREATE_ORDER_BUTTON:
                return new CreateOrderViewHolder(parent);
            case VIEW_TYPE_SUGGESTED_ORDER:
                return new SuggestedOrderViewHolder(parent);
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType); //NON-NLS
        }
    }

    /**
     * @see RecyclerView.Adapter#onBindViewHolder(RecyclerView.ViewHolder,
     *      int)
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        SuggestedOrderViewHolder vh;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_CREATE_ORDER_BUTTON:
                // The button row has no per-position data to bind.
                break;
            case VIEW_TYPE_SUGGESTED_ORDER:
                // Shifts past the button row; for example, position 1 reads
                // mSuggestedOrders.get(0).
                SuggestedOrder order = mSuggestedOrders.get(position - 1);
                vh = (SuggestedOrderViewHolder) holder;
                vh.mSuggestedOrder = order;
                StringBuilder stringBuilder = new StringBuilder();
                for (SuggestedOrderItem item : order.getSuggestedOrderItems()) {
                    // Every name is followed by ",\n" and the last separator is then dropped; for
                    // example, "Soup" and "Salad" give "Soup,\nSalad".
                    stringBuilder.append(item.getName()).append(',').append('\n');
                }
                if (stringBuilder.length() > 0) {
                    stringBuilder.setLength(stringBuilder.length() - 2);
                }
                vh.mText.setText(stringBuilder.toString());
                break;
        }
    }

    /**
     * @see RecyclerView.Adapter#getItemCount()
     */
    @Override
    public int getItemCount() {
        // account for the header item.
        return mSuggestedOrders.size() + 1;
    }
}
