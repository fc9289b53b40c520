/*
 * Defines the closed set of cart actions: a no-op, or a request to save one cart item with its
 * price, description, menu item id, name, option quantities, quantity and instructions. The
 * private constructor means only the nested classes can be subclasses. SaveCartItem gets value
 * semantics from equals, hashCode and toString, which all cover the same seven fields.
 */
package com.meldelia.levelup.ui.screen.menuitem.cart;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public abstract class CartItemAction {

    /**
     * Private, so only the nested classes can extend this type, and a check for NoOp or
     * SaveCartItem covers every case.
     */
    private CartItemAction() {
    }

    /**
     * Carries no data and does not override equals, so two NoOp instances compare by identity.
     */
    public static final class NoOp extends CartItemAction {
    }

    public static final class SaveCartItem extends CartItemAction {
        final long price;
        final String description;
        final long menuItemId;
        final String name;
        /**
         * Map from a Long key to an Integer count, stored as given rather than copied, so later
         * changes to the caller's map show in equals and hashCode.
         */
        final Map<Long, Integer> optionQuantities;
        final int quantity;
        final String instructions;

        /**
         * Rejects a null description, name, optionQuantities or instructions with an exception.
         * The primitive price, ids and quantity accept any value, including zero or negative.
         */
        public SaveCartItem(long price, String description, long menuItemId,
                String name,
                Map<Long, Integer> optionQuantities, int quantity,
                String instructions) {
            super();
            Intrinsics.checkParameterIsNotNull(description, "description");
            Intrinsics.checkParameterIsNotNull(name, "name");
            Intrinsics.checkParameterIsNotNull(optionQuantities, "optionQuantities");
            Intrinsics.checkParameterIsNotNull(instructions, "instructions");
            this.price = price;
            this.description = description;
            this.menuItemId = menuItemId;
            this.name = name;
            this.optionQuantities = optionQuantities;
            this.quantity = quantity;
            this.instructions = instructions;
        }

        /**
         * True for the same instance, or for another SaveCartItem whose seven fields all match.
         * The strings and the map use null-tolerant equality, and the numbers use ==.
         */
        public final boolean equals(final Object obj) {
            if (this != obj) {
                if ((obj instanceof SaveCartItem)
                        && this.price == ((SaveCartItem) obj).price
                        && Intrinsics.areEqual(this.description, ((SaveCartItem) obj).description)
                        && this.menuItemId == ((SaveCartItem) obj).menuItemId
                        && Intrinsics.areEqual(this.name, ((SaveCartItem) obj).name)
                        && Intrinsics.areEqual(this.optionQuantities,
                        ((SaveCartItem) obj).optionQuantities)
                        && this.quantity == ((SaveCartItem) obj).quantity
                        && Intrinsics.areEqual(this.instructions, ((SaveCartItem) obj).instructions)) {
                    return true;
                }
                return false;
            }
            return true;
        }

        /**
         * Folds the fields with the multiplier 31 in declaration order, so equal items give equal
         * hashes.
         */
        public final int hashCode() {
            long price = this.price;
            // A long folds to an int as its high and low halves XORed: price 5 gives 5, and price
            // 2^32 gives 1.
            int result = ((int) (price ^ (price >>> 32))) * 31;
            String description = this.description;
            int descriptionHash = description != null ? description.hashCode() : 0;
            long menuItemId = this.menuItemId;
            int partial = (((result + descriptionHash) * 31) + ((int) (menuItemId ^ (menuItemId >>> 32)))) * 31;
            String name = this.name;
            int nameHash = name != null ? name.hashCode() : 0;
            Map<Long, Integer> optionQuantities = this.optionQuantities;
            int optionsHash = optionQuantities != null ? optionQuantities.hashCode() : 0;
            String instructions = this.instructions;
            // The int arithmetic can overflow and wraps around, as hash codes allow.
            return ((((((partial + nameHash) * 31) + optionsHash) * 31) + this.quantity) * 31)
                    + (instructions != null ? instructions.hashCode() : 0);
        }

        /**
         * Prints every field in declaration order; the map uses its own toString.
         */
        public final String toString() {
            return "SaveCartItem(price="
                    + this.price
                    + ", description="
                    + this.description
                    + ", menuItemId="
                    + this.menuItemId
                    + ", name="
                    + this.name
                    + ", optionQuantities="
                    + this.optionQuantities
                    + ", quantity="
                    + this.quantity
                    + ", instructions="
                    + this.instructions
                    + ")";
        }
    }

}
