/*
 * Shows a settings row with the edit-cards title that opens the edit cards activity when tapped.
 * The layout is inflated in onCreateView, labelled and wired in onViewCreated, and the fragment
 * itself handles the click.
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
public final class SettingListEditCardsFragment extends Fragment
        implements OnClickListener {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        // The view is returned unattached; the fragment manager places it in the container.
        return inflater.inflate(R.layout.levelup_list_item_single_row, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(android.R.id.text1))
                .setText(R.string.levelup_setting_edit_cards_title);

        // The listener sits on the text view only, not on the row's root view.
        view.findViewById(android.R.id.text1).setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        // requireContext throws IllegalStateException if the fragment has been detached from its
        // context.
        startActivity(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_edit_cards));
    }
}
