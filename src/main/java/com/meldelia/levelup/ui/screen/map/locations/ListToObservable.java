package com.meldelia.levelup.ui.screen.map.locations;

/**
 * Emits each id of a list of favorite location ids.
 */
final class ListToObservable implements rx.functions.Func1
{
    public static final ListToObservable INSTANCE = new ListToObservable();

    @Override
    public final Object call(Object o)
    {
        // Emits the elements of the list one at a time, so an empty list emits nothing.
        return rx.Observable.from((Iterable<?>) o);
    }
}
