/*
 * Describes what can happen on the menu-item screen: back, add, update, load, retry, dismiss and
 * clear-cart actions, plus edits to quantities, options, instructions, the customer name and group
 * expansion. Each event is a subclass of one abstract base. Events without data keep Object's
 * identity equals, so two separately created instances are never equal and must be told apart by
 * type. Events with data are immutable value classes whose equals, hashCode and toString cover
 * exactly their fields. Those fields are package-private, so only code in this package can read
 * the payload.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import kotlin.jvm.internal.Intrinsics;

public abstract class MenuItemEvent {
  private MenuItemEvent() {}

  /**
   * The byte argument only routes to the private constructor and its value is not read; every
   * subclass passes (byte) 0.
   */
  public MenuItemEvent(byte b) {
    this();
  }

  /**
   * Carries no data and does not override equals, so two BackPressedEvent instances compare
   * unequal. The same holds for the other events without data.
   */
  public static final class BackPressedEvent extends MenuItemEvent {
    public BackPressedEvent() {
      super((byte) 0);
    }
  }

  public static final class AddClickedEvent extends MenuItemEvent {
    public AddClickedEvent() {
      super((byte) 0);
    }
  }

  public static final class LoadEvent extends MenuItemEvent {
    public LoadEvent() {
      super((byte) 0);
    }
  }

  public static final class UpdateClickedEvent extends MenuItemEvent {
    public UpdateClickedEvent() {
      super((byte) 0);
    }
  }

  public static final class ClearCartEvent extends MenuItemEvent {
    public ClearCartEvent() {
      super((byte) 0);
    }
  }

  public static final class CustomerNameUpdatedEvent extends MenuItemEvent {
    /**
     * Package-private, so a handler in this package reads it directly; the constructor rejects
     * null.
     */
    final String name;

    public CustomerNameUpdatedEvent(String name) {
      super((byte) 0);
      Intrinsics.checkParameterIsNotNull(name, "name");
      this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof CustomerNameUpdatedEvent) {
          CustomerNameUpdatedEvent nameUpdatedEvent = (CustomerNameUpdatedEvent) obj;
          if (!Intrinsics.areEqual(this.name, nameUpdatedEvent.name)) {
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
      String name = this.name;
      // Uses the string's own hash, matching the single-field equals.
      return name != null ? name.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "CustomerNameUpdated(name=" + this.name + ")";
    }
  }

  public static final class DismissEvent extends MenuItemEvent {
    public DismissEvent() {
      super((byte) 0);
    }
  }

  public static final class ErrorBannerClickedEvent extends MenuItemEvent {
    /**
     * The int is also the whole hash, so events for the same position are equal and hash alike.
     */
    final int position;

    public ErrorBannerClickedEvent(int position) {
      super((byte) 0);
      this.position = position;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof ErrorBannerClickedEvent) {
          ErrorBannerClickedEvent bannerClickedEvent = (ErrorBannerClickedEvent) obj;
          if (!(this.position == bannerClickedEvent.position)) {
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
      return this.position;
    }

    @Override
    public final String toString() {
      return "ErrorBannerClicked(position=" + this.position + ")";
    }
  }

  public static final class GroupHeaderClickedEvent extends MenuItemEvent {
    /**
     * Private, unlike groupId, but it still takes part in equals, hashCode and toString.
     */
    private final boolean expand;
    final long groupId;

    public GroupHeaderClickedEvent(long groupId, boolean expand) {
      super((byte) 0);
      this.groupId = groupId;
      this.expand = expand;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof GroupHeaderClickedEvent) {
          GroupHeaderClickedEvent headerClickedEvent = (GroupHeaderClickedEvent) obj;
          if (!(this.groupId == headerClickedEvent.groupId && this.expand == headerClickedEvent.expand)) {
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
      // Example: groupId 5 with expand true hashes to 5 * 31 + 1 = 156, and with expand false to
      // 155.
      return ((int) (j ^ (j >>> 32))) * 31 + (this.expand ? 1 : 0);
    }

    @Override
    public final String toString() {
      return "GroupHeaderClicked(groupId=" + this.groupId + ", expand=" + this.expand + ")";
    }
  }

  public static final class InstructionsUpdatedEvent extends MenuItemEvent {
    final String instructions;

    public InstructionsUpdatedEvent(String instructions) {
      super((byte) 0);
      // Rejects null instructions at construction, so the field always holds a string.
      Intrinsics.checkParameterIsNotNull(instructions, "instructions");
      this.instructions = instructions;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof InstructionsUpdatedEvent) {
          InstructionsUpdatedEvent instructionsUpdatedEvent = (InstructionsUpdatedEvent) obj;
          if (!Intrinsics.areEqual(this.instructions, instructionsUpdatedEvent.instructions)) {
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
      String instructions = this.instructions;
      return instructions != null ? instructions.hashCode() : 0;
    }

    @Override
    public final String toString() {
      return "InstructionsUpdated(instructions=" + this.instructions + ")";
    }
  }

  public static final class ItemQuantityUpdatedEvent extends MenuItemEvent {
    /**
     * An int that is stored as given, with no sign or range check; it is also the hash value.
     */
    final int delta;

    public ItemQuantityUpdatedEvent(int delta) {
      super((byte) 0);
      this.delta = delta;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof ItemQuantityUpdatedEvent) {
          ItemQuantityUpdatedEvent quantityUpdatedEvent = (ItemQuantityUpdatedEvent) obj;
          if (!(this.delta == quantityUpdatedEvent.delta)) {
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
      return this.delta;
    }

    @Override
    public final String toString() {
      return "ItemQuantityUpdated(delta=" + this.delta + ")";
    }
  }

  public static final class OptionQuantityUpdatedEvent extends MenuItemEvent {
    /**
     * The flag, together with optionId, decides equality, so an add and a remove for the same
     * option are different events.
     */
    final boolean isAdd;
    final long optionId;

    public OptionQuantityUpdatedEvent(long optionId, boolean isAdd) {
      super((byte) 0);
      this.optionId = optionId;
      this.isAdd = isAdd;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof OptionQuantityUpdatedEvent) {
          OptionQuantityUpdatedEvent quantityUpdatedEvent = (OptionQuantityUpdatedEvent) obj;
          if (!(this.optionId == quantityUpdatedEvent.optionId && this.isAdd == quantityUpdatedEvent.isAdd)) {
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
      long j = this.optionId;
      // Example: optionId 3 with isAdd false hashes to 3 * 31 + 0 = 93.
      return ((int) (j ^ (j >>> 32))) * 31 + (this.isAdd ? 1 : 0);
    }

    @Override
    public final String toString() {
      return "OptionQuantityUpdated(optionId=" + this.optionId + ", isAdd=" + this.isAdd + ")";
    }
  }

  public static final class RetryEvent extends MenuItemEvent {
    public RetryEvent() {
      super((byte) 0);
    }
  }

  public static final class SelectableOptionClickedEvent extends MenuItemEvent {
    final long optionId;

    public SelectableOptionClickedEvent(long optionId) {
      super((byte) 0);
      this.optionId = optionId;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof SelectableOptionClickedEvent) {
          SelectableOptionClickedEvent optionClickedEvent = (SelectableOptionClickedEvent) obj;
          if (!(this.optionId == optionClickedEvent.optionId)) {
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
      long j = this.optionId;
      // Example: optionId -1 folds to 0xFFFFFFFFFFFFFFFF ^ 0x00000000FFFFFFFF =
      // 0xFFFFFFFF00000000, whose low 32 bits give 0.
      return (int) (j ^ (j >>> 32));
    }

    @Override
    public final String toString() {
      return "SelectableOptionClicked(optionId=" + this.optionId + ")";
    }
  }

  public static final class ShowMoreClickedEvent extends MenuItemEvent {
    final long groupId;

    public ShowMoreClickedEvent(long groupId) {
      super((byte) 0);
      this.groupId = groupId;
    }

    @Override
    public final boolean equals(Object obj) {
      if (this != obj) {
        if (obj instanceof ShowMoreClickedEvent) {
          ShowMoreClickedEvent moreClickedEvent = (ShowMoreClickedEvent) obj;
          if (!(this.groupId == moreClickedEvent.groupId)) {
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
      // Same high-low XOR fold as the other long keys; groupId is the only field, so it is the
      // whole hash.
      long j = this.groupId;
      return (int) (j ^ (j >>> 32));
    }

    @Override
    public final String toString() {
      return "ShowMoreClicked(groupId=" + this.groupId + ")";
    }
  }
}
