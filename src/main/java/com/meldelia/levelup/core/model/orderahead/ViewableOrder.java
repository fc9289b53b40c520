/*
 * Holds one order as an immutable value: its money amounts, items, location details, timing
 * strings and state. Instances come from the builder or the public constructor, which throws
 * NullPointerException for any missing required field, or from a Parcel through CREATOR.
 * writeToParcel and the private Parcel constructor must handle the fields in exactly the same
 * order and with the same encodings. A null state is shown as State.UNKNOWN by getState, and
 * toString, equals, hashCode and parceling all go through it. The date helpers parse the stored
 * time strings with DateFormatUtils and turn any ParseException into an IllegalStateException.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.util.DateFormatUtils;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A model representing an order.
 */
public final class ViewableOrder implements Parcelable {

    /**
     * Android finds this public static field named CREATOR by reflection to rebuild instances from
     * a Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<ViewableOrder> CREATOR =
            new Parcelable.Creator<ViewableOrder>() {
                @Override
                public final ViewableOrder createFromParcel(final Parcel source) {
                    // Passes the parcel to the private constructor, which reads the fields in the
                    // same order that writeToParcel wrote them.
                    return new ViewableOrder(source);
                }

                @Override
                public final ViewableOrder[] newArray(final int size) {
                    // Returns an array of nulls of the requested length, as the Parcelable.Creator
                    // contract requires; the caller fills it in.
                    return new ViewableOrder[size];
                }
            };

    /**
     * @return true if special instructions are allowed for this order
     */
    public final boolean allowsSpecialInstructions() {
        return this.allowsSpecialInstructions;
    }

    /**
     * @return the times at which this order is available, or null if not set
     */
    public final List<String> getAvailableAt() {
        // Returns the same list instance that was stored at construction, with no copy made; it
        // may be null because the constructor does not check it, and getAvailableAtDates treats
        // null as empty.
        return this.availableAt;
    }

    /**
     * @return the delivery fee of the order
     */
    public final MonetaryValue getDeliveryFeeAmount() {
        return this.deliveryFeeAmount;
    }

    /**
     * @return a monetary discount applied to the order
     */
    public final MonetaryValue getDiscountAmount() {
        return this.discountAmount;
    }

    /**
     * @return the items of the order
     */
    public final List<SuggestedOrderItem> getItems() {
        return this.items;
    }

    /**
     * @return the order ahead location identifier for this order
     */
    public final Long getLocationId() {
        // After the public constructor this is never null, which writeToParcel relies on when it
        // unboxes it with writeLong.
        return this.locationId;
    }

    /**
     * @return the location subtitle
     */
    public final String getLocationSubtitle() {
        return this.locationSubtitle;
    }

    /**
     * @return the location title
     */
    public final String getLocationTitle() {
        return this.locationTitle;
    }

    /**
     * @return whether the user must add a credit card to submit the order.
     */
    public final boolean mustAddCreditCard() {
        return this.mustAddCreditCard;
    }

    /**
     * @return the order completion URL
     */
    public final String getOrderCompletionUrl() {
        return this.orderCompletionUrl;
    }

    /**
     * @return the service fee for this order
     */
    public final MonetaryValue getServiceFeeAmount() {
        return this.serviceFeeAmount;
    }

    /**
     * @return the soonest time at which the order is available
     */
    public final String getSoonestAvailableAt() {
        // The raw string is kept as given; getSoonestAvailableReadyTime parses it on each call
        // instead of caching a Date.
        return this.soonestAvailableAt;
    }

    /**
     * @return the maximum number of characters allowed in special instruction fields
     */
    public final int getSpecialInstructionsCharacterLimit() {
        // Defaults to 0 when the builder never sets it, because the builder field is a primitive
        // int.
        return this.specialInstructionsCharacterLimit;
    }

    /**
     * @return the spend amount of the order
     */
    public final MonetaryValue getSpendAmount() {
        return this.spendAmount;
    }

    /**
     * @return state of the order, or {@link State#UNKNOWN} if not set
     */
    public final State getState() {
        // A null stored state becomes UNKNOWN here, so callers never need to handle null, and
        // every other method that reads the state goes through this getter.
        if (null != this.state) {
            return this.state;
        } else {
            return State.UNKNOWN;
        }
    }

    /**
     * @return tax calculated for the order
     */
    public final MonetaryValue getTaxAmount() {
        return this.taxAmount;
    }

    /**
     * @return tip placed on the order
     */
    public final MonetaryValue getTipAmount() {
        return this.tipAmount;
    }

    /**
     * @return total amount for the order
     */
    public final MonetaryValue getTotalAmount() {
        return this.totalAmount;
    }

    /**
     * @return the UUID of the order
     */
    public final String getUuid() {
        return this.uuid;
    }

    @Override
    public final String toString() {
        // Lists every field in declaration order; the state goes through getState, so a null state
        // prints as UNKNOWN.
        final StringBuilder buffer = new StringBuilder();
        buffer.append("ViewableOrder(");
        buffer.append("allowsSpecialInstructions=").append(this.allowsSpecialInstructions);
        buffer.append(", availableAt=").append(this.availableAt);
        buffer.append(", deliveryFeeAmount=").append(this.deliveryFeeAmount);
        buffer.append(", discountAmount=").append(this.discountAmount);
        buffer.append(", items=").append(this.items);
        buffer.append(", locationId=").append(this.locationId);
        buffer.append(", locationSubtitle=").append(this.locationSubtitle);
        buffer.append(", locationTitle=").append(this.locationTitle);
        buffer.append(", mustAddCreditCard=").append(this.mustAddCreditCard);
        buffer.append(", orderCompletionUrl=").append(this.orderCompletionUrl);
        buffer.append(", serviceFeeAmount=").append(this.serviceFeeAmount);
        buffer.append(", soonestAvailableAt=").append(this.soonestAvailableAt);
        buffer.append(", specialInstructionsCharacterLimit=")
                .append(this.specialInstructionsCharacterLimit);
        buffer.append(", spendAmount=").append(this.spendAmount);
        // Uses the getter rather than the field so the printed value matches what equals and
        // writeToParcel see.
        buffer.append(", state=").append(this.getState());
        buffer.append(", taxAmount=").append(this.taxAmount);
        buffer.append(", tipAmount=").append(this.tipAmount);
        buffer.append(", totalAmount=").append(this.totalAmount);
        buffer.append(", uuid=").append(this.uuid);
        buffer.append(")");
        return buffer.toString();
    }

    @Override
    public final int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Booleans are written as ints, 1 for true and 0 for false; the reader decodes the first
        // with != 0 and the second with == 1, and both forms agree on these two values.
        dest.writeInt(this.allowsSpecialInstructions ? 1 : 0);
        // writeList stores each element with its type; the reader passes a class loader so the
        // elements can be rebuilt.
        dest.writeList(this.availableAt);
        dest.writeParcelable(this.deliveryFeeAmount, flags);
        dest.writeParcelable(this.discountAmount, flags);
        dest.writeList(this.items);
        // Unboxes the Long, which works because the public constructor never leaves it null.
        dest.writeLong(this.locationId);
        dest.writeString(this.locationSubtitle);
        dest.writeString(this.locationTitle);
        dest.writeInt(this.mustAddCreditCard ? 1 : 0);
        dest.writeString(this.orderCompletionUrl);
        dest.writeParcelable(this.serviceFeeAmount, flags);
        dest.writeString(this.soonestAvailableAt);
        dest.writeInt(this.specialInstructionsCharacterLimit);
        dest.writeParcelable(this.spendAmount, flags);
        // Writes the enum by name; since getState never returns null, the reader's State.valueOf
        // always gets a name, and a null state comes back as an explicit UNKNOWN. Renaming an enum
        // constant breaks reading parcels written under the old name.
        dest.writeString(this.getState().name());
        dest.writeParcelable(this.taxAmount, flags);
        dest.writeParcelable(this.tipAmount, flags);
        dest.writeParcelable(this.totalAmount, flags);
        dest.writeString(this.uuid);
    }

    /**
     * Mirrors writeToParcel field by field; adding, removing or moving a field in one method
     * without the other shifts every later read onto the wrong data. Unlike the public
     * constructor, this one runs no null checks.
     */
    private ViewableOrder(final Parcel source) {
        this.allowsSpecialInstructions = source.readInt() != 0;
        // The class loader is needed so Parcel can find the element classes when it rebuilds the
        // list.
        this.availableAt =
                source.readArrayList(String.class.getClassLoader());
        this.deliveryFeeAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.discountAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.items = source.readArrayList(SuggestedOrderItem.class.getClassLoader());
        this.locationId = source.readLong();
        this.locationSubtitle = source.readString();
        this.locationTitle = source.readString();
        this.mustAddCreditCard = source.readInt() == 1;
        this.orderCompletionUrl = source.readString();
        this.serviceFeeAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.soonestAvailableAt = source.readString();
        this.specialInstructionsCharacterLimit = source.readInt();
        this.spendAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        // State.valueOf throws IllegalArgumentException if the string names no constant.
        this.state = State.valueOf(source.readString());
        this.taxAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.tipAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.totalAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        this.uuid = source.readString();
    }

    /**
     * @return the available at times parsed as dates
     * @throws IllegalStateException when the date could not be parsed
     */
    public final List<Date> getAvailableAtDates() {
        // Returns a new list on every call, so changing it has no effect on the order.
        final List<Date> dates = new ArrayList<>();
        // A null availableAt gives an empty list rather than null.
        if (null != this.availableAt) {
            // The dates keep the order of the strings. The first string that fails to parse stops
            // the loop and throws, so the caller never gets a partial list.
            for (final String s : this.availableAt) {
                try {
                    // Each string is parsed with DateFormatUtils' default format; strings in any
                    // other format end up in the IllegalStateException below.
                    dates.add(DateFormatUtils.parseDate(s, DateFormatUtils.getDefaultFormat()));
                } catch (final ParseException e) {
                    // Wraps the checked ParseException in an unchecked exception so callers need
                    // not declare it; the cause is kept for debugging.
                    throw new IllegalStateException(
                            "Error parsing available at time from ViewableOrder.", e);
                }
            }
        }
        return dates;
    }

    /**
     * @return the soonest available time parsed as a date
     * @throws IllegalStateException when the date could not be parsed
     */
    public final Date getSoonestAvailableReadyTime() {
        try {
            // Parses soonestAvailableAt with the same default format that getAvailableAtDates
            // uses, so both helpers accept the same strings.
            return DateFormatUtils.parseDate(this.soonestAvailableAt, DateFormatUtils.getDefaultFormat());
        } catch (final ParseException e) {
            throw new IllegalStateException("Error parsing ready time from ViewableOrder.", e);
        }
    }

    /**
     * Each call returns a fresh builder with every field at its Java default: false, 0 or null.
     */
    public static ViewableOrderBuilder builder() {
        return new ViewableOrderBuilder();
    }

    /**
     * A mutable builder that collects field values and hands them to the public constructor in
     * build(). It does no checks itself, so build() throws NullPointerException unless
     * discountAmount, items, locationId, locationSubtitle, locationTitle, orderCompletionUrl,
     * soonestAvailableAt, spendAmount, taxAmount, tipAmount, totalAmount and uuid have all been
     * set.
     */
    public static class ViewableOrderBuilder {
        private boolean allowsSpecialInstructions;
        private List<String> availableAt;
        private MonetaryValue deliveryFeeAmount;
        private MonetaryValue discountAmount;
        private List<SuggestedOrderItem> items;
        private Long locationId;
        private String locationSubtitle;
        private String locationTitle;
        private boolean mustAddCreditCard;
        private String orderCompletionUrl;
        private MonetaryValue serviceFeeAmount;
        private String soonestAvailableAt;
        private int specialInstructionsCharacterLimit;
        private MonetaryValue spendAmount;
        private State state;
        private MonetaryValue taxAmount;
        private MonetaryValue tipAmount;
        private MonetaryValue totalAmount;
        private String uuid;

        /**
         * Package-private, so code outside this package has to go through ViewableOrder.builder().
         */
        ViewableOrderBuilder() { }

        public ViewableOrderBuilder allowsSpecialInstructions(final boolean allowsSpecialInstructions) {
            this.allowsSpecialInstructions = allowsSpecialInstructions;
            return this;
        }

        /**
         * Stores the caller's list reference; changing that list later also changes any order
         * built from this builder.
         */
        public ViewableOrderBuilder availableAt(final List<String> availableAt) {
            this.availableAt = availableAt;
            return this;
        }

        /**
         * Can be called more than once, and each call makes a new order from the current values.
         * The constructor checks the required fields in a fixed order, so the NullPointerException
         * message names the first missing one; for example, if only uuid is unset the message is
         * "uuid".
         */
        public ViewableOrder build() {
            return new ViewableOrder(allowsSpecialInstructions, availableAt, deliveryFeeAmount,
                    discountAmount, items, locationId, locationSubtitle, locationTitle,
                    mustAddCreditCard, orderCompletionUrl, serviceFeeAmount, soonestAvailableAt,
                    specialInstructionsCharacterLimit, spendAmount, state, taxAmount, tipAmount,
                    totalAmount, uuid);
        }

        public ViewableOrderBuilder deliveryFeeAmount(final MonetaryValue deliveryFeeAmount) {
            this.deliveryFeeAmount = deliveryFeeAmount;
            return this;
        }

        public ViewableOrderBuilder discountAmount(final MonetaryValue discountAmount) {
            this.discountAmount = discountAmount;
            return this;
        }

        public ViewableOrderBuilder items(final List<SuggestedOrderItem> items) {
            this.items = items;
            return this;
        }

        /**
         * Takes a boxed Long so that a value never set stays null and makes build() fail, rather
         * than silently defaulting to 0.
         */
        public ViewableOrderBuilder locationId(final Long locationId) {
            this.locationId = locationId;
            return this;
        }

        public ViewableOrderBuilder locationSubtitle(final String locationSubtitle) {
            this.locationSubtitle = locationSubtitle;
            return this;
        }

        public ViewableOrderBuilder locationTitle(final String locationTitle) {
            this.locationTitle = locationTitle;
            return this;
        }

        public ViewableOrderBuilder mustAddCreditCard(final boolean mustAddCreditCard) {
            this.mustAddCreditCard = mustAddCreditCard;
            return this;
        }

        public ViewableOrderBuilder orderCompletionUrl(final String orderCompletionUrl) {
            this.orderCompletionUrl = orderCompletionUrl;
            return this;
        }

        public ViewableOrderBuilder serviceFeeAmount(final MonetaryValue serviceFeeAmount) {
            this.serviceFeeAmount = serviceFeeAmount;
            return this;
        }

        public ViewableOrderBuilder soonestAvailableAt(final String soonestAvailableAt) {
            this.soonestAvailableAt = soonestAvailableAt;
            return this;
        }

        public ViewableOrderBuilder specialInstructionsCharacterLimit(
                final int specialInstructionsCharacterLimit) {
            this.specialInstructionsCharacterLimit = specialInstructionsCharacterLimit;
            return this;
        }

        public ViewableOrderBuilder spendAmount(final MonetaryValue spendAmount) {
            this.spendAmount = spendAmount;
            return this;
        }

        /**
         * Leaving this unset is allowed; the order then reports State.UNKNOWN through getState.
         */
        public ViewableOrderBuilder state(final State state) {
            this.state = state;
            return this;
        }

        public ViewableOrderBuilder taxAmount(final MonetaryValue taxAmount) {
            this.taxAmount = taxAmount;
            return this;
        }

        public ViewableOrderBuilder tipAmount(final MonetaryValue tipAmount) {
            this.tipAmount = tipAmount;
            return this;
        }

        @Override
        public String toString() {
            // Prints the builder's raw fields, so an unset state shows as null here, while
            // ViewableOrder.toString shows it as UNKNOWN.
            return "ViewableOrder.ViewableOrderBuilder(allowsSpecialInstructions=" +
                    this.allowsSpecialInstructions + ", availableAt=" + this.availableAt +
                    ", deliveryFeeAmount=" + this.deliveryFeeAmount +
                    ", discountAmount=" + this.discountAmount +
                    ", items=" + this.items +
                    ", locationId=" + this.locationId +
                    ", locationSubtitle=" + this.locationSubtitle +
                    ", locationTitle=" + this.locationTitle +
                    ", mustAddCreditCard=" + this.mustAddCreditCard +
                    ", orderCompletionUrl=" + this.orderCompletionUrl +
                    ", serviceFeeAmount=" + this.serviceFeeAmount +
                    ", soonestAvailableAt=" + this.soonestAvailableAt +
                    ", specialInstructionsCharacterLimit=" +
                    this.specialInstructionsCharacterLimit +
                    ", spendAmount=" + this.spendAmount +
                    ", state=" + this.state +
                    ", taxAmount=" + this.taxAmount +
                    ", tipAmount=" + this.tipAmount +
                    ", totalAmount=" + this.totalAmount +
                    ", uuid=" + this.uuid +
                    ")";
        }

        public ViewableOrderBuilder totalAmount(final MonetaryValue totalAmount) {
            this.totalAmount = totalAmount;
            return this;
        }

        public ViewableOrderBuilder uuid(final String uuid) {
            this.uuid = uuid;
            return this;
        }
    }

    @Override
    public final boolean equals(final Object o) {
        // The identity check is a shortcut; the full comparison below gives the same answer for
        // the same instance.
        if (o == this) {
            return true;
        }
        // instanceof also rejects null. Because the class is final, no subclass can break
        // symmetry.
        if (!(o instanceof ViewableOrder)) {
            return false;
        }
        final ViewableOrder other = (ViewableOrder) o;
        // Fields are compared one by one through their getters, in declaration order, and the
        // first difference returns false.
        if (this.allowsSpecialInstructions() != other.allowsSpecialInstructions()) {
            return false;
        }
        final Object this$availableAt = this.getAvailableAt();
        final Object other$availableAt = other.getAvailableAt();
        // Two nulls count as equal; otherwise the value's own equals decides, so list contents and
        // MonetaryValue equality matter, not identity.
        if (this$availableAt == null ?
                other$availableAt != null :
                        !this$availableAt.equals(other$availableAt)) {
            return false;
        }
        final Object this$deliveryFeeAmount = this.getDeliveryFeeAmount();
        final Object other$deliveryFeeAmount = other.getDeliveryFeeAmount();
        if (this$deliveryFeeAmount == null ?
                other$deliveryFeeAmount != null :
                        !this$deliveryFeeAmount.equals(other$deliveryFeeAmount)) {
            return false;
        }
        final Object this$discountAmount = this.getDiscountAmount();
        final Object other$discountAmount = other.getDiscountAmount();
        if (this$discountAmount == null ?
                other$discountAmount != null :
                        !this$discountAmount.equals(other$discountAmount)) {
            return false;
        }
        final Object this$items = this.getItems();
        final Object other$items = other.getItems();
        if (this$items == null ? other$items != null : !this$items.equals(other$items)) {
            return false;
        }
        final Object this$locationId = this.getLocationId();
        final Object other$locationId = other.getLocationId();
        if (this$locationId == null ?
                other$locationId != null :
                        !this$locationId.equals(other$locationId)) {
            return false;
        }
        final Object this$locationSubtitle = this.getLocationSubtitle();
        final Object other$locationSubtitle = other.getLocationSubtitle();
        if (this$locationSubtitle == null ?
                other$locationSubtitle != null :
                        !this$locationSubtitle.equals(other$locationSubtitle)) {
            return false;
        }
        final Object this$locationTitle = this.getLocationTitle();
        final Object other$locationTitle = other.getLocationTitle();
        if (this$locationTitle == null ?
                other$locationTitle != null :
                        !this$locationTitle.equals(other$locationTitle)) {
            return false;
        }
        if (this.mustAddCreditCard() != other.mustAddCreditCard()) {
            return false;
        }
        final Object this$orderCompletionUrl = this.getOrderCompletionUrl();
        final Object other$orderCompletionUrl = other.getOrderCompletionUrl();
        if (this$orderCompletionUrl == null ?
                other$orderCompletionUrl != null :
                        !this$orderCompletionUrl.equals(other$orderCompletionUrl)) {
            return false;
        }
        final Object this$serviceFeeAmount = this.getServiceFeeAmount();
        final Object other$serviceFeeAmount = other.getServiceFeeAmount();
        if (this$serviceFeeAmount == null ?
                other$serviceFeeAmount != null :
                        !this$serviceFeeAmount.equals(other$serviceFeeAmount)) {
            return false;
        }
         final Object this$soonestAvailableAt = this.getSoonestAvailableAt();
        final Object other$soonestAvailableAt = other.getSoonestAvailableAt();
        if (this$soonestAvailableAt == null ?
                other$soonestAvailableAt != null :
                        !this$soonestAvailableAt.equals(other$soonestAvailableAt)) {
            return false;
        }
        if (this.getSpecialInstructionsCharacterLimit() !=
                other.getSpecialInstructionsCharacterLimit()) {
            return false;
        }
         final Object this$spendAmount = this.getSpendAmount();
        final Object other$spendAmount = other.getSpendAmount();
        if (this$spendAmount == null ?
                other$spendAmount != null :
                        !this$spendAmount.equals(other$spendAmount)) {
            return false;
        }
         // Goes through getState, so an order whose state is null equals an otherwise identical
         // order whose state is UNKNOWN; hashCode does the same, which keeps the two methods
         // consistent.
         final Object this$state = this.getState();
        final Object other$state = other.getState();
        if (this$state == null ?
                other$state != null :
                        !this$state.equals(other$state)) {
            return false;
        }
         final Object this$taxAmount = this.getTaxAmount();
        final Object other$taxAmount = other.getTaxAmount();
        if (this$taxAmount == null ?
                other$taxAmount != null :
                        !this$taxAmount.equals(other$taxAmount)) {
            return false;
        }
         final Object this$tipAmount = this.getTipAmount();
        final Object other$tipAmount = other.getTipAmount();
        if (this$tipAmount == null ?
                other$tipAmount != null :
                        !this$tipAmount.equals(other$tipAmount)) {
            return false;
        }
         final Object this$totalAmount = this.getTotalAmount();
        final Object other$totalAmount = other.getTotalAmount();
        if (this$totalAmount == null ?
                other$totalAmount != null :
                        !this$totalAmount.equals(other$totalAmount)) {
            return false;
        }
         final Object this$uuid = this.getUuid();
        final Object other$uuid = other.getUuid();
        if (this$uuid == null ?
                other$uuid != null :
                        !this$uuid.equals(other$uuid)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in as result = result * 59 + fieldHash, with 43 standing for null
        // and 79 or 97 for true or false, and int overflow simply wraps around. For example, with
        // allowsSpecialInstructions true and availableAt null, the value goes from 1 to 1*59+79 =
        // 138, then to 138*59+43 = 8185.
        int PRIME = 59;
        int result = 1;
        result = result * PRIME +
                (this.allowsSpecialInstructions() ? 79 : 97);
        final Object $availableAt = this.getAvailableAt();
        result = result * PRIME +
                ($availableAt == null ?
                        43 :
                            $availableAt.hashCode());
        final Object $deliveryFeeAmount = this.getDeliveryFeeAmount();
        result = result * PRIME +
                ($deliveryFeeAmount == null ?
                        43 :
                            $deliveryFeeAmount.hashCode());
        final Object $discountAmount = this.getDiscountAmount();
        result = result * PRIME +
                ($discountAmount == null ?
                        43 :
                            $discountAmount.hashCode());
        final Object $items = this.getItems();
        result = result * PRIME +
                ($items == null ?
                        43 :
                            $items.hashCode());
        final Object $locationId = this.getLocationId();
        result = result * PRIME +
                ($locationId == null ?
                        43 :
                            $locationId.hashCode());
        final Object $locationSubtitle = this.getLocationSubtitle();
        result = result * PRIME +
                ($locationSubtitle == null ?
                        43 :
                            $locationSubtitle.hashCode());
        final Object $locationTitle = this.getLocationTitle();
        result = result * PRIME +
                ($locationTitle == null ?
                        43 :
                            $locationTitle.hashCode());
        result = result * PRIME +
                (this.mustAddCreditCard() ? 79 : 97);
        final Object $orderCompletionUrl = this.getOrderCompletionUrl();
        result = result * PRIME +
                ($orderCompletionUrl == null ?
                        43 :
                            $orderCompletionUrl.hashCode());
        final Object $serviceFeeAmount = this.getServiceFeeAmount();
        result = result * PRIME +
                ($serviceFeeAmount == null ?
                        43 :
                            $serviceFeeAmount.hashCode());
        final Object $soonestAvailableAt = this.getSoonestAvailableAt();
        result = result * PRIME +
                ($soonestAvailableAt == null ?
                        43 :
                            $soonestAvailableAt.hashCode());
        // The int limit is added directly as its own hash.
        result = result * PRIME + this.getSpecialInstructionsCharacterLimit();
        final Object $spendAmount = this.getSpendAmount();
        result = result * PRIME +
                ($spendAmount == null ?
                        43 :
                            $spendAmount.hashCode());
        // Uses getState, so null and UNKNOWN hash the same, which matches equals.
        final Object $state = this.getState();
        result = result * PRIME +
                ($state == null ?
                        43 :
                            $state.hashCode());
        final Object $taxAmount = this.getTaxAmount();
        result = result * PRIME +
                ($taxAmount == null ?
                        43 :
                            $taxAmount.hashCode());
        final Object $tipAmount = this.getTipAmount();
        result = result * PRIME +
                ($tipAmount == null ?
                        43 :
                            $tipAmount.hashCode());
        final Object $totalAmount = this.getTotalAmount();
        result = result * PRIME +
                ($totalAmount == null ?
                        43 :
                            $totalAmount.hashCode());
        final Object $uuid = this.getUuid();
        result = result * PRIME +
                ($uuid == null ?
                        43 :
                            $uuid.hashCode());
        return result;
    }

    private final boolean allowsSpecialInstructions;
    private final List<String> availableAt;
    private final MonetaryValue deliveryFeeAmount;
    @FieldMarker
    private final MonetaryValue discountAmount;
    @FieldMarker
    private final List<SuggestedOrderItem> items;
    @FieldMarker
    private final Long locationId;
    @FieldMarker
    private final String locationSubtitle;
    @FieldMarker
    private final String locationTitle;
    private final boolean mustAddCreditCard;
    @FieldMarker
    private final String orderCompletionUrl;
    private final MonetaryValue serviceFeeAmount;
    @FieldMarker
    private final String soonestAvailableAt;
    private final int specialInstructionsCharacterLimit;
    @FieldMarker
    private final MonetaryValue spendAmount;
    /**
     * May be null; read it through getState, which maps null to UNKNOWN.
     */
    private final State state;
    @FieldMarker
    private final MonetaryValue taxAmount;
    @FieldMarker
    private final MonetaryValue tipAmount;
    @FieldMarker
    private final MonetaryValue totalAmount;
    @FieldMarker
    private final String uuid;

    /**
     * Checks the twelve required references first, then assigns all the fields, so it never builds
     * a half-filled order. It stores lists and values as given, without copying them.
     */
    public ViewableOrder(final boolean allowsSpecialInstructions, final List<String> availableAt, final MonetaryValue deliveryFeeAmount, final MonetaryValue discountAmount, final List<SuggestedOrderItem> items, final Long locationId, final String locationSubtitle, final String locationTitle, final boolean mustAddCreditCard, final String orderCompletionUrl, final MonetaryValue serviceFeeAmount, final String soonestAvailableAt, final int specialInstructionsCharacterLimit, final MonetaryValue spendAmount, final State state, final MonetaryValue taxAmount, final MonetaryValue tipAmount, final MonetaryValue totalAmount, final String uuid) {
        // Throws on the first null found, in declaration order, and the message is the parameter
        // name.
        if (discountAmount == null) {
            throw new NullPointerException("discountAmount");
        }
        if (items == null) {
            throw new NullPointerException("items");
        }
        if (locationId == null) {
            throw new NullPointerException("locationId");
        }
        if (locationSubtitle == null) {
            throw new NullPointerException("locationSubtitle");
        }
        if (locationTitle == null) {
            throw new NullPointerException("locationTitle");
        }
        if (orderCompletionUrl == null) {
            throw new NullPointerException("orderCompletionUrl");
        }
        if (soonestAvailableAt == null) {
            throw new NullPointerException("soonestAvailableAt");
        }
        if (spendAmount == null) {
            throw new NullPointerException("spendAmount");
        }
        if (taxAmount == null) {
            throw new NullPointerException("taxAmount");
        }
        if (tipAmount == null) {
            throw new NullPointerException("tipAmount");
        }
        if (totalAmount == null) {
            throw new NullPointerException("totalAmount");
        }
        if (uuid == null) {
            throw new NullPointerException("uuid");
        }
         // Reached only after every required reference has been checked as non-null, which lets
         // the getters, writeToParcel and the date helpers use those fields without null checks of
         // their own.
         this.allowsSpecialInstructions = allowsSpecialInstructions;
        this.availableAt = availableAt;
        this.deliveryFeeAmount = deliveryFeeAmount;
        this.discountAmount = discountAmount;
        this.items = items;
        this.locationId = locationId;
        this.locationSubtitle = locationSubtitle;
        this.locationTitle = locationTitle;
        this.mustAddCreditCard = mustAddCreditCard;
        this.orderCompletionUrl = orderCompletionUrl;
        this.serviceFeeAmount = serviceFeeAmount;
        this.soonestAvailableAt = soonestAvailableAt;
        this.specialInstructionsCharacterLimit = specialInstructionsCharacterLimit;
        this.spendAmount = spendAmount;
        this.state = state;
        this.taxAmount = taxAmount;
        this.tipAmount = tipAmount;
        this.totalAmount = totalAmount;
        this.uuid = uuid;
    }


}
