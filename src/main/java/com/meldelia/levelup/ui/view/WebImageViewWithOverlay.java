package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.ui.R;

/**
 * A {@link WebImageView} with an overlaid title and two lines of text.
 */
public class WebImageViewWithOverlay extends RelativeLayout {
    /** The core image to be loaded into this view from the web. */
    private WebImageView imageView;
    /** The title text view in the overlay. */
    private TextView titleView;
    /** The first text view in the overlay. */
    private TextView text1View;
    /** The second text view in the overlay. */
    private TextView text2View;

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     * @param defStyleAttr the default style attributes
     */
    public WebImageViewWithOverlay(@NonNull final Context context,
            @Nullable final AttributeSet attrs,
            final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     */
    public WebImageViewWithOverlay(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     */
    public WebImageViewWithOverlay(@NonNull final Context context) {
        super(context);
        initViews(context);
    }

    /**
     * @return the layout resource to be inflated by this view
     */
    protected int getLayoutResourceId() {
        // Called from the constructor; a subclass override must not rely on its own fields. It
        // must inflate views with all four ids looked up in initViews.
        return R.layout.levelup_web_image_view_with_overlay;
    }

    /**
     * @return overlay text view used to display second level of text.
     */
    @Nullable
    public TextView getOverlayText1() {
        return text1View;
    }

    /**
     * @return overlay text view used to display third level of text.
     */
    @Nullable
    public TextView getOverlayText2() {
        return text2View;
    }

    /**
     * @return overlay text view used to display highest level of text.
     */
    @Nullable
    public TextView getOverlayTitle() {
        return titleView;
    }

    /**
     * Setup and build out our view hierarchy.
     *
     * @param context the {@link Context}
     */
    private void initViews(@NonNull final Context context) {
        // Inflates into this view as parent, so the layout's root is attached here.
        View.inflate(context, getLayoutResourceId(), this);
        // The cast fails if the layout puts a different view type at this id; a missing id leaves
        // the field null.
        imageView = (WebImageView) findViewById(R.id.levelup_web_image_view_overlay_image);
        titleView = (TextView) findViewById(R.id.levelup_web_image_with_overlay_title);
        text1View = (TextView) findViewById(R.id.levelup_web_image_with_overlay_text1);
        text2View = (TextView) findViewById(R.id.levelup_web_image_with_overlay_text2);
    }

    /**
     * @return the image view
     */
    @NonNull
    public WebImageView getWebImageView() {
        // The field can be null if the layout lacks the id, despite the annotation.
        return imageView;
    }

    /**
     * Sets the URL of the image to load into the image view.
     *
     * @param url string url
     * @param imageLoader the {@link ImageLoader} used to load the image
     */
    @MainThread
    public final void loadImage(@Nullable final String url, @Nullable final ImageLoader imageLoader) {
        imageView.setImageUrl(url, imageLoader);
    }

    /**
     * @param stringRes the overlay title text to set.
     */
    public void setOverlayTitle(@StringRes final int stringRes) {
        showText(titleView, stringRes);
    }

    /**
     * @param stringRes the first line of overlay text.
     */
    public void setOverlayText1(@StringRes final int stringRes) {
        showText(text1View, stringRes);
    }

    /**
     * @param stringRes the second line of overlay text.
     */
    public void setOverlayText2(@StringRes final int stringRes) {
        showText(text2View, stringRes);
    }

    /**
     * @param text the overlay title text to set.
     */
    public void setOverlayTitle(@NonNull final String text) {
        showText(titleView, text);
    }

    /**
     * @param text the first line of overlay text.
     */
    public void setOverlayText1(@NonNull final String text) {
        showText(text1View, text);
    }

    /**
     * @param text the second line of overlay text.
     */
    public void setOverlayText2(@NonNull final String text) {
        showText(text2View, text);
    }

    /**
     * A helper function to show and set the text on a text view.
     *
     * @param textView the text view to show.
     * @param text the text to set.
     */
    private static void showText(@NonNull final TextView textView, @NonNull final String text) {
        // Views are only ever made visible here; nothing hides them again.
        textView.setVisibility(View.VISIBLE);
        textView.setText(text);
    }

    /**
     * A helper function to show and set the text on a text view.
     *
     * @param textView the text view to show.
     * @param stringRes the string resource to set.
     */
    private static void showText(@NonNull final TextView textView, @StringRes final int stringRes) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(stringRes);
    }
}
