/*
 * Base activity that gets its view model through a loader and then forwards view events to it. On
 * a start with no model yet, the loader creates one via createViewModel and calls onViewModelReady
 * when it arrives. Later starts, with the model already set, call onViewModelReady directly.
 * Subscriptions are cleared at every onStop, so whatever is subscribed in onViewModelReady is
 * dropped on stop and made again on the next start.
 */
package com.meldelia.levelup.ui.screen.base;

import android.support.v4.app.LoaderManager;
import android.view.View;

import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.rx.SchedulerProviderHolder;
import com.meldelia.levelup.ui.activity.BaseNavigationActivity;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.loader.callback.BackgroundLoaderCallbacks;

import java.util.HashMap;

import rx.subscriptions.CompositeSubscription;

public abstract class ViewModelActivity<E, VM extends ViewModel<E>> extends BaseNavigationActivity {
    public static final Companion Companion = new Companion();
    /**
     * Created lazily, this maps each view id to the view found for it. A null lookup is stored
     * too, but get then returns null, so that id is searched again on the next call.
     */
    private HashMap viewCache;

    protected final void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    public final VM getViewModel() {
        VM vm = this.viewModel;
        return vm;
    }

    protected VM viewModel;

    protected final SchedulerProvider schedulers = SchedulerProviderHolder.getProvider();

    protected final CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set once in the static block from IdGenerator and shared by every subclass, because a static
     * field belongs to this base class.
     */
    private static final int loaderId;

    @Override
    public void onStart() {
        super.onStart();

        // initLoader reuses a live loader registered under loaderId rather than creating a new
        // one.
        if (viewModel == null) {
            // The loader keeps the view model across configuration changes.
            getSupportLoaderManager().initLoader(loaderId, null,
                    (LoaderManager.LoaderCallbacks) (BackgroundLoaderCallbacks)
                            new ViewModelLoader<E, VM>(this, this));
        } else {
            onViewModelReady();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // clear unsubscribes everything but leaves the CompositeSubscription usable, unlike
        // unsubscribe, so the next start can add to it again.
        subscriptions.clear();
    }

    protected abstract VM createViewModel();

    protected abstract void onViewModelReady();

    public final void dispatchEvent(E event) {
        VM vm = this.viewModel;
        // The loader must have delivered the model first; before that viewModel is null and this
        // call throws.
        vm.emit(event);
    }

    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View v = (View) viewCache.get(id);
        if (v == null) {
            v = findViewById(id);
            viewCache.put(id, v);
        }
        return v;
    }

    static {
        loaderId = IdGenerator.nextId();
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
