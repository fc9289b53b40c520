/*
 * Adapts a Kotlin one-argument function into an Android click listener, passing the clicked view
 * in.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.support.annotation.NonNull;
import android.view.View;

import kotlin.jvm.functions.Function1;

final class FunctionClickListener implements View.OnClickListener {

    @NonNull
    private final Function1<? super View, ?> function;

    FunctionClickListener(@NonNull final Function1<? super View, ?> pFunction) {

        function = pFunction;
    }

    @Override
    public final void onClick(final View pV) {
        // Whatever the function returns is discarded.
        function.invoke(pV);
    }
}
