package com.meldelia.levelup.ui.screen.base;

/**
 * An attempt at implementing a simple version of Android View Model. Gives each activity a view
 * model that survives configuration changes.
 */
public abstract class ViewModel<E> {

    protected final rx.subjects.PublishSubject<E> subject = rx.subjects.PublishSubject.create();

    /**
     * Forwards each view event to the subject that this view model's subclass observes.
     */
    public final void emit(E event) {
        subject.onNext(event);
    }
}
