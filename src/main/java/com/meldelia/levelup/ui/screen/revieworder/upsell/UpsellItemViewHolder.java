package com.meldelia.levelup.ui.screen.revieworder.upsell;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.core.model.orderahead.Nutrition;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.ApiUrlBuilder;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.screen.base2.ItemViewHolder;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderEvent;
import com.meldelia.levelup.ui.screen.revieworder.ReviewOrderItem;

import kotlin.jvm.functions.Function1;

/**
 * View holder for upsell items.
 */
public final class UpsellItemViewHolder
        extends ItemViewHolder<ReviewOrderItem.MenuItemRow, ReviewOrderEvent> {

    /**
     * Button to add the item to the cart.
     */
    private Button addButton;

    /**
     * View for the calorie count of the item.
     */
    private TextView caloriesView;

    /**
     * View for the image of the item.
     */
    private ImageView imageView;

    /**
     * View for the price of the item.
     */
    private TextView priceView;

    /**
     * View for the title of the item.
     */
    private TextView titleView;

    /**
     * Inflates the upsell item layout under the given parent; eventSender receives the events
     * raised by this row's click listeners.
     */
    public UpsellItemViewHolder(final ViewGroup viewGroup,
            final Function1<? super ReviewOrderEvent, Unit> eventSender) {

        super(viewGroup, R.layout.levelup_review_order_upsell_item, eventSender);
    }

    /**
     * Looks up the child views again on every bind, then fills title, image, calories and price
     * from the row's menu item and sets both click targets. A view whose data is absent (no image
     * URL, no calories, price hidden) is cleared in that bind.
     */
    @Override
    public final void bind(final ReviewOrderItem.MenuItemRow item) {
        View findViewById = this.itemView.findViewById(
                R.id.levelup_upsell_item_add_button);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.…p_upsell_item_add_button)");
        this.addButton = (Button) findViewById;
        View findViewById2 = this.itemView.findViewById(
                R.id.levelup_upsell_item_calories);
        Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.…lup_upsell_item_calories)");
        this.caloriesView = (TextView) findViewById2;
        View findViewById3 = this.itemView.findViewById(
                R.id.levelup_review_order_upsell_image);
        Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.…eview_order_upsell_image)");
        this.imageView = (ImageView) findViewById3;
        View findViewById4 = this.itemView.findViewById(R.id.levelup_upsell_item_price);
        Intrinsics.checkExpressionValueIsNotNull(findViewById4, "itemView.findViewById(R.…evelup_upsell_item_price)");
        this.priceView = (TextView) findViewById4;
        View findViewById5 = this.itemView.findViewById(R.id.levelup_upsell_item_title);
        Intrinsics.checkExpressionValueIsNotNull(findViewById5, "itemView.findViewById(R.…evelup_upsell_item_title)");
        this.titleView = (TextView) findViewById5;

        // A null image URL skips the image request entirely.
        String imageUrl = item.menuItem.getImageUrl();
        if (null != imageUrl) {
            Context context = this.itemView.getContext();
            // The raw URL goes through the API image request builder with the size strings "133"
            // and "92", so the URI handed to Picasso is the built one rather than the raw URL.
            ApiRequest imageRequest = new ApiUrlBuilder(context,
                    new RequestConfig()).buildImageRequest(imageUrl, "133", "92");
            String uri = imageRequest.getUri().toString();
            RequestCreator load = Picasso.with(this.itemView.getContext()).load(uri);
            ImageView imageView = this.imageView;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("image");
            }
            // A null callback means no success or error notification for this load.
            load.into(imageView, null);
        } else {
            Picasso.with(this.itemView.getContext()).cancelRequest(this.imageView);
            this.imageView.setImageDrawable(null);
        }
        // Calories are cleared, then written only when both the nutrition block and its calorie
        // count are non-null.
        this.caloriesView.setText(null);
        Nutrition nutrition = item.menuItem.getNutrition();
        if (null != nutrition) {
            Integer calories = nutrition.getCalories();
            if (null != calories) {
                int intValue = calories.intValue();
                TextView textView = this.caloriesView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("calories");
                }
                Context context3 = this.itemView.getContext();
                // The count is passed as the format argument of the calorie display string
                // resource.
                textView.setText(context3.getString(
                        R.string.levelup_review_order_upsell_calorie_display,
                        Integer.valueOf(intValue)));
            }
        }
        // The price is cleared, then written only when the row's showPrice flag is set.
        this.priceView.setText(null);
        if (item.showPrice) {
            TextView textView2 = this.priceView;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("price");
            }
            // Uses the price including defaults, formatted with its currency symbol for this
            // view's context.
            MonetaryValue priceWithDefaultsAmount = item.menuItem.getPriceWithDefaultsAmount();
            Context context4 = this.itemView.getContext();
            textView2.setText(priceWithDefaultsAmount.getFormattedAmountWithCurrencySymbol(context4));
        }
        TextView textView3 = this.titleView;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("title");
        }
        textView3.setText(item.menuItem.getName());
        Button button = this.addButton;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("addButton");
        }
        // New listeners are created on every bind so clicks refer to the row currently bound. The
        // add button and the whole row both send MenuItemAdded for the row's menu item.
        button.setOnClickListener(new UpsellAddClickListener(this, item));
        this.itemView.setOnClickListener(new UpsellItemClickListener(this, item));
    }
}
