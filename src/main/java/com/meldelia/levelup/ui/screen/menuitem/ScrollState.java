/*
 * Immutable scroll request carrying the position emitted when an error banner is clicked, with
 * value equality on that position.
 */
package com.meldelia.levelup.ui.screen.menuitem;

public final class ScrollState {
    public final int position;

    public ScrollState(int i) {
        this.position = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ScrollState) && this.position == ((ScrollState) obj).position;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash is the position itself, which matches equals because equals compares only that
        // field.
        return this.position;
    }

    @Override
    public final String toString() {
        return "ScrollState(position=" + this.position + ")";
    }
}
