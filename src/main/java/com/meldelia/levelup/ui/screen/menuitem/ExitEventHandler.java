/*
 * Side effect run on each view event before filtering. An error-banner click asks the view model
 * to emit a scroll to the banner's position; every other event passes by untouched.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final class ExitEventHandler<T> implements rx.functions.Action1 {
    final ViewEventsTransformer transformer;

    ExitEventHandler(ViewEventsTransformer viewEventsTransformer) {
        this.transformer = viewEventsTransformer;
    }

    @Override
    public final void call(Object obj) {
        MenuItemEvent menuItemEvent = (MenuItemEvent) obj;
        if (menuItemEvent instanceof MenuItemEvent.ErrorBannerClickedEvent) {
            MenuItemViewModel.emitScroll(this.transformer.viewModel, ((MenuItemEvent.ErrorBannerClickedEvent) menuItemEvent).position);
        }
    }
}
