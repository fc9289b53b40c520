package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Menu category.
 */
@SuppressWarnings("RedundantIfStatement")
@TypeMarker("category")
@Data
@EqualsAndHashCode
@ToString
public final class MenuCategory implements Parcelable {
    /**
     * Android finds this static field by the name CREATOR when rebuilding instances from a Parcel.
     */
    public static final Creator<MenuCategory> CREATOR = new Creator<MenuCategory>() {

        @Override
        public MenuCategory createFromParcel(final Parcel source) {
            return new MenuCategory(source);
        }

        @Override
        public MenuCategory[] newArray(final int size) {
            return new MenuCategory[size];
        }
    };
    
    private final long categoryGroupId;
    private final String description;
    private final long id;
    private final String imageUrl;
    @FieldMarker
    private final List<MenuItem> items;

    @FieldMarker
    private final String name;

    /**
     * @param categoryGroupId identifies the category group that this category
     *        belongs to
     * @param description description of the menu category (can be null)
     * @param id the id of this category
     * @param imageUrl URL of an image to represent this menu category
     * @param items list of menu items within this category
     * @param name name of the menu category
     */
    public MenuCategory(final long categoryGroupId, final String description, final long id, final String imageUrl, final List<MenuItem> items, final String name) {
        // Only items and name are required here; description and imageUrl may be null and are
        // stored as given.
        if (items == null) {
            throw new NullPointerException("items"); //$NON-NLS-1$
        }
        if (name == null) {
            throw new NullPointerException("name"); //$NON-NLS-1$
        }
        this.categoryGroupId = categoryGroupId;
        this.description = description;
        this.id = id;
        this.imageUrl = imageUrl;
        this.items = items;
        this.name = name;
    }

    /**
     * @param description description of the menu category (can be null)
     * @param id the id of this category
     * @param items list of menu items within this category
     * @param name name of the menu category
     * @deprecated this constructor has been superseded by
     *             {@link #MenuCategory(long, String, long, String, List, String)}
     */
    @Deprecated
    public MenuCategory(final String description, final long id, final List<MenuItem> items, final String name) {
        this.categoryGroupId = 0;
        this.description = description;
        this.id = id;
        this.imageUrl = null;
        this.items = items;
        this.name = name;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either method alone
     * shifts every later field and corrupts the result.
     */
    private MenuCategory(final Parcel source) {
        categoryGroupId = source.readLong();
        description = source.readString();
        id = source.readLong();
        imageUrl = source.readString();
        // The typed list comes back as a new ArrayList, so the unparcelled category never shares a
        // list with the one that was written.
        items = source.createTypedArrayList(MenuItem.CREATOR);
        name = source.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeLong(categoryGroupId);
        dest.writeString(description);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeTypedList(items);
        dest.writeString(name);
    }
}
