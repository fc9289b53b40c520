/*
 * Pairs a raw long amount with its ready-made display string; equality, hashing and the text form
 * all use both fields, so equal values with different display text are not equal.
 */
package com.meldelia.levelup.ui.screen.checkout;

import kotlin.jvm.internal.Intrinsics;

public final class Amount {

    public final long value;

    public final String display;

    public Amount(long value, String display) {
        // A null display throws here, and the field is final, so display is never null on a built
        // Amount.
        Intrinsics.checkParameterIsNotNull(display, "display");
        this.value = value;
        this.display = display;
    }

    @Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Amount) {
                Amount other = (Amount) o;
                if ((this.value == other.value) && Intrinsics.areEqual((Object) display, (Object) other.display)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long valueBits = value;
        String displayText = this.display;
        // Folds the long's high and low 32 bits together, then multiplies by 31 and adds the
        // display hash; for value 5 the result is 5 * 31 + display.hashCode().
        return (int) (valueBits ^ valueBits >>> 32) * 31 + (displayText != null ? displayText.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Amount(value=" + value + ", display=" + display + ")";
    }
}
