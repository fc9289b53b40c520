/*
 * Hosts the order review screen, wiring a ReviewOrderViewModel to a RecyclerView list, a submit
 * button and a progress frame. Each view state from the view model first updates the list adapter
 * and then drives renderViewState. That method shows content or progress and rebinds the submit
 * button to the action for the current status. The add-card, menu-item and process-order screens
 * are started for a result. Their results are mapped through ResultAction back into
 * ReviewOrderEvents, and tip dialog changes are turned into events the same way.
 */
package com.meldelia.levelup.ui.screen.revieworder

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.model.CreditCard
import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.storage.provider.CreditCardProvider
import com.meldelia.levelup.rx.SchedulerProviderHolder
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.AddCreditCardActivity
import com.meldelia.levelup.ui.activity.ProcessOrderActivity
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.campaign.RequestCode
import com.meldelia.levelup.ui.fragment.tip.DollarTipDialogFragment
import com.meldelia.levelup.ui.locations.OrderMode
import com.meldelia.levelup.ui.screen.base.ViewModelActivity
import com.meldelia.levelup.ui.screen.base2.ItemAdapter
import com.meldelia.levelup.ui.screen.checkout.MonetaryValueFormatter
import com.meldelia.levelup.ui.screen.checkout.PaymentCardLabelFormatter
import com.meldelia.levelup.ui.screen.menuitem.view.MenuItemActivity
import com.meldelia.levelup.ui.screen.revieworder.update.ReviewOrderFactory

open class ReviewOrderActivity : ViewModelActivity<ReviewOrderEvent, ReviewOrderViewModel>(),
        DollarTipDialogFragment.Listener {

    /**
     * Holds an error message returned by the process-order screen; onViewModelReady emits it and
     * clears it so a later lifecycle still shows it.
     */
    private var pendingErrorMessage: String? = null

    final override fun createViewModel(): ReviewOrderViewModel {
        // Reads the message stored by putErrorMessage in the launching intent; it stays null when
        // the screen was opened without one.
        val errorMessage = intent.extras?.getString(errorMessageExtra)
        return ReviewOrderViewModel(ReviewOrderFactory(this, errorMessage),
                MonetaryValueFormatter(this), PaymentCardLabelFormatter(this),
                schedulers)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.levelup_fragment_order_ahead_review_order)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))

        // Deletes every row of the credit card content provider, with no selection, each time the
        // activity is created.
        contentResolver.delete(CreditCardProvider.getContentUri(this), null, null)
    }

    protected val recyclerView: RecyclerView
        get() = findViewById(R.id.levelup_order_ahead_review_order_recycler)

    private val submitButton: Button
        get() = findViewById(R.id.levelup_order_ahead_review_order_submit_button)

    override fun onStart() {
        val schedulers = SchedulerProviderHolder.getProvider()
        val layoutManager = LinearLayoutManager(this)
        // The adapter is rebuilt on each start; item clicks are routed straight back to
        // dispatchEvent. It is assigned before super.onStart() runs.
        adapter = ItemAdapter(ReviewOrderAdapter { dispatchEvent(it) }, schedulers)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)
        super.onStart()
    }

    override fun onStop() {
        // Cancels any adapter update still in flight so its callback does not render into a
        // stopped activity.
        adapter.cancelUpdate()
        super.onStop()
    }

    @Suppress("ComplexMethod")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // For example, requestCode MenuItemActivity.REQUEST_CODE with RESULT_FIRST_USER maps to
        // MenuItemResult, and the branch below then finishes this screen.
        when (ResultAction.fromResult(requestCode, resultCode)) {
            is ResultAction.AddCardResult -> {
                // The new card comes back under cardExtra because launchAddCard told the add-card
                // screen to use that key.
                if (intent != null && intent.extras != null) {
                    val newCard = intent.getParcelableExtra<CreditCard>(cardExtra)
                    viewModel.emit(ReviewOrderEvent.PaymentCardAdded(newCard))
                }
            }
            is ResultAction.MenuItemResult -> {
                // MenuItemResult is only produced for RESULT_OK or RESULT_FIRST_USER, so these two
                // checks cover every case that reaches here.
                if (resultCode == Activity.RESULT_OK) {
                    viewModel.emit(ReviewOrderEvent.ReviewOpened())
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    finish()
                }
            }
            is ResultAction.ProcessOrderResult -> {
                pendingErrorMessage = intent?.extras?.getString(errorMessageExtra)
                intent?.extras?.putString(errorMessageExtra, null)
                pendingErrorMessage?.let { viewModel.emit(ReviewOrderEvent.InlineError(it)) }
            }
            else -> { /* do nothing */ }
        }
    }

    final override fun onViewModelReady() {
        subscriptions.addAll(
                viewModel.viewStates.subscribe { viewState ->
                    adapter.updateItems(viewState.items) {
                        renderViewState(viewState)
                    }
                },
                viewModel.menuItemEdits.subscribe { menuItemId ->
                    startActivityForResult(ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_menu_item).apply {
                        // The edited item's id is passed to the menu item screen; its result
                        // returns through MenuItemActivity.REQUEST_CODE.
                        putExtra(MenuItemActivity.EXTRA_CART_ITEM_ID, menuItemId)
                    }, MenuItemActivity.REQUEST_CODE)
                },
                viewModel.addCardRequests.subscribe { launchAddCard() },
                viewModel.tipDialogRequests.subscribe {
                    // The tag lookup keeps repeated tip requests from stacking a second dialog
                    // while one is already shown.
                    if (supportFragmentManager.findFragmentByTag(dollarTipDialogTag) == null) {
                        DollarTipDialogFragment.newInstance().show(supportFragmentManager, dollarTipDialogTag)
                    }
                })
        // send pending error message in order to replay on new life cycle
        pendingErrorMessage?.let {
            viewModel.emit(ReviewOrderEvent.InlineError(it))
            pendingErrorMessage = null
        }
    }

    /**
     * Lateinit, so it must not be touched before onStart assigns it.
     */
    protected lateinit var adapter: ItemAdapter<ReviewOrderItem, ReviewOrderEvent>

    /** Maps a request code and result code pair to the action taken on an activity result. */
    sealed class ResultAction {
        object AddCardResult : ResultAction()
        object MenuItemResult : ResultAction()
        object ProcessOrderResult : ResultAction()
        object UnknownResult : ResultAction()

        companion object {
            private val addCardKey = Pair(addCardRequestCode, Activity.RESULT_OK)
            private val menuItemKey = Pair(MenuItemActivity.REQUEST_CODE, Activity.RESULT_FIRST_USER)
            private val dismissKey = Pair(MenuItemActivity.REQUEST_CODE, Activity.RESULT_OK)
            private val processOrderKey = Pair(RequestCode.PROCESS_ORDER.getCode(), Activity.RESULT_CANCELED)

            /**
             * Matching uses Pair equality on both codes. A known request code with any other
             * result code falls to UnknownResult; for example, the add-card code with
             * RESULT_CANCELED is ignored.
             */
            fun fromResult(requestCode: Int, resultCode: Int): ResultAction =
                    when (Pair(requestCode, resultCode)) {
                        addCardKey -> AddCardResult
                        menuItemKey, dismissKey -> MenuItemResult
                        processOrderKey -> ProcessOrderResult
                        else -> UnknownResult
                    }
        }
    }

    @Suppress("Detekt.ComplexMethod")
    protected fun renderViewState(viewState: ReviewOrderViewState) {
        // showContent true shows the submit button and list and hides the progress frame. Ready
        // yields false, which shows only progress.
        val showContent = when (val status = viewState.status) {
            is ReviewOrderStatus.Ready -> false
            is ReviewOrderStatus.InlineError -> {
                (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
                true
            }
            is ReviewOrderStatus.Invalid -> {
                // A plain message wins over a resource id. When both are null, rendering throws
                // rather than leaving a submit button with no reason to give.
                val errorMessage = status.message
                        ?: status.messageResId?.let { getString(it) }
                        ?: throw Error("Form is marked invalid but no reason is given. status = $status")
                setSubmitAmount(viewState.total.display)
                // Pressing submit in this state only re-reports the validation error as an inline
                // error event.
                submitButton.setOnClickListener {
                    dispatchEvent(ReviewOrderEvent.InlineError(errorMessage))
                }
                true
            }
            is ReviewOrderStatus.Submitting -> {
                submitButton.setText(R.string.levelup_order_ahead_review_order_select_card_button_text)
                submitButton.setOnClickListener {
                    // The message is built on each click, emitted to the view model and followed
                    // by a scroll to the top, where the inline error is shown.
                    val errorMessage = getString(R.string.levelup_order_ahead_review_order_select_payment_card)
                    viewModel.emit(ReviewOrderEvent.InlineError(errorMessage))
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPosition(0)
                }
                true
            }
            is ReviewOrderStatus.Submitted -> {
                submitButton.setText(R.string.levelup_order_ahead_add_card_to_checkout)
                // The button now opens the add-card screen instead of submitting.
                submitButton.setOnClickListener { launchAddCard() }
                true
            }
            is ReviewOrderStatus.OrderError -> {
                // errorMessage may still be null here if neither field is set; the dialog is shown
                // either way.
                val errorMessage = status.errorMessage
                        ?: status.errorMessageResId?.let { getString(it) }
                // Both the OK button and any dismissal finish the activity, so an order error
                // always ends this screen.
                AlertDialog.Builder(this)
                        .setTitle(status.errorTitle)
                        .setMessage(errorMessage)
                        .setPositiveButton(R.string.levelup_generic_ok) { _, _ -> finish() }
                        .setOnDismissListener { finish() }
                        .show()
                true
            }
            is ReviewOrderStatus.Cancelled -> {
                setSubmitAmount(viewState.total.display)
                submitButton.setOnClickListener {
                    val phoneNumber = viewState.userPhoneNumber
                    // The phone number is read from the state captured when this listener was
                    // bound, not at the moment of the click.
                    val processOrderIntent = ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_process_order).apply {
                        ProcessOrderActivity.putLaunchSource(this, OrderMode.ORDER_AHEAD)
                        ProcessOrderActivity.putPhoneNumber(this, phoneNumber)
                    }
                    // A cancelled process-order result returns as ProcessOrderResult, which can
                    // bring back an error message to show inline.
                    startActivityForResult(processOrderIntent, RequestCode.PROCESS_ORDER.getCode())
                }
                true
            }
            // ReviewOrderStatus is a Java class, so the statuses above are not known to be all.
            else -> true
        }
        // This looks up the platform's progress id, not one of the app's R class.
        val layout: FrameLayout = findViewById(android.R.id.progress)
        layout.visibility = if (showContent) View.GONE else View.VISIBLE
        submitButton.visibility = if (showContent) View.VISIBLE else View.GONE
        recyclerView.visibility = if (showContent) View.VISIBLE else View.GONE
    }

    private fun setSubmitAmount(amountDisplay: String) {
        // Formats the state's total into the submit label, as used by the Invalid and Cancelled
        // states.
        submitButton.text = getString(R.string.levelup_order_ahead_review_order_submit_button_format, amountDisplay)
    }

    protected fun launchAddCard() = startActivityForResult(
            ActivityIntents.createIntentFromResource(this, R.string.levelup_activity_add_card).apply {
                // The save-card option is always offered. The result extra key tells the add-card
                // screen where to put the new card.
                AddCreditCardActivity.putShowSaveCardOption(this, true)
                AddCreditCardActivity.putResultExtraKey(this, cardExtra)
            }, addCardRequestCode)

    final override fun onDollarTipChanged(tipAmount: MonetaryValue) {
        // The tip is formatted with its currency symbol here, so the view model receives a display
        // string rather than a MonetaryValue.
        val formattedAmount = tipAmount.getFormattedAmountWithCurrencySymbol(this)
        viewModel.emit(ReviewOrderEvent.DollarTipChanged(formattedAmount))
    }

    companion object {
        /**
         * The dialog's class name is used as its fragment tag for the duplicate check in
         * onViewModelReady.
         */
        private val dollarTipDialogTag = DollarTipDialogFragment::class.java.name

        private val errorMessageExtra = ExtraKeys.argumentKey(ReviewOrderActivity::class.java, "errorMessage")

        private val cardExtra = ExtraKeys.argumentKey(ReviewOrderActivity::class.java, "card")

        /**
         * Assigned once when the companion is initialized. launchAddCard and ResultAction share
         * it, so their codes always match.
         */
        private val addCardRequestCode = IdGenerator.nextId()

        /**
         * Lets callers open this screen with an error already set; createViewModel reads it from
         * the intent.
         */
        @JvmStatic
        fun putErrorMessage(intent: Intent, errorMessage: String): Intent =
                intent.putExtra(errorMessageExtra, errorMessage)
    }
}
