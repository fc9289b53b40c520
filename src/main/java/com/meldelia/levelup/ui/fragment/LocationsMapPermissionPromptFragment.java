/*
 * Inflates a prompt asking the user to enable the location permission and wires its two buttons:
 * one to a listener that opens location settings, the other to one that dismisses the prompt.
 */
package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * This fragment shows a view prompting the user to enable the location permission.
 */
public class LocationsMapPermissionPromptFragment extends AbstractContentFragment {
    @NonNull
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        final View view = inflater.inflate(
                R.layout.levelup_fragment_locations_map_permissions,
                container,
                false);

        // Both listeners are given this fragment so they can act on it when tapped; the view is
        // returned only after both buttons are wired.
        LayoutUtil.findView(view, R.id.levelup_locations_map_permission_prompt_enable)
                .setOnClickListener(new LocationSettingsClickListener(this));

        LayoutUtil.findView(view, R.id.levelup_locations_map_permission_prompt_cancel)
                .setOnClickListener(new PermissionPromptDismissClickListener(this));

        return view;

    }
}
