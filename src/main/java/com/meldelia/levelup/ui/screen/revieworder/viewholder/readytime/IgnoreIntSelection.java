/*
 * A shared function of one int that does nothing. It serves as the time spinner's selection
 * callback when no ready times are available, so selections there send no event.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

final class IgnoreIntSelection extends Lambda implements kotlin.jvm.functions.Function1 {
    public static final com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.IgnoreIntSelection INSTANCE = new com.meldelia.levelup.ui.screen.revieworder.viewholder.readytime.IgnoreIntSelection();
    IgnoreIntSelection() {
        super(1);
    }
    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        ((java.lang.Number) obj).intValue();
        return Unit.INSTANCE;
    }
}
