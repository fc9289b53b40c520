package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.screen.base.ViewModel;
import com.meldelia.levelup.ui.screen.menuitem.updater.CustomerNameUpdater;
import com.meldelia.levelup.ui.screen.menuitem.updater.ExpandGroupUpdater;
import com.meldelia.levelup.ui.screen.menuitem.counter.FormChange;
import com.meldelia.levelup.ui.screen.menuitem.updater.InstructionsUpdater;
import com.meldelia.levelup.ui.screen.menuitem.updater.ItemQuantityUpdater;
import com.meldelia.levelup.ui.screen.menuitem.updater.OptionClickUpdater;
import com.meldelia.levelup.ui.screen.menuitem.updater.OptionSelectionUpdater;
import com.meldelia.levelup.ui.screen.menuitem.updater.SaveUpdater;
import com.meldelia.levelup.ui.screen.menuitem.updater.ShowMoreUpdater;
import com.meldelia.levelup.ui.screen.menuitem.usecase.CartAction;
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemUpdater;
import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase;

import f.d.a.ap;

import java.util.concurrent.TimeUnit;

/**
 * Screen state for one menu item: view events are folded into a FormState, and side outputs
 * (errors, navigation, scroll, button labels) are pushed through separate subjects.
 */
public final class MenuItemViewModel extends ViewModel<MenuItemEvent> {

    public static final Companion COMPANION = new Companion((byte) 0);
    private final MenuItemUseCase menuItemUseCase;
    private final CartItemUpdater updateCartUseCase;
    final MenuItemFormatter formatter;
    private final SchedulerProvider schedulers;
    private final f.i.b_2<FormEvent> errorStatePublisher;
    private final f.i.b_2<NavigationState> navigationStatePublisher;
    private final f.i.b_2<ScrollState> scrollStatePublisher;
    private final f.i.b_2<AddButtonState> addButtonStatePublisher;
    private final f.i.b_2<UpdateButtonState> updateButtonStatePublisher;
    public final f.f_2<FormState> formState;
    public final f.f_2<FormEvent> errorState;
    public final f.f_2<NavigationState> navigationState;
    public final f.f_2<ScrollState> scrollState;
    public final f.f_2<AddButtonState> addButtonState;
    public final f.f_2<UpdateButtonState> updateButtonState;

    public MenuItemViewModel(MenuItemUseCase menuItemUseCase, CartItemUpdater updateCartUseCase, MenuItemFormatter formatter, SchedulerProvider schedulers) {
        b.d.b.h.b(menuItemUseCase, "menuItemUseCase");
        b.d.b.h.b(updateCartUseCase, "updateCartUseCase");
        b.d.b.h.b(formatter, "formatter");
        b.d.b.h.b(schedulers, "schedulers");
        this.menuItemUseCase = menuItemUseCase;
        this.updateCartUseCase = updateCartUseCase;
        this.formatter = formatter;
        this.schedulers = schedulers;
        // Each subject is created before the formState chain below, because that chain publishes
        // into them.
        this.errorStatePublisher = f.i.b_2.b();
        this.navigationStatePublisher = f.i.b_2.b();
        this.scrollStatePublisher = f.i.b_2.b();
        this.addButtonStatePublisher = f.i.b_2.b();
        this.updateButtonStatePublisher = f.i.b_2.b();
        // The view events start with a load event so the menu item is fetched on subscription.
        f.f_2 formStateObservable = ap.d(viewEvents.a((f.c.f_2) new f.c.f_2() {
            @Override
            public final Object a(Object obj) {
                MenuItemEvent event = (MenuItemEvent) obj;
                b.d.b.h.a(event, "it");
                // Each event waits on its own timer, and later steps use that timer's value as the
                // event, so the original event object is not carried forward.
                return debounceTimer(MenuItemViewModel.this, event);
            }
        }).d(new MenuItemEvent.LoadEvent()).a((f.f_2.c_2) new ViewEventsTransformer(this)).c((f.c.f_2) new f.c.f_2() {
            @Override
            public final Object a(Object obj) {
                MenuItemEvent event = (MenuItemEvent) obj;
                b.d.b.h.a(event, "it");
                return toFormChange(MenuItemViewModel.this, event);
            }
        }).a(new FormState(), (f.c.g) FormCombiner.instance).a((f.c.g) FormEqualityCombiner.instance).h().b((f.c.b_2) new f.c.b_2() {
            @Override
            public final void a(Object obj) {
                FormState form = (FormState) obj;
                // Button text is recomputed from the total on every distinct state, and both
                // buttons get the same amount.
                updateButtons(MenuItemViewModel.this, form.pricing.totalAmount);
            }
        }).b((f.c.b_2) new f.c.b_2() {
            @Override
            public final void a(Object obj) {
                FormState form = (FormState) obj;
                // Runs after the button update for the same state, so labels are current before
                // any dismiss or finish.
                handleResult(MenuItemViewModel.this, form.result);
            }
        }).f((f.c.f_2) NewFormMapper.instance).b(this.schedulers.computation()).a(this.schedulers.mainThread())).e(f.c.c_2.a());
        b.d.b.h.a(formStateObservable, "viewEvents\n             …           .autoConnect()");
        this.formState = formStateObservable;
        // Errors are shared and connect on first subscription.
        f.f_2 errorStateObservable = ap.d(this.errorStatePublisher.h()).e(f.c.c_2.a());
        b.d.b.h.a(errorStateObservable, "errorStatePublisher\n    …           .autoConnect()");
        this.errorState = errorStateObservable;
        f.i.b_2<NavigationState> navigationPublisher = this.navigationStatePublisher;
        b.d.b.h.a(navigationPublisher, "navigationStatePublisher");
        // Navigation is exposed without scheduler hops, so it is delivered on whatever thread
        // publishes it.
        this.navigationState = navigationPublisher;
        f.i.b_2<ScrollState> scrollPublisher = this.scrollStatePublisher;
        b.d.b.h.a(scrollPublisher, "scrollStatePublisher");
        this.scrollState = scheduled(scrollPublisher);
        f.i.b_2<AddButtonState> addButtonPublisher = this.addButtonStatePublisher;
        b.d.b.h.a(addButtonPublisher, "addButtonStatePublisher");
        this.addButtonState = scheduled(addButtonPublisher);
        f.i.b_2<UpdateButtonState> updateButtonPublisher = this.updateButtonStatePublisher;
        b.d.b.h.a(updateButtonPublisher, "updateButtonStatePublisher");
        this.updateButtonState = scheduled(updateButtonPublisher);
    }

    private final void emitDismiss() {
        this.navigationStatePublisher.a_(NavigationState.Dismiss.instance);
    }

    /**
     * Hides the subject behind an observable, then schedules it on computation and delivers on the
     * main thread.
     */
    private final <T> f.f_2<T> scheduled(f.i.b_2<T> subject) {
        f.f_2<T> observable = subject.e().b(this.schedulers.computation()).a(this.schedulers.mainThread());
        b.d.b.h.a(observable, "subject\n                …(schedulers.mainThread())");
        return observable;
    }

    private final f.f_2<FormChange> saveUpdater() {
        // Add and update both use this same saver, so the two buttons behave the same way.
        f.f_2 observable = f.f_2.b(new SaveUpdater(this.updateCartUseCase));
        b.d.b.h.a(observable, "Observable.just(SaveUpdater(updateCartUseCase))");
        return observable;
    }

    // Instruction edits are debounced; every other event passes through immediately.
    public static final f.f_2 debounceTimer(MenuItemViewModel viewModel, MenuItemEvent event) {
        // With 450 ms per instruction edit, typing emits at most one change every 450 ms per
        // keystroke timer. Other events use a 0 ms timer but still hop through the timer
        // scheduler.
        f.f_2<Long> timer = f.f_2.a(event instanceof MenuItemEvent.InstructionsChangedEvent ? 450L : 0L, TimeUnit.MILLISECONDS, viewModel.schedulers.timer());
        b.d.b.h.a(timer, "Observable.timer(debounc…ONDS, schedulers.timer())");
        return timer;
    }

    // Maps each view event to the form change it causes.
    public static final f.f_2 toFormChange(MenuItemViewModel viewModel, MenuItemEvent event) {
        // Load and option toggles both call menuItemUseCase.get() again, so each one refetches the
        // item.
        if (event instanceof MenuItemEvent.LoadEvent) {
            f.f_2 observable = viewModel.menuItemUseCase.get().d((f.c.f_2) new CartUpdaterMapper(viewModel));
            b.d.b.h.a(observable, "menuItemUseCase.get()\n  …pdater(it.menuItemData) }");
            return observable;
        }
        if (event instanceof MenuItemEvent.InstructionsChangedEvent) {
            String instructions = ((MenuItemEvent.InstructionsChangedEvent) event).instructions;
            b.d.b.h.b(instructions, "instructions");
            f.f_2 observable = f.f_2.b(new InstructionsUpdater(instructions));
            b.d.b.h.a(observable, "Observable.just(InstructionsUpdater(instructions))");
            return observable;
        }
        if (event instanceof MenuItemEvent.CustomerNameChangedEvent) {
            String name = ((MenuItemEvent.CustomerNameChangedEvent) event).name;
            f.f_2 observable = f.f_2.b(new CustomerNameUpdater(name));
            b.d.b.h.a(observable, "Observable.just(CustomerNameUpdater(name))");
            return observable;
        }
        if (event instanceof MenuItemEvent.QuantityChangedEvent) {
            int delta = ((MenuItemEvent.QuantityChangedEvent) event).delta;
            f.f_2 observable = f.f_2.b(new ItemQuantityUpdater(delta, viewModel.formatter));
            b.d.b.h.a(observable, "Observable.just(ItemQuan…pdater(delta, formatter))");
            return observable;
        }
        if (event instanceof MenuItemEvent.OptionToggledEvent) {
            MenuItemEvent.OptionToggledEvent toggledEvent = (MenuItemEvent.OptionToggledEvent) event;
            long optionId = toggledEvent.optionId;
            boolean isAdd = toggledEvent.isAdd;
            f.f_2 optionGroups = viewModel.menuItemUseCase.get().d((f.c.f_2) OptionGroupsMapper.instance);
            b.d.b.h.a(optionGroups, "menuItemUseCase.get()\n  …tionHelper.optionGroups }");
            f.f_2 observable = optionGroups.d((f.c.f_2) new OptionToggleMapper(viewModel, optionId, isAdd));
            b.d.b.h.a(observable, "getOptionGroups()\n      …pdater(optionId, isAdd) }");
            return observable;
        }
        if (event instanceof MenuItemEvent.OptionClickedEvent) {
            long optionId = ((MenuItemEvent.OptionClickedEvent) event).optionId;
            f.f_2 observable = f.f_2.b(new OptionClickUpdater(optionId, viewModel.formatter));
            b.d.b.h.a(observable, "Observable.just(getOptionClickUpdater(optionId))");
            return observable;
        }
        if (event instanceof MenuItemEvent.ShowMoreClickedEvent) {
            long groupId = ((MenuItemEvent.ShowMoreClickedEvent) event).groupId;
            f.f_2 observable = f.f_2.b(new ShowMoreUpdater(groupId, viewModel.formatter));
            b.d.b.h.a(observable, "Observable.just(ShowMore…ater(groupId, formatter))");
            return observable;
        }
        if (event instanceof MenuItemEvent.ExpandGroupClickedEvent) {
            long groupId = ((MenuItemEvent.ExpandGroupClickedEvent) event).groupId;
            f.f_2 observable = f.f_2.b(new ExpandGroupUpdater(groupId, viewModel.formatter));
            b.d.b.h.a(observable, "Observable.just(ExpandGr…ater(groupId, formatter))");
            return observable;
        }
        if (event instanceof MenuItemEvent.AddClickedEvent) {
            return viewModel.saveUpdater();
        }
        if (event instanceof MenuItemEvent.UpdateClickedEvent) {
            return viewModel.saveUpdater();
        }
        // Any event not matched above removes the cart item, and the result then picks the
        // selection change.
        f.f_2 observable = viewModel.updateCartUseCase.update((CartAction) new CartAction.Remove())
                .d((f.c.f_2) DefaultUpdaterMapper.instance);
        b.d.b.h.a(observable, "updateCartUseCase\n      …      }\n                }");
        return observable;
    }

    public static final void updateButtons(MenuItemViewModel viewModel, long totalAmount) {
        viewModel.addButtonStatePublisher.a_(new AddButtonState(viewModel.formatter.formatAddButtonText(totalAmount)));
        viewModel.updateButtonStatePublisher.a_(new UpdateButtonState(viewModel.formatter.formatUpdateButtonText(totalAmount)));
    }

    // Turns the result held by the form into navigation or error states.
    public static final void handleResult(MenuItemViewModel viewModel, FormResult result) {
        // Dismiss and Cancel lead to the same navigation. A null or unmatched result emits
        // nothing.
        if (b.d.b.h.a(result, FormResult.Dismiss.instance)) {
            viewModel.emitDismiss();
            return;
        }
        if (b.d.b.h.a(result, FormResult.Cancel.instance)) {
            viewModel.emitDismiss();
            return;
        }
        if (b.d.b.h.a(result, FormResult.Error.instance)) {
            viewModel.errorStatePublisher.a_(new FormEvent.GeneralError());
            return;
        }
        // The position is passed on so the view can point at the invalid field.
        if (result instanceof FormResult.ValidationError) {
            int position = ((FormResult.ValidationError) result).position;
            viewModel.errorStatePublisher.a_(new FormEvent.ValidationError(position));
            return;
        }
        if (b.d.b.h.a(result, FormResult.Complete.instance)) {
            viewModel.navigationStatePublisher.a_(NavigationState.Finish.instance);
        }
    }

    public static final void emitScroll(MenuItemViewModel viewModel, int position) {
        viewModel.scrollStatePublisher.a_(new ScrollState(position));
    }

    public static final OptionSelectionUpdater createOptionUpdater(MenuItemViewModel viewModel, long optionId, boolean isAdd) {
        return new OptionSelectionUpdater(optionId, isAdd, viewModel.formatter);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
