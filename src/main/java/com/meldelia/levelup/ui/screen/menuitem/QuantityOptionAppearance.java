/*
 * Value holder for three int background settings, with equality, hashing and text output based on
 * all three fields.
 */
package com.meldelia.levelup.ui.screen.menuitem;

public final class QuantityOptionAppearance {
    public static final Companion COMPANION = new Companion((byte) 0);
    /**
     * These fields are public and mutable, so changing one after the object is placed in a hashed
     * collection changes its hash and the object can no longer be found there.
     */
    public int addBackground;
    public int quantityBackground;
    public int subtractBackground;

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof QuantityOptionAppearance) {
                QuantityOptionAppearance other = (QuantityOptionAppearance) obj;
                if (this.addBackground == other.addBackground && this.subtractBackground == other.subtractBackground
                        && this.quantityBackground == other.quantityBackground) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: add 1, subtract 2, quantity 3 gives (1*31+2)*31+3 = 1026. Equal objects hash
        // alike, because equals checks the same three fields.
        return (this.addBackground * 31 + this.subtractBackground) * 31 + this.quantityBackground;
    }

    @Override
    public final String toString() {
        return "QuantityOptionAppearance(addBackground=" + this.addBackground + ", subtractBackground="
                + this.subtractBackground + ", quantityBackground=" + this.quantityBackground + ")";
    }

    /**
     * Holds no state. The byte argument only selects the public constructor.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
