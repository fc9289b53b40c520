package com.meldelia.levelup.ui.screen.revieworder.upsell;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemAdapter;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

/**
 * Wrapper view holder for upsell list of items.
 */
public final class UpsellListViewHolder
        extends ItemViewHolder<ReviewOrderItem.UpsellList, ReviewOrderEvent> {

    /**
     * List adapter backing the upsell list.
     */
    private final UpsellListAdapter listAdapter;

    /**
     * Recycler view for the upsell items.
     */
    private RecyclerView recyclerView;

    /**
     * Whether the spacing decoration has already been added to the list.
     */
    private boolean spacingAdded;

    /**
     * Returns the spacing that separates items in a list, in pixels.
     */
    public static final int getSpacingPx(final UpsellListViewHolder viewHolder) {

        // Spacing is 15 dp converted with the display metrics. For example, at density 2.0 this
        // gives 30 px, and at 1.5 it gives 22 px after truncation.
        int dip = 15;
        View view = viewHolder.itemView;
        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
        Resources resources = view.getResources();
        Intrinsics.checkExpressionValueIsNotNull(resources, "itemView.resources");
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dip,
                resources.getDisplayMetrics());
    }

    /**
     * One list adapter is created per holder and reused across binds. Later binds replace its
     * items rather than build a new adapter.
     */
    public UpsellListViewHolder(ViewGroup viewGroup,
            Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_review_order_upsell_list, eventSender);
        this.listAdapter = new UpsellListAdapter(eventSender);
    }

    /**
     * Each bind looks up the list again and installs a new horizontal, non-reversed
     * LinearLayoutManager. It then adds a spacing decoration on the first bind only, attaches the shared adapter and
     * pushes this row's items.
     */
    @Override
    public final void bind(ReviewOrderItem.UpsellList item) {
        View findViewById = this.itemView.findViewById(
                R.id.levelup_review_order_upsell_list);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…review_order_upsell_list)");
        this.recyclerView = (RecyclerView) findViewById;

        Context context = this.itemView.getContext();
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        RecyclerView recyclerView2 = this.recyclerView;
        if (null == recyclerView2) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView2.setLayoutManager(linearLayoutManager);
        RecyclerView recyclerView3 = this.recyclerView;
        if (null == recyclerView3) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        int orientation = linearLayoutManager.getOrientation();
        Context context2 = this.itemView.getContext();
        // The value read from the layout manager is passed twice, once kept on the decoration and
        // once given to the DividerItemDecoration constructor.
        if (!this.spacingAdded) {
            recyclerView3.addItemDecoration(
                    new SpacingItemDecoration(this, orientation, context2, orientation));
            this.spacingAdded = true;
        }
        RecyclerView recyclerView4 = this.recyclerView;
        if (null == recyclerView4) {
            Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
        }
        recyclerView4.setAdapter(this.listAdapter);
        // The items are pushed after the adapter is set on the list.
        ItemAdapter.updateItemsWithoutCallback(this.listAdapter, item.items);
    }

    /**
     * Static context for {@link UpsellListViewHolder}.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }

    public static final Companion Companion = new Companion((byte) 0);
}
