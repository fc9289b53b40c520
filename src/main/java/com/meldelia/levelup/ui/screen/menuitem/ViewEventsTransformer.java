package com.meldelia.levelup.ui.screen.menuitem;

/**
 * Handles banner clicks as a side effect, then removes them so they never reach the form fold.
 */
final class ViewEventsTransformer<T, R> implements f.f_2.c_2 {
    final MenuItemViewModel viewModel;

    ViewEventsTransformer(MenuItemViewModel menuItemViewModel) {
        this.viewModel = menuItemViewModel;
    }

    @Override
    public final Object a(Object obj) {
        return ((f.f_2) obj).b((f.c.b_2) new ExitEventHandler(this)).b((f.c.f_2) NotExitFilter.instance);
    }
}
