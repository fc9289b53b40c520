package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.util.MenuItemPriceCalculator;
import com.meldelia.levelup.core.util.StringUtils;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Models a single menu item in the cart.
 */
public final class OrderAheadCartItem implements Parcelable {

    /**
     * {@link Creator} that implements the Android Parcel API.
     */
    public static final Creator<OrderAheadCartItem> CREATOR = new Creator<OrderAheadCartItem>() {
        // Android looks up this field by the name CREATOR to rebuild instances, so it must stay
        // public, static and under that name.
        @Override
        public final OrderAheadCartItem createFromParcel(final Parcel in) {
            return new OrderAheadCartItem(in);
        }

        @Override
        public final OrderAheadCartItem[] newArray(final int size) {
            return new OrderAheadCartItem[size];
        }
    };

    private final MonetaryValue amount;
    private final String description;
    private final Long id;
    private final long menuItemId;
    private final String name;
    private final Map<Long, Integer> optionIdsToQuantities;
    private final int quantity;
    private final String specialInstructions;

    /**
     * Returns the ID of the order item.
     *
     * @return the ID of the order item. May be {@code null}.
     */
    public final Long getId() {
        return id;
    }

    /**
     * Get the menu item id.
     *
     * @return the menu item id.
     */
    public final long getMenuItemId() {
        return menuItemId;
    }

    /**
     * Returns the quantity of this order item.
     *
     * @return the quantity.
     */
    public final int getQuantity() {
        return quantity;
    }

    /**
     * Gets the {@link String} special instructions for this order item.
     *
     * @return the special instructions. May be {@code null}.
     */
    public final String getSpecialInstructions() {
        return specialInstructions;
    }

    /**
     * Returns a String description of the selections. May be empty.
     *
     * @return the description.
     */
    public final String getDescription() {
        return description;
    }

    /**
     * Returns the MonetaryValue price.
     *
     * @return the amount.
     */
    public final MonetaryValue getAmount() {
        return amount;
    }

    /**
     * This creates a new order item that can be added to the cart.
     *
     * @param amount The price of this order item.
     * @param description The rendered description.
     * @param id The ID of the order item.
     * @param menuItemId The ID of the menu item.
     * @param name The name of the menu item.
     * @param optionIdsToQuantities The IDs of selected options mapped to their selected quantity in
     * the cart.
     * @param quantity The quantity of this order item.
     * @param specialInstructions Any special instructions.
     */
    public OrderAheadCartItem(MonetaryValue amount,
                              String description,
                              Long id,
                              long menuItemId,
                              String name,
                              Map<Long, Integer> optionIdsToQuantities,
                              int quantity,
                              String specialInstructions) {
        // Null checks run before any field is set, so a rejected call never yields a partly built
        // item. The ID and special instructions may be null.
        if (null == amount) {
            throw new NullPointerException("amount");
        }
        if (null == description) {
            throw new NullPointerException("description");
        }
        if (null == name) {
            throw new NullPointerException("name");
        }
        if (null == optionIdsToQuantities) {
            throw new NullPointerException("optionIdsToQuantities");
        }
        this.amount = amount;
        this.description = description;
        this.id = id;
        this.menuItemId = menuItemId;
        this.name = name;
        this.optionIdsToQuantities = optionIdsToQuantities;
        this.quantity = quantity;
        this.specialInstructions = specialInstructions;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering, adding or removing
     * a field on one side without the other shifts every later read. The id is read with readValue
     * so a null id from writeValue comes back as null rather than failing.
     */
    private OrderAheadCartItem(final Parcel in) {
        amount = in.readParcelable(MonetaryValue.class.getClassLoader());
        description = in.readString();
        id = (Long) in.readValue(Long.class.getClassLoader());
        menuItemId = in.readLong();
        name = in.readString();
        // The map is read back as a HashMap of boxed keys and values. The class loader given is
        // the one for Long, the key type.
        optionIdsToQuantities = in.readHashMap(Long.class.getClassLoader());
        quantity = in.readInt();
        specialInstructions = in.readString();
    }

    /**
     * Returns the item name.
     *
     * @return the item name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Builds a new list on each call. Its order is the HashMap key order, not the order in which
     * options were selected.
     */
    @Deprecated
    public final List<Long> getOptionIds() {
        return new ArrayList<>(optionIdsToQuantities.keySet());
    }

    /**
     * Returns the map this item holds, not a copy. Changes made through it affect equals, hashCode
     * and what is written to a Parcel.
     */
    public final Map<Long, Integer> getOptionIdsToQuantities() {
        return optionIdsToQuantities;
    }

    /**
     * Creates an {@link OrderAheadCartItem} from a {@link SuggestedOrderItem}.
     *
     * @param suggestedOrderItem the suggested order item.
     * @return the {@link OrderAheadCartItem}
     */
    public static OrderAheadCartItem fromSuggestedOrderItem(
            final SuggestedOrderItem suggestedOrderItem) {
        // The price is the suggested item's base amount plus each selected option's price amount,
        // added once per option. For example, a base of 500 with options of 75 and 25 gives 600.
        // Neither the option quantities nor the item quantity enter this sum.
        List<String> optionTexts = new ArrayList<>();
        long totalOptionModifiers = 0L;
        for (final SuggestedOrderOption option : suggestedOrderItem.getSelectedOptions()) {
            optionTexts.add(option.getName());
            totalOptionModifiers += option.getPriceAmount().getAmount();
        }
        // Keys are option IDs, so if the same ID appears twice only the last quantity is kept,
        // while its name and price were still added twice above.
        Map<Long, Integer> optionIdsToQuantities = new HashMap<>();
        for (final SuggestedOrderOption option : suggestedOrderItem.getSelectedOptions()) {
            optionIdsToQuantities.put(option.getId(), option.getQuantity());
        }
        MonetaryValue amount =
                new MonetaryValue(suggestedOrderItem.getPriceAmount().getAmount() +
                        totalOptionModifiers);

        // A null id means the result has no order-item ID yet, so hasId() returns false.
        return new OrderAheadCartItem(amount,
                                      buildDescription(optionTexts),
                                      null,
                                      suggestedOrderItem.getId(),
                                      suggestedOrderItem.getName(),
                                      optionIdsToQuantities,
                                      suggestedOrderItem.getQuantity(),
                                      suggestedOrderItem.getSpecialInstructions());
    }

    /**
     * Creates an {@link OrderAheadCartItem} from a {@link SuggestedOrderItem}.
     *
     * @param suggestedOrderItem the suggested order item.
     * @param menu the menu of the merchant.
     * @return the {@link OrderAheadCartItem}
     * @deprecated the {@link Menu} is ignored; use {@link #fromSuggestedOrderItem(SuggestedOrderItem)}.
     */
    @Deprecated
    public static OrderAheadCartItem fromSuggestedOrderItem(
            final SuggestedOrderItem suggestedOrderItem, final Menu menu) {
        // Delegates straight to the single-argument version, so the result does not depend on the
        // menu passed.
        return fromSuggestedOrderItem(suggestedOrderItem);
    }

    /**
     * This creates a new order item that can be added to the cart.
     *
     * @param menuItem The menu item.
     * @param id The ID of the order item.
     * @param selectedModifierOptions The IDs of the selected modifier options.
     * @param quantity The quantity of this item in the order.
     * @param specialInstructions Any special instructions.
     * @return the {@link OrderAheadCartItem}
     * @deprecated {@link #withSelections(MenuItem, Long, Map, int, String)} should be used
     * instead.
     */
    @Deprecated
    public static OrderAheadCartItem withSelections(final MenuItem menuItem,
                                                    final Long id,
                                                    final List<Long>
                                                            selectedModifierOptions,
                                                    final int quantity,
                                                    final String specialInstructions) {
        // Every listed ID gets a quantity of 1. A repeated ID collapses to a single entry, not a
        // quantity of 2.
        Map<Long, Integer> modifierOptionQuantityMap = new HashMap<>();
        for (Long modifierOptionId : selectedModifierOptions) {
            modifierOptionQuantityMap.put(modifierOptionId, 1);
        }
        return withSelections(menuItem, id, modifierOptionQuantityMap, quantity, specialInstructions);
    }

    /**
     * This creates a new order item that can be added to the cart.
     *
     * @param menuItem The menu item.
     * @param id The ID of the order item.
     * @param selectedModifierOptionQuantities map of modifier option ids to their quantity
     * @param quantity The quantity of this item in the order.
     * @param specialInstructions Any special instructions.
     * @return the {@link OrderAheadCartItem}
     */
    public static OrderAheadCartItem withSelections(final MenuItem menuItem,
                                                    final Long id,
                                                    final Map<Long, Integer>
                                                            selectedModifierOptionQuantities,
                                                    final int quantity,
                                                    final String specialInstructions) {
        final MonetaryValue amount =
                new MenuItemPriceCalculator(menuItem)
                        .calculatePrice(selectedModifierOptionQuantities, quantity);
        // Names come out in menu order, following the nested option groups, not in map iteration
        // order. An ID that matches no option in those groups adds no name but stays in the stored
        // map.
        final List<String> optionNames = new ArrayList<>();
        for (final MenuOption selectedModifierOption : getSelectedOptions(menuItem,
                selectedModifierOptionQuantities.keySet())) {
            optionNames.add(selectedModifierOption.getName());
        }

        return new OrderAheadCartItem(amount,
                                      buildDescription(optionNames),
                                      id,
                                      menuItem.getId(),
                                      menuItem.getName(),
                                      new HashMap<>(selectedModifierOptionQuantities),
                                      quantity,
                                      specialInstructions);
    }

    /**
     * This creates a new order item that can be added to the cart.
     *
     * @param amountCents The price of this order item, in cents.
     * @param id The ID of the order item.
     * @param description The String description.
     * @param menuItemId The ID of the menu item.
     * @param name The name of the menu item.
     * @param selectedModifierOptionIdsToQuantities The IDs of the selected modifier options mapped
     * to their selected quantity in the cart.
     * @param quantity The quantity of this item in the order.
     * @param specialInstructions Any special instructions.
     * @return the {@link OrderAheadCartItem}
     */
    public static OrderAheadCartItem withSelections(final long amountCents,
                                                    final Long id,
                                                    final String description,
                                                    final long menuItemId,
                                                    final String name,
                                                    final HashMap<Long, Integer>
                                                            selectedModifierOptionIdsToQuantities,
                                                    final int quantity,
                                                    final String specialInstructions) {
        return new OrderAheadCartItem(new MonetaryValue(amountCents),
                                      description,
                                      id,
                                      menuItemId,
                                      name,
                                      new HashMap<>(selectedModifierOptionIdsToQuantities),
                                      quantity,
                                      specialInstructions);
    }

    /**
     * Get all the menu options of the menu item's nested option groups.
     *
     * @param menuItem the menu item.
     * @return all the menu options.
     */
    private static List<MenuOption> getOptions(final MenuItem menuItem) {
        final List<MenuOption> options = new ArrayList<>();
        for (final MenuOptionGroup group : menuItem.getNestedOptionGroups()) {
            options.addAll(group.getOptions());
        }

        return options;
    }

    /**
     * Gets a list of the selected menu options for a given menu item and selected menu option IDs.
     *
     * @param menuItem the menu item.
     * @param selectedModifierOptions the list of IDs for the selected options.
     * @return the list of menu options.
     */
    private static List<MenuOption> getSelectedOptions(final MenuItem menuItem,
                                                       final Collection<Long>
                                                               selectedModifierOptions) {
        // An option listed under more than one nested group is checked once per group and can
        // appear more than once here. It then repeats in the description.
        final List<MenuOption> selectedOptions = new ArrayList<>();

        for (final MenuOption option : getOptions(menuItem)) {
            if (selectedModifierOptions.contains(option.getId())) {
                selectedOptions.add(option);
            }
        }

        return selectedOptions;
    }

    /**
     * Build description text.
     *
     * @param optionTexts – the list of options.
     * @return - a string representing the options
     */
    private static String buildDescription(final List<String> optionTexts) {
        // The option names are joined with a comma and a space. An empty list gives the empty
        // description that getDescription allows.
        return StringUtils.join(", ", optionTexts);
    }

    /**
     * This {@link OrderAheadCartItem}, represented as a {@link OrderItem}.
     *
     * @return an {@link OrderItem}
     */
    public final OrderItem getOrderItem() {
        // Only the menu item ID, options, quantity and special instructions carry over. Amount,
        // description, name and order-item ID do not.
        return new OrderItem(getMenuItemId(),
                             OrderOption.convertToListOfOrderOptions(optionIdsToQuantities),
                             getQuantity(),
                             getSpecialInstructions());
    }

    /**
     * Whether this object has an order-item ID.
     *
     * @return whether this object has an order-item ID.
     */
    public final boolean hasId() {
        return null != getId();
    }

    /**
     * All eight fields are compared, including the order-item ID. Two items with the same
     * selections but different IDs, or one with an ID and one without, are not equal.
     */
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof OrderAheadCartItem)) {
            return false;
        }
        final OrderAheadCartItem other = (OrderAheadCartItem) o;
        final MonetaryValue thisAmount = getAmount();
        final MonetaryValue otherAmount = other.getAmount();
        // The null branches keep equals consistent with hashCode for any field value, even though
        // the public constructor rejects nulls for amount, description, name and the option map.
        if (thisAmount == null ? otherAmount != null : !thisAmount.equals(otherAmount)) {
            return false;
        }
        final String thisDescription = getDescription();
        final String otherDescription = other.getDescription();
        if (thisDescription == null ? otherDescription != null
                : !thisDescription.equals(otherDescription)) {
            return false;
        }
        final Long thisId = getId();
        final Long otherId = other.getId();
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
            return false;
        }
        if (getMenuItemId() != other.getMenuItemId()) {
            return false;
        }
        final String thisName = getName();
        final String otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        final Map<Long, Integer> thisOptions = getOptionIdsToQuantities();
        final Map<Long, Integer> otherOptions = other.getOptionIdsToQuantities();
        if (thisOptions == null ? otherOptions != null : !thisOptions.equals(otherOptions)) {
            return false;
        }
        if (getQuantity() != other.getQuantity()) {
            return false;
        }
        final String thisInstructions = getSpecialInstructions();
        final String otherInstructions = other.getSpecialInstructions();
        if (thisInstructions == null ? otherInstructions != null
                : !thisInstructions.equals(otherInstructions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Every field compared in equals is mixed in here, so equal items always hash alike. 43
        // stands in for a null field, so null and non-null values hash differently.
        final int prime = 59;
        int result = 1;
        final MonetaryValue thisAmount = getAmount();
        result = result * prime + (thisAmount == null ? 43 : thisAmount.hashCode());
        final String thisDescription = getDescription();
        result = result * prime + (thisDescription == null ? 43 : thisDescription.hashCode());
        final Long thisId = getId();
        result = result * prime + (thisId == null ? 43 : thisId.hashCode());
        final long thisMenuItemId = getMenuItemId();
        // Folds the 64-bit ID into an int by XORing its upper and lower halves. For example,
        // 0x0000000100000002 folds to 1 ^ 2 = 3.
        result = result * prime + (int) (thisMenuItemId >>> 32 ^ thisMenuItemId);
        final String thisName = getName();
        result = result * prime + (thisName == null ? 43 : thisName.hashCode());
        final Map<Long, Integer> thisOptions = getOptionIdsToQuantities();
        result = result * prime + (thisOptions == null ? 43 : thisOptions.hashCode());
        // The quantity is added as is, so the hash changes with every quantity change.
        result = result * prime + getQuantity();
        final String thisInstructions = getSpecialInstructions();
        result = result * prime + (thisInstructions == null ? 43 : thisInstructions.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "OrderAheadCartItem(amount=" + getAmount() + ", description=" + getDescription()
                + ", id=" + getId() + ", menuItemId=" + getMenuItemId() + ", name=" + getName()
                + ", optionIdsToQuantities=" + getOptionIdsToQuantities() + ", quantity="
                + getQuantity() + ", specialInstructions=" + getSpecialInstructions() + ")";
    }

    /**
     * Write order must stay in step with the Parcel constructor. The id goes through writeValue
     * because it may be null, which writeLong cannot carry.
     */
    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(amount, flags);
        dest.writeString(description);
        dest.writeValue(id);
        dest.writeLong(menuItemId);
        dest.writeString(name);
        dest.writeMap(optionIdsToQuantities);
        dest.writeInt(quantity);
        dest.writeString(specialInstructions);
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }
}
