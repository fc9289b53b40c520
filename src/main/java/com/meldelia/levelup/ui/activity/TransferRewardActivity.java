/*
 * Shows a reward's details and lets the user pause or transfer it. onCreate reads the reward from
 * the launching intent, loads its detail image and installs TransferRewardDetailsFragmentImpl,
 * whose setPaused and transferReward pass the work to a LevelUpWorkerFragment with one of two
 * callbacks. PausableRewardRequestCallback parses the reward the server returns and writes it into
 * the reward content provider. RewardTransferRequestCallback carries the reward and a RewardInfo
 * through parceling; on success it opens the confirm-reward screen with the transfer URL and
 * finishes this activity. The activity and the fragment each keep a lazily created map from view
 * id to view.
 */
package com.meldelia.levelup.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.meldelia.levelup.core.model.Reward;
import com.meldelia.levelup.core.model.RewardInfo;
import com.meldelia.levelup.core.model.RewardTransfer;
import com.meldelia.levelup.core.model.TransferredReward;
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory;
import com.meldelia.levelup.core.model.factory.json.TransferredRewardJsonFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.net.ErrorCode;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.RewardRequestBuilder;
import com.meldelia.levelup.core.net.request.builder.RewardTransferRequestBuilder;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.core.storage.provider.RewardColumns;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.callback.AbstractRetryingRefreshCallback;
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.ErrorMessages;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.fragment.dialog.BasicDialogFragment;
import com.meldelia.levelup.ui.fragment.dialog.ProgressDialogFragment;
import com.meldelia.levelup.ui.fragment.rewards.TransferRewardDetailsFragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 * This {@link android.app.Activity} shows details for a reward and allows it to be transferred.
 */
public class TransferRewardActivity extends AbstractRewardDetailsActivity {
    /**
     * Intent extra key under which the launching intent must carry the Reward parcelable;
     * getRewardFromIntent throws when it is absent.
     */
    @NotNull
    private static final String EXTRA_REWARD = ExtraKeys
            .argumentKey(TransferRewardActivity.class, "reward"); // NON-NLS

    public static final Companion Companion = new Companion((byte) 0);
    private HashMap viewCache;

    /**
     * Get EXTRA_REWARD.
     *
     * @return EXTRA_REWARD
     */
    @NotNull
    public static final String getExtraReward() {
        return EXTRA_REWARD;
    }

    /**
     * Returns the Reward stored under EXTRA_REWARD and throws IllegalArgumentException when the
     * intent, its extras or that entry is missing, so starting this activity without the extra
     * ends onCreate with that exception.
     */
    @NotNull
    private Reward getRewardFromIntent() {
        Reward reward;

        Intent intent = this.getIntent();
        // A null intent is handled the same way as missing extras.
        Bundle extras = intent != null ? intent.getExtras() : null;

        if (extras == null || (reward = (Reward)extras.getParcelable(EXTRA_REWARD))
                == null) {
            throw new IllegalArgumentException("Intent is missing EXTRA_PARCELABLE_REWARD");
        }

        return reward;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)  {

        super.onCreate(savedInstanceState);

        setTitle(R.string.levelup_title_transfer_reward);

        Reward reward = getRewardFromIntent();
        String detailUrl = reward.getDetailUrl();

        // Only the reward's detail URL decides whether an image is loaded; a null URL leaves the
        // image area as the base class set it up.
        if (detailUrl != null) {
            loadImage(detailUrl);
        }

        TransferRewardDetailsFragmentImpl fragment = new TransferRewardDetailsFragmentImpl();

        // The fragment's arguments are built from the same intent reward the activity just read,
        // so both work from one parcelled value.
        fragment.setRewardArguments(new Bundle(), this.getRewardFromIntent());
        // The fragment goes into the container supplied by the base class, tagged with its own
        // class name.
        this.getSupportFragmentManager().beginTransaction().replace(
                this.getFragmentContainer().getId(), fragment,
                fragment.getClass().getName()).commit();
    }

    /**
     * Builds a pause or resume request for the reward under this activity's merchant id and runs
     * it through a worker fragment. PausableRewardRequestCallback then stores the reward the
     * server returns. The fragment's setPaused calls this method.
     */
    protected final void pauseReward(@NotNull String rewardId, boolean paused) {

        ApiRequest request = new RewardRequestBuilder(
                this, new RequestConfig()).buildPauseRequest(this.getMerchantId(), rewardId, paused);
        PausableRewardRequestCallback callback = new PausableRewardRequestCallback();
        LevelUpWorkerFragment.showAllowingStateLoss(
                this.getSupportFragmentManager(), request, callback);
    }

    /**
     * Looks each view up once and then serves it from viewCache. A null lookup is stored too, but
     * get returns null for it, so the next call searches the view tree again.
     */
    @Override
    public final View findCachedView(int resId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view1 = (View)viewCache.get(resId);
        if (view1 == null) {
            view1 = this.findViewById(resId);
            viewCache.put(resId, view1);
        }
        return view1;
    }

    public static final class Companion {

        private Companion() {

            super();
        }

        public Companion(byte marker) {
            this();
        }

    }

    /**
     * The {@link AbstractSubmitRequestCallback} that stores the reward returned by the reward
     * request.
     */
    protected static final class PausableRewardRequestCallback
        extends AbstractSubmitRequestCallback
    {

        @NotNull
        public static final PausableRewardRequestCallback.Companion Companion =
                new PausableRewardRequestCallback.Companion(
                        (byte) 0);
        @NotNull
        public static final Parcelable.Creator<PausableRewardRequestCallback> CREATOR;

        /**
         * Throws RequestFailedException when the response has no body. Otherwise it parses the
         * body into a Reward, calls updateOrInsert on the reward provider with the id column as
         * the match key, and returns that reward as the callback result.
         */
        @Override
        @Nullable
        public final Parcelable parseResponse(@NotNull Context context,
                @NotNull ApiResponse response) throws LevelUpWorkerFragment.RequestFailedException {

            String json = response.body;
            if (json == null)  {
                throw new LevelUpWorkerFragment.RequestFailedException(response, null);
            }

            Reward origReward = new RewardJsonFactory().from(json);

            ProviderValuesUtils
                    .updateOrInsert(context, RewardColumns.getContentUri(context),
                            RewardColumns.toContentValues(origReward), "id"); // NON-NLS

            return origReward;
        }

        public static final class Companion {
            private Companion() {}

            public Companion(byte marker) {
                this();
            }
        }

        public PausableRewardRequestCallback() {
        }

        /**
         * The parcel is not read, because this callback has no fields of its own to restore.
         */
        public PausableRewardRequestCallback(Parcel in) {
            super((byte)0);
        }

        static {
            // Built by the base class's newCreator so Android can recreate this callback when it
            // is unparcelled.
            Parcelable.Creator creator =
                    AbstractSubmitRequestCallback.newCreator(PausableRewardRequestCallback.class);

            CREATOR = creator;
        }

    }

    /**
     * {@link TransferRewardDetailsFragment} that sends its requests through
     * {@link TransferRewardActivity}.
     */
    public static class TransferRewardDetailsFragmentImpl extends TransferRewardDetailsFragment {

        /**
         * Maps view ids to views found under this fragment's root view; onDestroyView clears it.
         */
        private HashMap viewCache;

        /**
         * Unlike the activity's version, this returns null without caching anything while the
         * fragment has no view, as happens after onDestroyView.
         */
        @Override
        public final View findCachedView(int resId) {
            if (viewCache == null) {
                viewCache = new HashMap();
            }
            View view = (View)viewCache.get(resId);
            if (view == null) {
                View parentView = getView();
                if (parentView == null) {
                    return null;
                }
                view = parentView.findViewById(resId);
                viewCache.put(resId, view);
            }
            return view;
        }

        @Override
        public final void clearViewCache() {
            if (viewCache != null) {
                viewCache.clear();
            }
        }

        /**
         * Make the call to TransferRewardActivity's pauseReward.
         */
        @Override
        public final void setPaused(@NotNull FragmentActivity activity, @NotNull String rewardId,
                boolean paused) {
            ((TransferRewardActivity)activity).pauseReward(rewardId, paused);
        }

        /**
         * Builds a transfer from the reward's id, with the other fields null and the flag true,
         * and sends it through a worker fragment. The callback gets the reward and a new
         * REWARD-type RewardInfo, whose transfer URL it fills in once the server answers.
         */
        @Override
        public final void transferReward(@NotNull FragmentActivity activity, @NotNull Reward reward) {

            RewardInfo rewardInfo = new RewardInfo(
                    "", null, null, null, RewardInfo.Type.REWARD);
            RewardTransfer rewardTransfer =
                    new RewardTransfer(
                            reward.getId(), null, null, null, true);

            Context context = requireContext();
            RewardTransferRequestBuilder requestBuilder =
                    new RewardTransferRequestBuilder(context, new RequestConfig());
            ApiRequest request = requestBuilder.buildRequest(rewardTransfer);

            FragmentManager manager = requireFragmentManager();

            // The callback's refresh tag is its own class name.
            RewardTransferRequestCallback callback =
                    new RewardTransferRequestCallback(
                            request, RewardTransferRequestCallback.class.getName(),
                    reward, rewardInfo);

            LevelUpWorkerFragment.show(manager, request, callback);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();

            // Clearing the cache here stops views from the destroyed hierarchy being returned
            // after the fragment builds a new view.
            clearViewCache();
        }
    }

    /**
     * The RequestCallback implementation responsible for calling {@link ConfirmRewardActivity}
     * with data from the completed reward transfer.
     */
    protected static final class RewardTransferRequestCallback
            extends AbstractRetryingRefreshCallback {

        /**
         * Mutable holder that goes to the confirm screen; onSuccess sets its transfer URL before
         * putting it into the intent.
         */
        @NotNull private final RewardInfo rewardInfo;
        private final Reward reward;

        @NotNull
        public static final RewardTransferRequestCallback.Companion Companion =
                new RewardTransferRequestCallback.Companion((byte) 0);
        @NotNull
        public static final Parcelable.Creator<RewardTransferRequestCallback> CREATOR;

        /**
         * Returns null when the response has no body, so onSuccess continues without a transfer
         * URL.
         */
        @Override
        @Nullable
        public final Parcelable parseResponse(@NotNull Context context,
                @NotNull ApiResponse response) {
            String json = response.body;
            return (Parcelable)(json != null ? new TransferredRewardJsonFactory().from(json) : null);
        }

        /**
         * Copies the transfer URL into rewardInfo, or null when there is no parsed result or it
         * has no URL. It then starts the confirm-reward activity with that info, the reward's
         * confirmation URL and the three transfer confirmation strings, and finishes the current
         * activity.
         */
        @Override
        public final void onSuccess(@NotNull FragmentActivity activity, @Nullable Parcelable object) {

            TransferredReward tReward = (TransferredReward)object;

            String transferUrl = null;
            if (tReward != null && tReward.getTransferUrl() != null) {
                transferUrl = tReward.getTransferUrl();
            }
            rewardInfo.setTransferUrl(transferUrl);

            // The cast requires this callback to complete while hosted by a
            // TransferRewardActivity.
            TransferRewardActivity ctx = (TransferRewardActivity)activity;
            Reward reward = this.reward;
            RewardInfo rewardInfo = this.rewardInfo;

            Intent intent = ActivityIntents.createIntentFromResource(ctx, R.string.levelup_activity_confirm_reward);
            ConfirmRewardActivity.Companion.putRewardExtras(intent, rewardInfo,
                    reward.getConfirmationUrl(),
                    ctx.getString(R.string.levelup_title_transfer_reward_confirmation),
                    ctx.getString(R.string.levelup_transfer_reward_confirmation_button),
                    ctx.getString(R.string.levelup_transfer_reward_confirmation_header));

            ctx.startActivity(intent);
            ctx.finish();

        }

        static {
            // Built by the base class's newCreator so Android can recreate this callback, with its
            // reward and info, from a Parcel.
            Parcelable.Creator creator =
                    AbstractRetryingRefreshCallback.newCreator(RewardTransferRequestCallback.class);
            CREATOR = creator;
        }

        public static final class Companion {
            private Companion() {}

            public Companion(byte marker) {
                this();
            }
        }

        public RewardTransferRequestCallback(
                @NotNull ApiRequest request,
                @NotNull String refreshFragmentTag,
                @NotNull Reward reward, @NotNull RewardInfo rewardInfo) {

            super(request, refreshFragmentTag, false);

            this.rewardInfo = rewardInfo;
            this.reward = reward;
        }

        /**
         * Restores the base state first, then rewardInfo, then reward, in the order writeToParcel
         * writes them. Changing one order without the other would swap the two values.
         */
        public RewardTransferRequestCallback(Parcel parcel) {
            super(parcel);

            // Source is the Parcel containing the data
            ClassLoader classLoader = RewardInfo.class.getClassLoader();
            Parcelable parcelable = parcel.readParcelable(classLoader);

            rewardInfo = (RewardInfo)parcelable;

            ClassLoader classLoader1 = Reward.class.getClassLoader();

            Parcelable parcelable1 = parcel.readParcelable(classLoader1);

            reward = (Reward)parcelable1;
        }

        @Override
        public final void showProgress(@NotNull FragmentActivity activity) {
            ProgressDialogFragment.show(activity.getSupportFragmentManager());
        }

        /**
         * Server errors show a dialog whose title and message ErrorMessages derives from the
         * response. Every other error code goes to the base class handling.
         */
        @Override
        public final void onError(@NotNull FragmentActivity activity,
                      @NotNull ApiResponse errorResponse, boolean errorMessages) {

            CharSequence errorTitle;
            CharSequence errorText;

            if (errorResponse.errorCode == ErrorCode.ERROR_SERVER) {
                Context context = activity;
                errorTitle = ErrorMessages.getErrorTitle(context, errorResponse);
                errorText = ErrorMessages.getErrorMessage(context, errorResponse);
                BasicDialogFragment dialog = new BasicDialogFragment();
                Bundle arguments = new Bundle();
                dialog.putDialogArguments(arguments, errorTitle, errorText, false);
                dialog.show(activity.getSupportFragmentManager(), BasicDialogFragment.class.getName());
            } else {
                super.onError(activity, errorResponse, errorMessages);
            }
        }

        /**
         * Writes the base state, then rewardInfo, then reward, to match the Parcel constructor.
         * The null checks guard only these two writes.
         */
        @Override
        public void writeToParcel(@Nullable Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);

            if (parcel != null) {
                parcel.writeParcelable((Parcelable) rewardInfo, flags);
            }

            if (parcel != null) {
                parcel.writeParcelable((Parcelable)reward, flags);
            }
        }
    }

}
