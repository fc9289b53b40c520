/*
 * Shows a menu item as a list of form rows and lets the user add it to the cart, or update or
 * remove an existing cart entry. createViewModel reads the menu item ID and the optional cart item
 * ID from the intent extras and wires them into a use case, a cart updater and a text formatter.
 * Once the view model is ready, the activity subscribes to its form, error, navigation, scroll and
 * button-label streams and renders each one. Button clicks and row events go back to the view
 * model through dispatchEvent. Whether a cart item ID is present decides which buttons are shown
 * and whether the update label is observed.
 */
package com.meldelia.levelup.ui.screen.menuitem.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.DividerItemDecoration
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.data.order.MenuRepository
import com.meldelia.levelup.data.order.OrderAheadRepository
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.text.TextFormatter
import com.meldelia.levelup.ui.screen.base.ViewModel
import com.meldelia.levelup.ui.screen.base.ViewModelActivity
import com.meldelia.levelup.ui.screen.base2.ItemAdapter
import com.meldelia.levelup.ui.screen.menuitem.FormEvent
import com.meldelia.levelup.ui.screen.menuitem.FormState
import com.meldelia.levelup.ui.screen.menuitem.FormStatus
import com.meldelia.levelup.ui.screen.menuitem.MenuItem2
import com.meldelia.levelup.ui.screen.menuitem.MenuItemEvent
import com.meldelia.levelup.ui.screen.menuitem.MenuItemFormatter
import com.meldelia.levelup.ui.screen.menuitem.MenuItemTextFormatter
import com.meldelia.levelup.ui.screen.menuitem.MenuItemViewModel
import com.meldelia.levelup.ui.screen.menuitem.NavigationState
import com.meldelia.levelup.ui.screen.menuitem.cart.CartItemUpdater
import com.meldelia.levelup.ui.screen.menuitem.cart.MenuItemUseCase

/**
 * A screen that displays a menu item and lets the user add it to a cart.
 */
open class MenuItemActivity : ViewModelActivity<MenuItemEvent, MenuItemViewModel>() {

    /**
     * The snackbar that is being displayed when an error occurs.
     */
    private var snackbar: Snackbar? = null

    /**
     * The adapter that backs the recycler view.
     */
    private lateinit var adapter: ItemAdapter<MenuItem2, MenuItemEvent>

    /**
     * A [android.view.View.OnClickListener] that does nothing. It is given to the snackbar action,
     * whose real click listener is set on the action view itself.
     */
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) = Unit
    }

    /**
     * Retrieves the cart item ID from our extras, or null if it doesn't exist.
     */
    private val cartItemId: Long?
        get() {
            val extras = intent.extras

            // The containsKey check is needed because Bundle.getLong returns 0 for a missing key,
            // so without it an absent extra would look like a cart item with ID 0.
            if (null != extras && extras.containsKey(EXTRA_CART_ITEM_ID)) {
                return extras.getLong(EXTRA_CART_ITEM_ID)
            }

            return null
        }

    /**
     * Builds a fresh dependency graph; the use case and the cart updater share one
     * OrderAheadRepository instance and receive the same cart item ID, which is null when the
     * screen adds a new item.
     */
    final override fun createViewModel(): MenuItemViewModel {
        val menuRepository = MenuRepository()
        val orderAheadRepository = OrderAheadRepository(this)

        val cartItemId = this.cartItemId

        // Uses the same presence check as cartItemId, so an absent extra gives null rather than 0.
        val menuItemId: Long? = intent.extras?.takeIf { extras ->
            extras.containsKey(EXTRA_MENU_ITEM_ID)
        }?.getLong(EXTRA_MENU_ITEM_ID)

        val menuItemUseCase = MenuItemUseCase(
                menuItemId,
                cartItemId,
                menuRepository,
                orderAheadRepository
        )

        val cartItemUpdater = CartItemUpdater(
                cartItemId,
                orderAheadRepository
        )

        val formatter: MenuItemFormatter = MenuItemTextFormatter(this)

        return MenuItemViewModel(
                menuItemUseCase,
                cartItemUpdater,
                formatter,
                schedulers
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.levelup_activity_menu_item)
        // The divider is added once here, while the layout manager and adapter are replaced on
        // every start; the layout manager built here is used only to read its orientation, which
        // is vertical by default.
        listView.addItemDecoration(
                DividerItemDecoration(
                        this,
                        createLayoutManager().orientation
                )
        )
    }

    override fun onStart() {
        val eventSender: (MenuItemEvent) -> Unit = {
            dispatchEvent(it)
        }
        // A new adapter is created on each start and is cancelled in onStop; events raised by rows
        // are forwarded to the view model.
        adapter = ItemAdapter(MenuItemAdapter(eventSender), schedulers)

        listView.layoutManager = createLayoutManager()
        listView.adapter = adapter

        // renderState reads the lateinit adapter, so the adapter is assigned before
        // super.onStart() and before any form state can arrive.
        super.onStart()

        addToCartButton.setOnClickListener {
            dispatchEvent(MenuItemEvent.AddClickedEvent())
        }

        removeButton.setOnClickListener {
            dispatchEvent(MenuItemEvent.ClearCartEvent())
        }

        updateButton.setOnClickListener {
            dispatchEvent(MenuItemEvent.UpdateClickedEvent())
        }

        // Visibility is reset on each start. With no cart item ID only the add button shows; with
        // one, for example when editing an existing entry, add is hidden and remove and update are
        // shown.
        updateButton.visibility = View.GONE
        removeButton.visibility = View.GONE

        if (null != cartItemId) {
            addToCartButton.visibility = View.GONE
            removeButton.visibility = View.VISIBLE
            updateButton.visibility = View.VISIBLE
        }
    }

    override fun onStop() {
        // Cancels any pending list update so the adapter does no work after the screen stops.
        adapter.cancelUpdate()

        super.onStop()
    }

    /**
     * Each subscription goes into the shared subscriptions collection; the update-label stream is
     * observed only in edit mode, matching the button visibility set in onStart.
     */
    final override fun onViewModelReady() {
        subscriptions.add(
                (viewModel as MenuItemViewModel).formState.subscribe { this.renderState(it) }
        )
        subscriptions.add(
                (viewModel as MenuItemViewModel).errorState.subscribe { this.showMessage(it) }
        )
        subscriptions.add(
                (viewModel as MenuItemViewModel).navigationState.subscribe { this.finishWithResult(it) }
        )
        subscriptions.add(
                (viewModel as MenuItemViewModel).scrollState.subscribe { this.scrollToPosition(it.position) }
        )
        subscriptions.add(
                (viewModel as MenuItemViewModel).addButtonState.subscribe {
                    addToCartButton.text = it.text
                }
        )

        if (null != cartItemId) {
            subscriptions.add(
                    (viewModel as MenuItemViewModel).updateButtonState.subscribe {
                        updateButton.text = it.text
                    }
            )
        }
    }

    /**
     * Renders the menu item form.
     */
    private fun renderState(state: FormState) {
        // The comparison is against the shared Ready instance; for any other status the loading
        // view is hidden, the form container is shown and the fields are pushed into the adapter.
        if (state.status != FormStatus.Ready.instance) {

            val formData = state.fields

            val loadingView: View = findViewById(R.id.levelup_menu_item_loading)
            loadingView.visibility = View.GONE

            val formContainer: LinearLayout = findViewById(R.id.levelup_menu_item_form_container)
            formContainer.visibility = View.VISIBLE

            ItemAdapter.updateItemsWithoutCallback(adapter, formData)
        }
    }

    /**
     * Handles displaying the current message to the UI.
     */
    private fun showMessage(errorState: FormEvent) = when (errorState) {
        is FormEvent.Show -> {
            // The snackbar is built only once. A later Show event while it exists just shows it
            // again, so its text, colour and click target stay those of the first Show event until
            // a non-Show event clears it.
            if (null == snackbar) {
                val contentView = findViewById<View>(android.R.id.content)
                snackbar = Snackbar.make(contentView, TextFormatter.fromHtml(getString(errorState.messageResId)), Snackbar.LENGTH_INDEFINITE)

                snackbar?.apply {
                    setText(TextFormatter.fromHtml(getString(errorState.messageResId)))

                    setActionTextColor(
                            ContextCompat.getColor(
                                    this@MenuItemActivity,
                                    errorState.colorResId
                            )
                    )

                    // Setting an action with a non-null listener is what makes the action button
                    // appear with its label; the no-op listener is replaced just below.
                    setAction(
                            R.string.levelup_order_ahead_snackbar_error_action_text,
                            NoOpClickListener
                    )
                    // Overriding the click listener on the action view itself means a click goes
                    // only to this handler, which sends the group index captured from this Show
                    // event.
                    view.findViewById<View>(R.id.snackbar_action)!!.setOnClickListener {
                        dispatchErrorBannerClicked(errorState.scrollToGroupIndex)
                    }
                }
            }

            snackbar?.show()

            // Unit gives this branch the same type as the dismiss branch, since the function is an
            // expression body.
            Unit
        }
        else -> {
            // Any other event hides the banner and drops the reference, so the next Show event
            // builds a new snackbar with its own message and group index.
            snackbar?.dismiss()
            snackbar = null
        }
    }

    /**
     * Sends the event for the snackbar action with the given group index.
     */
    private fun dispatchErrorBannerClicked(groupIndex: Int) {
        // The view model receives the group index from the banner and can answer through
        // scrollState.
        dispatchEvent(MenuItemEvent.ErrorBannerClickedEvent(groupIndex))
    }

    /**
     * Finishes this activity with the appropriate result.
     *
     * @param navigationState The navigation state to handle.
     */
    private fun finishWithResult(navigationState: NavigationState) {
        // Dismiss finishes with RESULT_OK; every other navigation state finishes with
        // RESULT_FIRST_USER, so the caller can tell the two outcomes apart.
        val result = when (navigationState) {
            NavigationState.Dismiss.instance -> {
                Activity.RESULT_OK
            }
            else -> {
                Activity.RESULT_FIRST_USER
            }
        }

        setResult(result)
        finish()
    }

    /**
     * Scrolls the screen to the given position.
     *
     * @param scrollPosition The position to scroll to.
     */
    private fun scrollToPosition(scrollPosition: Int) {
        (listView.layoutManager as LinearLayoutManager).scrollToPosition(scrollPosition)
    }

    /**
     * Creates a recycler view layout manager. We use a normal vertically scrolling linear layout.
     */
    private fun createLayoutManager(): LinearLayoutManager {
        // Called twice: once in onCreate only to read the orientation, and once in onStart for the
        // list itself.
        return LinearLayoutManager(this)
    }

    /* Shortcuts to the views of the layout */

    private val addToCartButton: Button
        get() = findViewById(R.id.levelup_menu_item_detail_add_to_cart)

    private val updateButton: Button
        get() = findViewById(R.id.levelup_menu_item_detail_update)

    private val removeButton: Button
        get() = findViewById(R.id.levelup_menu_item_detail_remove)

    /**
     * These getters repeat findViewById on every access instead of caching the view;
     * scrollToPosition relies on the LinearLayoutManager that onStart assigns to this list.
     */
    private val listView: RecyclerView
        get() = findViewById(R.id.levelup_menu_item_detail_list)

    /**
     * Each extra key is built with ExtraKeys.argumentKey from this class and a short name;
     * EXTRA_CART_ITEM_ID and REQUEST_CODE are public so that callers can use them.
     */
    companion object {
        /**
         * Extra for the menu item to display.
         */
        private val EXTRA_MENU_ITEM = ExtraKeys.argumentKey(
                MenuItemActivity::class.java,
                "menuItem"
        )

        /**
         * Extra for the ID of the menu item to display.
         */
        private val EXTRA_MENU_ITEM_ID = ExtraKeys.argumentKey(
                MenuItemActivity::class.java,
                "menuItemId"
        )

        /**
         * Extra for the CartItem's id to update.
         */
        val EXTRA_CART_ITEM_ID = ExtraKeys.argumentKey(
                MenuItemActivity::class.java,
                "cartItemId"
        )

        /**
         * An ID generated for this activity.
         */
        val REQUEST_CODE = IdGenerator.nextId()

        /**
         * Puts the ID of the menu item to display into the given intent.
         */
        @JvmStatic
        fun putMenuItemId(intent: Intent, id: Long): Intent {
            // The ID is stored as a Long, and createViewModel reads it back with getLong after
            // checking that the key is present.
            return intent.putExtra(EXTRA_MENU_ITEM_ID, id)
        }
    }
}
