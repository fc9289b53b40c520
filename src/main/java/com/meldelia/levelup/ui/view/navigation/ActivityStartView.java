package com.meldelia.levelup.ui.view.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * {@link android.widget.Button} that generates intents to start activities when clicked.
 *
 * Closes the nav drawer instead if the destination is the current activity.
 */
public final class ActivityStartView extends Button implements View.OnClickListener {

    /**
     * Cache of string resource id for activity.
     */
    private final int destinationId;

    public ActivityStartView(final Context context) {
        this(context, null);
    }

    public ActivityStartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.levelup_navigation_item_style);
    }

    /**
     * Resolves the destination attribute from the XML attributes, falling back to the given
     * default style. A missing destination leaves destinationId at 0.
     */
    public ActivityStartView(
            final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.NavigationListEntry,
                defStyle, 0);

        // The TypedArray is recycled in finally so it goes back to the pool even if reading the
        // attribute throws.
        try {
            destinationId = a.getResourceId(R.styleable.NavigationListEntry_destination,
                    0);
        } finally {
            a.recycle();
        }

        setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The cast below assumes this view is hosted directly by an Activity; a wrapped context
        // would throw ClassCastException.
        Context context = getContext();
        // Check if the current activity is the one in the menu.
        if (((Activity) context).getClass().getCanonicalName().equals(
                getResources().getString(destinationId))) {
            // If it is, then just close the drawer.
            DrawerLayout drawer =
                    (DrawerLayout) ((Activity) context).findViewById(R.id.levelup_drawer_layout);
            // Only reached when the destination string equals this activity's canonical class
            // name, so tapping the current screen never starts a duplicate activity.
            drawer.closeDrawers();
        } else {
            // If not, then start up the other activity using the Activity Intents util.
            context.startActivity(ActivityIntents.createIntentFromResource(context, destinationId));
        }
    }
}
