package com.meldelia.levelup.core.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * An amount of money in the minor unit of its currency (cents for US dollars). The API sends and
 * takes the amount alone, as an integer.
 */
public final class MonetaryValue implements Parcelable {

    /**
     * Currency code of every amount the API returns.
     */
    @NonNull
    public static final String USD = "USD";

    /**
     * Symbol shown before a US dollar amount.
     */
    @NonNull
    public static final String USD_SYMBOL = "$";

    /**
     * Minor units in one major unit.
     */
    private static final int CENTS_PER_DOLLAR = 100;

    /**
     * {@link Parcelable} implementation.
     */
    public static final Parcelable.Creator<MonetaryValue> CREATOR =
            new Parcelable.Creator<MonetaryValue>() {
                @Override
                public MonetaryValue createFromParcel(final Parcel source) {
                    return new MonetaryValue(source);
                }

                @Override
                public MonetaryValue[] newArray(final int size) {
                    return new MonetaryValue[size];
                }
            };

    private final long amount;

    @NonNull
    private final String currencyCode;

    @NonNull
    private final String currencySymbol;

    /**
     * @param amount the amount in cents.
     */
    public MonetaryValue(final long amount) {
        this(amount, USD, USD_SYMBOL);
    }

    /**
     * @param amount the amount in the minor unit of the currency.
     * @param currencyCode the ISO 4217 code of the currency.
     * @param currencySymbol the symbol shown before the amount.
     */
    public MonetaryValue(final long amount, @NonNull final String currencyCode,
            @NonNull final String currencySymbol) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.currencySymbol = currencySymbol;
    }

    private MonetaryValue(@NonNull final Parcel source) {
        amount = source.readLong();
        currencyCode = source.readString();
        currencySymbol = source.readString();
    }

    /**
     * @return the amount in the minor unit of the currency (cents).
     */
    public long getAmount() {
        return amount;
    }

    /**
     * @return the ISO 4217 code of the currency.
     */
    @NonNull
    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * @return the symbol of the currency.
     */
    @NonNull
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    /**
     * @param context the context whose locale formats the number.
     * @return the amount with two decimals and the currency symbol, e.g. "$5.00".
     */
    @NonNull
    public String getFormattedAmountWithCurrencySymbol(@NonNull final Context context) {
        return getFormattedMoney(context, currencySymbol, amount);
    }

    /**
     * @param context the context whose locale formats the number.
     * @return the amount with the currency symbol, without decimals when there are no cents, e.g.
     *         "$5" or "$5.25".
     */
    @NonNull
    public String getFormattedCentStrippedAmountWithCurrencySymbol(
            @NonNull final Context context) {
        if (0 == amount % CENTS_PER_DOLLAR) {
            return getFormattedMoneyNoDecimal(context, currencySymbol, amount);
        }
        return getFormattedMoney(context, currencySymbol, amount);
    }

    /**
     * @param context the context whose locale formats the number.
     * @param currencySymbol the currency symbol.
     * @param amount the amount in cents.
     * @return the amount with two decimals and the symbol, e.g. "$5.00".
     */
    @NonNull
    public static String getFormattedMoney(@NonNull final Context context,
            @NonNull final String currencySymbol, final long amount) {
        return format(context, currencySymbol, amount, 2);
    }

    /**
     * @param context the context whose locale formats the number.
     * @param currencySymbol the currency symbol.
     * @param amount the amount in cents.
     * @return the whole amount with the symbol and no decimals (cents are dropped), e.g. "$5".
     */
    @NonNull
    public static String getFormattedMoneyNoDecimal(@NonNull final Context context,
            @NonNull final String currencySymbol, final long amount) {
        return format(context, currencySymbol, amount - amount % CENTS_PER_DOLLAR, 0);
    }

    @NonNull
    private static String format(@NonNull final Context context,
            @NonNull final String currencySymbol, final long amount, final int decimals) {
        final NumberFormat numberFormat = NumberFormat.getNumberInstance(getLocale(context));
        numberFormat.setMinimumFractionDigits(decimals);
        numberFormat.setMaximumFractionDigits(decimals);
        final long absolute = Math.abs(amount);
        final String number = numberFormat.format(absolute / (double) CENTS_PER_DOLLAR);
        return (amount < 0 ? "-" : "") + currencySymbol + number;
    }

    @NonNull
    private static Locale getLocale(@NonNull final Context context) {
        final Locale locale = context.getResources().getConfiguration().locale;
        return null != locale ? locale : Locale.getDefault();
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MonetaryValue)) {
            return false;
        }
        final MonetaryValue other = (MonetaryValue) o;
        return amount == other.amount && currencyCode.equals(other.currencyCode)
                && currencySymbol.equals(other.currencySymbol);
    }

    @Override
    public int hashCode() {
        final int prime = 59;
        int result = 1;
        result = result * prime + (int) (amount >>> 32 ^ amount);
        result = result * prime + currencyCode.hashCode();
        result = result * prime + currencySymbol.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "MonetaryValue(amount=" + amount + ", currencyCode=" + currencyCode
                + ", currencySymbol=" + currencySymbol + ")";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(amount);
        dest.writeString(currencyCode);
        dest.writeString(currencySymbol);
    }
}
