/*
 * Adapts an AdapterView item-selected callback to a Kotlin function that takes the selected
 * position, and drops the first callback each instance receives. The tip and ready-time holders
 * make a new instance on every bind, after calling setSelection. The dropped callback is therefore
 * meant to be the one for the selection they just applied.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder.listener;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TipSelectionListener implements AdapterView.OnItemSelectedListener {
    private final kotlin.jvm.functions.Function1<Integer, Unit> onSelected;

    /**
     * False until the first callback arrives, then set once and never cleared.
     */
    private boolean skipInitial;

    public TipSelectionListener(kotlin.jvm.functions.Function1<? super Integer, Unit> onItemSelected) {
        super();
        Intrinsics.checkParameterIsNotNull(onItemSelected, "onItemSelected");
        this.onSelected = (kotlin.jvm.functions.Function1<Integer, Unit>) onItemSelected;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The first selection callback is ignored.
        if (!this.skipInitial) {
            this.skipInitial = true;
            return;
        }
        this.onSelected.invoke(position);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
