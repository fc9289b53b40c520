package com.meldelia.levelup.core.model.orderahead;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelia.levelup.core.annotation.FieldMarker;
import com.meldelia.levelup.core.annotation.TypeMarker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collection of option choices. These can be required and can be nested.
 */
@TypeMarker(value = "option_group")
public final class MenuOptionGroup implements Parcelable {

    /**
     * {@link android.os.Parcelable} implementation.
     */
    public static final Parcelable.Creator<MenuOptionGroup> CREATOR = //
    new Parcelable.Creator<MenuOptionGroup>() {
        @Override
        public MenuOptionGroup createFromParcel(final Parcel source) {
            return new MenuOptionGroup(source);
        }

        @Override
        public MenuOptionGroup[] newArray(final int size) {
            return new MenuOptionGroup[size];
        }
    };

    @FieldMarker
    private final List<Long> defaultOptionIds;
    /**
     * Not read by the validation methods below; only the minimum and maximum bound the selected
     * total.
     */
    private final long freeChoices;
    private final long id;
    private final Long maximumChoices;
    private final long minimumChoices;
    @FieldMarker
    private final String name;
    @FieldMarker
    private final List<MenuOption> options;

    public MenuOptionGroup(final List<Long> defaultOptionIds, final long freeChoices,
            final long id, final Long maximumChoices, final long minimumChoices,
            final String name, final List<MenuOption> options) {
        // defaultOptionIds, name and options are required. maximumChoices may be null, meaning no
        // upper bound. Lists are kept as passed, not copied.
        if (null == defaultOptionIds) {
            throw new NullPointerException("defaultOptionIds");
        }
        if (null == name) {
            throw new NullPointerException("name");
        }
        if (null == options) {
            throw new NullPointerException("options");
        }
        this.defaultOptionIds = defaultOptionIds;
        this.freeChoices = freeChoices;
        this.id = id;
        this.maximumChoices = maximumChoices;
        this.minimumChoices = minimumChoices;
        this.name = name;
        this.options = options;
    }

    /**
     * @return IDs of the group's {@link MenuOption} that are defaults.
     */
    public final List<Long> getDefaultOptionIds() {
        return defaultOptionIds;
    }

    /**
     * @return number of {@link MenuOption}'s that can be selected without additional cost.
     */
    public final long getFreeChoices() {
        return freeChoices;
    }

    /**
     * @return this group's database ID.
     */
    public final long getId() {
        return id;
    }

    /**
     * @return maximum number of times {@link MenuOption}'s in this group can be selected. May be
     *         {@code null}, which indicates no maximum.
     */
    public final Long getMaximumChoices() {
        return maximumChoices;
    }

    /**
     * @return minimum number of times {@link MenuOption}'s in this group can be selected.
     */
    public final long getMinimumChoices() {
        return minimumChoices;
    }

    /**
     * @return the name of this group.
     */
    public final String getName() {
        return name;
    }

    /**
     * @return {@link MenuOption}'s selectable in this group.
     */
    public final List<MenuOption> getOptions() {
        return options;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof MenuOptionGroup)) {
            return false;
        }
        final MenuOptionGroup other = (MenuOptionGroup) o;
        final List<Long> thisDefaultOptionIds = getDefaultOptionIds();
        final List<Long> otherDefaultOptionIds = other.getDefaultOptionIds();
        if (thisDefaultOptionIds == null ? otherDefaultOptionIds != null
                : !thisDefaultOptionIds.equals(otherDefaultOptionIds)) {
            return false;
        }
        if (getFreeChoices() != other.getFreeChoices()) {
            return false;
        }
        if (getId() != other.getId()) {
            return false;
        }
        final Long thisMaximumChoices = getMaximumChoices();
        final Long otherMaximumChoices = other.getMaximumChoices();
        // Boxed values compare with equals, so a null maximum differs from every explicit number.
        if (thisMaximumChoices == null ? otherMaximumChoices != null
                : !thisMaximumChoices.equals(otherMaximumChoices)) {
            return false;
        }
        if (getMinimumChoices() != other.getMinimumChoices()) {
            return false;
        }
        final String thisName = getName();
        final String otherName = other.getName();
        if (thisName == null ? otherName != null : !thisName.equals(otherName)) {
            return false;
        }
        final List<MenuOption> thisOptions = getOptions();
        final List<MenuOption> otherOptions = other.getOptions();
        if (thisOptions == null ? otherOptions != null : !thisOptions.equals(otherOptions)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final int prime = 59;
        int result = 1;
        final List<Long> thisDefaultOptionIds = getDefaultOptionIds();
        result = result * prime
                + (thisDefaultOptionIds == null ? 43 : thisDefaultOptionIds.hashCode());
        final long thisFreeChoices = getFreeChoices();
        // Long fields are folded to int as high word XOR low word, the same scheme used for id.
        result = result * prime + (int) (thisFreeChoices >>> 32 ^ thisFreeChoices);
        final long thisId = getId();
        result = result * prime + (int) (thisId >>> 32 ^ thisId);
        final Long thisMaximumChoices = getMaximumChoices();
        result = result * prime
                + (thisMaximumChoices == null ? 43 : thisMaximumChoices.hashCode());
        final long thisMinimumChoices = getMinimumChoices();
        result = result * prime + (int) (thisMinimumChoices >>> 32 ^ thisMinimumChoices);
        final String thisName = getName();
        result = result * prime + (thisName == null ? 43 : thisName.hashCode());
        final List<MenuOption> thisOptions = getOptions();
        result = result * prime + (thisOptions == null ? 43 : thisOptions.hashCode());
        return result;
    }

    @Override
    public final String toString() {
        return "MenuOptionGroup(defaultOptionIds=" + getDefaultOptionIds() + ", freeChoices="
                + getFreeChoices() + ", id=" + getId() + ", maximumChoices="
                + getMaximumChoices() + ", minimumChoices=" + getMinimumChoices() + ", name="
                + getName() + ", options=" + getOptions() + ")";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(final Parcel dest, final int flags) {
        // Field order here must match the reads in the Parcel constructor one for one.
        dest.writeList(getDefaultOptionIds());
        dest.writeLong(getFreeChoices());
        dest.writeLong(getId());
        // writeValue keeps a null maximum null across the round trip, which writeLong could not
        // do.
        dest.writeValue(getMaximumChoices());
        dest.writeLong(getMinimumChoices());
        dest.writeString(getName());
        dest.writeTypedList(getOptions());
    }

    /**
     * {@link android.os.Parcelable} constructor.
     *
     * @param source the {@link android.os.Parcel} from which to create this object.
     */
    @SuppressWarnings("unchecked")
    private MenuOptionGroup(final Parcel source) {
        // readArrayList returns a raw ArrayList, hence the unchecked suppression on this
        // constructor. The elements are the Long values written by writeList.
        defaultOptionIds = source.readArrayList(Long.class.getClassLoader()); // Default option IDs
        freeChoices = source.readLong(); // Free choices
        id = source.readLong(); // ID
        maximumChoices = (Long) source.readValue(Long.class.getClassLoader()); // Maximum choices
        minimumChoices = source.readLong(); // Minimum choices
        name = source.readString(); // Name
        // Rebuilds each option, including its nested option groups, through MenuOption.CREATOR.
        options = source.createTypedArrayList(MenuOption.CREATOR);
    }

    /**
     * @param optionQuantities map of IDs to the number of times that option is selected.
     *
     * @return this group's ID if this group is invalid, (i.e., it does not have the correct
     *         number of choices). {@code null} otherwise.
     */
    public final Long getOptionIdIfInvalid(final Map<Long, Integer> optionQuantities) {
        // Returns the ID boxed so that null can signal a valid group.
        if (!hasOptionSelectionsInValidRange(optionQuantities)) {
            return Long.valueOf(getId());
        } else {
            return null;
        }
    }

    /**
     * Flattens the tree rooted at this group's {@link #getOptions()} and returns all option
     * groups contained at any level of the tree.
     *
     * @return all {@link MenuOptionGroup} contained by this, at any level of the tree.
     */
    public final List<MenuOptionGroup> getNestedOptionGroups() {
        // Groups are listed depth first, each before its own descendants. This group itself is not
        // included. An option whose option groups are null adds nothing.
        final List<MenuOptionGroup> nested = new ArrayList<>();

        for (MenuOption currentOption : getOptions()) {

            final List<MenuOptionGroup> subOptionGroups = currentOption.getOptionGroups();

            if (subOptionGroups != null) {
                for (MenuOptionGroup subOptionGroup : subOptionGroups) {
                    nested.add(subOptionGroup);
                    nested.addAll(subOptionGroup.getNestedOptionGroups());
                }
            }
        }
        return nested;
    }

    /**
     * @param selectedOptionIds desired selected option IDs.
     * @return {@code true} if the "selectedOptionIds" satisfies this group's constraints, otherwise
     *         {@code false}.
     */
    public final boolean hasOptionSelectionsInValidRange(final List<Long> selectedOptionIds) {
        // Each listed ID counts as a quantity of 1, and duplicates collapse. For example, [5, 5]
        // becomes {5=1} and adds 1, not 2, to the total.
        final Map<Long, Integer> optionQuantities = new HashMap<>();
        for (Long selectedOptionId : selectedOptionIds) {
            optionQuantities.put(selectedOptionId, 1);
        }
        return hasOptionSelectionsInValidRange(optionQuantities);
    }

    /**
     * @param optionQuantities desired selected option quantities
     * @return {@code true} if the "optionQuantities" map satisfies this group's constraints,
     *         otherwise {@code false}.
     */
    public final boolean hasOptionSelectionsInValidRange(
            final Map<Long, Integer> optionQuantities) {
        int selectedOptionTotal = 0;
        // Only the IDs of this group's own options count. Entries for other groups or for nested
        // options are ignored.
        for (MenuOption option : getOptions()) {
            // Quantities of zero or below are skipped. A key mapped to null throws
            // NullPointerException when unboxed, so values must be non-null.
            if (optionQuantities.containsKey(option.getId())
                    && optionQuantities.get(option.getId()) > 0) {
                selectedOptionTotal += optionQuantities.get(option.getId());
            }
        }

        // For example, minimum 1, maximum 2 and quantities {7=1, 8=2} for two options of this
        // group give a total of 3, which fails the maximum.
        final boolean atLeastMinimum = selectedOptionTotal >= getMinimumChoices();
        // A null maximum accepts any total.
        final boolean atMostMaximum = getMaximumChoices() == null
                || selectedOptionTotal <= getMaximumChoices();

        return atLeastMinimum && atMostMaximum;
    }

    /**
     * @return {@code true} if this group is limited to selecting only one option.
     */
    public final boolean isSelectOne() {
        // A null maximum never counts as select-one. The null check must come before the unboxing
        // comparison, or a null maximum throws.
        return getMinimumChoices() == 1 && getMaximumChoices() != null && getMaximumChoices() == 1;
    }

    /**
     * Validate the selected nested options.
     *
     * @param selectedOptionIds desired selected option IDs.
     * @return {@code true} if "selectedOptionIds" satisfies this group's constraints, otherwise
     *         {@code false}.
     *
     * @deprecated use {@link MenuOptionGroup#hasOptionSelectionsInValidRange(List)}
     */
    @Deprecated
    public final boolean validateSelectedOptionIds(final List<Long> selectedOptionIds) {
        // Delegates unchanged, so duplicate IDs count once, as in the List overload.
        return hasOptionSelectionsInValidRange(selectedOptionIds);
    }
}
