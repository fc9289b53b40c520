/*
 * Adds a settings row labelled with the attribution title that opens the attributions activity on
 * tap. The row comes from the shared single-row layout, and onViewCreated both labels it and makes
 * the fragment the click listener, so onClick can only run once the view exists.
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

@Deprecated
public final class SettingListAttributionFragment extends Fragment
        implements OnClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // The cast below needs a TextView with id android.R.id.text1 in the layout; a missing id
        // gives a NullPointerException and another view type a ClassCastException.
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(android.R.id.text1))
                .setText(R.string.levelup_setting_attribution_row_title);

        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // The target activity is named by a string resource, which
        // ActivityIntents.createIntentFromResource receives along with the context to produce the
        // Intent started here.
        startActivity(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_attributions));
    }
}
