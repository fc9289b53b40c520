package com.meldelia.levelup.ui.screen.revieworder.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import b.d.a.b_2;
import app.util.collections.h;
import b.n;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

/**
 * Row that shows a cart item's title, price and ingredients, and reports taps with the item's id.
 */
public final class CartItemViewHolder extends ItemViewHolder {

    public TextView amount;

    public TextView ingredients;

    public TextView title;

    public CartItemViewHolder(
            final ViewGroup viewGroup,
            final b_2<? super ReviewOrderEvent, n> eventSender) {
        super(viewGroup, R.layout.levelup_order_ahead_review_order_cart_item, eventSender);
        h.b(viewGroup, "viewGroup");
        h.b(eventSender, "eventSender");
    }

    @Override
    public final void bind(final Object item) {
        final ReviewOrderItem.CartItem cartItem = (ReviewOrderItem.CartItem) item;
        h.b(cartItem, "item");

        // All three views are looked up again on every bind; a missing id fails the h.a check that
        // follows.
        View findViewById = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_cart_item_title);
        h.a(findViewById, "itemView.findViewById(R.…ew_order_cart_item_title)");
        this.title = (TextView) findViewById;
        View findViewById2 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_cart_item_amount);
        h.a(findViewById2, "itemView.findViewById(R.…w_order_cart_item_amount)");
        this.amount = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(R.id.levelup_order_ahead_review_order_cart_item_subtitle);
        h.a(findViewById3, "itemView.findViewById(R.…order_cart_item_subtitle)");
        this.ingredients = (TextView) findViewById3;

        TextView textView = this.title;
        if (textView == null) {
            h.a("name");
        }
        textView.setText((CharSequence) cartItem.title);
        TextView textView2 = this.amount;
        if (textView2 == null) {
            h.a("price");
        }
        textView2.setText((CharSequence) cartItem.amount.display);
        TextView textView3 = this.ingredients;
        if (textView3 == null) {
            h.a("ingredients");
        }
        textView3.setText((CharSequence) cartItem.ingredients);

        // A new listener is created on each bind so a reused holder reports the id of the item it
        // currently shows.
        this.itemView.setOnClickListener(new CartItemClickListener(this, cartItem));
    }

    public static final b_2 eventSenderOf(CartItemViewHolder viewHolder) {
        return viewHolder.eventSender;
    }
}
