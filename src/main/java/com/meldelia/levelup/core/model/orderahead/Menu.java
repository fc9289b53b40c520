/*
 * Holds a menu as lists of categories, optional category groups, optional hidden categories and a
 * numeric id, and passes it between Android components as a Parcelable. Categories must be
 * non-null through the main constructor, while the other two lists may be null and stay null
 * through parcelling. A suggested order item is priced against the menu by finding the matching
 * MenuItem by id and handing the work to it.
 */
package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;

import java.util.Iterator;
import java.util.List;

@TypeMarker
public final class Menu implements Parcelable {
    @FieldMarker
    private final List<MenuCategory> categories;
    private final List<MenuCategoryGroup> categoryGroups;
    private final List<MenuCategory> hiddenCategories;
    private final long id;

    private Menu(Parcel parcel) {
        this.categories = parcel.createTypedArrayList(MenuCategory.CREATOR);
        this.categoryGroups = parcel.createTypedArrayList(MenuCategoryGroup.CREATOR);
        this.hiddenCategories = parcel.createTypedArrayList(MenuCategory.CREATOR);
        this.id = parcel.readLong();
    }

    public Menu(List<MenuCategory> categories, List<MenuCategoryGroup> categoryGroups, List<MenuCategory> hiddenCategories, long id) {
        if (categories == null) {
            throw new NullPointerException("categories");
        }
        this.categories = categories;
        this.categoryGroups = categoryGroups;
        this.hiddenCategories = hiddenCategories;
        this.id = id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Menu)) {
            return false;
        }
        Menu menu = (Menu) obj;
        List<MenuCategory> categories = getCategories();
        List<MenuCategory> otherCategories = menu.getCategories();
        if (categories != null ? !categories.equals(otherCategories) : otherCategories != null) {
            return false;
        }
        List<MenuCategoryGroup> categoryGroups = getCategoryGroups();
        List<MenuCategoryGroup> otherCategoryGroups = menu.getCategoryGroups();
        if (categoryGroups != null ? !categoryGroups.equals(otherCategoryGroups) : otherCategoryGroups != null) {
            return false;
        }
        List<MenuCategory> hiddenCategories = getHiddenCategories();
        List<MenuCategory> otherHiddenCategories = menu.getHiddenCategories();
        if (hiddenCategories != null ? !hiddenCategories.equals(otherHiddenCategories) : otherHiddenCategories != null) {
            return false;
        }
        return getId() == menu.getId();
    }

    @Override
    public final int hashCode() {
        int categoryGroupsHash;
        List<MenuCategory> categories = getCategories();
        // Same running hash as the other models, starting from 1 and multiplying by 59 per field,
        // with null counting as 43; the long id is folded to an int by XORing its two halves.
        int hashCode = ((categories == null ? 43 : categories.hashCode()) + 59) * 59;
        List<MenuCategoryGroup> categoryGroups = getCategoryGroups();
        int hiddenCategoriesHash = 43;
        if (categoryGroups == null) {
            categoryGroupsHash = 43;
        } else {
            categoryGroupsHash = categoryGroups.hashCode();
        }
        int partial = (hashCode + categoryGroupsHash) * 59;
        List<MenuCategory> hiddenCategories = getHiddenCategories();
        if (hiddenCategories != null) {
            hiddenCategoriesHash = hiddenCategories.hashCode();
        }
        long id = getId();
        return ((partial + hiddenCategoriesHash) * 59) + ((int) (id ^ (id >>> 32)));
    }

    @Override
    public final String toString() {
        return "Menu(categories=" + getCategories() + ", categoryGroups=" + getCategoryGroups() + ", hiddenCategories=" + getHiddenCategories() + ", id=" + getId() + ")";
    }

    public final List<MenuCategory> getCategories() {
        return this.categories;
    }

    public final List<MenuCategoryGroup> getCategoryGroups() {
        return this.categoryGroups;
    }

    public final List<MenuCategory> getHiddenCategories() {
        return this.hiddenCategories;
    }

    public final long getId() {
        return this.id;
    }

    // Returns 0 when the item is not on this menu.
    final Long getMenuOptionsAmount(SuggestedOrderItem suggestedOrderItem) {
        MenuItem menuItem = getMenuItem(suggestedOrderItem.getId());
        if (menuItem != null) {
            return menuItem.getMenuOptionsAmount(suggestedOrderItem);
        }
        return 0L;
    }

    private MenuItem getMenuItem(long itemId) {
        // Searches categories in list order and items within each category in order, returning the
        // first id match, so a duplicated id resolves to its first occurrence.
        Iterator<MenuCategory> iterator = this.categories.iterator();
        while (iterator.hasNext()) {
            for (MenuItem item : iterator.next().getItems()) {
                if (item.getId() == itemId) {
                    return item;
                }
            }
        }
        return null;
    }

    @Deprecated
    public Menu(List<MenuCategory> categories, long id) {
        this.categories = categories;
        this.categoryGroups = null;
        this.hiddenCategories = null;
        this.id = id;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // writeTypedList writes null lists as a null marker that createTypedArrayList reads back
        // as null, so optional lists keep their null state; the Parcel constructor reads in this
        // same order.
        parcel.writeTypedList(this.categories);
        parcel.writeTypedList(this.categoryGroups);
        parcel.writeTypedList(this.hiddenCategories);
        parcel.writeLong(this.id);
    }

    public static final Creator<Menu> CREATOR = new Creator<Menu>() {
        @Override
        public final Menu createFromParcel(Parcel parcel) {
            return new Menu(parcel);
        }

        @Override
        public final Menu[] newArray(int size) {
            return new Menu[size];
        }
    };
}
