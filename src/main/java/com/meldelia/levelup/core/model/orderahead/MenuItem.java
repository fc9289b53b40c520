package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import lombok.AccessLevel;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Menu item.
 */
@SuppressWarnings("RedundantIfStatement")
@TypeMarker("item")
@Data
@EqualsAndHashCode
@ToString
public final class MenuItem implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when unparcelling.
     */
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {

        @Override
        public MenuItem createFromParcel(final Parcel source) {
            return new MenuItem(source);
        }

        @Override
        public MenuItem[] newArray(final int size) {
            return new MenuItem[size];
        }
    };
    // Exposed through allowsSpecialInstructions() rather than a generated getter.
    @Getter(AccessLevel.NONE)
    private final boolean allowsSpecialInstructions;
    private final String description;
    private final long id;
    private final String imageUrl;
    private final Map<String, List<String>> metadata;
    @FieldMarker
    private final String name;
    private final Nutrition nutrition;
    @FieldMarker
    private final List<MenuOptionGroup> optionGroups;
    @FieldMarker
    private final MonetaryValue priceAmount;
    @FieldMarker
    private final MonetaryValue priceWithDefaultsAmount;
    private final String sku;
    private final int specialInstructionsCharacterLimit;
    private final String upc;

    /**
     * Main constructor.
     * 
     * @param allowsSpecialInstructions whether or not this item can have
     *        special instructions added to it
     * @param description description of the menu item
     * @param id the id of this item
     * @param imageUrl URL of an image to represent the menu item
     * @param metadata a map of tag data
     * @param name name of the menu item
     * @param nutrition nutrition info for this item
     * @param optionGroups option groups associated with this menu item
     * @param priceAmount price for the item without default selections
     * @param priceWithDefaultsAmount price for the item with default selections
     * @param sku stock keeping unit identifier
     * @param specialInstructionsCharacterLimit limit on the length of the
     *        special instruction text
     * @param upc universal product code
     */
    public MenuItem(final boolean allowsSpecialInstructions, final String description, final long id, final String imageUrl, final Map<String, List<String>> metadata,
                    final String name, final Nutrition nutrition, final List<MenuOptionGroup> optionGroups, final MonetaryValue priceAmount,
                    final MonetaryValue priceWithDefaultsAmount, final String sku, final int specialInstructionsCharacterLimit, final String upc) {

        // name, optionGroups and both prices are required; description, imageUrl, metadata,
        // nutrition, sku and upc may be null.
        if (name == null) {
            throw new NullPointerException("name"); //$NON-NLS-1$
        }
        if (optionGroups == null) {
            throw new NullPointerException("optionGroups"); //$NON-NLS-1$
        }
        if (priceAmount == null) {
            throw new NullPointerException("priceAmount"); //$NON-NLS-1$
        }
        if (priceWithDefaultsAmount == null) {
            throw new NullPointerException("priceWithDefaultsAmount"); //$NON-NLS-1$
        }

        this.allowsSpecialInstructions = allowsSpecialInstructions;
        this.description = description;
        this.id = id;
        this.imageUrl = imageUrl;
        this.metadata = metadata;
        this.name = name;
        this.nutrition = nutrition;
        this.optionGroups = optionGroups;
        this.priceAmount = priceAmount;
        this.priceWithDefaultsAmount = priceWithDefaultsAmount;
        this.sku = sku;
        this.specialInstructionsCharacterLimit = specialInstructionsCharacterLimit;
        this.upc = upc;
    }

    /**
     * Reads in the same order writeToParcel writes; the two methods must change together.
     */
    private MenuItem(final Parcel source) {
        // The boolean travels as an int; 1 means true, and anything else reads back as false.
        allowsSpecialInstructions = source.readInt() == 1;
        description = source.readString();
        id = source.readLong();
        imageUrl = source.readString();
        //noinspection unchecked
        metadata = (Map<String, List<String>>) source.readSerializable();
        name = source.readString();
        nutrition = source.readParcelable(Nutrition.class.getClassLoader());
        optionGroups = source.createTypedArrayList(MenuOptionGroup.CREATOR);
        priceAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        priceWithDefaultsAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
        sku = source.readString();
        specialInstructionsCharacterLimit = source.readInt();
        upc = source.readString();
    }

    public boolean allowsSpecialInstructions() {
        return allowsSpecialInstructions;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(allowsSpecialInstructions ? 1 : 0);
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        // writeSerializable needs a Serializable object and the Map interface does not promise
        // one, so the entries are copied into a HashMap. The list values are not copied and must
        // be serializable themselves. After reading, metadata is always a HashMap or null.
        dest.writeSerializable(metadata != null ? new HashMap<String, List<String>>(metadata) : null);
        dest.writeString(name);
        dest.writeParcelable(nutrition, flags);
        dest.writeTypedList(optionGroups);
        dest.writeParcelable(priceAmount, flags);
        dest.writeParcelable(priceWithDefaultsAmount, flags);
        dest.writeString(sku);
        dest.writeInt(specialInstructionsCharacterLimit);
        dest.writeString(upc);
    }

    /**
     * Return a modifiable list of all the {@link MenuOptionGroup}s contained
     * within this {@link MenuItem}, including nested {@link MenuOptionGroup}s.
     * 
     * @return a modifiable list of all the {@link MenuOptionGroup}s contained
     *         within this {@link MenuItem}, including nested
     *         {@link MenuOptionGroup}s.
     */
    public List<MenuOptionGroup> getNestedOptionGroups() {
        // Breadth-first walk: top-level groups come first, then groups nested under their options,
        // with each parent before its children. An item with no option groups yields an empty
        // list. A new list is built on every call.
        final List<MenuOptionGroup> allGroups = new ArrayList<MenuOptionGroup>();
        final Queue<MenuOptionGroup> nestedGroups = new ArrayDeque<MenuOptionGroup>(optionGroups);

        while (!nestedGroups.isEmpty()) {
            final MenuOptionGroup group = nestedGroups.remove();

            for (final MenuOption option : group.getOptions()) {
                final List<MenuOptionGroup> optionGroups = option.getOptionGroups();

                // Options without nested groups may return null here; they add nothing to the
                // walk.
                if (optionGroups != null) {
                    nestedGroups.addAll(optionGroups);
                }
            }

            allGroups.add(group);
        }

        return allGroups;
    }

    /**
     * Sums the prices of every option, at any nesting depth, whose id matches a selected option.
     * Example: options priced 50 and 125, both selected, give 175. An id selected twice, or shared
     * by two options, is counted once per match. With no selections the result is 0.
     */
    Long getMenuOptionsAmount(final SuggestedOrderItem suggestedOrderItem) {
        Long menuOptionsAmount = 0L;
        final List<MenuOption> allOptions = getAllMenuOptions();
        for (final MenuOption option : allOptions) {
            for (final SuggestedOrderOption selectedOption : suggestedOrderItem.getSelectedOptions()) {
                if (option.getId() == selectedOption.getId()) {
                    menuOptionsAmount += option.getPriceAmount().getAmount();
                }
            }
        }

        return menuOptionsAmount;
    }

    /**
     * Flattens the options of all groups, nested ones included, in the order getNestedOptionGroups
     * returns the groups.
     */
    private List<MenuOption> getAllMenuOptions() {
        final List<MenuOption> menuOptions = new ArrayList<MenuOption>();
        for (final MenuOptionGroup group : getNestedOptionGroups()) {
            menuOptions.addAll(group.getOptions());
        }

        return menuOptions;

    }
}
