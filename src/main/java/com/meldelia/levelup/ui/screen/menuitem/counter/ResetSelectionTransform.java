package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.FormStatus;

/**
 * Update the {@link FormState} by setting its status to pending. The rows and the rest of the
 * form data are kept.
 */
public final class ResetSelectionTransform extends FormChange {

    @Override
    public final FormState applyTo(final FormState formState) {
        // Only the status is replaced with Pending. The null arguments leave the rows and other
        // form data as they are in formState.
        final FormState byResettingSelection =
                FormState.copy(formState,
                        null,
                        null,
                        null,
                        null,
                        FormStatus.Pending.instance,
                        15);
        return byResettingSelection;
    }
}
