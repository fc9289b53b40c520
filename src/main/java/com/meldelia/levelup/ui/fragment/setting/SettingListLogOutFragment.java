/*
 * Shows the log out row in the settings list and starts the logout activity when its text is
 * tapped. Unlike the other single-row fragments here, the click handler is an anonymous listener
 * instead of the fragment itself, so the class does not implement OnClickListener.
 */
package com.meldelia.levelup.ui.fragment.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.ActivityIntents;

/**
 * A Fragment which launches the logout activity when the "Log Out" row is tapped.
 */
public final class SettingListLogOutFragment extends Fragment {
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast fails with a ClassCastException if text1 in the single-row layout is not a
        // TextView.
        final TextView logOutTextView = (TextView) view.findViewById(android.R.id.text1);
        logOutTextView.setText(R.string.levelup_setting_log_out);

        // View.findViewById returns the view itself when its own id matches, so this yields
        // logOutTextView and the listener lands on the same view that carries the label.
        logOutTextView.findViewById(android.R.id.text1).setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // requireContext throws IllegalStateException if the fragment is detached
                        // when the tap arrives.
                        final Intent logoutIntent = ActivityIntents.createIntentFromResource(
                                requireContext(), R.string.levelup_activity_logout);
                        startActivity(logoutIntent);
                    }
                });
    }
}
