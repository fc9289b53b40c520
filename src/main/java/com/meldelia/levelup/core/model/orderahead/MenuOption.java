/*
 * Holds one menu item as an immutable value that can also be packed into an Android Parcel. The
 * public constructor demands a name and a price; the image URL, maximum quantity, nutrition and
 * option groups may be null. Each option group holds further MenuOption entries, so an item and
 * its groups form a tree that equals, hashCode, toString and writeToParcel all walk recursively.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order,
 * because the parcel carries no field names.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;
import com.meldelia.levelup.core.model.MonetaryValue;

import java.util.List;

/**
 * Individual menu item.
 */
@TypeMarker(value = "option")
public final class MenuOption implements Parcelable {

    /**
     * {@link android.os.Parcelable} implementation.
     */
    public static final Parcelable.Creator<MenuOption> CREATOR =
            new Parcelable.Creator<MenuOption>() {
                // Called by the Android framework when rebuilding an item from a parcel; it
                // delegates to the private constructor, which reads fields in write order.
                @Override
                public MenuOption createFromParcel(final Parcel source) {
                    return new MenuOption(source);
                }

                @Override
                public MenuOption[] newArray(final int size) {
                    return new MenuOption[size];
                }
            };

    /**
     * Database ID; a primitive, so it is never null and defaults to nothing but the value passed
     * in.
     */
    private final long id;
    private final String imageUrl;
    /**
     * Kept boxed so that "not specified" (null) can be told apart from an explicit limit; readers
     * should use getMaximumQuantity, which maps null to 1.
     */
    private final Long maximumQuantity;
    @FieldMarker
    private final String name;
    private final Nutrition nutrition;
    /**
     * Each group in turn lists MenuOption children, so deep menus make deep trees for equality,
     * hashing and parceling.
     */
    private final List<MenuOptionGroup> optionGroups;
    @FieldMarker
    private final MonetaryValue priceAmount;

    public MenuOption(final long id, final String imageUrl, final Long maximumQuantity,
            final String name, final Nutrition nutrition,
            final List<MenuOptionGroup> optionGroups, final MonetaryValue priceAmount) {
        // Only name and price are checked; every other reference argument is stored as given,
        // including null.
        if (null == name) {
            throw new NullPointerException("name");
        }
        if (null == priceAmount) {
            throw new NullPointerException("priceAmount");
        }
        this.id = id;
        this.imageUrl = imageUrl;
        this.maximumQuantity = maximumQuantity;
        this.name = name;
        this.nutrition = nutrition;
        this.optionGroups = optionGroups;
        this.priceAmount = priceAmount;
    }

    /**
     * Database ID.
     *
     * @return database ID.
     */
    public final long getId() {
        return id;
    }

    /**
     * URL of the option image.
     *
     * @return URL of the option image. May be null.
     */
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the maximum quantity of this item that can be purchased or {@code 1} if not
     * specified.
     *
     * @return the maximum quantity of this item that can be purchased or {@code 1} if not
     *         specified.
     */
    public final long getMaximumQuantity() {
        // Example: a stored null returns 1, while a stored 3 returns 3, so callers never see null
        // here.
        if (maximumQuantity != null) {
            return maximumQuantity;
        }
        return 1L;
    }

    /**
     * Option name.
     *
     * @return option name.
     */
    public final String getName() {
        return name;
    }

    /**
     * Nutrition information.
     *
     * @return nutrition information. May be null.
     */
    public final Nutrition getNutrition() {
        return nutrition;
    }

    /**
     * Nested option groups.
     *
     * @return nested option groups. May be null.
     */
    public final List<MenuOptionGroup> getOptionGroups() {
        return optionGroups;
    }

    /**
     * Price amount.
     *
     * @return price amount.
     */
    public final MonetaryValue getPriceAmount() {
        return priceAmount;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuOption)) {
            return false;
        }
        final MenuOption other = (MenuOption) o;
        // Fields are compared in declaration order, and the method stops at the first difference.
        if (getId() != other.getId()) {
            return false;
        }
        final String thisImageUrl = getImageUrl();
        final String otherImageUrl = other.getImageUrl();
        if (thisImageUrl == null ? otherImageUrl != null : !thisImageUrl.equals(otherImageUrl)) {
            return false;
        }
        // Compares the resolved quantities, so an item with a null maximum equals one with an
        // explicit maximum of 1.
        if (getMaximumQuantity() != other.getMaximumQuantity()) {
            return false;
        }
        final String thisName = getName();
        final String otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        final Nutrition thisNutrition = getNutrition();
        final Nutrition otherNutrition = other.getNutrition();
        if (thisNutrition == null ? otherNutrition != null
                : !thisNutrition.equals(otherNutrition)) {
            return false;
        }
        final List<MenuOptionGroup> thisOptionGroups = getOptionGroups();
        final List<MenuOptionGroup> otherOptionGroups = other.getOptionGroups();
        if (thisOptionGroups == null ? otherOptionGroups != null
                : !thisOptionGroups.equals(otherOptionGroups)) {
            return false;
        }
        final MonetaryValue thisPriceAmount = getPriceAmount();
        final MonetaryValue otherPriceAmount = other.getPriceAmount();
        if (thisPriceAmount == null ? otherPriceAmount != null
                : !thisPriceAmount.equals(otherPriceAmount)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 59;
        int result = 1;
        final long thisId = getId();
        // Folds the 64-bit ID into 32 bits by XORing its high and low halves; for example, ID 5
        // has a zero high half and contributes 5.
        result = result * prime + (int) (thisId >>> 32 ^ thisId);
        final String thisImageUrl = getImageUrl();
        // A null reference contributes the constant 43 instead of a field hash, matching equals,
        // which treats two nulls as equal.
        result = result * prime + (thisImageUrl == null ? 43 : thisImageUrl.hashCode());
        final long thisMaximumQuantity = getMaximumQuantity();
        // Uses the resolved quantity, as equals does, so a null maximum and an explicit 1 give
        // equal hashes.
        result = result * prime + (int) (thisMaximumQuantity >>> 32 ^ thisMaximumQuantity);
        final String thisName = getName();
        result = result * prime + (thisName == null ? 43 : thisName.hashCode());
        final Nutrition thisNutrition = getNutrition();
        result = result * prime + (thisNutrition == null ? 43 : thisNutrition.hashCode());
        final List<MenuOptionGroup> thisOptionGroups = getOptionGroups();
        result = result * prime + (thisOptionGroups == null ? 43 : thisOptionGroups.hashCode());
        final MonetaryValue thisPriceAmount = getPriceAmount();
        result = result * prime + (thisPriceAmount == null ? 43 : thisPriceAmount.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuOption(id=" + getId() + ", imageUrl=" + getImageUrl() + ", maximumQuantity="
                + getMaximumQuantity() + ", name=" + getName() + ", nutrition=" + getNutrition()
                + ", optionGroups=" + getOptionGroups() + ", priceAmount=" + getPriceAmount()
                + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // The write order here is id, image URL, maximum quantity, name, nutrition, option groups,
        // price; the Parcel constructor reads in exactly this order.
        dest.writeLong(getId());
        dest.writeString(getImageUrl());
        // Writes the raw field rather than the getter so a null maximum survives the round trip
        // instead of becoming 1.
        dest.writeValue(maximumQuantity);
        dest.writeString(getName());
        dest.writeParcelable(getNutrition(), flags);
        // Each group writes its own options, which write their own groups, so the whole subtree is
        // parceled here.
        dest.writeTypedList(getOptionGroups());
        dest.writeParcelable(getPriceAmount(), flags);
    }

    /**
     * {@link android.os.Parcelable} constructor.
     *
     * @param source the {@link android.os.Parcel} from which to create this object.
     */
    private MenuOption(final Parcel source) {
        // The public constructor's null checks are not repeated, so fields take whatever values
        // the parcel holds.
        id = source.readLong(); // Id
        imageUrl = source.readString(); // Image url
        // readValue returns the boxed value that writeValue stored, including null, hence the cast
        // to Long.
        maximumQuantity = (Long) source.readValue(Long.class.getClassLoader()); // Max quantity.
        name = source.readString(); // Name
        nutrition = source.readParcelable(Nutrition.class.getClassLoader()); // Nutrition
        // Rebuilds each nested group through its CREATOR, which recurses back into
        // MenuOption.CREATOR for the group's options.
        optionGroups = source.createTypedArrayList(MenuOptionGroup.CREATOR); // Option groups
        priceAmount = source.readParcelable(MonetaryValue.class.getClassLoader());
    }
}
