/*
 * Fallback for onErrorReturn: whatever error reaches it, the form stream ends with a freshly
 * constructed FormState.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final class NewFormMapper<T, R> implements rx.functions.Func1 {
    public static final NewFormMapper instance = new NewFormMapper();

    NewFormMapper() {
    }

    @Override
    public final Object call(Object obj) {
        return new FormState();
    }
}
