/*
 * Holds one order as a flat, immutable record: identifiers, raw timestamp strings, ten optional
 * MonetaryValue amounts, merchant and location details and a loyalty-only flag, all mapped from
 * JSON by Gson and carried between Android components as a Parcelable. Instances come from the
 * 28-argument constructor, from OrderBuilder through builder(), or from CREATOR, which reads the
 * fields back in exactly the order writeToParcel wrote them. Nothing is computed or validated:
 * every getter returns the stored value, and every field except uuid and the flag is marked
 * nullable. equals, hashCode and toString each cover all 28 fields.
 */
package com.meldelia.levelup.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import com.google.gson.annotations.SerializedName;
import com.meldelia.levelup.core.annotation.TypeMarker;

/**
 * A past order of the user, as its receipt shows it.
 */
@TypeMarker("order")
public final class Order implements Parcelable {
    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        // Delegates to the private Parcel constructor, which must consume exactly what
        // writeToParcel produced.
        @Override
        public Order createFromParcel(final Parcel source) {
            return new Order(source);
        }
        @Override
        public Order[] newArray(final int size) {
            // Only allocates the array; its slots stay null until the framework fills them.
            return new Order[size];
        }
    };
    private final String uuid;
    /**
     * Timestamps are kept as the strings received, with no parsing here, so equals compares them
     * as text and two different renderings of the same instant are unequal.
     */
    @Nullable
    private final String createdAt;
    @Nullable
    private final String transactedAt;
    /**
     * Whether this is null or set changes no other field in this class; the amounts are reported
     * as stored either way.
     */
    @Nullable
    private final String refundedAt;
    @Nullable
    private final String bundleClosedAt;
    @Nullable
    private final String bundleDescriptor;
    /**
     * Each amount below is an independent optional value, and nothing in this class derives one
     * from another; for example, totalAmount is stored as received rather than recomputed from
     * spendAmount and tipAmount.
     */
    @Nullable
    private final MonetaryValue balanceAmount;
    @Nullable
    private final MonetaryValue displayBalanceAmount;
    @Nullable
    private final MonetaryValue spendAmount;
    @Nullable
    private final MonetaryValue tipAmount;
    @Nullable
    private final MonetaryValue totalAmount;
    /**
     * The requested amounts sit beside spendAmount and totalAmount as separate fields; no rule
     * here ties a requested value to the actual one, and either may be null on its own.
     */
    @Nullable
    private final MonetaryValue requestedSpendAmount;
    @Nullable
    private final MonetaryValue requestedTotalAmount;
    /**
     * Credit applied and credit earned are distinct fields, with no relation enforced between them
     * or to the totals.
     */
    @Nullable
    private final MonetaryValue creditAppliedAmount;
    @Nullable
    private final MonetaryValue creditEarnedAmount;
    @Nullable
    private final MonetaryValue contributionAmount;
    /**
     * Plain text stored alongside contributionAmount; the two are set and compared separately, so
     * either may be null without the other.
     */
    @Nullable
    private final String contributionTargetName;
    /**
     * Gson maps the JSON key merchant_id here; the boxed Long lets an absent id stay null, which a
     * primitive long, as in Loyalty, could not.
     */
    @SerializedName("merchant_id")
    @Nullable
    private final Long merchantWebServiceId;
    @Nullable
    private final String merchantName;
    /**
     * Same pattern as merchantWebServiceId, bound to the location_id key.
     */
    @SerializedName("location_id")
    @Nullable
    private final Long locationWebServiceId;
    @Nullable
    private final String locationName;
    /**
     * The address arrives split into separate parts; this class never joins them, so any
     * single-line address must be assembled by the caller.
     */
    @Nullable
    private final String locationStreetAddress;
    @Nullable
    private final String locationExtendedAddress;
    @Nullable
    private final String locationLocality;
    @Nullable
    private final String locationRegion;
    @Nullable
    private final String locationPostalCode;
    /**
     * Stored as a plain string; no URL parsing or checking happens here.
     */
    @Nullable
    private final String receiptImageUrl;
    /**
     * The only primitive field, so it can never be null; it is parcelled as an int.
     */
    private final boolean loyaltyOnlyOrder;

    /**
     * Replays writeToParcel field by field: 28 reads in the same order and of the same kind, since
     * a Parcel keeps no field names and a shifted read could put data into the wrong field.
     */
    private Order(final Parcel source) {
        // readString returns null where writeString wrote null, so the nullable strings survive
        // the round trip.
        uuid = source.readString();
        createdAt = source.readString();
        transactedAt = source.readString();
        refundedAt = source.readString();
        bundleClosedAt = source.readString();
        bundleDescriptor = source.readString();
        // MonetaryValue's class loader lets readParcelable find the CREATOR of the stored class; a
        // null written by writeParcelable reads back as null.
        balanceAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        displayBalanceAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        spendAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        tipAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        totalAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        // The ten amount reads follow the declaration order of the fields, from balanceAmount to
        // contributionAmount, matching the writes.
        requestedSpendAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        requestedTotalAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        creditAppliedAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        creditEarnedAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        contributionAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        contributionTargetName = source.readString();
        // readValue returns Object, so the cast is needed; because writeValue recorded either a
        // Long or a null marker, the cast yields a Long or null.
        merchantWebServiceId = (Long) source.readValue(Order.class.getClassLoader());
        merchantName = source.readString();
        // Read with readValue rather than readLong, for the same reason as the merchant id: a null
        // id must come back as null, not as a number.
        locationWebServiceId = (Long) source.readValue(Order.class.getClassLoader());
        locationName = source.readString();
        // The five address parts follow locationName in this fixed order; reordering them on one
        // side only would mix up street, locality and postal code.
        locationStreetAddress = source.readString();
        locationExtendedAddress = source.readString();
        locationLocality = source.readString();
        locationRegion = source.readString();
        locationPostalCode = source.readString();
        receiptImageUrl = source.readString();
        // Only the exact value 1 means true, matching the 1 or 0 written for the flag.
        loyaltyOnlyOrder = source.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixes the wire layout: the six strings, then the ten amounts, then names, ids and address
     * parts, ending with the flag; adding or moving a field means changing this method and the
     * Parcel constructor together.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(uuid);
        // Nullable strings go straight to writeString, which encodes null itself, so no presence
        // flag is written before them.
        dest.writeString(createdAt);
        dest.writeString(transactedAt);
        dest.writeString(refundedAt);
        dest.writeString(bundleClosedAt);
        dest.writeString(bundleDescriptor);
        // writeParcelable writes the object's class name before its data and a null marker for
        // null, which lets the reader rebuild a MonetaryValue or return null.
        dest.writeParcelable(balanceAmount, flags);
        dest.writeParcelable(displayBalanceAmount, flags);
        dest.writeParcelable(spendAmount, flags);
        dest.writeParcelable(tipAmount, flags);
        dest.writeParcelable(totalAmount, flags);
        dest.writeParcelable(requestedSpendAmount, flags);
        dest.writeParcelable(requestedTotalAmount, flags);
        dest.writeParcelable(creditAppliedAmount, flags);
        dest.writeParcelable(creditEarnedAmount, flags);
        dest.writeParcelable(contributionAmount, flags);
        dest.writeString(contributionTargetName);
        // writeValue prefixes a type tag, so a null Long stays distinct from every number;
        // writeLong alone could not encode an absent id.
        dest.writeValue(merchantWebServiceId);
        dest.writeString(merchantName);
        dest.writeValue(locationWebServiceId);
        dest.writeString(locationName);
        dest.writeString(locationStreetAddress);
        dest.writeString(locationExtendedAddress);
        dest.writeString(locationLocality);
        dest.writeString(locationRegion);
        dest.writeString(locationPostalCode);
        dest.writeString(receiptImageUrl);
        // Written last and read last; the boolean is encoded as 1 for true and 0 for false.
        dest.writeInt(loyaltyOnlyOrder ? 1 : 0);
    }
    /**
     * Gathers values through chained setters, one per field and named after it, and hands them to
     * the public constructor in build(); a field never set stays null, or false for
     * loyaltyOnlyOrder.
     */
    public static class OrderBuilder {
        private String uuid;
        private String createdAt;
        private String transactedAt;
        private String refundedAt;
        private String bundleClosedAt;
        private String bundleDescriptor;
        private MonetaryValue balanceAmount;
        private MonetaryValue displayBalanceAmount;
        private MonetaryValue spendAmount;
        private MonetaryValue tipAmount;
        private MonetaryValue totalAmount;
        private MonetaryValue requestedSpendAmount;
        private MonetaryValue requestedTotalAmount;
        private MonetaryValue creditAppliedAmount;
        private MonetaryValue creditEarnedAmount;
        private MonetaryValue contributionAmount;
        private String contributionTargetName;
        private Long merchantWebServiceId;
        private String merchantName;
        private Long locationWebServiceId;
        private String locationName;
        private String locationStreetAddress;
        private String locationExtendedAddress;
        private String locationLocality;
        private String locationRegion;
        private String locationPostalCode;
        private String receiptImageUrl;
        private boolean loyaltyOnlyOrder;
        /**
         * Package-private, so outside this package a builder is obtained through Order.builder().
         */
        OrderBuilder() {
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder uuid(final String uuid) {
            // Accepts null like the other setters, even though the parameter carries no @Nullable.
            this.uuid = uuid;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder createdAt(@Nullable final String createdAt) {
            // Each setter only stores its argument and returns the builder, so setters may be
            // called in any order, and a later call for the same field replaces the earlier value.
            this.createdAt = createdAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder transactedAt(@Nullable final String transactedAt) {
            // Timestamps are taken as strings without checks; nothing here relates transactedAt to
            // createdAt.
            this.transactedAt = transactedAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder refundedAt(@Nullable final String refundedAt) {
            this.refundedAt = refundedAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder bundleClosedAt(@Nullable final String bundleClosedAt) {
            this.bundleClosedAt = bundleClosedAt;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder bundleDescriptor(@Nullable final String bundleDescriptor) {
            this.bundleDescriptor = bundleDescriptor;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder balanceAmount(@Nullable final MonetaryValue balanceAmount) {
            // Amount setters store the MonetaryValue reference as passed, null included.
            this.balanceAmount = balanceAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder displayBalanceAmount(@Nullable final MonetaryValue displayBalanceAmount) {
            this.displayBalanceAmount = displayBalanceAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder spendAmount(@Nullable final MonetaryValue spendAmount) {
            this.spendAmount = spendAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder tipAmount(@Nullable final MonetaryValue tipAmount) {
            this.tipAmount = tipAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder totalAmount(@Nullable final MonetaryValue totalAmount) {
            this.totalAmount = totalAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder requestedSpendAmount(@Nullable final MonetaryValue requestedSpendAmount) {
            this.requestedSpendAmount = requestedSpendAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder requestedTotalAmount(@Nullable final MonetaryValue requestedTotalAmount) {
            this.requestedTotalAmount = requestedTotalAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder creditAppliedAmount(@Nullable final MonetaryValue creditAppliedAmount) {
            this.creditAppliedAmount = creditAppliedAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder creditEarnedAmount(@Nullable final MonetaryValue creditEarnedAmount) {
            this.creditEarnedAmount = creditEarnedAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder contributionAmount(@Nullable final MonetaryValue contributionAmount) {
            this.contributionAmount = contributionAmount;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder contributionTargetName(@Nullable final String contributionTargetName) {
            this.contributionTargetName = contributionTargetName;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder merchantWebServiceId(@Nullable final Long merchantWebServiceId) {
            // Takes a boxed Long, so passing null clears an id set earlier in the chain.
            this.merchantWebServiceId = merchantWebServiceId;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder merchantName(@Nullable final String merchantName) {
            this.merchantName = merchantName;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationWebServiceId(@Nullable final Long locationWebServiceId) {
            this.locationWebServiceId = locationWebServiceId;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationName(@Nullable final String locationName) {
            // Location fields are independent of locationWebServiceId; setting a name does not
            // require an id, nor the reverse.
            this.locationName = locationName;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationStreetAddress(@Nullable final String locationStreetAddress) {
            this.locationStreetAddress = locationStreetAddress;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationExtendedAddress(@Nullable final String locationExtendedAddress) {
            this.locationExtendedAddress = locationExtendedAddress;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationLocality(@Nullable final String locationLocality) {
            this.locationLocality = locationLocality;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationRegion(@Nullable final String locationRegion) {
            this.locationRegion = locationRegion;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder locationPostalCode(@Nullable final String locationPostalCode) {
            this.locationPostalCode = locationPostalCode;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder receiptImageUrl(@Nullable final String receiptImageUrl) {
            this.receiptImageUrl = receiptImageUrl;
            return this;
        }

        /**
         * @return {@code this}.
         */
        public Order.OrderBuilder loyaltyOnlyOrder(final boolean loyaltyOnlyOrder) {
            // The only setter with a primitive parameter; if it is never called, the built order
            // has the flag false.
            this.loyaltyOnlyOrder = loyaltyOnlyOrder;
            return this;
        }
        /**
         * Passes the 28 current values positionally to the public constructor; each call yields a
         * new Order, and later setter calls leave orders already built unchanged.
         */
        public Order build() {
            return new Order(this.uuid, this.createdAt, this.transactedAt, this.refundedAt, this.bundleClosedAt, this.bundleDescriptor, this.balanceAmount, this.displayBalanceAmount, this.spendAmount, this.tipAmount, this.totalAmount, this.requestedSpendAmount, this.requestedTotalAmount, this.creditAppliedAmount, this.creditEarnedAmount, this.contributionAmount, this.contributionTargetName, this.merchantWebServiceId, this.merchantName, this.locationWebServiceId, this.locationName, this.locationStreetAddress, this.locationExtendedAddress, this.locationLocality, this.locationRegion, this.locationPostalCode, this.receiptImageUrl, this.loyaltyOnlyOrder);
        }

        @Override
        public String toString() {
            // Lists every pending value, printing unset ones as null, which shows which setters
            // were never called.
            return "Order.OrderBuilder(uuid=" + this.uuid + ", createdAt=" + this.createdAt + ", transactedAt=" + this.transactedAt + ", refundedAt=" + this.refundedAt + ", bundleClosedAt=" + this.bundleClosedAt + ", bundleDescriptor=" + this.bundleDescriptor + ", balanceAmount=" + this.balanceAmount + ", displayBalanceAmount=" + this.displayBalanceAmount + ", spendAmount=" + this.spendAmount + ", tipAmount=" + this.tipAmount + ", totalAmount=" + this.totalAmount + ", requestedSpendAmount=" + this.requestedSpendAmount + ", requestedTotalAmount=" + this.requestedTotalAmount + ", creditAppliedAmount=" + this.creditAppliedAmount + ", creditEarnedAmount=" + this.creditEarnedAmount + ", contributionAmount=" + this.contributionAmount + ", contributionTargetName=" + this.contributionTargetName + ", merchantWebServiceId=" + this.merchantWebServiceId + ", merchantName=" + this.merchantName + ", locationWebServiceId=" + this.locationWebServiceId + ", locationName=" + this.locationName + ", locationStreetAddress=" + this.locationStreetAddress + ", locationExtendedAddress=" + this.locationExtendedAddress + ", locationLocality=" + this.locationLocality + ", locationRegion=" + this.locationRegion + ", locationPostalCode=" + this.locationPostalCode + ", receiptImageUrl=" + this.receiptImageUrl + ", loyaltyOnlyOrder=" + this.loyaltyOnlyOrder + ")";
        }
    }
    /**
     * Returns a new builder with every field at its default, so no builder is shared between
     * calls.
     */
    public static Order.OrderBuilder builder() {
        return new Order.OrderBuilder();
    }
    public String getUuid() {
        return this.uuid;
    }

    /**
     * Returns the raw string exactly as stored; callers that need a time must parse it themselves.
     */
    @Nullable
    public String getCreatedAt() {
        return this.createdAt;
    }

    @Nullable
    public String getTransactedAt() {
        return this.transactedAt;
    }

    /**
     * Returns null unless a value was supplied; the field is final, so nothing here sets it later.
     */
    @Nullable
    public String getRefundedAt() {
        return this.refundedAt;
    }

    @Nullable
    public String getBundleClosedAt() {
        return this.bundleClosedAt;
    }

    @Nullable
    public String getBundleDescriptor() {
        return this.bundleDescriptor;
    }

    /**
     * Returns the stored MonetaryValue instance itself; MonetaryValue's fields are final, so
     * sharing it cannot change this order.
     */
    @Nullable
    public MonetaryValue getBalanceAmount() {
        return this.balanceAmount;
    }

    @Nullable
    public MonetaryValue getDisplayBalanceAmount() {
        return this.displayBalanceAmount;
    }

    @Nullable
    public MonetaryValue getSpendAmount() {
        return this.spendAmount;
    }

    @Nullable
    public MonetaryValue getTipAmount() {
        return this.tipAmount;
    }

    /**
     * Returned as stored, not recomputed from the spend and tip amounts.
     */
    @Nullable
    public MonetaryValue getTotalAmount() {
        return this.totalAmount;
    }

    @Nullable
    public MonetaryValue getRequestedSpendAmount() {
        return this.requestedSpendAmount;
    }

    @Nullable
    public MonetaryValue getRequestedTotalAmount() {
        return this.requestedTotalAmount;
    }

    @Nullable
    public MonetaryValue getCreditAppliedAmount() {
        return this.creditAppliedAmount;
    }

    @Nullable
    public MonetaryValue getCreditEarnedAmount() {
        return this.creditEarnedAmount;
    }

    @Nullable
    public MonetaryValue getContributionAmount() {
        return this.contributionAmount;
    }

    @Nullable
    public String getContributionTargetName() {
        return this.contributionTargetName;
    }

    /**
     * Returns a boxed Long; assigning the result to a primitive long unboxes it and throws
     * NullPointerException when the id is null.
     */
    @Nullable
    public Long getMerchantWebServiceId() {
        return this.merchantWebServiceId;
    }

    @Nullable
    public String getMerchantName() {
        return this.merchantName;
    }

    /**
     * Same null rule as getMerchantWebServiceId: check for null before unboxing.
     */
    @Nullable
    public Long getLocationWebServiceId() {
        return this.locationWebServiceId;
    }

    @Nullable
    public String getLocationName() {
        return this.locationName;
    }

    @Nullable
    public String getLocationStreetAddress() {
        return this.locationStreetAddress;
    }

    @Nullable
    public String getLocationExtendedAddress() {
        return this.locationExtendedAddress;
    }

    @Nullable
    public String getLocationLocality() {
        return this.locationLocality;
    }

    @Nullable
    public String getLocationRegion() {
        return this.locationRegion;
    }

    @Nullable
    public String getLocationPostalCode() {
        return this.locationPostalCode;
    }

    /**
     * Returns the stored string unchanged, or null when the order had none.
     */
    @Nullable
    public String getReceiptImageUrl() {
        return this.receiptImageUrl;
    }
    /**
     * Plain boolean, false unless set true through the constructor, the builder or a parcel.
     */
    public boolean isLoyaltyOnlyOrder() {
        return this.loyaltyOnlyOrder;
    }

    @Override
    public boolean equals(final Object o) {
        // Identity skips the field-by-field comparison.
        if (o == this) return true;
        // instanceof also rejects null, so equals(null) returns false.
        if (!(o instanceof Order)) return false;
        final Order other = (Order) o;
        // The boolean is compared first and the ids next; this order only decides how early a
        // mismatch returns, never the result, since all 28 fields must match.
        if (this.isLoyaltyOnlyOrder() != other.isLoyaltyOnlyOrder()) return false;
        final Object this$merchantWebServiceId = this.getMerchantWebServiceId();
        final Object other$merchantWebServiceId = other.getMerchantWebServiceId();
        // Boxed ids are compared with equals, not ==, so two separate Long objects holding 42
        // match; == would compare references and could report them as different.
        if (this$merchantWebServiceId == null ? other$merchantWebServiceId != null : !this$merchantWebServiceId.equals(other$merchantWebServiceId)) return false;
        final Object this$locationWebServiceId = this.getLocationWebServiceId();
        final Object other$locationWebServiceId = other.getLocationWebServiceId();
        if (this$locationWebServiceId == null ? other$locationWebServiceId != null : !this$locationWebServiceId.equals(other$locationWebServiceId)) return false;
        final Object this$uuid = this.getUuid();
        final Object other$uuid = other.getUuid();
        // Two orders that both lack a uuid pass this check, so a match also depends on every other
        // field.
        if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) return false;
        final Object this$createdAt = this.getCreatedAt();
        final Object other$createdAt = other.getCreatedAt();
        // Timestamps compare as exact text; an extra space or a different time-zone suffix makes
        // two orders unequal.
        if (this$createdAt == null ? other$createdAt != null : !this$createdAt.equals(other$createdAt)) return false;
        final Object this$transactedAt = this.getTransactedAt();
        final Object other$transactedAt = other.getTransactedAt();
        if (this$transactedAt == null ? other$transactedAt != null : !this$transactedAt.equals(other$transactedAt)) return false;
        final Object this$refundedAt = this.getRefundedAt();
        final Object other$refundedAt = other.getRefundedAt();
        if (this$refundedAt == null ? other$refundedAt != null : !this$refundedAt.equals(other$refundedAt)) return false;
        final Object this$bundleClosedAt = this.getBundleClosedAt();
        final Object other$bundleClosedAt = other.getBundleClosedAt();
        if (this$bundleClosedAt == null ? other$bundleClosedAt != null : !this$bundleClosedAt.equals(other$bundleClosedAt)) return false;
        final Object this$bundleDescriptor = this.getBundleDescriptor();
        final Object other$bundleDescriptor = other.getBundleDescriptor();
        if (this$bundleDescriptor == null ? other$bundleDescriptor != null : !this$bundleDescriptor.equals(other$bundleDescriptor)) return false;
        final Object this$balanceAmount = this.getBalanceAmount();
        final Object other$balanceAmount = other.getBalanceAmount();
        // Amounts go through MonetaryValue.equals, which requires the same amount, currency code
        // and symbol, so 500 cents in USD with symbol $ differs from 500 cents with any other
        // symbol.
        if (this$balanceAmount == null ? other$balanceAmount != null : !this$balanceAmount.equals(other$balanceAmount)) return false;
        final Object this$displayBalanceAmount = this.getDisplayBalanceAmount();
        final Object other$displayBalanceAmount = other.getDisplayBalanceAmount();
        // balanceAmount and displayBalanceAmount are compared independently; orders that agree on
        // one but not the other are unequal.
        if (this$displayBalanceAmount == null ? other$displayBalanceAmount != null : !this$displayBalanceAmount.equals(other$displayBalanceAmount)) return false;
        final Object this$spendAmount = this.getSpendAmount();
        final Object other$spendAmount = other.getSpendAmount();
        if (this$spendAmount == null ? other$spendAmount != null : !this$spendAmount.equals(other$spendAmount)) return false;
        final Object this$tipAmount = this.getTipAmount();
        final Object other$tipAmount = other.getTipAmount();
        if (this$tipAmount == null ? other$tipAmount != null : !this$tipAmount.equals(other$tipAmount)) return false;
        final Object this$totalAmount = this.getTotalAmount();
        final Object other$totalAmount = other.getTotalAmount();
        if (this$totalAmount == null ? other$totalAmount != null : !this$totalAmount.equals(other$totalAmount)) return false;
        final Object this$requestedSpendAmount = this.getRequestedSpendAmount();
        final Object other$requestedSpendAmount = other.getRequestedSpendAmount();
        if (this$requestedSpendAmount == null ? other$requestedSpendAmount != null : !this$requestedSpendAmount.equals(other$requestedSpendAmount)) return false;
        final Object this$requestedTotalAmount = this.getRequestedTotalAmount();
        final Object other$requestedTotalAmount = other.getRequestedTotalAmount();
        if (this$requestedTotalAmount == null ? other$requestedTotalAmount != null : !this$requestedTotalAmount.equals(other$requestedTotalAmount)) return false;
        final Object this$creditAppliedAmount = this.getCreditAppliedAmount();
        final Object other$creditAppliedAmount = other.getCreditAppliedAmount();
        if (this$creditAppliedAmount == null ? other$creditAppliedAmount != null : !this$creditAppliedAmount.equals(other$creditAppliedAmount)) return false;
        final Object this$creditEarnedAmount = this.getCreditEarnedAmount();
        final Object other$creditEarnedAmount = other.getCreditEarnedAmount();
        if (this$creditEarnedAmount == null ? other$creditEarnedAmount != null : !this$creditEarnedAmount.equals(other$creditEarnedAmount)) return false;
        final Object this$contributionAmount = this.getContributionAmount();
        final Object other$contributionAmount = other.getContributionAmount();
        // The contribution amount and its target name are checked separately, so a matching amount
        // with a different target name still makes the orders unequal.
        if (this$contributionAmount == null ? other$contributionAmount != null : !this$contributionAmount.equals(other$contributionAmount)) return false;
        final Object this$contributionTargetName = this.getContributionTargetName();
        final Object other$contributionTargetName = other.getContributionTargetName();
        if (this$contributionTargetName == null ? other$contributionTargetName != null : !this$contributionTargetName.equals(other$contributionTargetName)) return false;
        final Object this$merchantName = this.getMerchantName();
        final Object other$merchantName = other.getMerchantName();
        if (this$merchantName == null ? other$merchantName != null : !this$merchantName.equals(other$merchantName)) return false;
        final Object this$locationName = this.getLocationName();
        final Object other$locationName = other.getLocationName();
        if (this$locationName == null ? other$locationName != null : !this$locationName.equals(other$locationName)) return false;
        final Object this$locationStreetAddress = this.getLocationStreetAddress();
        final Object other$locationStreetAddress = other.getLocationStreetAddress();
        // Address parts are compared one by one with no normalization, so differences in case or
        // spacing count.
        if (this$locationStreetAddress == null ? other$locationStreetAddress != null : !this$locationStreetAddress.equals(other$locationStreetAddress)) return false;
        final Object this$locationExtendedAddress = this.getLocationExtendedAddress();
        final Object other$locationExtendedAddress = other.getLocationExtendedAddress();
        if (this$locationExtendedAddress == null ? other$locationExtendedAddress != null : !this$locationExtendedAddress.equals(other$locationExtendedAddress)) return false;
        final Object this$locationLocality = this.getLocationLocality();
        final Object other$locationLocality = other.getLocationLocality();
        if (this$locationLocality == null ? other$locationLocality != null : !this$locationLocality.equals(other$locationLocality)) return false;
        final Object this$locationRegion = this.getLocationRegion();
        final Object other$locationRegion = other.getLocationRegion();
        if (this$locationRegion == null ? other$locationRegion != null : !this$locationRegion.equals(other$locationRegion)) return false;
        final Object this$locationPostalCode = this.getLocationPostalCode();
        final Object other$locationPostalCode = other.getLocationPostalCode();
        if (this$locationPostalCode == null ? other$locationPostalCode != null : !this$locationPostalCode.equals(other$locationPostalCode)) return false;
        final Object this$receiptImageUrl = this.getReceiptImageUrl();
        final Object other$receiptImageUrl = other.getReceiptImageUrl();
        // receiptImageUrl is the last field checked; reaching the return below means all 28 fields
        // matched.
        if (this$receiptImageUrl == null ? other$receiptImageUrl != null : !this$receiptImageUrl.equals(other$receiptImageUrl)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same 28 fields that equals compares, each folded in as result * 59 + term,
        // so equal orders always hash equally.
        final int PRIME = 59;
        int result = 1;
        // The flag contributes 79 when true and 97 when false; with the flag false, the first step
        // gives 1 * 59 + 97 = 156.
        result = result * PRIME + (this.isLoyaltyOnlyOrder() ? 79 : 97);
        final Object $merchantWebServiceId = this.getMerchantWebServiceId();
        // A null id adds 43; otherwise Long.hashCode XORs the high and low 32 bits, so id 7
        // contributes 7. Continuing the example, a null merchant id gives 156 * 59 + 43 = 9247.
        result = result * PRIME + ($merchantWebServiceId == null ? 43 : $merchantWebServiceId.hashCode());
        final Object $locationWebServiceId = this.getLocationWebServiceId();
        result = result * PRIME + ($locationWebServiceId == null ? 43 : $locationWebServiceId.hashCode());
        final Object $uuid = this.getUuid();
        // String hashes depend on the exact characters, matching the exact-text comparison in
        // equals.
        result = result * PRIME + ($uuid == null ? 43 : $uuid.hashCode());
        final Object $createdAt = this.getCreatedAt();
        result = result * PRIME + ($createdAt == null ? 43 : $createdAt.hashCode());
        final Object $transactedAt = this.getTransactedAt();
        result = result * PRIME + ($transactedAt == null ? 43 : $transactedAt.hashCode());
        final Object $refundedAt = this.getRefundedAt();
        result = result * PRIME + ($refundedAt == null ? 43 : $refundedAt.hashCode());
        final Object $bundleClosedAt = this.getBundleClosedAt();
        result = result * PRIME + ($bundleClosedAt == null ? 43 : $bundleClosedAt.hashCode());
        final Object $bundleDescriptor = this.getBundleDescriptor();
        result = result * PRIME + ($bundleDescriptor == null ? 43 : $bundleDescriptor.hashCode());
        final Object $balanceAmount = this.getBalanceAmount();
        // MonetaryValue.hashCode mixes amount, currency code and symbol, mirroring the three
        // fields its equals compares.
        result = result * PRIME + ($balanceAmount == null ? 43 : $balanceAmount.hashCode());
        final Object $displayBalanceAmount = this.getDisplayBalanceAmount();
        result = result * PRIME + ($displayBalanceAmount == null ? 43 : $displayBalanceAmount.hashCode());
        final Object $spendAmount = this.getSpendAmount();
        result = result * PRIME + ($spendAmount == null ? 43 : $spendAmount.hashCode());
        final Object $tipAmount = this.getTipAmount();
        result = result * PRIME + ($tipAmount == null ? 43 : $tipAmount.hashCode());
        final Object $totalAmount = this.getTotalAmount();
        result = result * PRIME + ($totalAmount == null ? 43 : $totalAmount.hashCode());
        final Object $requestedSpendAmount = this.getRequestedSpendAmount();
        result = result * PRIME + ($requestedSpendAmount == null ? 43 : $requestedSpendAmount.hashCode());
        final Object $requestedTotalAmount = this.getRequestedTotalAmount();
        result = result * PRIME + ($requestedTotalAmount == null ? 43 : $requestedTotalAmount.hashCode());
        final Object $creditAppliedAmount = this.getCreditAppliedAmount();
        result = result * PRIME + ($creditAppliedAmount == null ? 43 : $creditAppliedAmount.hashCode());
        final Object $creditEarnedAmount = this.getCreditEarnedAmount();
        result = result * PRIME + ($creditEarnedAmount == null ? 43 : $creditEarnedAmount.hashCode());
        final Object $contributionAmount = this.getContributionAmount();
        result = result * PRIME + ($contributionAmount == null ? 43 : $contributionAmount.hashCode());
        final Object $contributionTargetName = this.getContributionTargetName();
        // A null target name and a name whose hash happens to be 43 add the same term; equals
        // still separates them.
        result = result * PRIME + ($contributionTargetName == null ? 43 : $contributionTargetName.hashCode());
        final Object $merchantName = this.getMerchantName();
        result = result * PRIME + ($merchantName == null ? 43 : $merchantName.hashCode());
        final Object $locationName = this.getLocationName();
        result = result * PRIME + ($locationName == null ? 43 : $locationName.hashCode());
        final Object $locationStreetAddress = this.getLocationStreetAddress();
        result = result * PRIME + ($locationStreetAddress == null ? 43 : $locationStreetAddress.hashCode());
        final Object $locationExtendedAddress = this.getLocationExtendedAddress();
        result = result * PRIME + ($locationExtendedAddress == null ? 43 : $locationExtendedAddress.hashCode());
        final Object $locationLocality = this.getLocationLocality();
        result = result * PRIME + ($locationLocality == null ? 43 : $locationLocality.hashCode());
        final Object $locationRegion = this.getLocationRegion();
        result = result * PRIME + ($locationRegion == null ? 43 : $locationRegion.hashCode());
        final Object $locationPostalCode = this.getLocationPostalCode();
        result = result * PRIME + ($locationPostalCode == null ? 43 : $locationPostalCode.hashCode());
        final Object $receiptImageUrl = this.getReceiptImageUrl();
        result = result * PRIME + ($receiptImageUrl == null ? 43 : $receiptImageUrl.hashCode());
        // Int arithmetic overflows and wraps silently over these 28 steps, which is harmless for a
        // hash, but reordering the lines would change every hash value.
        return result;
    }

    @Override
    public String toString() {
        // Prints all 28 fields, including the location address and receipt URL; amounts appear in
        // MonetaryValue's raw form, in minor units rather than formatted money.
        return "Order(uuid=" + this.getUuid() + ", createdAt=" + this.getCreatedAt() + ", transactedAt=" + this.getTransactedAt() + ", refundedAt=" + this.getRefundedAt() + ", bundleClosedAt=" + this.getBundleClosedAt() + ", bundleDescriptor=" + this.getBundleDescriptor() + ", balanceAmount=" + this.getBalanceAmount() + ", displayBalanceAmount=" + this.getDisplayBalanceAmount() + ", spendAmount=" + this.getSpendAmount() + ", tipAmount=" + this.getTipAmount() + ", totalAmount=" + this.getTotalAmount() + ", requestedSpendAmount=" + this.getRequestedSpendAmount() + ", requestedTotalAmount=" + this.getRequestedTotalAmount() + ", creditAppliedAmount=" + this.getCreditAppliedAmount() + ", creditEarnedAmount=" + this.getCreditEarnedAmount() + ", contributionAmount=" + this.getContributionAmount() + ", contributionTargetName=" + this.getContributionTargetName() + ", merchantWebServiceId=" + this.getMerchantWebServiceId() + ", merchantName=" + this.getMerchantName() + ", locationWebServiceId=" + this.getLocationWebServiceId() + ", locationName=" + this.getLocationName() + ", locationStreetAddress=" + this.getLocationStreetAddress() + ", locationExtendedAddress=" + this.getLocationExtendedAddress() + ", locationLocality=" + this.getLocationLocality() + ", locationRegion=" + this.getLocationRegion() + ", locationPostalCode=" + this.getLocationPostalCode() + ", receiptImageUrl=" + this.getReceiptImageUrl() + ", loyaltyOnlyOrder=" + this.isLoyaltyOnlyOrder() + ")";
    }
    /**
     * Stores each of the 28 arguments unchanged, with no null, range or consistency checks;
     * build() calls it in this same positional order, so swapping two parameters of the same type
     * here would silently swap fields.
     */
    public Order(final String uuid, @Nullable final String createdAt, @Nullable final String transactedAt, @Nullable final String refundedAt, @Nullable final String bundleClosedAt, @Nullable final String bundleDescriptor, @Nullable final MonetaryValue balanceAmount, @Nullable final MonetaryValue displayBalanceAmount, @Nullable final MonetaryValue spendAmount, @Nullable final MonetaryValue tipAmount, @Nullable final MonetaryValue totalAmount, @Nullable final MonetaryValue requestedSpendAmount, @Nullable final MonetaryValue requestedTotalAmount, @Nullable final MonetaryValue creditAppliedAmount, @Nullable final MonetaryValue creditEarnedAmount, @Nullable final MonetaryValue contributionAmount, @Nullable final String contributionTargetName, @Nullable final Long merchantWebServiceId, @Nullable final String merchantName, @Nullable final Long locationWebServiceId, @Nullable final String locationName, @Nullable final String locationStreetAddress, @Nullable final String locationExtendedAddress, @Nullable final String locationLocality, @Nullable final String locationRegion, @Nullable final String locationPostalCode, @Nullable final String receiptImageUrl, final boolean loyaltyOnlyOrder) {
        // The uuid is taken as given, null included.
        this.uuid = uuid;
        // Timestamps and descriptors are stored as the exact strings passed in.
        this.createdAt = createdAt;
        this.transactedAt = transactedAt;
        this.refundedAt = refundedAt;
        this.bundleClosedAt = bundleClosedAt;
        this.bundleDescriptor = bundleDescriptor;
        // Amount arguments are kept by reference; MonetaryValue has only final fields, so the
        // stored values cannot later be changed through another holder.
        this.balanceAmount = balanceAmount;
        this.displayBalanceAmount = displayBalanceAmount;
        this.spendAmount = spendAmount;
        this.tipAmount = tipAmount;
        this.totalAmount = totalAmount;
        this.requestedSpendAmount = requestedSpendAmount;
        this.requestedTotalAmount = requestedTotalAmount;
        this.creditAppliedAmount = creditAppliedAmount;
        this.creditEarnedAmount = creditEarnedAmount;
        this.contributionAmount = contributionAmount;
        this.contributionTargetName = contributionTargetName;
        // The Long ids are stored as the boxed objects passed in, null included.
        this.merchantWebServiceId = merchantWebServiceId;
        this.merchantName = merchantName;
        this.locationWebServiceId = locationWebServiceId;
        this.locationName = locationName;
        this.locationStreetAddress = locationStreetAddress;
        this.locationExtendedAddress = locationExtendedAddress;
        this.locationLocality = locationLocality;
        this.locationRegion = locationRegion;
        this.locationPostalCode = locationPostalCode;
        // The receipt URL is stored without any check of its form.
        this.receiptImageUrl = receiptImageUrl;
        // Assigned last; because every field is final, each must be set exactly once on every
        // constructor path, which the compiler enforces.
        this.loyaltyOnlyOrder = loyaltyOnlyOrder;
    }
}
