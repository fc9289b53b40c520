package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.util.ContextUtils;

/**
 * An activity which redirects to another Activity immediately upon creation.
 */
public abstract class RedirectActivity extends android.support.v4.app.FragmentActivity {
    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wrapping the base context here applies the same context setup that the navigation
        // activities use.
        super.attachBaseContext(ContextUtils.wrap(newBase));
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The redirect is started before finish() so this activity never shows and leaves nothing
        // on the back stack.
        startActivity(getRedirectIntent(), null);
        finish();
    }

    /**
     * @return The intent to redirect to.
     */
    protected abstract Intent getRedirectIntent();
}
