package com.meldelia.levelup.ui.screen.base2;

import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Creates the view holders for an {@link ItemAdapter}.
 */
public abstract class ViewHolderFactory<I, E> {
   protected final Function1<E, Unit> eventSender;

   /**
    * The viewType is the item's getId value, as returned by ItemAdapter.getItemViewType.
    */
   public abstract ItemViewHolder<I, E> createViewHolder(ViewGroup viewGroup, int viewType);

   /**
    * The view created uses this as the view local dispatcher
    */
   public ViewHolderFactory(Function1<? super E, Unit> eventSender) {
      super();
      this.eventSender = (Function1<E, Unit>)eventSender;
   }
}
