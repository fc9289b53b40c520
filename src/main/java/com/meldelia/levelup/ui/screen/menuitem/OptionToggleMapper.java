/*
 * Produces a nested option counter change for the captured option id and add flag. The incoming
 * value is not read, so each upstream item yields one fresh change.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final class OptionToggleMapper<T, R> implements rx.functions.Func1<T, R> {
    final boolean isAdd;
    final long optionId;
    final MenuItemViewModel viewModel;

    OptionToggleMapper(MenuItemViewModel menuItemViewModel, long optionId, boolean isAdd) {
        this.viewModel = menuItemViewModel;
        this.optionId = optionId;
        this.isAdd = isAdd;
    }

    @Override
    public final Object call(Object obj) {
        return MenuItemViewModel.createOptionUpdater(this.viewModel, this.optionId, this.isAdd);
    }
}
