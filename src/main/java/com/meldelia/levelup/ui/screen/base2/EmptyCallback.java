/*
 * A shared function that takes no arguments, does nothing and returns Unit.
 * updateItemsWithoutCallback passes it where a list-updated callback is required.
 */
package com.meldelia.levelup.ui.screen.base2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EmptyCallback extends Lambda implements Function0 {
   public static final EmptyCallback INSTANCE = new EmptyCallback();

   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }

   EmptyCallback() {
      super(0);
   }
}
