/*
 * Writes the stored instructions text into every form row of type 8 and returns a FormState copy
 * with the updated rows; all other rows pass through untouched via FormChange.mapMatching.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.FormState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InstructionsChange extends FormChange {
  /**
   * Text placed into each matching row; the constructor requires it to be non-null.
   */
  final String instructions;

  public InstructionsChange(String instructions) {
    Intrinsics.checkParameterIsNotNull(instructions, "instructions");
    this.instructions = instructions;
  }

  @Override
  public final FormState applyTo(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    // Only the fields argument is replaced; mask 30 flags the four null arguments after it as
    // unchanged.
    return FormState.copy(formState, FormChange.mapMatching(formState.fields, (Function1)ItemTypeEightPredicate.INSTANCE, (Function1)new Function1<MenuItem2, MenuItem2>() {
      @Override
      public final MenuItem2 invoke(MenuItem2 row) {
        Intrinsics.checkParameterIsNotNull(row, "it");
        // The cast requires each type 8 row to be an InstructionsMenuItem; a row of any other
        // class here throws ClassCastException.
        return MenuItem2.InstructionsMenuItem.withText((MenuItem2.InstructionsMenuItem)row, InstructionsChange.this.instructions);
      }
    }), null, null, null, null, 30);
  }

  /**
   * Shared predicate that selects rows whose type is 8.
   */
  static final class ItemTypeEightPredicate
  extends Lambda<Boolean>
  implements Function1<MenuItem2, Boolean> {
    public static final ItemTypeEightPredicate INSTANCE = new ItemTypeEightPredicate();

    ItemTypeEightPredicate() {
      super(1);
    }

    @Override
    public final Boolean invoke(MenuItem2 row) {
      Intrinsics.checkParameterIsNotNull(row, "it");
      boolean matches = row.type == 8;
      return matches;
    }
  }

}
