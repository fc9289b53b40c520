/*
 * Shows an order button that opens the merchant's external ordering URL in whatever app handles a
 * view intent. The URL lives in the public externalUrl field. It is saved under EXTERNAL_URL_KEY
 * in onSaveInstanceState and read back from that key in onCreate, so it survives recreation.
 * onViewCreated shows the content only when the URL is non-null.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Displays a UI matching an online ordering provider when the
 * the online ordering provider returns a URL.
 */
public class ExternalOnlineOrderingFragment extends AbstractContentFragment {

    /**
     * if set in the savedInstanceState, sets {@link #externalUrl}.
     */
    private static final String EXTERNAL_URL_KEY =
            ExtraKeys.argumentKey(ExternalOnlineOrderingFragment.class, "mExternalUrl");

    /**
     * The external order URL for the given merchant.
     */
    public String externalUrl;


    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated fragment has saved state; on first creation the field keeps whatever
        // value it already holds.
        if (savedInstanceState != null) {
            this.externalUrl = savedInstanceState.getString(EXTERNAL_URL_KEY);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_external_online_ordering, container,
                false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        LayoutUtil.findView(view, R.id.levelup_order_button).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The URL is read when the button is clicked, not when the listener is
                        // attached, so a value assigned after the view is created is still used.
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(ExternalOnlineOrderingFragment.this.externalUrl));
                        try {
                            startActivity(intent);
                        } catch (final ActivityNotFoundException | SecurityException e) {
                            // If the external URL can't be opened, just do nothing.
                        }
                    }
                });

        // While externalUrl is null the content stays hidden; this class never calls
        // setContentShown again.
        setContentShown(this.externalUrl != null);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // This is the key that onCreate reads, so a null URL is saved and restored as null.
        outState.putString(EXTERNAL_URL_KEY, this.externalUrl);
    }
}
