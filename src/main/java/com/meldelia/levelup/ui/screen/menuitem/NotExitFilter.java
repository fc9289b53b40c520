/*
 * Filter predicate for view events. It passes every event except error-banner clicks, which
 * ExitEventHandler has already turned into a scroll.
 */
package com.meldelia.levelup.ui.screen.menuitem;

final class NotExitFilter<T, R> implements rx.functions.Func1 {
    public static final NotExitFilter instance = new NotExitFilter();

    NotExitFilter() {
    }

    @Override
    public final Object call(Object obj) {
        MenuItemEvent menuItemEvent = (MenuItemEvent) obj;
        return Boolean.valueOf(!(menuItemEvent instanceof MenuItemEvent.ErrorBannerClickedEvent));
    }
}
