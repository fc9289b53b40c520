/*
 * Resets the form's status to FormStatus.Empty. Only that argument is passed to FormState.copy;
 * the four null slots, flagged by mask 15, keep formState's values.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.ui.screen.menuitem.FormState;
import com.meldelia.levelup.ui.screen.menuitem.FormStatus;

import kotlin.jvm.internal.Intrinsics;

public final class ClearSelectionChange extends FormChange {
  @Override
  public final FormState applyTo(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    return FormState.copy(formState, null, null, null, null, (FormStatus)FormStatus.Empty.instance, 15);
  }
}
