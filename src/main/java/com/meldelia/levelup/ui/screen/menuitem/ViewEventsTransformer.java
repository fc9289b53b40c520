/*
 * Applied to the view-event stream: it runs ExitEventHandler on each event, then drops
 * error-banner clicks. The order matters, because filtering first would hide those clicks from the
 * handler.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final class ViewEventsTransformer<T, R> implements rx.Observable.Transformer {
    final MenuItemViewModel viewModel;

    ViewEventsTransformer(MenuItemViewModel menuItemViewModel) {
        this.viewModel = menuItemViewModel;
    }

    @Override
    public final Object call(Object obj) {
        return ((rx.Observable) obj).doOnNext((rx.functions.Action1) new ExitEventHandler(this)).filter((rx.functions.Func1) NotExitFilter.instance);
    }
}
