/*
 * Text for the update button. The view model formats it from the form's total on every distinct
 * form state, and equality depends only on the text.
 */
package com.meldelia.levelup.ui.screen.menuitem;

public final class UpdateButtonState {
    public final String text;

    public UpdateButtonState(String str) {
        // Throws on a null text, so every constructed instance holds a string.
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(str, "text");
        this.text = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof UpdateButtonState) {
                UpdateButtonState updateButtonState = (UpdateButtonState) obj;
                // areEqual compares null-safely, so this amounts to string equality of the two
                // texts.
                if (kotlin.jvm.internal.Intrinsics.areEqual((Object) this.text, (Object) updateButtonState.text)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        String str = this.text;
        if (str != null) {
            return str.hashCode();
        }
        return 0;
    }

    @Override
    public final String toString() {
        return "UpdateButtonState(text=" + this.text + ")";
    }
}
