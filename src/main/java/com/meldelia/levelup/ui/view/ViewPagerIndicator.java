package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meldelia.levelup.ui.R;

/**
 * Indicator to show a dot based a page offset and count.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * Pager of our indicator.
     */
    private ViewPager pager;

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     */
    public ViewPagerIndicator(@NonNull final Context context) {
        super(context);
    }

    /**
     * A constructor called by the view inflater.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     */
    public ViewPagerIndicator(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Initializes the {@link ViewPagerIndicator} with one dot for each page of the supplied {@link ViewPager} and
     * marks the first page as selected.
     *
     * @param viewPager a {@link ViewPager}.
     */
    public final void setViewPager(@NonNull final ViewPager viewPager) {

        removeAllViews();
        pager = viewPager;

        // Calls the adapter's page count once per loop iteration; one dot is added per page.
        for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
            final ImageView icon = new ImageView(getContext());
            icon.setImageResource(R.drawable.levelup_page_indicator_unselected);

            final int padding =
                    (int) getResources().getDimension(R.dimen.levelup_padding_pager_indicator_icons);

            icon.setPadding(padding, padding, padding, padding);

            // because we want any leftover view space to be centered on screen, centered the image within its space
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.gravity = Gravity.CENTER;

            addView(icon, layoutParams);
        }
        if (getChildCount() > 0) {
            ((ImageView) getChildAt(0)).setImageResource(R.drawable.levelup_page_indicator_selected);
        }
    }

    @Override
    public final void onPageSelected(final int position) {
        // Every dot except the current one is reset, so it does not matter which page was selected
        // before.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (i != position) {
                ((ImageView) getChildAt(i)).setImageResource(R.drawable.levelup_page_indicator_unselected);
            }
        }
        ((ImageView) getChildAt(position)).setImageResource(R.drawable.levelup_page_indicator_selected);
    }

    @Override
    public final void onPageScrollStateChanged(final int state) {
        // no-op
    }

    @Override
    public final void onPageScrolled(final int position, final float positionOffset,
            final int positionOffsetPixels) {
        // no-op
    }
}
