/*
 * Shows one reward's title, description, transfer options and pause state, and routes user actions
 * to subclasses through the abstract transferReward and setPaused. The reward is read from the
 * arguments in onCreate. It is replaced by the matching entry each time the rewards loader started
 * in onStart delivers a list. The pause switch is checked when the reward is not paused, and its
 * listener is detached whenever the code itself sets it, so only user changes reach
 * PauseSwitchListener. View lookups go through a per-id cache that is emptied in onDestroyView.
 */
package com.meldelia.levelup.ui.fragment.rewards;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardList;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.RewardsLoader;

import java.util.HashMap;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * A fragment that displays the details of a Reward.
 */
public abstract class TransferRewardDetailsFragment extends AbstractContentFragment {
    public static final Companion Companion = new Companion();

    /**
     * Key under which setRewardArguments stores the reward and onCreate reads it back.
     */
    private static final String ARG_PARCELABLE_REWARD =
            ExtraKeys.argumentKey(TransferRewardDetailsFragment.class, "reward");
    /**
     * Taken from IdGenerator once, when the class is initialized, so every instance of this
     * fragment uses the same loader id.
     */
    private static final int REWARD_LOADER_ID = IdGenerator.nextId();

    /**
     * Set from the arguments in onCreate, which throws if the reward is absent, and replaced by
     * the loader callbacks. PauseSwitchListener and TransferConfirmListener read it through
     * getReward.
     */
    protected Reward reward;
    /**
     * Maps view ids to found views; created lazily and cleared when the view is destroyed.
     */
    private HashMap viewCache;

    private Button getTransferButton() {
        Button button = (Button) findCachedView(R.id.levelup_transfer_reward_details_button);
        return button;
    }

    private LinearLayout getTransferInfo() {
        LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.levelup_transfer_reward_info);
        return linearLayout;
    }

    protected final SwitchCompat getPauseSwitch() {
        SwitchCompat switchCompat = (SwitchCompat) findCachedView(R.id.levelup_transfer_reward_details_pause_switch);
        return switchCompat;
    }

    protected final void setReward(Reward data) {
        reward = data;
    }

    protected final Reward getReward() {
        return reward;
    }

    /**
     * setArguments keeps this same bundle, so the reward put into it afterwards still ends up in
     * the arguments. The reward has to be Parcelable, or the cast throws ClassCastException.
     */
    public final void setRewardArguments(Bundle bundle, Reward reward) {
        super.setArguments(bundle);
        bundle.putParcelable(ARG_PARCELABLE_REWARD, (Parcelable) reward);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments and a missing reward both lead to the exception, so onCreate fails for
        // any fragment not set up through setRewardArguments.
        if (bundle != null) {
            Parcelable parcelable = bundle.getParcelable(ARG_PARCELABLE_REWARD);
            if (parcelable != null) {
                reward = (Reward) parcelable;
                return;
            }
        }
        throw new IllegalArgumentException("Missing ARG_PARCELABLE_REWARD");
    }

    @Override
    public void onStart() {
        super.onStart();
        // initLoader reuses an existing loader with this id, so restarting after a stop does not
        // create a second loader.
        getLoaderManager().initLoader(REWARD_LOADER_ID, new Bundle(), new RewardLoaderCallbacks());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.levelup_fragment_transfer_reward_details, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Confirming in the dialog hands off to TransferConfirmListener; the cancel button only
        // dismisses it.
        getTransferButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                final TransferRewardDetailsFragment fragment = TransferRewardDetailsFragment.this;
                new AlertDialog.Builder(fragment.requireActivity())
                        .setTitle(R.string.levelup_transfer_reward_confirmation_dialog_title)
                        .setMessage(R.string.levelup_transfer_reward_confirmation_dialog_message)
                        .setPositiveButton(R.string.levelup_transfer_reward_confirmation_dialog_confirm_button,
                                new TransferConfirmListener(fragment))
                        .setNegativeButton(R.string.levelup_purchase_reward_confirmation_dialog_cancel_button, null)
                        .create()
                        .show();
            }
        });
        // The listener is removed before setChecked so that setting the initial state does not
        // fire PauseSwitchListener and send a pause request.
        getPauseSwitch().setOnCheckedChangeListener(null);
        getPauseSwitch().setChecked(!getReward().isPaused());
        getPauseSwitch().setOnCheckedChangeListener(new PauseSwitchListener(this));
        TextView descriptionView = (TextView) findCachedView(R.id.levelup_transfer_reward_details_description);
        String description = reward.getDescription();
        // Turns literal backslash-n sequences from the description into real line breaks.
        descriptionView.setText(description.replace("\\n", "\n"));
        LinearLayout pauseContainer =
                (LinearLayout) findCachedView(R.id.levelup_transfer_reward_details_pause_container);
        pauseContainer.setVisibility(reward.isPausable() ? View.VISIBLE : View.GONE);
        TextView titleView =
                (TextView) findCachedView(R.id.levelup_transfer_reward_details_title);
        titleView.setText(reward.getTitle());
        // The transfer button and info row are shown or hidden together. Only the info row gets
        // its click listener here; the button's listener is set above in every case.
        if (reward.isTransferable()) {
            getTransferButton().setVisibility(View.VISIBLE);
            getTransferInfo().setVisibility(View.VISIBLE);
            getTransferInfo().setOnClickListener(new InfoClickListener(this));
        } else {
            getTransferInfo().setVisibility(View.GONE);
            getTransferButton().setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the reward with the matching one from the loaded list and keeps the pause switch
     * in sync with it.
     */
    final class RewardLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        /**
         * Scans the whole loaded list. On an id match it takes the fresh reward, and only if the
         * paused flag differs does it set the switch again, with the listener detached so the
         * refresh does not turn into a setPaused call. A list without a match leaves the reward as
         * it was.
         */
        @Override
        public final void onLoadFinished(Loader loader, Object data) {
            RewardList rewardList = (RewardList) data;
            Iterator iterator = rewardList.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    return;
                }
                Object next = iterator.next();
                Reward reward = (Reward) next;
                // Intrinsics.areEqual compares the ids with equals and treats two nulls as equal.
                if (Intrinsics.areEqual((Object) reward.getId(), (Object) TransferRewardDetailsFragment.this.getReward().getId())) {
                    boolean pausedChanged = reward.isPaused() != TransferRewardDetailsFragment.this.getReward().isPaused();
                    TransferRewardDetailsFragment.this.setReward(reward);
                    if (pausedChanged) {
                        TransferRewardDetailsFragment.this.getPauseSwitch().setOnCheckedChangeListener(null);
                        TransferRewardDetailsFragment.this.getPauseSwitch().setChecked(!TransferRewardDetailsFragment.this.getReward().isPaused());
                        TransferRewardDetailsFragment.this.getPauseSwitch().setOnCheckedChangeListener(new PauseSwitchListener(TransferRewardDetailsFragment.this));
                    }
                }
            }
        }

        @Override
        public final Loader<RewardList> onCreateLoader(int id, Bundle args) {
            // Loads the full reward list; onLoadFinished picks this fragment's reward out of it.
            return (Loader) new RewardsLoader(TransferRewardDetailsFragment.this.requireContext());
        }

        @Override
        public final void onLoaderReset(Loader loader) {
        }
    }

    /**
     * Empty holder with a private constructor and no members.
     */
    public static final class Companion {
        private Companion() {

        }
    }

    /**
     * Subclasses perform the transfer; TransferConfirmListener calls this with the current reward.
     */
    public abstract void transferReward(FragmentActivity supportActivity, Reward reward);
    /**
     * Called from PauseSwitchListener with the paused value the switch now requests. The displayed
     * reward changes only when the loader later delivers an updated entry.
     */
    public abstract void setPaused(FragmentActivity supportActivity, String rewardId, boolean paused);

    /**
     * Looks up a view once per id and returns the cached view after that. Without a root view it
     * returns null and caches nothing. A null from findViewById is stored, but get then returns
     * null again, so that id is looked up anew on each call.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared once the view is destroyed so that the next onViewCreated finds views in the new
        // hierarchy instead of the detached old ones.
        clearViewCache();
    }
}
