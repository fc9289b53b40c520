/*
 * Single-method contract that turns a long amount into display text.
 */
package com.meldelia.levelup.ui.screen.checkout;

public abstract interface AmountFormatter {

    public abstract String format(long amount);
}
