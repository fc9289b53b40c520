package com.meldelia.levelup.ui.screen.base2;

/**
 * Describes the logic needed to check whether two items are the same, as used by DiffUtil.
 */
public interface DiffableItem {
	/**
	 * True when both refer to the same entity, even if its displayed data changed.
	 */
	boolean isSameItem(DiffableItem other);

	boolean isContentSame(DiffableItem other);

	/**
	 * Also used as the RecyclerView view type.
	 */
	int getId();
}
