/*
 * Holds the label text for an add button as a value object. Its equality, hash and string form all
 * come from that one text, so two states with equal text compare equal.
 */
package com.meldelia.levelup.ui.screen.menuitem;

import android.support.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;

/**
 * State for an add button.
 */
public final class AddButtonState {

    @NonNull
    public final String text;

    public AddButtonState(@NonNull final String text) {
        // Rejects null text at construction, so the text field is never null afterwards.
        Intrinsics.checkParameterIsNotNull(text, "text");

        this.text = text;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof AddButtonState) {
            final AddButtonState other = (AddButtonState) obj;
            return Intrinsics.areEqual((Object) text, (Object) other.text);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return (text != null ? text.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AddButtonState(text=" + text + ")";
    }
}
