/*
 * Immutable value holder for a configuration whose tip is a required TipValue. Four fields are
 * public, and three flags are readable only from this package. equals, hashCode and toString each
 * cover all seven fields, with intentError and tip compared through Intrinsics.areEqual.
 */
package com.meldelia.levelup.ui.screen.revieworder;

import kotlin.jvm.internal.Intrinsics;

public final class ReviewOrderConfiguration {

    public final String intentError;
    public final boolean phoneNumberFieldEnabled;
    public final boolean readyTimePickerEnabled;
    /**
     * Package-private, so code outside this package cannot read these three flags.
     */
    @SuppressWarnings("WeakerAccess") final boolean refreshOrderOnReadyDayChange;
    @SuppressWarnings("WeakerAccess") final boolean refreshOrderOnTipChange;
    @SuppressWarnings("WeakerAccess") final boolean isMultipleCardsEnabled;
    public final TipValue tip;


    public ReviewOrderConfiguration(boolean phoneNumberFieldEnabled, String intentError,
            boolean readyTimePickerEnabled, boolean refreshOrderOnReadyDayChange,
            boolean refreshOrderOnTipChange, TipValue tip, boolean isMultipleCardsEnabled) {
        // A null tip makes the constructor throw here, before any field is assigned.
        Intrinsics.checkParameterIsNotNull(tip,"tip");
        this.phoneNumberFieldEnabled = phoneNumberFieldEnabled;
        this.intentError = intentError;
        this.readyTimePickerEnabled = readyTimePickerEnabled;
        this.refreshOrderOnReadyDayChange = refreshOrderOnReadyDayChange;
        this.refreshOrderOnTipChange = refreshOrderOnTipChange;
        this.tip = tip;
        this.isMultipleCardsEnabled = isMultipleCardsEnabled;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof ReviewOrderConfiguration) {
                ReviewOrderConfiguration other = (ReviewOrderConfiguration) o;
                // tip equality is delegated to TipValue's own equals through Intrinsics.areEqual,
                // so two configurations match only if their tips do.
                if (phoneNumberFieldEnabled == other.phoneNumberFieldEnabled &&
                        Intrinsics.areEqual((Object) intentError,(Object) other.intentError) &&
                        readyTimePickerEnabled == other.readyTimePickerEnabled &&
                        refreshOrderOnReadyDayChange == other.refreshOrderOnReadyDayChange &&
                        refreshOrderOnTipChange == other.refreshOrderOnTipChange &&
                        Intrinsics.areEqual(tip,other.tip) &&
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
        int result = phoneNumberFieldEnabled ? 1 : 0;
        // A null intentError hashes as 0, consistent with two null errors being equal.
        result = 31 * result + (intentError != null ? intentError.hashCode() : 0);
        result = 31 * result + (readyTimePickerEnabled ? 1 : 0);
        result = 31 * result + (refreshOrderOnReadyDayChange ? 1 : 0);
        result = 31 * result + (refreshOrderOnTipChange ? 1 : 0);
        // Relies on TipValue's hashCode agreeing with its equals; otherwise equal configurations
        // could hash differently.
        result = 31 * result + (tip != null ? tip.hashCode() : 0);
        result = 31 * result + (isMultipleCardsEnabled ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Embeds the tip through its own toString.
        return "ReviewOrderConfiguration(phoneNumberFieldEnabled=" + phoneNumberFieldEnabled + ", intentError=" + intentError + ", readyTimePickerEnabled=" + readyTimePickerEnabled + ", refreshOrderOnReadyDayChange=" + refreshOrderOnReadyDayChange + ", refreshOrderOnTipChange=" + refreshOrderOnTipChange + ", tip=" + tip + ", isMultipleCardsEnabled=" + isMultipleCardsEnabled + ")";
    }

}
