/*
 * A WebImageView for order-ahead menu items whose only change is the placeholder drawable it
 * supplies; its three constructors just forward to the matching superclass constructors.
 */
package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.meldelia.levelup.ui.R;

public final class OrderAheadMenuItemImageView extends WebImageView {
    public OrderAheadMenuItemImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OrderAheadMenuItemImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderAheadMenuItemImageView(Context context) {
        super(context);
    }

    /**
     * Overrides the superclass hook with one fixed drawable resource id.
     */
    @Override
    protected final int getPlaceholderImageId() {
        return R.drawable.levelup_order_ahead_menu_item_card_web_image_placeholder;
    }
}
