package com.meldelia.levelup.ui.screens.menulist;

import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Unboxes the argument as a Number to a long, forwards it to onListItemClick and returns Unit.
 */
final class CartTotalCallback extends Lambda implements Function1 {
    final /* synthetic */ MenuListFragment fragment;

    @Override
    public final Object invoke(Object p1) {
        long value = ((Number) p1).longValue();

        fragment.onListItemClick(value);

        return Unit.INSTANCE;
    }

    CartTotalCallback(MenuListFragment receiver) {
        // Arity one, matching Function1.
        super(1);
        fragment = receiver;
    }
}
