/*
 * Immutable value holder for a set of default settings. The constructor copies each argument into
 * a public final field, except refreshOrderOnTipChange, which it fixes. equals, hashCode and
 * toString each cover all nine fields in the same order, so two instances with matching fields are
 * interchangeable as map keys or in comparisons.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultSettings {

    public final boolean isMultipleCardsEnabled;
    /**
     * Both a custom tip and a percent tip default are stored; nothing in this class chooses
     * between them based on usePercentTip.
     */
    public final long defaultCustomTip;
    public final int defaultPercentTip;
    /**
     * May be null; equals and hashCode both accept a null value.
     */
    public final String intentError;
    public final boolean phoneNumberFieldEnabled;
    public final boolean readyTimePickerEnabled;
    public final boolean refreshOnReadyDayChange;
    public final boolean refreshOrderOnTipChange;
    public final boolean usePercentTip;


    /**
     * Arguments are positional and most are booleans, so a swapped pair still compiles;
     * refreshOrderOnTipChange has no parameter.
     */
    public DefaultSettings(boolean phoneNumberFieldEnabled, long defaultCustomTip,
            int defaultPercentTip, String intentError, boolean readyTimePickerEnabled,
            boolean refreshOnReadyDayChange, boolean usePercentTip, boolean isMultipleCardsEnabled) {
        this.phoneNumberFieldEnabled = phoneNumberFieldEnabled;
        this.defaultCustomTip = defaultCustomTip;
        this.defaultPercentTip = defaultPercentTip;
        this.intentError = intentError;
        this.readyTimePickerEnabled = readyTimePickerEnabled;
        this.refreshOnReadyDayChange = refreshOnReadyDayChange;
        this.usePercentTip = usePercentTip;
        // Always enabled regardless of the caller's settings.
        this.refreshOrderOnTipChange = true;
        this.isMultipleCardsEnabled = isMultipleCardsEnabled;
    }

    @Override
    public final boolean equals(Object o) {
        // A null or non-DefaultSettings argument fails the instanceof test and reaches the false
        // return.
        if (this != o) {
            if (o instanceof DefaultSettings) {
                DefaultSettings other = (DefaultSettings) o;
                // Primitives are compared with ==, and intentError through the null-aware
                // Intrinsics.areEqual; the refreshOrderOnTipChange check always passes for
                // constructed instances.
                if (phoneNumberFieldEnabled == other.phoneNumberFieldEnabled &&
                        defaultCustomTip == other.defaultCustomTip &&
                        defaultPercentTip == other.defaultPercentTip &&
                        Intrinsics.areEqual((Object) intentError,(Object) other.intentError) &&
                        readyTimePickerEnabled == other.readyTimePickerEnabled &&
                        refreshOnReadyDayChange == other.refreshOnReadyDayChange &&
                        usePercentTip == other.usePercentTip &&
                        refreshOrderOnTipChange == other.refreshOrderOnTipChange &&
                        isMultipleCardsEnabled == other.isMultipleCardsEnabled) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is multiplied into a running result by 31 before the next is added, so field
        // order changes the hash; e.g. phone true then a custom tip of 0 gives 1, then 31.
        int result = phoneNumberFieldEnabled ? 1 : 0;
        // Folds the long into an int by XORing its high 32 bits into its low ones; a tip of 5
        // gives 5 ^ 0 = 5.
        result = 31 * result + (int) (defaultCustomTip ^ (defaultCustomTip >>> 32));
        result = 31 * result + defaultPercentTip;
        // A null intentError hashes as 0, matching equals, where two null errors compare equal
        // through Intrinsics.areEqual.
        result = 31 * result + (intentError != null ? intentError.hashCode() : 0);
        result = 31 * result + (readyTimePickerEnabled ? 1 : 0);
        result = 31 * result + (refreshOnReadyDayChange ? 1 : 0);
        result = 31 * result + (usePercentTip ? 1 : 0);
        result = 31 * result + (refreshOrderOnTipChange ? 1 : 0);
        result = 31 * result + (isMultipleCardsEnabled ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Prints every field by name, so a null intentError appears as the text null.
        return "DefaultSettings(phoneNumberFieldEnabled=" + phoneNumberFieldEnabled + ", defaultCustomTip=" + defaultCustomTip + ", defaultPercentTip=" + defaultPercentTip + ", intentError=" + intentError + ", readyTimePickerEnabled=" + readyTimePickerEnabled + ", refreshOnReadyDayChange=" + refreshOnReadyDayChange + ", usePercentTip=" + usePercentTip + ", refreshOrderOnTipChange=" + refreshOrderOnTipChange + ", isMultipleCardsEnabled=" + isMultipleCardsEnabled + ")";
    }

}
