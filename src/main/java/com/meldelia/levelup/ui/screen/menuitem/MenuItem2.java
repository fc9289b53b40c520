/*
 * Models each row of a menu-item list as an immutable value, with one subclass per row kind:
 * banner, group header, option, "show more" link, quantity counter and instructions field. The
 * base class keeps an int type that doubles as the DiffableItem id: banners use 1, headers 2,
 * show-more 6, counters 7, instructions 8 by default, and options take their type from the caller.
 * By default, isSameItem matches on that type and isContentSame uses equals, and some subclasses
 * narrow these checks to their own keys. Changes are made by static copy helpers (withCalories,
 * copy, withQuantity, withText) that build new instances instead of mutating fields.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import com.meldelia.levelup.ui.screen.base2.DiffableItem;
import com.meldelia.levelup.ui.screen.checkout.Amount;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every row of one kind shares the same getId value, so subclasses that can appear more than once
 * override isSameItem to compare their own key instead.
 */
public abstract class MenuItem2 implements DiffableItem {
  public static final Companion Companion = new Companion((byte) 0);
  /**
   * Row kind, and also the value getId returns. Subclasses fix it through the super call, except
   * OptionFieldMenuItem, which passes its itemType argument.
   */
  public final int type;

  private MenuItem2(int type) {
    this.type = type;
  }

  /**
   * The byte argument only selects this overload and its value is not read; every subclass passes
   * (byte) 0 to reach the private constructor.
   */
  public MenuItem2(int type, byte b) {
    this(type);
  }

  @Override
  public final int getId() {
    return this.type;
  }

  @Override
  public boolean isSameItem(@NotNull DiffableItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    return item.getId() == this.type;
  }

  @Override
  public boolean isContentSame(@NotNull DiffableItem item) {
    Intrinsics.checkParameterIsNotNull(item, "item");
    return Intrinsics.areEqual((MenuItem2) this, item);
  }

  public static final class BannerMenuItem extends MenuItem2 {
    /**
     * The three nullable fields are stored as given; equals, hashCode and toString handle null for
     * each of them.
     */
    @Nullable public final String calories;
    @Nullable public final String description;
    @Nullable public final String imageUrl;

    public BannerMenuItem(@Nullable String imageUrl, @Nullable String description, @Nullable String calories) {
      super(1, (byte) 0);
      this.imageUrl = imageUrl;
      this.description = description;
      this.calories = calories;
    }

    /**
     * Keeps imageUrl and description from menuItem and replaces only calories; menuItem itself is
     * left unchanged.
     */
    public static BannerMenuItem withCalories(BannerMenuItem menuItem, String calories) {
      String imageUrl = menuItem.imageUrl;
      String description = menuItem.description;
      return new BannerMenuItem(imageUrl, description, calories);
    }

    @Override
    public final boolean equals(Object o) {
      // Identity short-circuits to true; otherwise the other object must be a BannerMenuItem whose
      // three fields match using null-safe areEqual.
      if (this != o) {
        if (o instanceof BannerMenuItem) {
          BannerMenuItem other = (BannerMenuItem) o;
          if (!(Intrinsics.areEqual(this.imageUrl, other.imageUrl)
                && Intrinsics.areEqual(this.description, other.description)
                && Intrinsics.areEqual(this.calories, other.calories))) {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public final int hashCode() {
      String imageUrl = this.imageUrl;
      // Same 31-multiplier chain for each field, with null contributing 0, so items that are equal
      // produce the same hash.
      int hash = (imageUrl != null ? imageUrl.hashCode() : 0) * 31;
      String description = this.description;
      int hash2 = (hash + (description != null ? description.hashCode() : 0)) * 31;
      String calories = this.calories;
      return hash2 + (calories != null ? calories.hashCode() : 0);
    }

    @Override
    public final String toString() {
      return "Banner(imageUrl=" + this.imageUrl + ", description=" + this.description + ", calories=" + this.calories + ")";
    }
  }

  /**
   * Header row for an option group (type 2), which isSameItem identifies by groupId rather than by
   * type.
   */
  public static final class GroupHeaderMenuItem extends MenuItem2 {
    @NotNull private final List<Long> defaultOptionIds;
    @NotNull public final HeaderAppearance appearance;
    public final long groupId;
    @NotNull private final String name;
    public final boolean expanded;
    private final long minChoices;
    private final long maxChoices;
    private final long freeChoices;
    @NotNull public final String subtitle;
    @NotNull public final String title;

    public GroupHeaderMenuItem(@NotNull List<Long> defaultOptionIds, long freeChoices, long groupId, long maxChoices, long minChoices,
        @NotNull String name, @NotNull String title, @NotNull String subtitle, boolean expanded,
        @NotNull HeaderAppearance appearance) {
      super(2, (byte) 0);
      // Each non-null reference argument is checked before any field is assigned, so a null makes
      // construction fail with no half-built object.
      Intrinsics.checkParameterIsNotNull(defaultOptionIds, "defaultOptionIds");
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(title, "title");
      Intrinsics.checkParameterIsNotNull(subtitle, "subtitle");
      Intrinsics.checkParameterIsNotNull(appearance, "appearance");
      this.defaultOptionIds = defaultOptionIds;
      this.freeChoices = freeChoices;
      this.groupId = groupId;
      this.maxChoices = maxChoices;
      this.minChoices = minChoices;
      this.name = name;
      this.title = title;
      this.subtitle = subtitle;
      this.expanded = expanded;
      this.appearance = appearance;
    }

    @Override
    public final boolean isSameItem(@NotNull DiffableItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      // Matching on groupId means a header whose expanded flag or title changes is the same row
      // with different content, not a new row.
      return item instanceof GroupHeaderMenuItem && ((GroupHeaderMenuItem) item).groupId == this.groupId;
    }

    // Each set bit in i keeps the matching field of menuItem instead of the passed value.
    public static GroupHeaderMenuItem copy(GroupHeaderMenuItem menuItem, List defaultOptionIds, long freeChoices, long groupId, long maxChoices, long minChoices,
        String name, String title, String subtitle, boolean expanded, HeaderAppearance appearance, int i) {
      // Example: with i = 767 (all ten bits except 256), only expanded is taken from the arguments
      // and every other field comes from menuItem; with i = 0, every value comes from the
      // arguments.
      List defaultOptionIds2 = (i & 1) != 0 ? menuItem.defaultOptionIds : defaultOptionIds;
      long freeChoices2 = (i & 2) != 0 ? menuItem.freeChoices : freeChoices;
      long groupId2 = (i & 4) != 0 ? menuItem.groupId : groupId;
      long maxChoices2 = (i & 8) != 0 ? menuItem.maxChoices : maxChoices;
      long minChoices2 = (i & 16) != 0 ? menuItem.minChoices : minChoices;
      String name2 = (i & 32) != 0 ? menuItem.name : name;
      String title2 = (i & 64) != 0 ? menuItem.title : title;
      String subtitle2 = (i & 128) != 0 ? menuItem.subtitle : subtitle;
      boolean expanded2 = (i & 256) != 0 ? menuItem.expanded : expanded;
      HeaderAppearance appearance2 = (i & 512) != 0 ? menuItem.appearance : appearance;

      // The checks run on the resolved values, so a null argument is accepted when its bit is set
      // and the field from menuItem is used instead.
      Intrinsics.checkParameterIsNotNull(defaultOptionIds2, "defaultOptionIds");
      Intrinsics.checkParameterIsNotNull(name2, "name");
      Intrinsics.checkParameterIsNotNull(title2, "title");
      Intrinsics.checkParameterIsNotNull(subtitle2, "subtitle");
      Intrinsics.checkParameterIsNotNull(appearance2, "appearance");
      return new GroupHeaderMenuItem(defaultOptionIds2, freeChoices2, groupId2, maxChoices2, minChoices2, name2, title2, subtitle2,
          expanded2, appearance2);
    }

    @Override
    public final boolean equals(Object o) {
      // Compares all ten fields, including the private ones, so two headers with the same groupId
      // but different choice limits are not equal.
      if (this != o) {
        if (o instanceof GroupHeaderMenuItem) {
          GroupHeaderMenuItem other = (GroupHeaderMenuItem) o;
          if (!(Intrinsics.areEqual(this.defaultOptionIds, other.defaultOptionIds)
                && this.freeChoices == other.freeChoices
                && this.groupId == other.groupId
                && this.maxChoices == other.maxChoices
                && this.minChoices == other.minChoices
                && Intrinsics.areEqual(this.name, other.name)
                && Intrinsics.areEqual(this.title, other.title)
                && Intrinsics.areEqual(this.subtitle, other.subtitle)
                && this.expanded == other.expanded
                && Intrinsics.areEqual(this.appearance, other.appearance))) {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public final int hashCode() {
      int zero = 0;
      List<Long> list = this.defaultOptionIds;
      int hash = (list != null ? list.hashCode() : 0) * 31;
      long j = this.freeChoices;
      // Each long is folded to an int by XORing its high and low halves, e.g. freeChoices = 2^32 +
      // 1 gives 2^32 ^ 1 = 2^32, which casts to 0.
      int freeChoicesInt = (int) (j ^ (j >>> 32));
      long j2 = this.groupId;
      int groupIdInt = (int) (j2 ^ (j2 >>> 32));
      long j3 = this.maxChoices;
      int maxChoicesInt = (int) (j3 ^ (j3 >>> 32));
      long j4 = this.minChoices;
      int minChoiceInt = (int) (j4 ^ (j4 >>> 32));
      String str = this.name;
      int hash2 = (((((hash + freeChoicesInt) * 31 + groupIdInt) * 31 + maxChoicesInt) * 31 + minChoiceInt) * 31 + (str != null ? str.hashCode() : 0)) * 31;
      String str2 = this.title;
      int hash3 = (hash2 + (str2 != null ? str2.hashCode() : 0)) * 31;
      String str3 = this.subtitle;
      int hash4 = (hash3 + (str3 != null ? str3.hashCode() : 0)) * 31;
      boolean z = this.expanded;
      // The boolean contributes 1 or 0; the fields are hashed in the same order equals compares
      // them.
      int i = (hash4 + (z ? 1 : 0)) * 31;
      HeaderAppearance headerAppearance = this.appearance;
      return i + (headerAppearance != null ? headerAppearance.hashCode() : zero);
    }

    @Override
    public final String toString() {
      // groupId is printed under the label "id".
      return "GroupHeader(defaultOptionIds=" + this.defaultOptionIds + ", freeChoices=" + this.freeChoices + ", id=" + this.groupId + ", maxChoices=" + this.maxChoices + ", minChoices=" + this.minChoices + ", name=" + this.name + ", title=" + this.title + ", subtitle=" + this.subtitle + ", expanded=" + this.expanded + ", appearance=" + this.appearance + ")";
    }
  }

  /**
   * The same class serves several row kinds, because the base type is set from the itemType
   * argument; itemType is also kept in its own field so that equals and hashCode include it.
   */
  public static final class OptionFieldMenuItem extends MenuItem2 {
    @Nullable public final QuantityOptionAppearance appearance;
    @NotNull private final String calorieDisplay;
    public final long groupId;
    public final long id;
    @Nullable private final String imageUrl;
    private final int itemType;
    @NotNull public final String name;
    public final long maxQuantity;
    @NotNull public final Amount price;
    public final int quantity;

    public OptionFieldMenuItem(long groupId, long id, @NotNull String name, @NotNull Amount price, int quantity, long maxQuantity, @Nullable String imageUrl, int itemType) {
      // Rows built here start with an empty calorieDisplay and no appearance; only the private
      // constructor can set those two fields.
      this(groupId, id, name, price, quantity, maxQuantity, imageUrl, "", null, itemType);
    }

    /**
     * Reached from the public constructor and from withQuantity, which uses it to carry
     * calorieDisplay and appearance over unchanged.
     */
    private OptionFieldMenuItem(long groupId, long id, @NotNull String name, @NotNull Amount price, int quantity, long maxQuantity, @Nullable String imageUrl, @NotNull String calorieDisplay, @Nullable QuantityOptionAppearance appearance, int itemType) {
      super(itemType, (byte) 0);
      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(price, "price");
      Intrinsics.checkParameterIsNotNull(calorieDisplay, "calorieDisplay");
      this.groupId = groupId;
      this.id = id;
      this.name = name;
      this.price = price;
      this.quantity = quantity;
      this.maxQuantity = maxQuantity;
      this.imageUrl = imageUrl;
      this.calorieDisplay = calorieDisplay;
      this.appearance = appearance;
      this.itemType = itemType;
    }

    @Override
    public final boolean isSameItem(@NotNull DiffableItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      // Rows are keyed by option id, not by groupId, so options from different groups with the
      // same id would match.
      return item instanceof OptionFieldMenuItem && ((OptionFieldMenuItem) item).id == this.id;
    }

    @Override
    public final boolean isContentSame(@NotNull DiffableItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      // Returns true when the other item is an option with equal appearance and its type is not 4,
      // ignoring quantity, price and the other fields. Example: a quantity change from 1 to 2 on a
      // type-3 row with the same appearance reports the same content, while on a type-4 row it
      // falls through to full equals. The type tested is the other item's, not this one's.
      if (item instanceof OptionFieldMenuItem
          && Intrinsics.areEqual(((OptionFieldMenuItem) item).appearance, this.appearance)
          && ((OptionFieldMenuItem) item).type != 4) {
        return true;
      }
      if (!Intrinsics.areEqual(item, this)) {
        return false;
      }
      return true;
    }

    /**
     * Copies every field from menuItem except quantity, which is stored as given.
     */
    public static OptionFieldMenuItem withQuantity(OptionFieldMenuItem menuItem, int quantity) {
      long groupId = menuItem.groupId;
      long id = menuItem.id;
      String name = menuItem.name;
      Amount amount = menuItem.price;
      long maxQuantity = menuItem.maxQuantity;
      String imageUrl = menuItem.imageUrl;
      String calorieDisplay = menuItem.calorieDisplay;
      QuantityOptionAppearance appearance = menuItem.appearance;
      int itemType = menuItem.itemType;

      Intrinsics.checkParameterIsNotNull(name, "name");
      Intrinsics.checkParameterIsNotNull(amount, "price");
      Intrinsics.checkParameterIsNotNull(calorieDisplay, "calorieDisplay");
      return new OptionFieldMenuItem(groupId, id, name, amount, quantity, maxQuantity,
          imageUrl, calorieDisplay, appearance, itemType);
    }

    @Override
    public final boolean equals(Object o) {
      if (this != o) {
        if (o instanceof OptionFieldMenuItem) {
          OptionFieldMenuItem other = (OptionFieldMenuItem) o;
          // All ten fields take part, including calorieDisplay, appearance and itemType, which the
          // public constructor cannot set.
          if (!(this.groupId == other.groupId
                && this.id == other.id
                && Intrinsics.areEqual(this.name, other.name)
                && Intrinsics.areEqual(this.price, other.price)
                && this.quantity == other.quantity
                && this.maxQuantity == other.maxQuantity
                && Intrinsics.areEqual(this.imageUrl, other.imageUrl)
                && Intrinsics.areEqual(this.calorieDisplay, other.calorieDisplay)
                && Intrinsics.areEqual(this.appearance, other.appearance)
                && this.itemType == other.itemType)) {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public final int hashCode() {
      long j = this.groupId;
      int groupIdInt = (int) (j ^ (j >>> 32));
      long j2 = this.id;
      int groupIdInt2 = (((groupIdInt * 31) + (int) (j2 ^ (j2 >>> 32))) * 31);
      String str = this.name;
      int hash = (groupIdInt2 + (str != null ? str.hashCode() : 0)) * 31;
      Amount amount = this.price;
      // quantity is added directly as an int; the longs are folded by the high-low XOR, and
      // itemType is mixed in last.
      int price = (((hash + (amount != null ? amount.hashCode() : 0)) * 31) + this.quantity) * 31;
      long j3 = this.maxQuantity;
      int maxQuanityInt = (int) (j3 ^ (j3 >>> 32));
      String str2 = this.imageUrl;
      int first = ((price + maxQuanityInt) * 31) + (str2 != null ? str2.hashCode() : 0);
      String str3 = this.calorieDisplay;
      int second = (first * 31) + (str3 != null ? str3.hashCode() : 0);
      QuantityOptionAppearance quantityOptionAppearance = this.appearance;
      return ((second * 31) + (quantityOptionAppearance != null ? quantityOptionAppearance.hashCode() : 0)) * 31 + this.itemType;
    }

    @Override
    public final String toString() {
      return "OptionField(groupId=" + this.groupId + ", id=" + this.id + ", name=" + this.name + ", price=" + this.price + ", quantity=" + this.quantity + ", maxQuantity=" + this.maxQuantity + ", imageUrl=" + this.imageUrl + ", calorieDisplay=" + this.calorieDisplay + ", appearance=" + this.appearance + ", _type=" + this.itemType + ")";
    }
  }

  /**
   * "Show more" row (type 6) tied to one option group through optionGroupId, which is also its
   * isSameItem key, so one such row per group is told apart from others.
   */
  public static final class ShowMoreMenuItem extends MenuItem2 {
    public final long optionGroupId;

    public ShowMoreMenuItem(long optionGroupId) {
      super(6, (byte) 0);
      this.optionGroupId = optionGroupId;
    }

    @Override
    public final boolean isSameItem(@NotNull DiffableItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      return item instanceof ShowMoreMenuItem && ((ShowMoreMenuItem) item).optionGroupId == this.optionGroupId;
    }

    @Override
    public final boolean equals(Object o) {
      if (this != o) {
        if (o instanceof ShowMoreMenuItem) {
          ShowMoreMenuItem other = (ShowMoreMenuItem) o;
          if (!(this.optionGroupId == other.optionGroupId)) {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public final int hashCode() {
      long j = this.optionGroupId;
      // Folds the long into an int by XORing its halves; this is the whole hash, since
      // optionGroupId is the only field.
      return (int) (j ^ (j >>> 32));
    }

    @Override
    public final String toString() {
      return "ShowMore(optionGroupId=" + this.optionGroupId + ")";
    }
  }

  /**
   * Quantity row (type 7). It keeps the base isSameItem, so it matches any item whose id is 7, and
   * content changes only when the quantity differs.
   */
  public static final class CounterMenuItem extends MenuItem2 {
    public final int quantity;

    public CounterMenuItem() {
      // A new counter starts at quantity 1; other values go through of, because the int
      // constructor is private.
      this(1);
    }

    private CounterMenuItem(int quantity) {
      super(7, (byte) 0);
      this.quantity = quantity;
    }

    public static CounterMenuItem of(int quantity) {
      return new CounterMenuItem(quantity);
    }

    @Override
    public final boolean equals(Object o) {
      if (this != o) {
        if (o instanceof CounterMenuItem) {
          CounterMenuItem other = (CounterMenuItem) o;
          if (!(this.quantity == other.quantity)) {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public final int hashCode() {
      return this.quantity;
    }

    @Override
    public final String toString() {
      return "Counter(quantity=" + this.quantity + ")";
    }
  }

  /**
   * Free-text row. Its type defaults to 8 through the public constructor, and withText carries
   * over whatever type the source row had.
   */
  public static final class InstructionsMenuItem extends MenuItem2 {
    public final int charLimit;
    @NotNull public final String text;
    private final int itemType;

    public InstructionsMenuItem(@NotNull String text, int charLimit) {
      this(text, charLimit, 8);
    }

    private InstructionsMenuItem(@NotNull String text, int charLimit, int itemType) {
      super(itemType, (byte) 0);
      Intrinsics.checkParameterIsNotNull(text, "text");
      this.text = text;
      this.charLimit = charLimit;
      this.itemType = itemType;
    }

    /**
     * Keeps charLimit and itemType from menuItem; text is stored without being compared to
     * charLimit.
     */
    public static InstructionsMenuItem withText(InstructionsMenuItem menuItem, String text) {
      int charLimit = menuItem.charLimit;
      int itemType = menuItem.itemType;

      Intrinsics.checkParameterIsNotNull(text, "text");
      return new InstructionsMenuItem(text, charLimit, itemType);
    }

    @Override
    public final boolean isContentSame(@NotNull DiffableItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      return true;
    }

    @Override
    public final boolean equals(Object o) {
      if (this != o) {
        if (o instanceof InstructionsMenuItem) {
          InstructionsMenuItem other = (InstructionsMenuItem) o;
          if (!(Intrinsics.areEqual(this.text, other.text)
                && this.charLimit == other.charLimit
                && this.itemType == other.itemType)) {
            return false;
          }
        } else {
          return false;
        }
      }
      return true;
    }

    @Override
    public final int hashCode() {
      String str = this.text;
      return (((((str != null ? str.hashCode() : 0) * 31) + this.charLimit) * 31) + this.itemType);
    }

    @Override
    public final String toString() {
      return "Instructions(text=" + this.text + ", charLimit=" + this.charLimit + ", _type=" + this.itemType + ")";
    }
  }

  /**
   * Has no members besides its constructors; its single instance is created once in the static
   * MenuItem2.Companion field.
   */
  public static final class Companion {
    private Companion() {}

    public Companion(byte b) {
      this();
    }
  }
}
