/*
 * Navigation button that opens the in-app web view. The constructor reads the title, destination
 * and destination prefix from the XML attributes or the default style. Each click builds an intent
 * from the levelup_activity_webview string resource, attaches those three values through
 * WebViewActivity.putUrlExtras, and starts the activity. The values are read once at inflation, so
 * later clicks reuse them.
 */
package com.meldelia.levelup.ui.view.navigation;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.WebViewActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * {@link android.widget.Button} that generates intents to start WebViewActivity when clicked.
 */
public final class WebViewStartView extends Button implements View.OnClickListener {

    /**
     * The activity title.
     */
    private final String activityTitle;

    /**
     * The destination.
     */
    private final String destination;

    /**
     * The destination prefix.
     */
    private final String destinationPrefix;

    public WebViewStartView(final Context context) {
        this(context, null);
    }

    public WebViewStartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.levelup_navigation_item_style);
    }

    public WebViewStartView(
            final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.NavigationListEntry,
                defStyle, 0);

        try {
            // TypedArray.getString returns null for an unset attribute. Any of these three fields
            // can therefore be null, and it is passed to putUrlExtras unchanged.
            activityTitle = a.getString(R.styleable.NavigationListEntry_activityTitle);
            destination = a.getString(R.styleable.NavigationListEntry_destination);
            destinationPrefix = a.getString(R.styleable.NavigationListEntry_destinationPrefix);
        } finally {
            // Recycling in finally returns the TypedArray even if a read throws.
            a.recycle();
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final Context ctx = getContext();

        // The target activity is named by a string resource, not a class literal, and is resolved
        // through createIntentFromResource.
        final Intent intent = ActivityIntents.createIntentFromResource(ctx,
                R.string.levelup_activity_webview);
        WebViewActivity.putUrlExtras(intent, destination, destinationPrefix,
                activityTitle);
        // The context is fetched at click time and is the one the view was created with.
        ctx.startActivity(intent);
    }
}
