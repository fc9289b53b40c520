/*
 * Item decoration for the upsell list that gives each item an offset on its right edge only, with
 * the size taken from UpsellListViewHolder.getSpacingPx for the holder passed in at construction.
 */
package com.meldelia.levelup.ui.screen.revieworder.upsell;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class SpacingItemDecoration extends DividerItemDecoration {
    final /* synthetic */ UpsellListViewHolder viewHolder;
    final /* synthetic */ int orientation;

    SpacingItemDecoration(UpsellListViewHolder receiver, int orientation, Context context, int orientation2) {
        super(context, orientation2);
        viewHolder = receiver;
        this.orientation = orientation;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        if (rect != null) {
            // Left, top and bottom stay 0. For example, 15dp at a display density of 2.0 yields a
            // right offset of 30 pixels.
            rect.set(0, 0, UpsellListViewHolder.getSpacingPx(viewHolder), 0);
        }
    }
}
