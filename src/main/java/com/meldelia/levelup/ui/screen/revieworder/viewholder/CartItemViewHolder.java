/*
 * Shows one cart item's name, price display text and ingredients, and makes the row clickable. On
 * each bind, it looks up the three text views, fills them from the CartItem and installs a
 * CartItemClickListener for that item.
 */
package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

public final class CartItemViewHolder extends ItemViewHolder {

    /**
     * Like title and ingredients, this field is assigned only in bind, so it stays null until the
     * first bind.
     */
    public TextView amount;

    public TextView ingredients;

    public TextView title;

    public CartItemViewHolder(
            final ViewGroup viewGroup,
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_cart_item, eventSender);
        Intrinsics.checkParameterIsNotNull(viewGroup, "viewGroup");
        Intrinsics.checkParameterIsNotNull(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        final ReviewOrderItem.CartItem cartItem = (ReviewOrderItem.CartItem) item;
        Intrinsics.checkParameterIsNotNull(cartItem, "item");

        // All three views are looked up again on every bind; a missing id fails the not-null check that
        // follows.
        View findViewById = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_cart_item_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…ew_order_cart_item_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_cart_item_amount);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.…w_order_cart_item_amount)");
        this.amount = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_cart_item_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.…order_cart_item_subtitle)");
        this.ingredients = (TextView) findViewById3;

        // The uninitialized-property checks report the names "name", "price" and "ingredients".
        // The fields were assigned just above, so after a successful lookup these checks do not
        // throw.
        TextView textView = this.title;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("name");
        }
        textView.setText((CharSequence) cartItem.name);
        TextView textView2 = this.amount;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("price");
        }
        // Shows the price's preformatted display text rather than formatting an amount here.
        textView2.setText((CharSequence) cartItem.price.display);
        TextView textView3 = this.ingredients;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ingredients");
        }
        textView3.setText((CharSequence) cartItem.ingredients);

        // A new listener per bind ties each click to the item most recently bound.
        this.itemView.setOnClickListener(new CartItemClickListener(this, cartItem));
    }

    /**
     * Gives CartItemClickListener access to the inherited eventSender.
     */
    public static final Function1 eventSenderOf(CartItemViewHolder viewHolder) {
        return viewHolder.eventSender;
    }
}
