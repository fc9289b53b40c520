package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * Top level container for menu categories.
 */
@TypeMarker("category_group")
@Data
@EqualsAndHashCode
@ToString
public final class MenuCategoryGroup implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when unparcelling.
     */
    public static final Creator<MenuCategoryGroup> CREATOR = new Creator<MenuCategoryGroup>() {

        @Override
        public MenuCategoryGroup createFromParcel(final Parcel source) {
            return new MenuCategoryGroup(source);
        }

        @Override
        public MenuCategoryGroup[] newArray(final int size) {
            return new MenuCategoryGroup[size];
        }
    };
    private final String description;
    private final int displayOrder;
    private final long id;
    private final String imageUrl;
    @FieldMarker
    private final String name;

    /**
     * @param description description of the category group (can be null)
     * @param displayOrder the position that this category group should be
     *        displayed in a list of category groups
     * @param id the id of this category group
     * @param imageUrl URL of an image to represent this category group
     * @param name name of the category group
     */
    public MenuCategoryGroup(final String description, final int displayOrder, final long id, final String imageUrl, final String name) {

        // Only name is required; description and imageUrl may be null.
        if (name == null) {
            throw new NullPointerException("name"); //$NON-NLS-1$
        }

        this.description = description;
        this.displayOrder = displayOrder;
        this.id = id;
        this.imageUrl = imageUrl;
        this.name = name;
    }

    /**
     * Field order here must match writeToParcel exactly: description, displayOrder, id, imageUrl,
     * name.
     */
    private MenuCategoryGroup(final Parcel source) {
        description = source.readString();
        // displayOrder travels as an int; reading or writing it as a long would misalign id and
        // every later field.
        displayOrder = source.readInt();
        id = source.readLong();
        imageUrl = source.readString();
        name = source.readString();
    }

    @Override
    public int describeContents() {
        // Nothing here holds file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(description);
        dest.writeInt(displayOrder);
        dest.writeLong(id);
        dest.writeString(imageUrl);
        dest.writeString(name);
    }
}
