/*
 * Writes the stored name into every form row of type 9 through InstructionsMenuItem.withText and
 * returns a FormState copy in which only the fields are replaced; other rows are kept as they are.
 */
package com.meldelia.levelup.ui.screen.menuitem.counter;

import com.meldelia.levelup.ui.screen.menuitem.MenuItem2;
import com.meldelia.levelup.ui.screen.menuitem.FormState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SetNameChange extends FormChange {
  /**
   * Text placed into each matching row; the constructor requires it to be non-null.
   */
  final String newName;

  public SetNameChange(String name) {
    Intrinsics.checkParameterIsNotNull(name, "name");
    this.newName = name;
  }

  @Override
  public final FormState applyTo(FormState formState) {
    Intrinsics.checkParameterIsNotNull(formState, "formState");
    return FormState.copy(formState, FormChange.mapMatching(formState.fields, (Function1)ItemTypeNinePredicate.INSTANCE, (Function1)new Function1<MenuItem2, MenuItem2>() {
      @Override
      public final MenuItem2 invoke(MenuItem2 row) {
        Intrinsics.checkParameterIsNotNull(row, "it");
        // Each type 9 row must be an InstructionsMenuItem instance, or this cast throws
        // ClassCastException.
        return MenuItem2.InstructionsMenuItem.withText((MenuItem2.InstructionsMenuItem)row, SetNameChange.this.newName);
      }
    }), null, null, null, null, 30);
  }

  /**
   * Shared predicate that selects rows whose type is 9, reused across calls.
   */
  static final class ItemTypeNinePredicate
  extends Lambda<Boolean>
  implements Function1<MenuItem2, Boolean> {
    public static final ItemTypeNinePredicate INSTANCE = new ItemTypeNinePredicate();

    ItemTypeNinePredicate() {
      super(1);
    }

    @Override
    public final Boolean invoke(MenuItem2 row) {
      Intrinsics.checkParameterIsNotNull(row, "it");
      boolean matches = row.type == 9;
      return matches;
    }
  }

}
