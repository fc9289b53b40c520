/*
 * Produces a new item list in the same order, where each InstructionsItem is a copy carrying the
 * new subtitle. All other items pass through unchanged.
 */
package com.meldelia.levelup.ui.screen.revieworder.transforms;

import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class SubtitleUpdate extends ReviewOrderReducer {
    /**
     * This field is not null-checked, so a null subtitle is copied into instructions items as is.
     */
    private final String subtitle;

    public SubtitleUpdate(final String subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public List<ReviewOrderItem> mapItems(List<? extends ReviewOrderItem> items) {
        Intrinsics.checkParameterIsNotNull(items, "items");
        // Every InstructionsItem is rewritten, not only the first.
        final List<ReviewOrderItem> updatedItems = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault((Iterable) items, 10));
        for (ReviewOrderItem item : items) {
            if (item instanceof ReviewOrderItem.InstructionsItem) {
                item = ((ReviewOrderItem) ReviewOrderItem.InstructionsItem.copy(((ReviewOrderItem.InstructionsItem) item), subtitle));
            }
            updatedItems.add(item);
        }
        return updatedItems;
    }
}
