package com.meldelia.levelup.ui.screen.menuitem.cart;

/**
 * Closed set of request states for a cart save: idle, loading or saved.
 */
public abstract class CartItemStatus {

    private CartItemStatus() {
    }

    public static final class Idle extends CartItemStatus {
    }

    public static final class Loading extends CartItemStatus {
    }

    public static final class ItemSaved extends CartItemStatus {
    }
}
