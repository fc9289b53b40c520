package com.meldelia.levelup.ui.screen.revieworder.viewholder.listener;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.text.TextChangeListener;

/**
 * A {@link TextChangeListener} that passes the changed text to a callback, ignoring the first
 * change.
 */
public final class TipAmountWatcher extends TextChangeListener {

    private final kotlin.jvm.functions.Function1<String, Unit> sendEvent;

    private boolean skipInitial;

    /**
     * @param sendEvent Method that will be called with the new text on every change after the
     *                  first.
     */
    public TipAmountWatcher(kotlin.jvm.functions.Function1<? super String, Unit> sendEvent) {
        super();
        Intrinsics.checkParameterIsNotNull(sendEvent, "sendEvent");
        this.sendEvent = (kotlin.jvm.functions.Function1<String, Unit>) sendEvent;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // The first change is treated as the initial fill of the field and is not sent. Every
        // later change, including one that clears the field, is passed on.
        if (skipInitial) {
            // String.valueOf turns a null sequence into the text "null" instead of failing.
            sendEvent.invoke(String.valueOf(s));
        } else {
            skipInitial = true;
        }

    }
}
