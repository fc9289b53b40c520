package com.meldelia.levelup.ui.screen.base;

import android.content.Context;

import com.meldelia.levelup.ui.loader.callback.BackgroundLoaderCallbacks;

/**
 * Loads a view model on a background thread
 *
 * @param <E> The interactions that the VM has with the view
 * @param <VM> The view model type
 */
public final class ViewModelLoader<E, VM extends ViewModel<E>> extends BackgroundLoaderCallbacks {
    /**
     * Receives the created view model and is told once it is ready.
     */
    final ViewModelActivity<E, VM> activity;

    ViewModelLoader(ViewModelActivity<E, VM> activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onResult(Object result) {
        // The result is whatever createViewModel returned in load.
        VM viewModel = (VM) result;
        activity.setViewModel(viewModel);
        // Runs only after the view model is stored, so onViewModelReady can read it.
        this.activity.onViewModelReady();
    }

    @Override
    public final Object load() {
        return this.activity.createViewModel();
    }
}
