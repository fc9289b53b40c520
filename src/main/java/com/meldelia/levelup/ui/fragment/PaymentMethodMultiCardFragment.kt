/*
 * Shows the user's saved credit cards in a list along with the current payment preference, and
 * lets the user add, promote or remove cards. When the view is created, a loader reads the stored
 * payment method to set the preference label and button, while a card refresh request runs. Each
 * resume fetches the payment method again and resubscribes to a card observable; each emission is
 * deduplicated and bound to a new adapter. Tapping a card opens a dialog that sends promote or
 * delete requests through LevelUpWorkerFragment, and a successful delete looks up this fragment in
 * the activity's content container and repeats the refreshes.
 */
package com.meldelia.levelup.ui.fragment

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.app.FragmentActivity
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.PaymentPreferenceType
import com.meldelia.levelup.core.model.paymentmethod.AbstractPaymentMethod
import com.meldelia.levelup.core.net.RequestConfig
import com.meldelia.levelup.core.net.request.factory.CardRequestBuilder
import com.meldelia.levelup.core.net.request.factory.PaymentMethodFetchRequest
import com.meldelia.levelup.core.storage.provider.PaymentMethodProvider
import com.meldelia.levelup.data.order.CreditCardRepository
import com.meldelia.levelup.orderahead.checkout.CreditCardsObservable
import com.meldelia.levelup.rx.ErrorLoggingSubscriber
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceActivity
import com.meldelia.levelup.ui.activity.SelectPaymentPreferenceAutoReloadActivity
import com.meldelia.levelup.ui.adapters.CreditCardAdapter
import com.meldelia.levelup.ui.callback.AbstractSubmitRequestCallback
import com.meldelia.levelup.ui.callback.CreditCardEditCallback
import com.meldelia.levelup.ui.callback.CreditCardsRefreshCallback
import com.meldelia.levelup.ui.callback.PaymentMethodRefreshCallback
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.loader.PaymentMethodLoader
import rx.Subscriber

open class PaymentMethodMultiCardFragment : AbstractContentFragment() {
    /**
     * Replaced on every card emission. It is lateinit, so reading it before the first emission
     * throws.
     */
    protected lateinit var adapter: CreditCardAdapter
    /**
     * Last value delivered by the loader. It is null until loading finishes or when no method is
     * stored, and the preference button reads it to pass along the current type.
     */
    private var paymentMethod: AbstractPaymentMethod? = null

    /**
     * Only this class assigns it, so subclasses can read it but must check isInitialized first,
     * because it stays unset until startCreditCardLoad first runs.
     */
    protected lateinit var useCase: CreditCardsObservable
        private set

    /**
     * Handed to every adapter that showCreditCards builds. A delete request from a row and the
     * dialog's remove button both go through deleteCard.
     */
    private val cardActionListener = object : CreditCardAdapter.CardEventsListener {
        override fun onCardDeleteRequested(card: CreditCard) {
            deleteCard(card)
        }

        override fun onCardSelected(card: CreditCard) {
            // The positive button sends a promote request with CreditCardEditCallback(true, card)
            // and the neutral button does nothing. The promote request is only shown when a
            // fragment manager is still attached; otherwise it is dropped.
            val dialog = AlertDialog.Builder(requireContext())
                    .setPositiveButton(getString(R.string.levelup_multicard_dialog_option_default)) { _, _ ->
                        CardRequestBuilder(requireContext(), RequestConfig())
                                .promote(card)
                                .also { fragmentManager?.let { fm -> LevelUpWorkerFragment.show(fm, it, CreditCardEditCallback(true, card)) } }
                    }
                    .setNeutralButton(getString(R.string.levelup_multicard_dialog_option_cancel)) { _, _ -> }
                    .setNegativeButton(getString(R.string.levelup_multicard_dialog_option_remove)) { _, _ -> deleteCard(card) }
                    .create()
            dialog.show()

            // Buttons are only available after show(), so their gravity can only be adjusted after
            // that call.
            centerButtonContent(dialog.getButton(AlertDialog.BUTTON_POSITIVE))
            centerButtonContent(dialog.getButton(AlertDialog.BUTTON_NEGATIVE))
            centerButtonContent(dialog.getButton(AlertDialog.BUTTON_NEUTRAL))
        }
    }

    /**
     * Looked up through requireView on every access, so using it before the view exists or after
     * it is destroyed throws IllegalStateException.
     */
    protected val preferenceMethodButton: View
        get() = requireView().findViewById<View>(R.id.levelup_fragment_payment_method_multicard_change_payment_preference_method_button)

    private val recyclerView: RecyclerView
        get() = requireView().findViewById<RecyclerView>(R.id.levelup_fragment_payment_method_multicard_recycler_view)

    /**
     * Callbacks for the loader started in onViewCreated. The loaded method drives both the
     * preference button and the preference label.
     */
    protected inner class PaymentMethodLoaderCallbacks : LoaderManager.LoaderCallbacks<AbstractPaymentMethod> {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<AbstractPaymentMethod> {
            @Suppress("UNCHECKED_CAST")
            return PaymentMethodLoader(requireContext()) as Loader<AbstractPaymentMethod>
        }

        override fun onLoadFinished(loader: Loader<AbstractPaymentMethod>, data: AbstractPaymentMethod?) {
            paymentMethod = data
            // The button is visible only when a method is loaded and the selection flag resource
            // is true. For example, a loaded method with the flag false gives GONE.
            preferenceMethodButton.visibility = if (paymentMethod != null) {
                if (resources.getBoolean(R.bool.levelup_enable_payment_preference_selection)) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            } else {
                View.GONE
            }

            // Reveals the content hidden in onViewCreated once a load finishes, even when the
            // result is null.
            setContentShown(true)

            // With no method loaded, the label keeps its previous text.
            data?.let {
                val preferenceLabelView = requireView().findViewById<android.widget.TextView>(R.id.levelup_fragment_payment_method_multicard_preference)

                val preferenceType = it.paymentPreferenceType

                // Any other preference type, including null, clears the label text.
                val preferenceString = when (preferenceType) {
                    PaymentPreferenceType.PRELOAD -> {
                        requireContext().getString(R.string.levelup_payment_method_label_preference_type_preload)
                    }
                    PaymentPreferenceType.MONTHLY_BILLING -> {
                        requireContext().getString(R.string.levelup_payment_method_label_preference_type_monthly_billing)
                    }
                    PaymentPreferenceType.INSTANT_BILLING -> {
                        requireContext().getString(R.string.levelup_payment_method_label_preference_type_instant_billing)
                    }
                    else -> null
                }

                preferenceLabelView.text = preferenceString
            }
        }

        override fun onLoaderReset(loader: Loader<AbstractPaymentMethod>) = Unit
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.levelup_fragment_payment_method_multicard, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentShown(false)

        requireView().findViewById<View>(R.id.levelup_fragment_payment_method_multicard_add_payment_method_button).apply {
            setOnClickListener {
                startActivity(ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_add_card))
            }
        }

        preferenceMethodButton.setOnClickListener {
            // Can be null if the loader has not delivered yet; it is passed on to the chosen
            // activity as is.
            val selectedPaymentPreferenceType = paymentMethod?.paymentPreferenceType

            // The auto-reload flag resource picks which selection activity opens. Both activities
            // receive the same current type.
            if (resources.getBoolean(R.bool.levelup_enable_payment_preference_selection_auto_reload)) {
                val intent = ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_select_payment_preference_auto_reload)
                SelectPaymentPreferenceAutoReloadActivity.putPaymentPreferenceType(intent, selectedPaymentPreferenceType)
                startActivity(intent)
            } else {
                val intent = ActivityIntents.createIntentFromResource(requireContext(), R.string.levelup_activity_select_payment_preference)
                SelectPaymentPreferenceActivity.putSelectedPaymentPreferenceType(intent, selectedPaymentPreferenceType)
                startActivity(intent)
            }
        }

        // LOADER_ID is generated once in the companion, so every instance of this fragment uses
        // the same id.
        loaderManager.initLoader(LOADER_ID, null, PaymentMethodLoaderCallbacks())
        // This card refresh request runs only on view creation. Resumes re-fetch the payment
        // method and resubscribe to the card observable, but do not repeat this request.
        refreshCreditCards()
    }

    override fun onPause() {
        super.onPause()
        if (this::useCase.isInitialized) {
            useCase.unsubscribe()
        }
    }

    override fun onResume() {
        super.onResume()
        refreshPaymentMethod()
        startCreditCardLoad()
    }

    protected fun refreshCreditCards() {
        CreditCardsRefreshCallback.refresh(requireContext(), requireFragmentManager())
    }

    protected fun refreshPaymentMethod() {
        val request = PaymentMethodFetchRequest(requireContext(), RequestConfig()).build()
        // Runs the fetch through the worker fragment. The callback is built with the same request,
        // and the payment method content URI is passed alongside.
        LevelUpWorkerFragment.show(
                requireFragmentManager(),
                request,
                PaymentMethodRefreshCallback(request, true),
                PaymentMethodProvider.getContentUri(requireContext()), null, null
        )
    }

    protected fun startCreditCardLoad() {
        // A new observable is built on every resume and after each delete; the previous one is
        // unsubscribed before it is replaced, and onPause unsubscribes the latest.
        if (this::useCase.isInitialized) {
            useCase.unsubscribe()
        }
        // Each subscription gets its own repository instance built from the current context.
        useCase = CreditCardsObservable(CreditCardRepository(requireContext()))
        useCase.subscribe(creditCardsCallback())
    }

    private fun creditCardsCallback(): Subscriber<List<CreditCard>> =
            object : ErrorLoggingSubscriber<List<CreditCard>>() {
                override fun onNext(creditCardList: List<CreditCard>) {
                    // The cast holds because deduplicateCards builds its result with
                    // mutableListOf.
                    showCreditCards(deduplicateCards(creditCardList) as MutableList<CreditCard>)
                }
            }

    protected fun showCreditCards(creditCardList: MutableList<CreditCard>) {
        // Each emission sets a new adapter and layout manager instead of updating the existing
        // adapter.
        adapter = CreditCardAdapter(creditCardList, cardActionListener)

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
    }

    protected fun deleteCard(card: CreditCard) {
        // Sends the delete through the worker fragment, which reports back to
        // DeleteCardRequestCallback. If no fragment manager is attached, the request is never
        // shown.
        CardRequestBuilder(requireContext(), RequestConfig()).delete(card).also {
            fragmentManager?.let { fm -> LevelUpWorkerFragment.show(fm, it, DeleteCardRequestCallback()) }
        }
    }

    /**
     * Parcelable so the worker fragment can hold it. It has no state of its own, so CREATOR and
     * the Parcel constructor rebuild it without reading anything.
     */
    protected open class DeleteCardRequestCallback : AbstractSubmitRequestCallback<Parcelable> {
        constructor() : super()

        constructor(@Suppress("UNUSED_PARAMETER") source: Parcel) : super(0.toByte())

        final override fun onSuccess(activity: FragmentActivity, result: Parcelable?) {
            // Acts only when the fragment in levelup_activity_content is this class or a subclass;
            // otherwise a successful delete changes nothing on screen.
            val fragment = activity.supportFragmentManager.findFragmentById(R.id.levelup_activity_content)
            if (fragment is PaymentMethodMultiCardFragment) {
                // Repeats the same three steps as view creation and resume, so the preference, the
                // remote card list and the shown cards all reflect the deletion.
                fragment.refreshPaymentMethod()
                fragment.refreshCreditCards()
                fragment.startCreditCardLoad()
            }
        }

        companion object {

            @Suppress("unused")
            @JvmField
            val CREATOR: Parcelable.Creator<DeleteCardRequestCallback> = AbstractSubmitRequestCallback.newCreator(DeleteCardRequestCallback::class.java)
        }
    }

    companion object {
        /**
         * Generated once when the companion object is first initialised.
         */
        private val LOADER_ID = IdGenerator.nextId()

        @JvmStatic
        private fun centerButtonContent(button: Button) {
            // The cast assumes the dialog places its buttons in a LinearLayout; any other parent
            // type throws ClassCastException.
            val layoutParams = button.layoutParams as LinearLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            button.layoutParams = layoutParams
        }

        /**
         * Uses CreditCard equality, so what counts as a duplicate depends on how CreditCard
         * defines equals. Returns -1 when there is no match.
         */
        @JvmStatic
        private fun indexOfCard(cards: List<CreditCard>, card: CreditCard): Int = cards.indexOfFirst { card == it }

        // Keeps one entry per card; a promoted duplicate replaces the earlier entry.
        @JvmStatic
        protected fun deduplicateCards(paymentCards: List<CreditCard>): List<CreditCard> {
            // Walks the cards in order. For [A, B, A2] where A2 equals A and is promoted, A is
            // removed and A2 appended, giving [B, A2]. For [A2, A], the later unpromoted A is
            // skipped, giving [A2]. An empty input returns an empty list.
            val deduplicatedCards = mutableListOf<CreditCard>()

            for (card in paymentCards) {
                val firstOccurrenceOfCardIndex = indexOfCard(deduplicatedCards, card)
                if (firstOccurrenceOfCardIndex == -1) {
                    deduplicatedCards += card
                } else if (card.isPromoted) {
                    deduplicatedCards.removeAt(firstOccurrenceOfCardIndex)
                    deduplicatedCards += card
                }
            }

            return deduplicatedCards
        }
    }
}
