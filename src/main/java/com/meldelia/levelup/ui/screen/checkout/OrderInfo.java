/*
 * Holds a checkout order's state in final fields: cart items, offered days and times, location
 * text, fees, subtotal, tax, tip, discount, total, phone, upsells and a private credit. The public
 * constructor always sets the credit to zero; copy$default instead merges a source instance with
 * replacement values under a bit mask and builds through create. Every path null-checks the same
 * seven reference fields, while the two fees, instructions, phone and upsells may be null. equals,
 * hashCode and toString all cover the twenty-one fields in declaration order.
 */
package com.meldelia.levelup.ui.screen.checkout;

import kotlin.jvm.internal.Intrinsics;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderConfiguration;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import java.util.Date;
import java.util.List;

public final class OrderInfo {

    public final boolean allowSpecialInstructions;

    /**
     * Never null after construction; the list reference is stored as passed, so later changes to
     * that list show through here and in equals and hashCode.
     */
    public final List<Date> availableDays;

    public final List<Date> availableTimes;

    public final List<OrderAheadCartItem> cartItems;

    public final ReviewOrderConfiguration configuration;

    /**
     * Boxed, so a missing fee is null; equals tells null apart from 0L, though both add 0 to the
     * hash.
     */
    public final Long deliveryFee;

    public final long discountAmount;

    /**
     * May be null; no check is made.
     */
    public final String instructions;

    /**
     * Stored as given; instructions is not measured against this limit anywhere in this class.
     */
    public final int instructionsCharLimit;

    public final String locationTitle;

    public final String locationSubtitle;

    public final boolean paymentMethodMissing;

    /**
     * Follows the same null rules as deliveryFee.
     */
    public final Long serviceFee;

    public final Date soonestAvailable;

    public final long subTotal;

    /**
     * Stored as given, not computed from subTotal, taxAmount, tipAmount, the fees or
     * discountAmount, so whoever builds the instance has to keep these figures consistent.
     */
    public final long total;

    public final long taxAmount;

    public final long tipAmount;

    /**
     * May be null; it is printed as "null" in toString and adds 0 to the hash.
     */
    public final String userPhone;

    /**
     * Private, and zero on every instance made through the public constructor; only copy$default
     * can give it another value, either by passing one or by keeping the source's credit.
     */
    private final long userCredit;

    /**
     * May be null; no check is made.
     */
    public final ReviewOrderItem.UpsellList upsells;

    /**
     * Rejects null for the three lists, configuration, both location strings and soonestAvailable
     * by throwing, before any field is set.
     */
    private OrderInfo(boolean allowSpecialInstructions, List<? extends Date> availableDays, List<? extends Date> availableTimes, List<OrderAheadCartItem> cartItems, ReviewOrderConfiguration configuration, Long deliveryFee, long discountAmount, String instructions, int instructionsCharLimit, String locationTitle, String locationSubtitle, boolean paymentMethodMissing, Long serviceFee, Date soonestAvailable, long subTotal, long total, long taxAmount, long tipAmount, String userPhone, long userCredit, ReviewOrderItem.UpsellList upsells) {
        Intrinsics.checkParameterIsNotNull(availableDays, "availableDays");
        Intrinsics.checkParameterIsNotNull(availableTimes, "availableTimes");
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        Intrinsics.checkParameterIsNotNull(configuration, "configuration");
        Intrinsics.checkParameterIsNotNull(locationTitle, "locationTitle");
        Intrinsics.checkParameterIsNotNull(locationSubtitle, "locationSubtitle");
        Intrinsics.checkParameterIsNotNull(soonestAvailable, "soonestAvailable");
        this.allowSpecialInstructions = allowSpecialInstructions;
        // An unchecked cast from the wildcard list type; the list itself is stored as passed.
        this.availableDays = (List<Date>) availableDays;
        this.availableTimes = (List<Date>) availableTimes;
        this.cartItems = cartItems;
        this.configuration = configuration;
        this.deliveryFee = deliveryFee;
        this.discountAmount = discountAmount;
        this.instructions = instructions;
        this.instructionsCharLimit = instructionsCharLimit;
        this.locationTitle = locationTitle;
        this.locationSubtitle = locationSubtitle;
        this.paymentMethodMissing = paymentMethodMissing;
        this.serviceFee = serviceFee;
        this.soonestAvailable = soonestAvailable;
        this.subTotal = subTotal;
        this.total = total;
        this.taxAmount = taxAmount;
        this.tipAmount = tipAmount;
        this.userPhone = userPhone;
        this.userCredit = userCredit;
        this.upsells = upsells;
    }

    /**
     * Takes raw List types and no credit argument, and always passes 0L as userCredit to the
     * private constructor.
     */
    public OrderInfo(boolean allowSpecialInstructions, List availableDays, List availableTimes, List cartItems, ReviewOrderConfiguration configuration, Long deliveryFee, long discountAmount, String instructions, int instructionsCharLimit, String locationTitle, String locationSubtitle, boolean paymentMethodMissing, Long serviceFee, Date soonestAvailable, long subTotal, long total, long taxAmount, long tipAmount, String userPhone, ReviewOrderItem.UpsellList upsells) {
        this(allowSpecialInstructions, availableDays, availableTimes, cartItems, configuration, deliveryFee, discountAmount, instructions, instructionsCharLimit, locationTitle, locationSubtitle, paymentMethodMissing, serviceFee, soonestAvailable, subTotal, total, taxAmount, tipAmount, userPhone, 0L, upsells);
    }

    // Each set bit in mask takes the matching value from orderInfo instead of the argument.
    public static OrderInfo copy$default(OrderInfo orderInfo, boolean allowSpecialInstructions, List availableDays, List availableTimes, List cartItems, ReviewOrderConfiguration configuration, Long deliveryFee, long discountAmount, String instructions, int instructionsCharLimit, String locationTitle, String locationSubtitle, boolean paymentMethodMissing, Long serviceFee, Date soonestAvailable, long subTotal, long total, long taxAmount, long tipAmount, String userPhone, long userCredit, ReviewOrderItem.UpsellList upsells, int mask) {
        // Mask bits follow parameter order, from 1 for allowSpecialInstructions up to 1048576 for
        // upsells; for example, mask 98304 (32768 + 65536) keeps total and taxAmount from
        // orderInfo and takes every other value from the arguments.
        boolean allowSpecialInstructionsValue;
        List availableDaysValue;
        List availableTimesValue;
        List cartItemsValue;
        ReviewOrderConfiguration configurationValue;
        Long deliveryFeeValue;
        long discountAmountValue;
        String instructionsValue;
        int instructionsCharLimitValue;
        String locationTitleValue;
        String locationSubtitleValue;
        boolean paymentMethodMissingValue;
        Long serviceFeeValue;
        Date soonestAvailableValue;
        long subTotalValue;
        long totalValue;
        long taxAmountValue;
        long tipAmountValue;
        String userPhoneValue;
        long userCreditValue;
        ReviewOrderItem.UpsellList upsellsValue;
        if ((mask & 1) != 0) {
            allowSpecialInstructionsValue = orderInfo.allowSpecialInstructions;
        } else {
            allowSpecialInstructionsValue = allowSpecialInstructions;
        }
        if ((mask & 2) != 0) {
            availableDaysValue = orderInfo.availableDays;
        } else {
            availableDaysValue = availableDays;
        }
        if ((mask & 4) != 0) {
            availableTimesValue = orderInfo.availableTimes;
        } else {
            availableTimesValue = availableTimes;
        }
        if ((mask & 8) != 0) {
            cartItemsValue = orderInfo.cartItems;
        } else {
            cartItemsValue = cartItems;
        }
        if ((mask & 16) != 0) {
            configurationValue = orderInfo.configuration;
        } else {
            configurationValue = configuration;
        }
        if ((mask & 32) != 0) {
            deliveryFeeValue = orderInfo.deliveryFee;
        } else {
            deliveryFeeValue = deliveryFee;
        }
        if ((mask & 64) != 0) {
            discountAmountValue = orderInfo.discountAmount;
        } else {
            discountAmountValue = discountAmount;
        }
        if ((mask & 128) != 0) {
            instructionsValue = orderInfo.instructions;
        } else {
            instructionsValue = instructions;
        }
        if ((mask & 256) != 0) {
            instructionsCharLimitValue = orderInfo.instructionsCharLimit;
        } else {
            instructionsCharLimitValue = instructionsCharLimit;
        }
        if ((mask & 512) != 0) {
            locationTitleValue = orderInfo.locationTitle;
        } else {
            locationTitleValue = locationTitle;
        }
        if ((mask & 1024) != 0) {
            locationSubtitleValue = orderInfo.locationSubtitle;
        } else {
            locationSubtitleValue = locationSubtitle;
        }
        if ((mask & 2048) != 0) {
            paymentMethodMissingValue = orderInfo.paymentMethodMissing;
        } else {
            paymentMethodMissingValue = paymentMethodMissing;
        }
        if ((mask & 4096) != 0) {
            serviceFeeValue = orderInfo.serviceFee;
        } else {
            serviceFeeValue = serviceFee;
        }
        if ((mask & 8192) != 0) {
            soonestAvailableValue = orderInfo.soonestAvailable;
        } else {
            soonestAvailableValue = soonestAvailable;
        }
        if ((mask & 16384) != 0) {
            subTotalValue = orderInfo.subTotal;
        } else {
            subTotalValue = subTotal;
        }
        if ((mask & 32768) != 0) {
            totalValue = orderInfo.total;
        } else {
            totalValue = total;
        }
        if ((mask & 65536) != 0) {
            taxAmountValue = orderInfo.taxAmount;
        } else {
            taxAmountValue = taxAmount;
        }
        if ((mask & 131072) != 0) {
            tipAmountValue = orderInfo.tipAmount;
        } else {
            tipAmountValue = tipAmount;
        }
        if ((mask & 262144) != 0) {
            userPhoneValue = orderInfo.userPhone;
        } else {
            userPhoneValue = userPhone;
        }
        // Bit 524288 is the only way a copy keeps a non-zero credit, since no public path accepts
        // one.
        if ((mask & 524288) != 0) {
            userCreditValue = orderInfo.userCredit;
        } else {
            userCreditValue = userCredit;
        }
        if ((mask & 1048576) != 0) {
            upsellsValue = orderInfo.upsells;
        } else {
            upsellsValue = upsells;
        }
        // Goes through create, so an argument chosen with its bit clear still has to pass the
        // seven null checks, or the call throws.
        return create(allowSpecialInstructionsValue, availableDaysValue, availableTimesValue, cartItemsValue, configurationValue, deliveryFeeValue, discountAmountValue, instructionsValue, instructionsCharLimitValue, locationTitleValue, locationSubtitleValue, paymentMethodMissingValue, serviceFeeValue, soonestAvailableValue, subTotalValue, totalValue, taxAmountValue, tipAmountValue, userPhoneValue, userCreditValue, upsellsValue);
    }

    /**
     * Repeats the constructor's null checks before building, so both paths reject the same null
     * fields.
     */
    private static OrderInfo create(boolean allowSpecialInstructions, List<? extends Date> availableDays, List<? extends Date> availableTimes, List<OrderAheadCartItem> cartItems, ReviewOrderConfiguration configuration, Long deliveryFee, long discountAmount, String instructions, int instructionsCharLimit, String locationTitle, String locationSubtitle, boolean paymentMethodMissing, Long serviceFee, Date soonestAvailable, long subTotal, long total, long taxAmount, long tipAmount, String userPhone, long userCredit, ReviewOrderItem.UpsellList upsells) {
        Intrinsics.checkParameterIsNotNull(availableDays, "availableDays");
        Intrinsics.checkParameterIsNotNull(availableTimes, "availableTimes");
        Intrinsics.checkParameterIsNotNull(cartItems, "cartItems");
        Intrinsics.checkParameterIsNotNull(configuration, "configuration");
        Intrinsics.checkParameterIsNotNull(locationTitle, "locationTitle");
        Intrinsics.checkParameterIsNotNull(locationSubtitle, "locationSubtitle");
        Intrinsics.checkParameterIsNotNull(soonestAvailable, "soonestAvailable");
        return new OrderInfo(allowSpecialInstructions, availableDays, availableTimes, cartItems, configuration, deliveryFee, discountAmount, instructions, instructionsCharLimit, locationTitle, locationSubtitle, paymentMethodMissing, serviceFee, soonestAvailable, subTotal, total, taxAmount, tipAmount, userPhone, userCredit, upsells);
    }

    /**
     * Compares all twenty-one fields, including the private userCredit, so two orders that differ
     * only in credit are unequal.
     */
    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof OrderInfo) {
                OrderInfo other = (OrderInfo) o;
                // Reference fields use a null-safe equals, so the lists compare element by element
                // in order and two null fees match; primitives compare with ==.
                if ((this.allowSpecialInstructions == other.allowSpecialInstructions) && Intrinsics.areEqual(this.availableDays, other.availableDays) && Intrinsics.areEqual(this.availableTimes, other.availableTimes) && Intrinsics.areEqual(this.cartItems, other.cartItems) && Intrinsics.areEqual(this.configuration, other.configuration) && Intrinsics.areEqual(this.deliveryFee, other.deliveryFee) && this.discountAmount == other.discountAmount && Intrinsics.areEqual((Object) this.instructions, (Object) other.instructions) && this.instructionsCharLimit == other.instructionsCharLimit && Intrinsics.areEqual((Object) this.locationTitle, (Object) other.locationTitle) && Intrinsics.areEqual((Object) this.locationSubtitle, (Object) other.locationSubtitle) && this.paymentMethodMissing == other.paymentMethodMissing && Intrinsics.areEqual(this.serviceFee, other.serviceFee) && Intrinsics.areEqual(this.soonestAvailable, other.soonestAvailable) && this.subTotal == other.subTotal && this.total == other.total && this.taxAmount == other.taxAmount && this.tipAmount == other.tipAmount && Intrinsics.areEqual((Object) this.userPhone, (Object) other.userPhone) && this.userCredit == other.userCredit && Intrinsics.areEqual(this.upsells, other.upsells)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Each step adds the next field's hash and multiplies by 31: a boolean adds 1 or 0, a long
     * adds its high bits XORed with its low bits, and a null reference adds 0.
     */
    @Override
    public final int hashCode() {
        int allowSpecialInstructionsHash;
        allowSpecialInstructionsHash = this.allowSpecialInstructions ? 1 : 0;
        // The conditional always yields 1 for true and 0 for false, so true starts the hash at 31
        // and false at 0.
        int result = (allowSpecialInstructionsHash != 0 ? 1 : allowSpecialInstructionsHash) * 31;
        List<Date> availableDaysHash = this.availableDays;
        int result2 = (result + (availableDaysHash != null ? availableDaysHash.hashCode() : 0)) * 31;
        List<Date> availableTimesHash = availableTimes;
        int result3 = (result2 + (availableTimesHash != null ? availableTimesHash.hashCode() : 0)) * 31;
        List<OrderAheadCartItem> cartItemsHash = cartItems;
        int result4 = (result3 + (cartItemsHash != null ? cartItemsHash.hashCode() : 0)) * 31;
        ReviewOrderConfiguration configurationHash = configuration;
        int result5 = (result4 + (configurationHash != null ? configurationHash.hashCode() : 0)) * 31;
        Long deliveryFeeHash = this.deliveryFee;
        int result6 = (result5 + (deliveryFeeHash != null ? deliveryFeeHash.hashCode() : 0)) * 31;
        long discountAmountHash = this.discountAmount;
        String instructionsHash = this.instructions;
        // Folds discountAmount, instructions and instructionsCharLimit in one expression, in field
        // order; the int limit is added as is.
        int result7 = (((result6 + (int) (discountAmountHash ^ discountAmountHash >>> 32)) * 31 + (instructionsHash != null ? instructionsHash.hashCode() : 0)) * 31 + this.instructionsCharLimit) * 31;
        String locationTitleHash = this.locationTitle;
        int result8 = (result7 + (locationTitleHash != null ? locationTitleHash.hashCode() : 0)) * 31;
        String locationSubtitleHash = this.locationSubtitle;
        int result9 = (result8 + (locationSubtitleHash != null ? locationSubtitleHash.hashCode() : 0)) * 31;
        int paymentMethodMissingHash = this.paymentMethodMissing ? 1 : 0;
        int result10 = (result9 + (paymentMethodMissingHash != 0 ? 1 : paymentMethodMissingHash)) * 31;
        Long serviceFeeHash = this.serviceFee;
        int result11 = (result10 + (serviceFeeHash != null ? serviceFeeHash.hashCode() : 0)) * 31;
        Date soonestAvailableHash = this.soonestAvailable;
        int result12 = (result11 + (soonestAvailableHash != null ? soonestAvailableHash.hashCode() : 0)) * 31;
        long subTotalHash = this.subTotal;
        long totalHash = total;
        long taxAmountHash = this.taxAmount;
        long tipAmountHash = this.tipAmount;
        String userPhoneHash = this.userPhone;
        // Folds subTotal, total, taxAmount and tipAmount as XOR-folded longs, then userPhone,
        // keeping field order so the hash stays consistent with equals.
        int result13 = (((((result12 + (int) (subTotalHash ^ subTotalHash >>> 32)) * 31 + (int) (totalHash ^ totalHash >>> 32)) * 31 + (int) (taxAmountHash ^ taxAmountHash >>> 32)) * 31 + (int) (tipAmountHash ^ tipAmountHash >>> 32)) * 31 + (userPhoneHash != null ? userPhoneHash.hashCode() : 0)) * 31;
        long userCreditHash = this.userCredit;
        ReviewOrderItem.UpsellList upsellsHash = this.upsells;
        // The last field, upsells, is added without a further multiply by 31.
        return (result13 + (int) (userCreditHash ^ userCreditHash >>> 32)) * 31 + (upsellsHash != null ? upsellsHash.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order, including userPhone and the private userCredit.
        return "OrderInfo(allowSpecialInstructions=" + allowSpecialInstructions + ", availableDays=" + availableDays + ", availableTimes=" + availableTimes + ", cartItems=" + cartItems + ", configuration=" + configuration + ", deliveryFee=" + deliveryFee + ", discountAmount=" + discountAmount + ", instructions=" + instructions + ", instructionsCharLimit=" + instructionsCharLimit + ", locationTitle=" + locationTitle + ", locationSubtitle=" + locationSubtitle + ", paymentMethodMissing=" + paymentMethodMissing + ", serviceFee=" + serviceFee + ", soonestAvailable=" + soonestAvailable + ", subTotal=" + subTotal + ", total=" + total + ", taxAmount=" + taxAmount + ", tipAmount=" + tipAmount + ", userPhone=" + userPhone + ", userCredit=" + userCredit + ", upsells=" + upsells + ")";
    }
}
