package com.meldelia.levelup.ui.fragment.rewards

import android.os.Bundle
import android.support.annotation.Nullable
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.meldelia.levelup.core.model.GiftCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.PurchasableReward
import com.meldelia.levelup.core.net.NetDataSource
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.api.ServiceFactories
import com.meldelia.levelup.data.order.PurchasableRewardsRepository
import com.meldelia.levelup.campaign.fetch.PurchasableRewardsObservable
import com.meldelia.levelup.campaign.fetch.ResultCallback
import com.meldelia.levelup.orderahead.factory.OrderAheadRepositoryHolder
import com.meldelia.levelup.rx.ErrorLoggingSubscriber
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AbstractRewardDetailsActivity
import com.meldelia.levelup.ui.activity.PurchaseRewardActivity
import com.meldelia.levelup.ui.activity.SendGiftCardActivity
import com.meldelia.levelup.ui.adapters.RewardsStoreAdapter
import com.meldelia.levelup.ui.campaign.AccountUtils
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.loader2.AppConstantsCallback

/**
 * Shows the list of rewards that the user can purchase.
 */
open class RewardsStoreFragment : AbstractContentFragment(), RewardsStoreAdapter.RewardStoreListener {

    companion object {
        /** Loader ID */
        private val loaderId = IdGenerator.nextId()

        fun showContent(fragment: RewardsStoreFragment) {
            fragment.setContentShown(true)
        }
    }

    lateinit private var adapter: RewardsStoreAdapter

    /** The purchasable rewards, once loaded. */
    private var rewards: List<PurchasableReward>? = null

    private var rewardsUseCase: ResultCallback<List<PurchasableReward>>? = null

    /** The display merchant id. */
    private var merchantId: Long = 0

    /** Returns the recycler view. */
    private val recyclerView get() = view!!.findViewById<RecyclerView>(R.id.levelup_rewards_store_recycler_view)

    override fun onCreateView(inflater: LayoutInflater, @Nullable container: ViewGroup?, @Nullable savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_fragment_rewards_store, container, false)
    }

    override fun onViewCreated(view: View, @Nullable savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Content stays hidden until RewardsLoadCallback delivers the first rewards list.
        setContentShown(false)

        adapter = RewardsStoreAdapter(requireActivity(), this)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        view.findViewById<TextView>(R.id.levelup_rewards_store_header).text = getString(
                R.string.levelup_rewards_store_header_formatted,
                getString(R.string.app_name))
    }

    override fun onStart() {
        super.onStart()

        // The loader is started in onStart rather than onViewCreated, so the merchant id callback
        // can fire again each time the fragment returns to the foreground.
        loaderManager.initLoader(loaderId, Bundle(), object : AppConstantsCallback(requireContext()) {
            override fun onDisplayMerchantId(merchantId: Int) {

                // Stored so reward and gift card clicks can pass the latest known merchant id to
                // the next activity; it stays 0 until the first load.
                this@RewardsStoreFragment.merchantId = merchantId.toLong()

                // The use case is built and subscribed only on the first merchant id load; later
                // loads only refresh the stored merchant id, so the rewards list is fetched
                // once per fragment instance.
                if (rewardsUseCase == null) {

                    val service = ServiceFactories.createServiceFactory(requireContext(), NetDataSource(requireContext(), RequestConfig()))

                    rewardsUseCase = PurchasableRewardsObservable(AccountUtils.getAccountId(requireContext()),
                            OrderAheadRepositoryHolder(PurchasableRewardsRepository(service)).repository)

                    rewardsUseCase!!.subscribe(RewardsLoadCallback(this@RewardsStoreFragment))
                }
            }
        })
    }

    override fun onPause() {
        super.onPause()
        // Unsubscribing here stops rewards results from reaching the adapter while paused; since
        // rewardsUseCase stays non-null, onStart does not subscribe again.
        rewardsUseCase?.unsubscribe()
    }

    override fun onRewardClicked(reward: PurchasableReward) {

        val intent = ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_purchase_reward)

        intent.putExtra(PurchaseRewardActivity.purchasableRewardExtra, reward)
        intent.putExtra(AbstractRewardDetailsActivity.getMerchantIdKey(), merchantId)

        startActivity(intent)
    }

    override fun onGiftCardClicked() {
        val intent = ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_send_gift_card)
        // The gift card starts at a zero value; the amount is chosen on the next screen.
        val giftCard = GiftCard(MonetaryValue(0), true)

        intent.putExtra(SendGiftCardActivity.giftCardExtra, giftCard)
        intent.putExtra(AbstractRewardDetailsActivity.getMerchantIdKey(), merchantId)

        startActivity(intent)
    }

    /**
     * Puts the loaded rewards into the list and shows the content.
     */
    class RewardsLoadCallback(private val fragment: RewardsStoreFragment) : ErrorLoggingSubscriber<List<PurchasableReward>>() {

        override fun onNext(result: List<PurchasableReward>) {

            fragment.rewards = result

            val adapter = fragment.adapter

            // The adapter's list is replaced in place rather than reassigned, then a full refresh
            // is requested.
            adapter.rewards.clear()
            adapter.rewards.addAll(fragment.rewards!!)
            adapter.notifyDataSetChanged()

            // Show content.
            showContent(fragment)
        }
    }
}
