package com.meldelia.levelup.ui.screen.menuitem;

/**
 * Ignores its input and always yields a new empty FormState.
 */
final class NewFormMapper<T, R> implements f.c.f_2 {
    public static final NewFormMapper instance = new NewFormMapper();

    NewFormMapper() {
    }

    @Override
    public final Object a(Object obj) {
        return new FormState();
    }
}
