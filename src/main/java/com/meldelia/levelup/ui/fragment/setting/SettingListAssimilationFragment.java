/*
 * Shows one settings row whose text view reads the assimilation label and opens the assimilation
 * activity when that text is tapped. onCreateView inflates the shared single-row layout,
 * onViewCreated sets the label and registers the fragment itself as the click listener, and
 * onClick starts the activity.
 */
package com.meldelia.levelup.ui.fragment.setting;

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
 * A fragment that launches the assimilation activity.
 */
@Deprecated
public final class SettingListAssimilationFragment extends Fragment
        implements OnClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(android.R.id.text1))
                .setText(R.string.levelup_setting_assimilation);

        // Only the text view gets the listener, so a tap elsewhere in the row does nothing.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        startActivity(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_assimilation));
    }
}
