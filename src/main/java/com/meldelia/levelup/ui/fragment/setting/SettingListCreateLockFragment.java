package com.meldelia.levelup.ui.fragment.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.navigation.NavigationListCreateLockFragment;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

/**
 * Fragment which allows the user to enable the LevelUp lock screen.
 */
public final class SettingListCreateLockFragment extends NavigationListCreateLockFragment {

    /**
     * Uses its own layout instead of the parent navigation fragment's, so that layout must contain
     * the content id read in setLockLabel.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_setting_create_lock, container, false);
    }

    /**
     * findRequiredView is given getView(), which is null before onCreateView or after the view is
     * destroyed, so call this only while the view exists.
     */
    @Override
    protected void setLockLabel(final boolean hasLock) {
        ((TextView) LayoutUtil.requireView(getView(), R.id.levelup_fragment_content))
                .setText(hasLock
                            ? R.string.levelup_setting_disable_pin_lock
                            : R.string.levelup_setting_enable_pin_lock);
    }
}
