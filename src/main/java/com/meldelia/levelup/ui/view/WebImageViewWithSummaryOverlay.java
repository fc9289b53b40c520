package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.meldelia.levelup.ui.R;

/**
 * A {@link WebImageViewWithOverlay} that uses the summary overlay layout.
 */
public final class WebImageViewWithSummaryOverlay extends WebImageViewWithOverlay {
    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     * @param defStyleAttr the default style attributes
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     */
    public WebImageViewWithSummaryOverlay(@NonNull final Context context) {
        super(context);
    }

    @Override
    protected final int getLayoutResourceId() {
        // This layout must contain the same ids as the base layout, because the base constructor
        // looks them up.
        return R.layout.levelup_web_image_view_with_summary_overlay;
    }
}
