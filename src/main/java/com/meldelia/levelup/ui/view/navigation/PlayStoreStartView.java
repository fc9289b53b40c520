/*
 * Button that opens this app's store listing on click. The listener formats the market URI pattern
 * with the context's package name and passes the string to ActivityIntents.createIntent, then
 * starts the intent it returns. It reads no destination attribute, so the target depends only on
 * the package name.
 */
package com.meldelia.levelup.ui.view.navigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * The {@link android.widget.Button} that starts market intents for this app.
 */
public final class PlayStoreStartView extends Button {

    /** Format for market intent URI. */
    private final String marketUrlFormat = "market://details?id=%s";

    public PlayStoreStartView(final Context context) {
        this(context, null);
    }

    public PlayStoreStartView(final Context context, final AttributeSet attrs) {
        this(context, attrs, R.attr.levelup_navigation_item_style);
    }

    public PlayStoreStartView(
            final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                context.startActivity(ActivityIntents.createIntent(
                    context, String.format(marketUrlFormat, context.getPackageName())));
            }
        });
    }
}
