/*
 * Translates cart actions from the menu item screen into repository writes for a single cart
 * entry, each wrapped in an rx Observable of CartItemStatus. handle routes a save action to
 * addItem and a NoOp action to removeItem. Both paths first take one snapshot of the cart from
 * loadCartItems via first(), then decide from it: addItem updates or inserts, and removeItem
 * deletes the entry or clears the cart. The repository and cartItemId are fixed at construction
 * and shared with the nested task classes, which do the actual writes when the returned Observable
 * is subscribed.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.data.order.OrderAheadRepository;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Turns cart item actions into observables of CartItemStatus for one cart entry; cartItemId may be
 * null, meaning the item is not yet in the cart.
 */
public final class CartItemUpdater {
  /**
   * Id of the entry this updater edits; addItem compares it with cart item ids, and it is passed
   * to updateCartItem and deleteCartItem.
   */
  final Long cartItemId;
  final OrderAheadRepository cartRepository;

  public CartItemUpdater(Long cartItemId, OrderAheadRepository repository) {
    Intrinsics.checkParameterIsNotNull(repository, "repository");
    this.cartItemId = cartItemId;
    this.cartRepository = repository;
  }

  /**
   * Any CartItemAction subtype other than the two handled here ends in
   * NoWhenBranchMatchedException, so a new subtype needs its own branch.
   */
  public final rx.Observable<CartItemStatus> handle(CartItemAction cartItemAction) {
    rx.Observable<CartItemStatus> observable;
    Intrinsics.checkParameterIsNotNull(cartItemAction, "action");
    if (cartItemAction instanceof CartItemAction.SaveCartItem) {
      observable = addItem((CartItemAction.SaveCartItem)cartItemAction);
    }
    else {
      if (!(cartItemAction instanceof CartItemAction.NoOp)) {
        throw new NoWhenBranchMatchedException();
      }
      observable = removeItem();
    }
    return observable;
  }

  private final rx.Observable<CartItemStatus> addItem(final CartItemAction.SaveCartItem saveCartItem) {
    // first() limits the work to one cart snapshot, so later emissions from loadCartItems do not
    // rerun the save.
    rx.Observable observable = this.cartRepository.loadCartItems().first().flatMap((rx.functions.Func1)new rx.functions.Func1() {
      @Override
      public final Object call(Object cartItems) {
        List list = (List)cartItems;
        Intrinsics.checkExpressionValueIsNotNull(list, "it");
        // An existing entry with this id is updated; otherwise the item is added as a new entry.
        boolean alreadyInCart = false;
        if (!list.isEmpty()) {
          for (Object element : list) {
            OrderAheadCartItem item = (OrderAheadCartItem)element;
            Intrinsics.checkExpressionValueIsNotNull(item, "it");
            // areEqual compares with equals and accepts nulls, so a null cartItemId matches only
            // an entry whose id is also null.
            if (Intrinsics.areEqual(item.getId(), CartItemUpdater.this.cartItemId)) {
              alreadyInCart = true;
              break;
            }
          }
        }
        if (alreadyInCart) {
          // fromCallable defers updateCartItem until subscription, and the rebuilt entry keeps
          // cartItemId as its id.
          rx.Observable updated = rx.Observable.fromCallable((Callable)new AddItemTask(CartItemUpdater.this, saveCartItem)).map((rx.functions.Func1)ItemAddedMapper.INSTANCE);
          Intrinsics.checkExpressionValueIsNotNull(updated, "Observable\n             …eCartResult.ItemSaved() }");
          return updated;
        }
        CartItemUpdater cartItemUpdater = CartItemUpdater.this;
        // A null id is passed, so the new entry is saved without an id of its own.
        List items = kotlin.collections.CollectionsKt.listOf(CartItemUpdater.toCartItem(saveCartItem, null));
        rx.Observable saved = rx.Observable.fromCallable((Callable)new SaveItemsTask(cartItemUpdater, items)).map((rx.functions.Func1)ItemsSavedMapper.INSTANCE);
        Intrinsics.checkExpressionValueIsNotNull(saved, "Observable.fromCallable …eCartResult.ItemSaved() }");
        return saved;
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(observable, "repository.cartItems()\n …      }\n                }");
    return observable;
  }

  /**
   * The option quantities map is copied so later changes to the action's map do not reach the
   * saved cart item.
   */
  static OrderAheadCartItem toCartItem(CartItemAction.SaveCartItem action, Long cartItemId) {
    OrderAheadCartItem item = OrderAheadCartItem.withSelections(action.price, cartItemId, action.description, action.menuItemId,
        action.name, new HashMap<Long, Integer>(action.optionQuantities), action.quantity,
        action.instructions);
    Intrinsics.checkExpressionValueIsNotNull(item, "OrderAheadCartItem.withS…on.instructions\n        )");
    return item;
  }

  private final rx.Observable<CartItemStatus> removeItem() {
    // map runs once, on the single snapshot from first(), and the repository writes happen inside
    // it, so nothing changes until subscription.
    rx.Observable observable = this.cartRepository.loadCartItems().first().map((rx.functions.Func1)new rx.functions.Func1() {
      @Override
      public final Object call(Object cartItems) {
        // Removing the last item clears the whole cart.
        if (((List)cartItems).size() == 1) {
          CartItemUpdater.this.cartRepository.clearCart();
          return new CartItemStatus.Idle();
        }
        OrderAheadRepository repository = CartItemUpdater.this.cartRepository;
        Long id = CartItemUpdater.this.cartItemId;
        // With more than one entry in the cart an id is required; a null id throws Error instead
        // of deleting anything.
        if (id == null) {
          throw new Error("Tried to remove cart item but cart item id was null");
        }
        repository.deleteCartItem(id.longValue());
        return new CartItemStatus.Loading();
      }
    });
    Intrinsics.checkExpressionValueIsNotNull(observable, "repository.cartItems()\n …      }\n                }");
    return observable;
  }

  /**
   * Callable run by fromCallable in addItem's update branch; it rebuilds the cart item with the
   * updater's id and overwrites the stored entry.
   */
  static final class AddItemTask
  implements Callable<Unit> {
    private final CartItemAction.SaveCartItem item;
    private final CartItemUpdater updater;

    @Override
    public final Unit call() {
      this.updater.cartRepository.updateCartItem(CartItemUpdater.toCartItem(this.item, this.updater.cartItemId));
      return Unit.INSTANCE;
    }

    AddItemTask(CartItemUpdater cartItemUpdater, CartItemAction.SaveCartItem saveCartItem) {
      this.updater = cartItemUpdater;
      this.item = saveCartItem;
    }
  }

  /**
   * Maps the Unit from AddItemTask to ItemSaved, so the update branch reports the same status as
   * the insert branch.
   */
  static final class ItemAddedMapper
  implements rx.functions.Func1<Unit, CartItemStatus> {
    public static final ItemAddedMapper INSTANCE = new ItemAddedMapper();

    ItemAddedMapper() {
    }

    @Override
    public final CartItemStatus call(Unit unit) {
      return new CartItemStatus.ItemSaved();
    }
  }

  static final class ItemsSavedMapper
  implements rx.functions.Func1<Unit, CartItemStatus> {
    public static final ItemsSavedMapper INSTANCE = new ItemsSavedMapper();

    ItemsSavedMapper() {
    }

    @Override
    public final CartItemStatus call(Unit unit) {
      return new CartItemStatus.ItemSaved();
    }
  }

  /**
   * Callable for the insert branch; it saves the whole given list, which addItem always builds
   * with exactly one item.
   */
  static final class SaveItemsTask
  implements Callable<Unit> {
    private final List<OrderAheadCartItem> items;
    private final CartItemUpdater updater;

    @Override
    public final Unit call() {
      this.updater.cartRepository.saveCartItems(this.items);
      return Unit.INSTANCE;
    }

    SaveItemsTask(CartItemUpdater cartItemUpdater, List<OrderAheadCartItem> items) {
      this.updater = cartItemUpdater;
      this.items = items;
    }
  }

}
