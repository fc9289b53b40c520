/*
 * Turns a navigation button into a browser launcher. The constructor reads the destination
 * attribute once, from the XML attributes or the default style, and parses it into a Uri. Each
 * click sends an ACTION_VIEW intent for that Uri. If no activity can take the intent, or starting
 * it throws a SecurityException, a long toast reports that the application is not available and
 * the exception goes no further.
 */
package com.meldelia.levelup.ui.view.navigation;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.meldelia.levelup.ui.R;

/**
 * {@link android.widget.Button} that generates intents to view a URI in the browser when clicked.
 */
public final class BrowserStartView extends Button implements View.OnClickListener {

    /**
     * The destination URI.
     */
    private final Uri destination;

    public BrowserStartView(final Context context) {
        this(context, null);
    }

    public BrowserStartView(final Context context, final AttributeSet attrs) {
        // Falls back to the navigation item style attribute, so entries without an explicit style
        // still get that style's look and destination.
        this(context, attrs, R.attr.levelup_navigation_item_style);
    }

    public BrowserStartView(
            final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.NavigationListEntry,
                defStyle, 0);

        try {
            final String destinationString =
                    a.getString(R.styleable.NavigationListEntry_destination);
            // A missing attribute gives Uri.EMPTY rather than null, so onClick can always set the
            // intent data.
            destination = destinationString == null ? Uri.EMPTY : Uri.parse(destinationString);
        } finally {
            // Recycling in finally returns the TypedArray even when reading an attribute throws.
            a.recycle();
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        final Context ctx = getContext();
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(destination);

        try {
            ctx.startActivity(intent);
        } catch (final ActivityNotFoundException | SecurityException e) {
            Toast.makeText(ctx, R.string.levelup_global_application_is_not_available,
                    Toast.LENGTH_LONG).show();
        }
    }
}
