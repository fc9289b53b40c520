/*
 * Shows a merchant's loyalty progress and potential-credit text by extending a base rewards
 * fragment. onStart runs a constants loader, and its merchant-id callback refreshes loyalty and
 * starts a second loader. When that second loader delivers a Loyalty, the companion methods fill
 * in the credit text and reveal the content. Views are found through a lazily created id-to-View
 * map, which is emptied in onDestroyView so that a recreated view never gets View objects from the
 * previous one.
 */
package com.example.levelup.whitelabel.app.ui.fragment

import android.os.Bundle
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.example.levelup.whitelabel.app.AppResources
import com.saladsup.saladsup.android.app.R
import com.meldelia.levelup.core.model.Loyalty
import com.meldelia.levelup.ui.activity.RewardsActivityV2
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.loader.LoyaltyLoader
import com.meldelia.levelup.ui.loader2.AppConstantsCallback
import com.meldelia.levelup.ui.view.ProgressGauge

class ModularLoyaltyProgressFragment : com.meldelia.levelup.ui.fragment.rewards.ModularLoyaltyProgressFragment() {
    /**
     * Each instance takes two distinct ids, so the constants loader and the credit loader never
     * replace each other in the same LoaderManager.
     */
    private val loaderId = IdGenerator.nextId()
    internal val creditLoaderId = IdGenerator.nextId()

    override fun clearViewCache() {
        viewCache?.clear()
    }

    companion object {
        @JvmStatic
        fun showContent(fragment: ModularLoyaltyProgressFragment) {
            fragment.setContentShown(true)
        }

        @JvmStatic
        fun bindCreditViews(fragment: ModularLoyaltyProgressFragment,loyalty: Loyalty) {
            // Both texts format the same credit amount, so a Loyalty whose potentialCredit is null
            // throws at the first !! below.
            val credit = loyalty.potentialCredit

            (fragment.findCachedView(AppResources.ViewIds.loyalty_credit_header) as TextView).apply {
                text = fragment.getString(R.string.levelup_rewards_credit_format,
                                        credit!!.getFormattedCentStrippedAmountWithCurrencySymbol((fragment.requireContext())))
            }
            (fragment.findCachedView(AppResources.ViewIds.levelup_rewards_will_earn) as TextView).apply {
                text = fragment.getString(R.string.rewards_progress_earn,
                                        credit!!.getFormattedCentStrippedAmountWithCurrencySymbol(fragment.requireContext()))
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Loading takes two steps: this loader finds the merchant id, then a second loader with its
        // own id fetches the Loyalty for it, stored by the loyalty refresh that Campaign progress
        // also runs.
        loaderManager.initLoader(loaderId, null, object : AppConstantsCallback(requireContext()) {
            override fun onDisplayMerchantId(merchantId: Int) {
                RewardsActivityV2.refreshLoyalty(requireActivity(), merchantId)
                // restartLoader, rather than initLoader, replaces any loader already under
                // creditLoaderId, so it runs with callbacks that carry this merchantId.
                loaderManager.restartLoader(creditLoaderId, null, LoyaltyLoaderCallbacks(merchantId))
            }
        })
    }

    override fun updateProgressViews() {
        (findCachedView(AppResources.ViewIds.levelup_modular_loyalty_progress) as TextView).apply {
            text = getProgressText()
        }

        (findCachedView(AppResources.ViewIds.levelup_modular_loyalty_spend_earn) as TextView).apply {
            text = getSpendEarnText()
        }

        val progress = getProgressFraction();
        (findCachedView(R.id.levelup_loyalty_progress) as ProgressGauge).setProgressDecimal(progress)

        (findCachedView(AppResources.ViewIds.levelup_modular_loyalty_progress_bar) as ProgressBar).apply {
            // Scales the fraction to a percent and truncates it: 0.375 becomes 37, and 0.999
            // becomes 99.
            this.progress = (100.0f * progress).toInt()
        }
    }

    private var viewCache: HashMap<Int, View>? = null

    override fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }

        val cached = viewCache!![id]
        // With no fragment view, this returns null and caches nothing. A null lookup result is
        // stored, but the ?: treats it as a miss, so the next call searches again.
        return cached ?: view?.run {
            requireView().findViewById<View>(id).also {
                viewCache!![id] = it
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    inner class LoyaltyLoaderCallbacks(private val merchantId: Int) : LoaderManager.LoaderCallbacks<Loyalty> {

        override fun onLoaderReset(loader: Loader<Loyalty>) {
        }

        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Loyalty> {
            return LoyaltyLoader(requireContext(), merchantId.toLong())
        }

        override fun onLoadFinished(loader: Loader<Loyalty>, loyalty: Loyalty?) {
            loader.deliverCancellation()
            // A null Loyalty leaves the credit views unbound and the content hidden.
            loyalty?.also {
                bindCreditViews(this@ModularLoyaltyProgressFragment,  it)
                showContent(this@ModularLoyaltyProgressFragment)
            }
        }
    }
}
