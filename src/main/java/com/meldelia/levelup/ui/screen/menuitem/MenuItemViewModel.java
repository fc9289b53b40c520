/*
 * Drives the menu-item screen: view events become form changes, which are folded into one
 * FormState stream, and side channels carry navigation, error, scroll and button-text states. The
 * constructor builds the pipeline. Events are debounced by type, a load event is put in front,
 * error-banner clicks are stripped out, toFormChange turns each event into a stream of FormChange
 * objects, and scan folds those into states. Each distinct state feeds updateButtons and
 * handleResult, which push to the PublishSubjects, and scheduled re-delivers those on the main
 * thread. Within this code the side channels are fed only by the formState pipeline, which starts
 * when formState gets its first subscriber.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.screen.base.ViewModel;
import com.meldelia.levelup.ui.screen.menuitem.counter.SetNameChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.NestedOptionsChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.InstructionsChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.CounterIncrementTransform;
import com.meldelia.levelup.ui.screen.menuitem.counter.SelectedOptionTransform;
import com.meldelia.levelup.ui.screen.menuitem.counter.NestedOptionCounterChange;
import com.meldelia.levelup.ui.screen.menuitem.counter.SaveActionReducer;
import com.meldelia.levelup.ui.screen.menuitem.counter.NestedOptionExpander;
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemAction;
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemUpdater;
import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase;


import java.util.concurrent.TimeUnit;

public final class MenuItemViewModel extends ViewModel<MenuItemEvent> {

    public static final Companion COMPANION = new Companion((byte) 0);
    private final MenuItemUseCase menuItemUseCase;
    private final CartItemUpdater updateCartUseCase;
    /**
     * Package-visible so CartUpdaterMapper can read it. It is passed into most change objects and
     * formats both button texts.
     */
    final MenuItemFormatter formatter;
    private final SchedulerProvider schedulers;
    /**
     * Receives Show and Dismiss events from handleResult. It is the only channel that replays its
     * last value to new subscribers.
     */
    private final rx.subjects.PublishSubject<FormEvent> errorStatePublisher;
    /**
     * PublishSubjects deliver only to observers present at the time of onNext. A navigation,
     * scroll or button state emitted while nothing observes it is lost.
     */
    private final rx.subjects.PublishSubject<NavigationState> navigationStatePublisher;
    private final rx.subjects.PublishSubject<ScrollState> scrollStatePublisher;
    private final rx.subjects.PublishSubject<AddButtonState> addButtonStatePublisher;
    private final rx.subjects.PublishSubject<UpdateButtonState> updateButtonStatePublisher;
    /**
     * Replays the latest state to late subscribers. The first subscription starts the whole
     * pipeline, including the initial load.
     */
    public final rx.Observable<FormState> formState;
    public final rx.Observable<FormEvent> errorState;
    public final rx.Observable<NavigationState> navigationState;
    public final rx.Observable<ScrollState> scrollState;
    public final rx.Observable<AddButtonState> addButtonState;
    public final rx.Observable<UpdateButtonState> updateButtonState;

    public MenuItemViewModel(MenuItemUseCase menuItemUseCase, CartItemUpdater updateCartUseCase, MenuItemFormatter formatter, SchedulerProvider schedulers) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(menuItemUseCase, "menuItemUseCase");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(updateCartUseCase, "updateCartUseCase");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(formatter, "formatter");
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(schedulers, "schedulers");
        this.menuItemUseCase = menuItemUseCase;
        this.updateCartUseCase = updateCartUseCase;
        this.formatter = formatter;
        this.schedulers = schedulers;
        this.errorStatePublisher = rx.subjects.PublishSubject.create();
        this.navigationStatePublisher = rx.subjects.PublishSubject.create();
        this.scrollStatePublisher = rx.subjects.PublishSubject.create();
        this.addButtonStatePublisher = rx.subjects.PublishSubject.create();
        this.updateButtonStatePublisher = rx.subjects.PublishSubject.create();
        // The view events start with a load event so the menu item is fetched on subscription.
        rx.Observable formStateObservable = subject.debounce((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public final Object call(Object obj) {
                MenuItemEvent event = (MenuItemEvent) obj;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(event, "it");
                return debounceTimer(MenuItemViewModel.this, event);
            }
        }).startWith(new MenuItemEvent.LoadEvent()).compose((rx.Observable.Transformer) new ViewEventsTransformer(this)).flatMap((rx.functions.Func1) new rx.functions.Func1() {
            @Override
            public final Object call(Object obj) {
                MenuItemEvent event = (MenuItemEvent) obj;
                kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(event, "it");
                return toFormChange(MenuItemViewModel.this, event);
            }
        }).scan(new FormState(), (rx.functions.Func2) FormCombiner.instance).distinctUntilChanged((rx.functions.Func2) FormEqualityCombiner.instance).share().doOnNext((rx.functions.Action1) new rx.functions.Action1() {
            @Override
            public final void call(Object obj) {
                FormState form = (FormState) obj;
                // Button texts are recomputed from the total on every distinct state, not only
                // when the total changes.
                updateButtons(MenuItemViewModel.this, form.total.value);
            }
        }).doOnNext((rx.functions.Action1) new rx.functions.Action1() {
            @Override
            public final void call(Object obj) {
                FormState form = (FormState) obj;
                // Runs after the button update for the same state, so button texts are published
                // before any navigation or error for that state.
                handleResult(MenuItemViewModel.this, form.status);
            }
        }).onErrorReturn((rx.functions.Func1) NewFormMapper.instance).subscribeOn(this.schedulers.computation()).observeOn(this.schedulers.mainThread()).replay(1).autoConnect();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(formStateObservable, "viewEvents\n             …           .autoConnect()");
        this.formState = formStateObservable;
        // Errors are delivered on the main thread; the last one is replayed to each new
        // subscriber, so a screen that starts again shows the error still in force.
        rx.Observable errorStateObservable = scheduled(this.errorStatePublisher).replay(1).autoConnect();
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(errorStateObservable, "errorStatePublisher\n    …           .autoConnect()");
        this.errorState = errorStateObservable;
        rx.subjects.PublishSubject<NavigationState> navigationPublisher = this.navigationStatePublisher;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(navigationPublisher, "navigationStatePublisher");
        // Navigation is delivered on the main thread.
        this.navigationState = scheduled(navigationPublisher);
        rx.subjects.PublishSubject<ScrollState> scrollPublisher = this.scrollStatePublisher;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(scrollPublisher, "scrollStatePublisher");
        this.scrollState = scheduled(scrollPublisher);
        rx.subjects.PublishSubject<AddButtonState> addButtonPublisher = this.addButtonStatePublisher;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(addButtonPublisher, "addButtonStatePublisher");
        this.addButtonState = scheduled(addButtonPublisher);
        rx.subjects.PublishSubject<UpdateButtonState> updateButtonPublisher = this.updateButtonStatePublisher;
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(updateButtonPublisher, "updateButtonStatePublisher");
        this.updateButtonState = scheduled(updateButtonPublisher);
    }

    /**
     * Sends the shared Dismiss instance; handleResult uses it for both empty and pending statuses.
     */
    private final void emitDismiss() {
        this.navigationStatePublisher.onNext(NavigationState.Dismiss.instance);
    }

    /**
     * Moves subscription onto the computation scheduler and delivery onto the main thread. It adds
     * no replay, so only values emitted after subscribing are seen.
     */
    private final <T> rx.Observable<T> scheduled(rx.subjects.PublishSubject<T> subject) {
        rx.Observable<T> observable = subject.asObservable().subscribeOn(this.schedulers.computation()).observeOn(this.schedulers.mainThread());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "subject\n                …(schedulers.mainThread())");
        return observable;
    }

    /**
     * Add and update clicks share this: a one-item stream holding a new SaveActionReducer built
     * around the cart updater.
     */
    private final rx.Observable<FormChange> saveUpdater() {
        rx.Observable observable = rx.Observable.just(new SaveActionReducer(this.updateCartUseCase));
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(SaveUpdater(updateCartUseCase))");
        return observable;
    }

    // Instruction edits are debounced; every other event passes through immediately.
    public static final rx.Observable debounceTimer(MenuItemViewModel viewModel, MenuItemEvent event) {
        // Example: instruction edits at 0 ms and 200 ms. The first is replaced, and the second is
        // released at 650 ms if nothing else arrives. A zero delay still fires on the computation
        // scheduler, so even undelayed events reach the pipeline asynchronously.
        rx.Observable<Long> timer = rx.Observable.timer(event instanceof MenuItemEvent.InstructionsUpdatedEvent ? 450L : 0L, TimeUnit.MILLISECONDS, viewModel.schedulers.computation());
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(timer, "Observable.timer(debounc…ONDS, schedulers.timer())");
        return timer;
    }

    // Maps each view event to the form change it causes.
    public static final rx.Observable toFormChange(MenuItemViewModel viewModel, MenuItemEvent event) {
        if (event instanceof MenuItemEvent.LoadEvent) {
            // Each emitted result is rebuilt into a change through CartUpdaterMapper, which uses
            // the formatter.
            rx.Observable observable = viewModel.menuItemUseCase.observeMenuItemResult().map((rx.functions.Func1) new CartUpdaterMapper(viewModel));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "menuItemUseCase.get()\n  …pdater(it.menuItemData) }");
            return observable;
        }
        if (event instanceof MenuItemEvent.InstructionsUpdatedEvent) {
            String instructions = ((MenuItemEvent.InstructionsUpdatedEvent) event).instructions;
            // Throws if the event carries null instructions. The name branch below passes its
            // value on without this check.
            kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(instructions, "instructions");
            rx.Observable observable = rx.Observable.just(new InstructionsChange(instructions));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(InstructionsUpdater(instructions))");
            return observable;
        }
        if (event instanceof MenuItemEvent.CustomerNameUpdatedEvent) {
            String name = ((MenuItemEvent.CustomerNameUpdatedEvent) event).name;
            rx.Observable observable = rx.Observable.just(new SetNameChange(name));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(CustomerNameUpdater(name))");
            return observable;
        }
        // The quantity, selection and expansion branches each emit exactly one change, carrying
        // the event's delta or id together with the formatter.
        if (event instanceof MenuItemEvent.ItemQuantityUpdatedEvent) {
            int delta = ((MenuItemEvent.ItemQuantityUpdatedEvent) event).delta;
            rx.Observable observable = rx.Observable.just(new CounterIncrementTransform(delta, viewModel.formatter));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(ItemQuan…pdater(delta, formatter))");
            return observable;
        }
        if (event instanceof MenuItemEvent.OptionQuantityUpdatedEvent) {
            MenuItemEvent.OptionQuantityUpdatedEvent toggledEvent = (MenuItemEvent.OptionQuantityUpdatedEvent) event;
            long optionId = toggledEvent.optionId;
            boolean isAdd = toggledEvent.isAdd;
            // Unlike the single-change branches, this one waits on the menu-item result stream and
            // emits a NestedOptionCounterChange for each result, built by OptionGroupsMapper and
            // then OptionToggleMapper.
            rx.Observable optionGroups = viewModel.menuItemUseCase.observeMenuItemResult().map((rx.functions.Func1) OptionGroupsMapper.instance);
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(optionGroups, "menuItemUseCase.get()\n  …tionHelper.optionGroups }");
            rx.Observable observable = optionGroups.map((rx.functions.Func1) new OptionToggleMapper(viewModel, optionId, isAdd));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "getOptionGroups()\n      …pdater(optionId, isAdd) }");
            return observable;
        }
        if (event instanceof MenuItemEvent.SelectableOptionClickedEvent) {
            long optionId = ((MenuItemEvent.SelectableOptionClickedEvent) event).optionId;
            rx.Observable observable = rx.Observable.just(new SelectedOptionTransform(optionId, viewModel.formatter));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(getOptionClickUpdater(optionId))");
            return observable;
        }
        if (event instanceof MenuItemEvent.ShowMoreClickedEvent) {
            long groupId = ((MenuItemEvent.ShowMoreClickedEvent) event).groupId;
            rx.Observable observable = rx.Observable.just(new NestedOptionExpander(groupId, viewModel.formatter));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(ShowMore…ater(groupId, formatter))");
            return observable;
        }
        if (event instanceof MenuItemEvent.GroupHeaderClickedEvent) {
            long groupId = ((MenuItemEvent.GroupHeaderClickedEvent) event).groupId;
            rx.Observable observable = rx.Observable.just(new NestedOptionsChange(groupId, viewModel.formatter));
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "Observable.just(ExpandGr…ater(groupId, formatter))");
            return observable;
        }
        if (event instanceof MenuItemEvent.AddClickedEvent) {
            return viewModel.saveUpdater();
        }
        if (event instanceof MenuItemEvent.UpdateClickedEvent) {
            return viewModel.saveUpdater();
        }
        // Any other event type asks the cart updater to handle a NoOp action and maps each status
        // it emits through DefaultUpdaterMapper. Error-banner clicks never get here, because
        // ViewEventsTransformer filters them out first.
        rx.Observable observable = viewModel.updateCartUseCase.handle(new CartItemAction.NoOp())
                .map((rx.functions.Func1) DefaultUpdaterMapper.instance);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(observable, "updateCartUseCase\n      …      }\n                }");
        return observable;
    }

    /**
     * Each call pushes to both button subjects, with texts formatted from the same total.
     */
    public static final void updateButtons(MenuItemViewModel viewModel, long totalAmount) {
        viewModel.addButtonStatePublisher.onNext(new AddButtonState(viewModel.formatter.formatAddButtonText(totalAmount)));
        viewModel.updateButtonStatePublisher.onNext(new UpdateButtonState(viewModel.formatter.formatUpdateButtonText(totalAmount)));
    }

    // Turns the result held by the form into navigation or error states.
    public static final void handleResult(MenuItemViewModel viewModel, FormStatus result) {
        // Singleton statuses are matched by equality and Error by type, since it carries a group
        // index. Empty and Pending both dismiss, Failed sends an error Dismiss event rather than
        // navigation, and any status not listed here emits nothing.
        if (kotlin.jvm.internal.Intrinsics.areEqual(result, FormStatus.Empty.instance)) {
            viewModel.emitDismiss();
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(result, FormStatus.Pending.instance)) {
            viewModel.emitDismiss();
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(result, FormStatus.Failed.instance)) {
            viewModel.errorStatePublisher.onNext(new FormEvent.Dismiss());
            return;
        }
        if (result instanceof FormStatus.Error) {
            int position = ((FormStatus.Error) result).scrollToGroupIndex;
            // The error event carries the group index, so the view can scroll to the offending
            // option group.
            viewModel.errorStatePublisher.onNext(new FormEvent.Show(position));
            return;
        }
        if (kotlin.jvm.internal.Intrinsics.areEqual(result, FormStatus.Complete.instance)) {
            viewModel.navigationStatePublisher.onNext(NavigationState.Finish.instance);
        }
    }

    /**
     * Called by ExitEventHandler with the clicked error banner's position.
     */
    public static final void emitScroll(MenuItemViewModel viewModel, int position) {
        viewModel.scrollStatePublisher.onNext(new ScrollState(position));
    }

    /**
     * Called by OptionToggleMapper once for each menu-item result, each time producing a new
     * change object.
     */
    public static final NestedOptionCounterChange createOptionUpdater(MenuItemViewModel viewModel, long optionId, boolean isAdd) {
        return new NestedOptionCounterChange(optionId, isAdd, viewModel.formatter);
    }

    /**
     * Holds no state. The byte argument is ignored and only selects the public constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
