package com.meldelia.levelup.ui.view;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.meldelia.levelup.ui.R;

/**
 * A {@link NetworkImageView} that only loads absolute URLs and shows a placeholder while it has no image.
 */
public class WebImageView extends NetworkImageView {
    /**
     * This view's image URL.
     */
    private String imageUrl;

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     * @param defStyleAttr the default style attributes
     */
    public WebImageView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Runs after super so that any drawable from XML attributes is already set and kept.
        setPlaceholderIfEmpty();
    }

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     * @param attrs the attributes
     */
    public WebImageView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        setPlaceholderIfEmpty();
    }

    /**
     * A constructor for code creating the UI.
     *
     * @param context the {@link Context}
     */
    public WebImageView(@NonNull final Context context) {
        super(context);

        setPlaceholderIfEmpty();
    }

    /**
     * If the view has no drawable yet, uses the placeholder as the default image.
     */
    private void setPlaceholderIfEmpty() {
        if (getDrawable() == null) {
            setDefaultImageResId(getPlaceholderImageId());
        }
    }

    /**
     * Extending classes may override this to return a different placeholder image resource.
     *
     * @return the image resource that will be used while loading web images into this view.
     */
    protected int getPlaceholderImageId() {
        // Subclasses can override this, but it is called from the constructor, so the override
        // must not rely on subclass fields.
        return R.drawable.levelup_web_image_view_placeholder;
    }

    /**
     * @return the image url associated to the image set in this view
     */
    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    @MainThread
    @Override
    public final void setImageUrl(@Nullable final String url, @Nullable final ImageLoader imageLoader) {
        // Relative or unparsable URLs become null, which Volley treats as clearing the image and
        // showing the default.
        imageUrl = url != null && Uri.parse(url).isAbsolute() ? url : null;
        // getImageUrl returns this filtered value, not the argument.
        super.setImageUrl(imageUrl, imageLoader);
    }
}
