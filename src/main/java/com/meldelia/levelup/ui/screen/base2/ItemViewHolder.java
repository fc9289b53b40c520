package com.meldelia.levelup.ui.screen.base2;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A view holder takes care of binding an item and sending events via its event sender
 *
 * @param <I> The type of item this holder displays
 * @param <E> The event sent to the view model
 */

public abstract class ItemViewHolder<I, E> extends RecyclerView.ViewHolder {
	/**
	 * Shared with the factory that creates this holder, so every holder sends to the same
	 * dispatcher.
	 */
	public final Function1<E, Unit> eventSender;

	public ItemViewHolder(
		ViewGroup viewGroup,
		int layoutId,
		Function1<? super E, Unit> eventSender) {
		// Inflated with the parent for layout params but not attached, as RecyclerView attaches it
		// itself.
		super(LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false));
		this.eventSender = (Function1<E, Unit>)eventSender;
	}

	public final void sendEvent(final E e) {
		this.eventSender.invoke(e);
	}

	/**
	 * Called for each position shown; it may run many times on the same holder with different
	 * items.
	 */
	public abstract void bind(I item);
}
