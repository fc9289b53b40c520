package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance.FulfillmentType;
import com.meldelia.levelup.core.util.DateFormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.Getter;

/**
 * Model class encapsulating various configuration settings for OrderAhead.
 */
@Data
public final class OrderAheadConfiguration implements Parcelable {

    /**
     * Android needs this public static CREATOR to rebuild instances from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<OrderAheadConfiguration> CREATOR =
            new Creator<OrderAheadConfiguration>() {
                @Override
                public OrderAheadConfiguration createFromParcel(final Parcel in) {
                    return new OrderAheadConfiguration(in);
                }

                @Override
                public OrderAheadConfiguration[] newArray(final int size) {
                    return new OrderAheadConfiguration[size];
                }
            };

    /**
     * Number used to divide a given percentage to get the percentage as a decimal. For example,
     * divide 20 by this number to get 0.20, or 20%.
     */
    private static final double PERCENTAGE_DIVISOR = 100.0;

    /**
     * The ID of the {@link com.meldelia.levelup.core.model.Location} where the user has started a
     * new cart.
     */
    @Nullable
    @Getter
    private final Long cartLocationId;

    /**
     * The ID of the {@link com.meldelia.levelup.core.model.Address} the user has selected for
     * delivery.
     *
     * @see #lastDeliveryAddressId
     */
    @Nullable
    @Getter
    private final Long deliveryAddressId;

    /**
     * Indicates the way the user is expecting his/her food to be conveyed - whether as pickup or
     * delivery (see {@link OrderConveyance.FulfillmentType}).
     */
    @NonNull
    @Getter
    private final OrderConveyance.FulfillmentType fulfillmentType;

    /**
     * Indicates the time at which the current cart was last modified.
     */
    @Nullable
    @Getter
    private final Long lastCartAddAt;

    /**
     * The ID of the {@link com.meldelia.levelup.core.model.Address} the user has last selected for
     * a new delivery order.
     */
    @Nullable
    @Getter
    private final Long lastDeliveryAddressId;

    /**
     * The ID of the {@link com.meldelia.levelup.core.model.Location} the user has last selected for
     * a new pickup order.
     */
    @Nullable
    @Getter
    private final Long lastPickupLocationId;

    /**
     * The menu URL.
     */
    @Getter
    private final String menuUrl;

    /**
     * The URL to go to after the user places an order.
     */
    @Getter
    private final String orderCompletionUrl;

    /** The selected time for a user's order to be ready. */
    @Nullable
    @Getter
    private final Long selectedReadyTime;

    /**
     * Per order, the user can specify instructions for the merchant to consider when preparing the
     * food.
     */
    @Getter
    private final String specialInstructions;

    /**
     * Optional specific tip amount.
     */
    @Nullable
    @Getter
    private final MonetaryValue tipDollars;

    /**
     * Optional percent value to set tip.
     */
    @Getter
    private final int tipPercent;

    public OrderAheadConfiguration(
            @Nullable final Long cartLocationId,
            @Nullable final Long deliveryAddressId,
            @NonNull final FulfillmentType fulfillmentType,
            @Nullable final Long lastCartAddAt,
            @Nullable final Long lastDeliveryAddressId,
            @Nullable final Long lastPickupLocationId,
            final String menuUrl,
            final String orderCompletionUrl,
            @Nullable final Long selectedReadyTime,
            final String specialInstructions,
            @Nullable final MonetaryValue tipDollars,
            final int tipPercent) {
        this.cartLocationId = cartLocationId;
        this.deliveryAddressId = deliveryAddressId;
        // fulfillmentType is the only field checked. A builder that never sets it fails here when
        // build() is called.
        if (fulfillmentType == null) {
            throw new NullPointerException("fulfillmentType");
        }
        this.fulfillmentType = fulfillmentType;
        this.lastCartAddAt = lastCartAddAt;
        this.lastDeliveryAddressId = lastDeliveryAddressId;
        this.lastPickupLocationId = lastPickupLocationId;
        this.menuUrl = menuUrl;
        this.orderCompletionUrl = orderCompletionUrl;
        this.selectedReadyTime = selectedReadyTime;
        this.specialInstructions = specialInstructions;
        this.tipDollars = tipDollars;
        this.tipPercent = tipPercent;
    }

    @NonNull
    public static OrderAheadConfigurationBuilder builder() {
        return new OrderAheadConfigurationBuilder();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Any field added, removed or
     * reordered must change both methods together, or every later value is read from the wrong
     * slot.
     */
    private OrderAheadConfiguration(@NonNull final Parcel in) {
        cartLocationId = (Long) in.readValue(Long.class.getClassLoader());
        deliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        // valueOf throws if the string does not name a FulfillmentType constant, so the writer
        // must always send name().
        fulfillmentType = FulfillmentType.valueOf(in.readString());
        lastCartAddAt = (Long) in.readValue(Long.class.getClassLoader());
        lastDeliveryAddressId = (Long) in.readValue(Long.class.getClassLoader());
        lastPickupLocationId = (Long) in.readValue(Long.class.getClassLoader());
        menuUrl = in.readString();
        orderCompletionUrl = in.readString();
        selectedReadyTime = (Long) in.readValue(Long.class.getClassLoader());
        specialInstructions = in.readString();
        tipDollars = (MonetaryValue) in.readValue(MonetaryValue.class.getClassLoader());
        tipPercent = in.readInt();
    }

    /**
     * Nullable Longs and tipDollars go through writeValue, which records a type tag so null
     * round-trips. The int and non-null enum use the plain writers.
     */
    @Override
    public void writeToParcel(@NonNull final Parcel dest, final int flags) {
        dest.writeValue(cartLocationId);
        dest.writeValue(deliveryAddressId);
        // Written by name and restored with valueOf. This needs the constructor's non-null check,
        // since name() on null would throw here.
        dest.writeString(fulfillmentType.name());
        dest.writeValue(lastCartAddAt);
        dest.writeValue(lastDeliveryAddressId);
        dest.writeValue(lastPickupLocationId);
        dest.writeString(menuUrl);
        dest.writeString(orderCompletionUrl);
        dest.writeValue(selectedReadyTime);
        dest.writeString(specialInstructions);
        dest.writeValue(tipDollars);
        dest.writeInt(tipPercent);
    }

    /**
     * Create an order for the given items in this cart.
     *
     * @param cartItems the items currently in the cart.
     * @return a new {@link Order} or {@code null} if {@link #getCartLocationId()} returns
     * {@code null}.
     */
    @Nullable
    public Order getOrder(@NonNull final List<OrderAheadCartItem> cartItems) {
        // Without a cart location no order can be built, so the caller gets null rather than an
        // order with no location.
        if (cartLocationId == null) {
            return null;
        }

        // The ready time is null when none is selected. The delivery address is passed even for
        // pickup orders.
        final OrderConveyance conveyance = new OrderConveyance(
                deliveryAddressId, createReadyTimeString(), fulfillmentType);

        // Keeps the cart's item order. An empty cart yields an order with no items.
        final List<OrderItem> orderItems = new ArrayList<>(cartItems.size());

        for (final OrderAheadCartItem cartItem : cartItems) {
            orderItems.add(cartItem.getOrderItem());
        }

        // The tip is computed from the same cartItems list used for the items, so the tip and
        // items agree.
        return new Order(conveyance, orderItems, cartLocationId, specialInstructions,
                calculateTipAmount(cartItems));
    }


    /**
     * @return the currently selected time as a {@link Date}. May return {@code null} if there is
     * no currently selected time.
     */
    @Nullable
    public Date getSelectedReadyDate() {
        // selectedReadyTime is taken as milliseconds since the epoch, as Date requires. Each call
        // returns a new Date.
        if (null != selectedReadyTime) {
            return new Date(selectedReadyTime);
        }

        return null;
    }

    /**
     * @return {@code true} iff the delivery order type is selected.
     */
    public boolean isDeliveryOrder() {
        return FulfillmentType.DELIVERY == fulfillmentType;
    }

    /**
     * @return {@code true} iff the pickup order type is selected.
     */
    public boolean isPickupOrder() {
        return FulfillmentType.PICKUP == fulfillmentType;
    }

    /**
     * Check whether the present selection is before the {@code date} argument.
     *
     * @param date the {@link Date} to compare to the selected ready date.
     * @return {@code true} iff the selected ready time exists and is before the given date.
     */
    public boolean isReadyTimeBefore(@NonNull final Date date) {
        // Strictly before: a time equal to the date gives false, and no selection gives false.
        return null != selectedReadyTime && selectedReadyTime < date.getTime();
    }

    /**
     * Returns the fixed tip amount if one is set, otherwise {@link #tipPercent} of the cart
     * subtotal.
     */
    @NonNull
    private MonetaryValue calculateTipAmount(
            @NonNull final Iterable<OrderAheadCartItem> cartItems) {

        // Summed in the same units as each item's amount. An empty cart gives 0, so a percentage
        // tip is also 0.
        long subtotal = 0;
        for (final OrderAheadCartItem cartItem : cartItems) {
            subtotal += cartItem.getAmount().getAmount();
        }

        // A fixed tip wins over tipPercent whenever it is set, even when the percentage is
        // non-zero.
        if (null != tipDollars) {
            return tipDollars;
        } else {
            // The double divisor avoids integer division, which would make any tipPercent below
            // 100 give zero. For example, a subtotal of 999 at 25 percent gives 999 * 0.25 =
            // 249.75.
            final double tipDollarsDecimal = subtotal * (tipPercent / PERCENTAGE_DIVISOR);
            // The cast truncates toward zero rather than rounding, so 249.75 becomes 249.
            return new MonetaryValue((long) tipDollarsDecimal);
        }
    }

    @Nullable
    private String createReadyTimeString() {
        if (null == selectedReadyTime) {
            return null;
        }

        // Formats with the shared default pattern, so the string format sent with the order comes
        // from DateFormatUtils.
        return DateFormatUtils.format(new Date(selectedReadyTime), DateFormatUtils.getDefaultFormat());
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /** Creates a configuration without a menu URL. */
    @Deprecated
    public OrderAheadConfiguration(@Nullable final Long cartLocationId,
            @Nullable final Long deliveryAddressId,
            @NonNull final FulfillmentType fulfillmentType,
            @Nullable final Long lastCartAddAt,
            @Nullable final Long lastDeliveryAddressId,
            @Nullable final Long lastPickupLocationId,
            final String orderCompletionUrl,
            @Nullable final Long selectedReadyTime,
            final String specialInstructions,
            @Nullable final MonetaryValue tipDollars,
            final int tipPercent) {
        // Delegates with a null menuUrl. All other arguments keep their positions.
        this(cartLocationId, deliveryAddressId, fulfillmentType, lastCartAddAt,
                lastDeliveryAddressId, lastPickupLocationId, null, orderCompletionUrl,
                selectedReadyTime, specialInstructions, tipDollars, tipPercent);
    }

    public static class OrderAheadConfigurationBuilder {
        private Long cartLocationId;
        private Long deliveryAddressId;
        private FulfillmentType fulfillmentType;
        private Long lastCartAddAt;
        private Long lastDeliveryAddressId;
        private Long lastPickupLocationId;
        private String menuUrl;
        private String orderCompletionUrl;
        private Long selectedReadyTime;
        private String specialInstructions;
        private MonetaryValue tipDollars;
        private int tipPercent;

        OrderAheadConfigurationBuilder() {}

        /**
         * Unset fields stay null, and tipPercent stays 0. build() throws NullPointerException if
         * fulfillmentType was never set.
         */
        public OrderAheadConfiguration build() {
            return new OrderAheadConfiguration(cartLocationId,
                    deliveryAddressId,
                    fulfillmentType,
                    lastCartAddAt,
                    lastDeliveryAddressId,
                    lastPickupLocationId,
                    menuUrl,
                    orderCompletionUrl,
                    selectedReadyTime,
                    specialInstructions,
                    tipDollars,
                    tipPercent);
        }

        public OrderAheadConfigurationBuilder cartLocationId(final Long cartLocationId) {
            this.cartLocationId = cartLocationId;
            return this;
        }

        public OrderAheadConfigurationBuilder deliveryAddressId(final Long deliveryAddressId) {
            this.deliveryAddressId = deliveryAddressId;
            return this;
        }

        public OrderAheadConfigurationBuilder fulfillmentType(
                final FulfillmentType fulfillmentType) {
            this.fulfillmentType = fulfillmentType;
            return this;
        }

        public OrderAheadConfigurationBuilder lastCartAddAt(final Long lastCartAddAt) {
            this.lastCartAddAt = lastCartAddAt;
            return this;
        }

        public OrderAheadConfigurationBuilder lastDeliveryAddressId(
                final Long lastDeliveryAddressId) {
            this.lastDeliveryAddressId = lastDeliveryAddressId;
            return this;
        }

        public OrderAheadConfigurationBuilder lastPickupLocationId(
                final Long lastPickupLocationId) {
            this.lastPickupLocationId = lastPickupLocationId;
            return this;
        }

        public OrderAheadConfigurationBuilder menuUrl(final String menuUrl) {
            this.menuUrl = menuUrl;
            return this;
        }

        public OrderAheadConfigurationBuilder orderCompletionUrl(final String orderCompletionUrl) {
            this.orderCompletionUrl = orderCompletionUrl;
            return this;
        }

        public OrderAheadConfigurationBuilder selectedReadyTime(final Long selectedReadyTime) {
            this.selectedReadyTime = selectedReadyTime;
            return this;
        }

        public OrderAheadConfigurationBuilder specialInstructions(final String specialInstructions) {
            this.specialInstructions = specialInstructions;
            return this;
        }

        public OrderAheadConfigurationBuilder tipDollars(final MonetaryValue tipDollars) {
            this.tipDollars = tipDollars;
            return this;
        }

        public OrderAheadConfigurationBuilder tipPercent(final int tipPercent) {
            this.tipPercent = tipPercent;
            return this;
        }

        @Override
        public String toString() {
            // The output includes specialInstructions and ids as entered by the user.
            return "OrderAheadConfiguration.OrderAheadConfigurationBuilder(cartLocationId="
                    + cartLocationId
                    + ", deliveryAddressId=" + deliveryAddressId
                    + ", fulfillmentType=" + fulfillmentType
                    + ", lastCartAddAt=" + lastCartAddAt
                    + ", lastDeliveryAddressId=" + lastDeliveryAddressId
                    + ", lastPickupLocationId=" + lastPickupLocationId
                    + ", menuUrl=" + menuUrl
                    + ", orderCompletionUrl=" + orderCompletionUrl
                    + ", selectedReadyTime=" + selectedReadyTime
                    + ", specialInstructions=" + specialInstructions
                    + ", tipDollars=" + tipDollars
                    + ", tipPercent=" + tipPercent + ")";
        }
    }
}
