/*
 * Maps any upstream value to the shared MenuItemAdded singleton, ignoring the input; one stateless
 * INSTANCE serves every call.
 */
package com.meldelia.levelup.ui.screen.revieworder.update;

import rx.functions.Func1;

final class MenuItemAddedMapper<T, R> implements Func1<T, R> {
    public static final MenuItemAddedMapper INSTANCE = new MenuItemAddedMapper();

    MenuItemAddedMapper() {
    }

    @Override
    public final Object call(Object obj) {
        return UpdateDatabaseResult.MenuItemAdded.INSTANCE;
    }
}
