package com.meldelia.levelup.ui.fragment.rewards

import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.meldelia.levelup.core.model.Reward
import com.meldelia.levelup.core.model.RewardList
import com.meldelia.levelup.core.model.factory.json.RewardJsonFactory
import com.meldelia.levelup.core.net.ApiResponse
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.request.factory.RewardRequestBuilder
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils
import com.meldelia.levelup.core.storage.provider.RewardColumns
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity
import com.meldelia.levelup.ui.activity.TransferRewardActivity
import com.meldelia.levelup.ui.adapters.RewardsAdapter2
import com.meldelia.levelup.ui.loader2.AppConstantsCallback
import com.meldelia.levelup.ui.loader2.LocationLoaderCallbacks as BaseLocationCallbacks
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback
import com.meldelia.levelup.ui.callback.RewardRefreshCallback
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment
import com.meldelia.levelup.ui.loader.RewardsLoader

/**
 * Displays the logged in user's available [com.meldelia.levelup.core.model.Reward]s.
 */
open class MyRewardsFragment : AbstractContentFragment(), RewardsAdapter2.RewardActionListener {
    protected lateinit var rewardsAdapter : RewardsAdapter2
    protected var rewards : RewardList? = null
    private var merchantId : Long = 0L

    private val emptyView : View
        get() = requireView().findViewById<View>(R.id.levelup_my_rewards_empty_view)

    private val recyclerView : RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.levelup_my_rewards_recycler_view)

    override fun onCreateView(inflater : LayoutInflater, parent : ViewGroup?, savedInstanceState : Bundle?) : View? {
        return inflater.inflate(R.layout.levelup_fragment_my_rewards, parent, false)
    }

    override fun onViewCreated(view : View, savedInstanceState : Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the progress indicator until data loads.
        setContentShown(false)

        rewardsAdapter = RewardsAdapter2(requireActivity(), this)
        recyclerView.adapter = rewardsAdapter
        recyclerView.layoutManager = LinearLayoutManager(context)
    }

    override fun onStart() {
        super.onStart()
        // initLoader reuses an existing loader with the same ID, so running onStart again does not
        // start a second load.
        loaderManager.initLoader(LOAD_ERROR_LOADER_ID, Bundle(), LoadErrorCallbacks(requireContext()))
        loaderManager.initLoader(REWARDS_LOADER_ID, Bundle(), RewardListLoaderCallbacks())
    }

    final override fun onRewardPausedChanged(rewardId : String, paused : Boolean) {

        // Reload the rewards while the pause request runs.
        loaderManager.restartLoader(REWARDS_LOADER_ID, Bundle(), RewardListLoaderCallbacks())

        val request = RewardRequestBuilder(requireContext(), RequestConfig()).buildPauseRequest(merchantId, rewardId, paused)
        val callback = PausableRewardRequestCallback()
        // The request runs in a worker fragment, and "allowing state loss" lets it be added even
        // after the fragment state has been saved.
        LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(), request, callback)
    }

    final override fun onRewardSelected(reward : Reward) {
        // A merchant ID of 0 means none has been set yet, so selection is ignored until
        // setMerchantIdAndLoad has run with a real ID.
        if (merchantId != 0L) {
            val intent = ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_transfer_reward)
            intent.putExtra(TransferRewardActivity.getExtraReward(), reward as Parcelable?)
            intent.putExtra(AbstractRewardDetailsActivity.getMerchantIdKey(), merchantId)
            startActivity(intent)
        }
    }

    /**
     * Sets the merchant ID for this fragment and performs a load using it.
     *
     * @param merchantId the ID of the app's merchant.
     */
    protected fun setMerchantIdAndLoad(merchantId : Long) {
        this.merchantId = merchantId

        // We'll use location data when refreshing the rewards if location is enabled.
        val activity = activity
        // Without an attached activity, the location check is skipped and rewards refresh at once
        // without a location.
        if (activity != null) {
            val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // With GPS enabled, the refresh waits for the location loader, which calls
            // refreshRewards either with a location or with null; the return skips the immediate
            // refresh without location.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                loaderManager.initLoader(LOCATION_LOADER_ID, null, LocationLoaderCallbacks())
                return
            }
        }

        refreshRewards(null)
    }

    /**
     * Refresh the local `Reward`s for the merchant specified by `merchantId`.
     *
     * @param location the location to use when looking for rewards, or `null` to not use it.
     */
    protected fun refreshRewards(location : Location?) {
        // A merchant ID of 0 means none has been set, so no refresh request is sent; rewards
        // already stored still show through the rewards loader.
        if (merchantId != 0L) {
            val request = RewardRequestBuilder(requireContext(), RequestConfig()).buildRefreshRequest(merchantId, location)
            val callback = RewardRefreshCallback(request, RewardRefreshCallback::class.java.name)
            LevelUpWorkerFragment.showAllowingStateLoss(requireFragmentManager(), request, callback)
        }
    }

    protected fun showRewards(rewards : RewardList) {
        this.rewards = rewards
        // Show the content and hide the progress indicator.
        setContentShown(true)

        // An empty list hides the recycler view and returns early, so the adapter keeps whatever
        // rewards it last held.
        if (rewards.isEmpty()) {
            // No rewards: show the empty view instead of the list.
            emptyView!!.visibility = View.VISIBLE
            recyclerView.visibility = View.GONE
            return
        } else {
            emptyView!!.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }

        // setRewards alone does not redraw the list; notifyDataSetChanged makes the recycler view
        // rebind every row.
        rewardsAdapter!!.rewards.clear()
        rewardsAdapter!!.rewards.addAll(rewards)
        // Notify once more after the rewards have been set.
        rewardsAdapter!!.notifyDataSetChanged()
    }

    /**
     * A `LoaderCallbacks` for reloading the `Reward` list
     * when the location of the device changes.
     */
    protected inner class LocationLoaderCallbacks : BaseLocationCallbacks() {
        override fun getContext() : Context {
            return this@MyRewardsFragment.requireContext()
        }

        override fun onLocation(location : Location) {
            refreshRewards(location)
        }

        override fun onNoLocation() {
            refreshRewards(null)
        }
    }

    /**
     * A `LoaderCallbacks` subclass that loads the rewards
     * for the merchant ID it receives.
     */
    protected inner class LoadErrorCallbacks
    /**
     * Creates a new LoadErrorCallbacks.
     *
     * @param context The [android.content.Context].
     */
    (context : Context) : AppConstantsCallback(context) {
        override fun onDisplayMerchantId(id : Int) {
            // The ID passed to onDisplayMerchantId is the merchant ID, so a value of 0 leaves the
            // fragment unable to refresh or transfer rewards.
            setMerchantIdAndLoad(id.toLong())
        }
    }

    /**
     * A `LoaderCallbacks` instance for loading the `Reward` list.
     */
    protected inner class RewardListLoaderCallbacks : LoaderManager.LoaderCallbacks<RewardList> {
        override fun onCreateLoader(id : Int, args : Bundle?) : Loader<RewardList> {
            @Suppress("UNCHECKED_CAST")
            return RewardsLoader(requireContext()) as Loader<RewardList>
        }

        override fun onLoadFinished(loader : Loader<RewardList>, data : RewardList) {
            showRewards(data)
        }

        override fun onLoaderReset(loader : Loader<RewardList>) {
            // no-op.
        }
    }

    /**
     * A `WorkerFragment` callback that stores a `Reward`'s data
     * after it has been set to paused or unpaused on the server.
     */
    internal class PausableRewardRequestCallback : AbstractSubmitRequestCallback<Parcelable> {
        constructor() : super()

        /**
         * Used through CREATOR to rebuild the callback from a Parcel, as when the worker fragment
         * is restored.
         */
        constructor(source : Parcel) : super(0.toByte())

        override fun parseResponse(context : Context, response : ApiResponse) : Parcelable? {
            // A response with no body is reported as a failure of the request instead of being
            // parsed.
            val rewardJson = response.body ?: throw LevelUpWorkerFragment.RequestFailedException(response, null)

            val factory = RewardJsonFactory()

            val reward = factory.from(rewardJson)

            // Store the updated reward.
            ProviderValuesUtils.updateOrInsert(context,
                    RewardColumns.getContentUri(context),
                    RewardColumns.toContentValues(reward),
                    "id")

            return reward
        }

        companion object {
            @JvmField
            val CREATOR : Parcelable.Creator<PausableRewardRequestCallback> = AbstractSubmitRequestCallback.newCreator(PausableRewardRequestCallback::class.java)
        }
    }

    companion object {
        /**
         * Each loader gets its own generated ID so that the three loaders on this fragment's
         * loaderManager never share an ID.
         */
        private val LOAD_ERROR_LOADER_ID = IdGenerator.nextId()
        private val LOCATION_LOADER_ID = IdGenerator.nextId()
        private val REWARDS_LOADER_ID = IdGenerator.nextId()
    }

}
