/*
 * Shows an order-ahead menu as a swipeable pager with one grid page per menu category, plus a
 * leading suggested-orders page when there are any, and a footer with the cart total and a review
 * button. The caller stores the title, error text, fulfillment type, location text, category ids
 * and suggested orders in a Bundle via putArguments. onCreate reads them back and matches the ids
 * against the hosting OrderAheadActivity's menu. onViewCreated wires the pager, tabs, fulfillment
 * selector, location picker and error view, then onActivityCreated starts a cart loader whose
 * results drive the footer. The nested grid fragments find this fragment by its class-name tag and
 * pass taps to the abstract hooks that subclasses implement.
 */
package com.meldelia.levelup.ui.fragment.orderahead

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.LoaderManager
import android.support.v4.content.Loader
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.meldelia.levelup.core.model.MonetaryValue
import com.meldelia.levelup.core.model.orderahead.MenuCategory
import com.meldelia.levelup.core.model.orderahead.MenuItem
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem
import com.meldelia.levelup.core.model.orderahead.OrderConveyance
import com.meldelia.levelup.core.model.orderahead.SuggestedOrder
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.util.NullUtils
import com.meldelia.levelup.menu.items.ListItem
import com.meldelia.levelup.menu.items.ValueItem
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.OrderAheadActivity
import com.meldelia.levelup.ui.adapters.OrderAheadAdapter
import com.meldelia.levelup.ui.campaign.IdGenerator
import com.meldelia.levelup.ui.fragment.AbstractContentFragment
import com.meldelia.levelup.ui.fragment.AbstractRecyclerViewFragment
import com.meldelia.levelup.ui.loader.CartItemLoader

import java.util.ArrayList

/**
 * An abstract base class for a fragment displaying the order ahead menu.
 */
abstract class AbstractOrderAheadMenuFragment : AbstractContentFragment() {

    /**
     * Each access casts the current host, so it fails unless the fragment is attached to an
     * OrderAheadActivity.
     */
    protected val orderAheadActivity: OrderAheadActivity
        get() = activity as OrderAheadActivity

    /**
     * These four views are bound in onViewCreated; any earlier access, such as through
     * setCartTotal, throws because they are still uninitialized.
     */
    lateinit var viewPager: ViewPager
    lateinit var tabLayout: TabLayout
    lateinit var cartFooterView: View
    lateinit var reviewOrderButton: Button

    /**
     * Read in onCreate. When true, suggested orders are not taken from the arguments and the
     * location picker container is hidden.
     */
    private var landingPageEnabled: Boolean = false

    private var errorText: CharSequence? = null
    private var fulfillmentType: OrderConveyance.FulfillmentType? = null
    private var locationPickerText: CharSequence? = null
    private var title: CharSequence? = null
    /**
     * Set by updateCartFromItems. The footer is shown only when this is above zero and cartTotal
     * is non-null.
     */
    private var cartItemCount = 0
    /**
     * Kept across view recreation so that onViewCreated can re-apply the last loader result to the
     * new views.
     */
    private var cartTotal: MonetaryValue? = null

    /**
     * Replaced in onCreate with the activity menu's categories whose ids were stored in the
     * arguments. An empty list with no error text makes onResume ask the activity to refresh.
     */
    var menuCategories: List<MenuCategory> = ArrayList()
    /**
     * A non-empty list adds a leading "suggested orders" page and shifts every category page index
     * by one.
     */
    var suggestedOrders: List<SuggestedOrder> = emptyList<SuggestedOrder>().toMutableList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        landingPageEnabled = resources.getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)
        // putArguments must have been called before the fragment is created, or this fails.
        val arguments = NullUtils.requireNonNull(arguments)
        title = arguments.getCharSequence(titleKey)
        errorText = arguments.getCharSequence(errorTextKey)
        // The non-null cast fails when the fulfillment type is absent, so putArguments always
        // stores one.
        fulfillmentType = arguments.getSerializable(fulfillmentTypeKey) as OrderConveyance.FulfillmentType
        locationPickerText = arguments.getCharSequence(locationPickerTextKey)
        val menuCategoryIds = arguments.getStringArrayList(menuCategoriesKey)
        val menu = orderAheadActivity.menu
        // If either the stored ids or the activity menu is missing, menuCategories keeps its
        // current value, which is empty on first creation.
        if (menuCategoryIds != null && menu != null) {
            // The filter keeps the menu's order, not the stored order. For example, stored ids
            // ["3","7"] and menu categories with ids 7, 5, 3 give [7, 3].
            val selectedMenuCategories = menu.categories
                    .filter { menuCategoryIds.contains(it.id.toString())}
            menuCategories = selectedMenuCategories.toMutableList()
        }
        // With the landing page enabled, suggestedOrders stays empty, so the pager never gets the
        // extra leading page.
        if (!landingPageEnabled) {
            suggestedOrders = arguments.getParcelableArrayList<SuggestedOrder>(suggestedOrdersKey)
                    ?: emptyList<SuggestedOrder>().toMutableList()
        }
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = title
        // While nothing is loaded and no error is set, each resume triggers another refresh.
        if (menuCategories.isEmpty() && errorText == null) {
            (requireActivity() as OrderAheadActivity).refreshMenu()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here because the fragment manager attaches it to the container.
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_menu, container, /* attachToRoot */ false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewPager = requireView().findViewById(R.id.levelup_order_ahead_categories_pager)
        // The child fragment manager keeps the grid pages nested under this fragment's lifecycle.
        viewPager.adapter = CategoryPagerAdapter(childFragmentManager)
        tabLayout = requireView().findViewById(R.id.levelup_order_ahead_categories_tab)
        // Tabs are linked only when categories exist. With zero categories and some suggested
        // orders, the pager has one page but no linked tabs.
        if (menuCategories.isNotEmpty()) {
            tabLayout.setupWithViewPager(viewPager)
        }
        cartFooterView = requireView().findViewById(R.id.levelup_order_ahead_cart_footer)
        reviewOrderButton = requireView().findViewById(R.id.levelup_order_ahead_cart_review_order)
        reviewOrderButton.setOnClickListener({onReviewOrderClicked()})
        val deliveryEnabledFlag = resources.getBoolean(R.bool.levelup_is_order_ahead_delivery_enabled)
        // This re-reads the same resource that set landingPageEnabled, so the selector appears
        // only when delivery is enabled and the landing page is off.
        val shouldShowFulfillmentSelector = deliveryEnabledFlag &&
                !resources.getBoolean(R.bool.levelup_is_order_ahead_landing_page_enabled)
        val fulfillmentTypeSelector =
                requireView().findViewById<LinearLayout>(R.id.levelup_order_ahead_fulfillment_type_selector)
        if (shouldShowFulfillmentSelector) {
            fulfillmentTypeSelector.visibility = View.VISIBLE
            // One listener serves both buttons and dispatches on the clicked view's id. Any other
            // id does nothing.
            val fulfillmentSelectorClickListener: (View) -> Unit = { view ->
                val buttonId = view.id
                if (R.id.levelup_order_ahead_pickup_button == buttonId) {
                    onPickupClicked()
                } else if (R.id.levelup_order_ahead_delivery_button == buttonId) {
                    onDeliveryClicked()
                }
            }
            val pickupButton =
                    requireView().findViewById<Button>(R.id.levelup_order_ahead_pickup_button)
            pickupButton.setOnClickListener(fulfillmentSelectorClickListener)
            // The button for the current type is disabled, so only a switch is offered. PICKUP
            // disables pickup and leaves delivery enabled, and DELIVERY does the reverse.
            pickupButton.isEnabled = fulfillmentType != OrderConveyance.FulfillmentType.PICKUP
            val deliveryButton =
                    requireView().findViewById<Button>(R.id.levelup_order_ahead_delivery_button)
            deliveryButton.setOnClickListener(fulfillmentSelectorClickListener)
            deliveryButton.isEnabled = fulfillmentType != OrderConveyance.FulfillmentType.DELIVERY
        } else {
            fulfillmentTypeSelector.visibility = View.GONE
        }
        // TextUtils.isEmpty is true for both null and zero-length text, so either hides the
        // picker.
        val hasLocationPickerText = !TextUtils.isEmpty(locationPickerText)
        val locationPickerView =
                requireView().findViewById<TextView>(R.id.levelup_order_ahead_location_picker)
        val locationPickerVisibility = if (hasLocationPickerText) View.VISIBLE else View.GONE
        val locationPickerClickListener = View.OnClickListener({onLocationPickerClicked()})
        locationPickerView.setVisibility(locationPickerVisibility)
        locationPickerView.setOnClickListener(locationPickerClickListener)
        locationPickerView.setText(locationPickerText)
        val headerSpacerView =
                requireView().findViewById<View>(R.id.levelup_order_ahead_menu_header_spacer)
        // The spacer fills the gap only when the selector is shown without the location picker
        // below it.
        val headerSpacerVisibility =
                if (shouldShowFulfillmentSelector && !hasLocationPickerText) View.VISIBLE else View.GONE
        headerSpacerView.visibility = headerSpacerVisibility
        // Non-empty error text replaces the whole menu content with the error message.
        if (!TextUtils.isEmpty(errorText)) {
            val menuErrorView = requireView().findViewById<TextView>(R.id.levelup_order_ahead_menu_error)
            menuErrorView.setText(errorText)
            menuErrorView.setVisibility(View.VISIBLE)
            val menuContentView =
                    requireView().findViewById<LinearLayout>(R.id.levelup_order_ahead_menu_content)
            menuContentView.setVisibility(View.GONE)
        }
        // Re-applies the stored total to the new views. On first creation it is null, so the
        // button text is left as is and the footer stays hidden.
        setCartTotal(cartTotal)
        val locationPickerContainer = requireView()
                .findViewById<LinearLayout>(R.id.levelup_order_ahead_location_picker_container)
        // The null check covers layouts that do not include this container.
        if (locationPickerContainer != null) {
            val visible = if (landingPageEnabled) View.GONE else View.VISIBLE
            locationPickerContainer.visibility = visible
        }
        setContentShown(true)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().title = title
        // The loader id is shared by all instances, so initLoader reuses an existing cart loader
        // and sends its data to the new callbacks.
        loaderManager.initLoader(cartLoaderId, null, CartLoaderCallbacks())
    }

    /**
     * Must be called before the fragment is created. The same Bundle is set as the arguments first
     * and then filled. Null category or suggested-order lists leave their keys out, which onCreate
     * treats as absent.
     */
    fun putArguments(
            arguments: Bundle,
            title: CharSequence,
            errorText: CharSequence?,
            fulfillmentType: OrderConveyance.FulfillmentType,
            locationPickerText: CharSequence?,
            menuCategories: List<MenuCategory>?,
            suggestedOrders: List<SuggestedOrder>?) {
        super.setArguments(arguments)
        arguments.putCharSequence(titleKey, title)
        arguments.putCharSequence(errorTextKey, errorText)
        arguments.putSerializable(fulfillmentTypeKey, fulfillmentType)
        arguments.putCharSequence(locationPickerTextKey, locationPickerText)
        menuCategories?.let {
            // Only the ids are stored. For example, categories with ids 3 and 7 become ["3","7"],
            // which are resolved again against the activity menu in onCreate.
            arguments.putStringArrayList(menuCategoriesKey, menuCategories.map({it.id.toString()}).toCollection(ArrayList()))
        }
        suggestedOrders?.let {
            arguments.putParcelableArrayList(suggestedOrdersKey, ArrayList(suggestedOrders))
        }
    }

    /**
     * A null total leaves the button text unchanged but is still stored, and it hides the footer.
     */
    private fun setCartTotal(cartTotal: MonetaryValue?) {
        cartTotal?.let {
            reviewOrderButton.text = getString(
                    R.string.levelup_order_ahead_cart_review_order_format,
                    it.getFormattedAmountWithCurrencySymbol(requireContext()))
        }
        this.cartTotal = cartTotal
        updateCartFooterVisibility()
    }

    protected abstract fun onDeliveryClicked()

    protected abstract fun onLocationPickerClicked()

    protected abstract fun onMenuItemSelected(item: MenuItem)

    protected abstract fun onSuggestedOrderSelected(item: SuggestedOrder)

    protected abstract fun onPickupClicked()

    protected abstract fun onReviewOrderClicked()

    private fun updateCartFooterVisibility() {
        val visibility = if (cartItemCount > 0 && cartTotal != null) View.VISIBLE else View.GONE
        cartFooterView.visibility = visibility
    }

    /**
     * An adapter for showing the view pager tabs.
     */
    protected inner class CategoryPagerAdapter(fm: FragmentManager) : android.support.v4.app.FragmentStatePagerAdapter(fm) {

        /**
         * For example, 4 categories and 2 suggested orders give 5 pages, while 4 categories and no
         * suggested orders give 4.
         */
        override fun getCount(): Int {
            return when {
                suggestedOrders.isEmpty() -> menuCategories.size
                else -> menuCategories.size + 1
            }
        }

        override fun getItem(position: Int): Fragment {
            // Page 0 belongs to suggested orders whenever the list is non-empty.
            if (suggestedOrders.isNotEmpty() && position == 0) {
                val suggestedOrderFragment = AbstractOrderAheadMenuFragment.OrderAheadSuggestedOrderGridFragmentImpl()
                suggestedOrderFragment.putItems(Bundle(), suggestedOrders)
                return suggestedOrderFragment
            }
            // With suggested orders present, position 2 maps to category index 1. Without them, it
            // maps to index 2.
            val menuCategoryPosition = if (suggestedOrders.isNotEmpty()) position - 1 else position
            val menuCategory = menuCategories[menuCategoryPosition]
            val menuItemFragment = AbstractOrderAheadMenuFragment.OrderAheadMenuItemGridFragmentImpl()
            // The description is used as the page heading only when it differs from the name.
            // TextUtils.equals treats two nulls as equal, which also gives null.
            val title = when {
                TextUtils.equals(menuCategory.description, menuCategory.name) -> null
                else -> menuCategory.description
            }
            menuItemFragment.putItemsAndTitle(Bundle(), menuCategory.items, title)
            return menuItemFragment
        }

        /**
         * This uses the same index offset as getItem, so tab labels match the pages.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return when {
                suggestedOrders.isNotEmpty() && position == 0 -> getString(R.string.levelup_order_ahead_suggested_orders_tab_title)
                else -> {
                    val menuCategoryPosition = if (suggestedOrders.isNotEmpty()) position - 1 else position
                    menuCategories[menuCategoryPosition].name
                }
            }
        }

        override fun getItemPosition(`object`: Any): Int {
            // So that pages are always recreated.
            return PagerAdapter.POSITION_NONE
        }

    }

    /**
     * Shows one category's items in a staggered grid. Being a nested class with no outer
     * reference, it can be recreated by the fragment manager on its own.
     */
    class OrderAheadMenuItemGridFragmentImpl: AbstractRecyclerViewFragment<MenuItem>() {

        override fun createAdapter(items: List<MenuItem>): RecyclerView.Adapter<*> {
            return MenuItemAdapter(
                    requireActivity(), items.toGridItems()
            )
        }

        override fun createLayoutManager(): RecyclerView.LayoutManager {
            return createGridLayoutManager(requireContext())
        }

        /**
         * The items are wrapped in ValueItem so that OrderAheadAdapter can render them and the
         * click handler can tell their type.
         */
        private fun List<MenuItem>.toGridItems(): List<com.meldelia.levelup.menu.items.ListItem> {
            // Item type 1 marks a menu item.
            return this.map { com.meldelia.levelup.menu.items.ValueItem(1, it) }
        }

        private inner class MenuItemAdapter constructor(
                context: Context, list: List<ListItem>) : OrderAheadAdapter(context, list) {

            override fun onItemClicked(item: com.meldelia.levelup.menu.items.ListItem) {
                // Only type-1 entries are handled, which makes the unchecked cast to
                // ValueItem<MenuItem> match what toGridItems builds.
                if (item.type == 1) {
                    val menuItem = (item as com.meldelia.levelup.menu.items.ValueItem<MenuItem>).value
                    // The tap is routed to the outer menu fragment through the activity, because
                    // this class holds no reference to it.
                    getFragment(requireActivity()).onMenuItemSelected(menuItem)
                }
            }

        }

    }

    /**
     * Shows the suggested orders in the same grid layout, tagged as type 3, and routes taps to
     * onSuggestedOrderSelected.
     */
    class OrderAheadSuggestedOrderGridFragmentImpl : AbstractRecyclerViewFragment<SuggestedOrder>() {

        override fun createAdapter(items: List<SuggestedOrder>): RecyclerView.Adapter<*> {
            return SuggestedOrderAdapter(
                    requireActivity(), items.toGridItems()
            )
        }

        override fun createLayoutManager(): RecyclerView.LayoutManager {
            return createGridLayoutManager(requireContext())
        }

        private fun List<SuggestedOrder>.toGridItems(): List<com.meldelia.levelup.menu.items.ListItem> {
            // Item type 3 marks a suggested order.
            return this.map { com.meldelia.levelup.menu.items.ValueItem(3, it) }
        }

        private inner class SuggestedOrderAdapter constructor(
                context: Context, list: List<ListItem>) : OrderAheadAdapter(context, list) {

            override fun onItemClicked(item: com.meldelia.levelup.menu.items.ListItem) {
                // Only type-3 entries are handled, which makes the cast match what toGridItems
                // builds.
                if (item.type == 3) {
                    val suggestedOrder = (item as com.meldelia.levelup.menu.items.ValueItem<SuggestedOrder>).value
                    getFragment(requireActivity()).onSuggestedOrderSelected(suggestedOrder)
                }
            }

        }

    }

    /**
     * Connects the cart loader to this fragment. Each result replaces the item count and total
     * shown in the footer.
     */
    private inner class CartLoaderCallbacks : LoaderManager.LoaderCallbacks<List<OrderAheadCartItem>> {

        /**
         * Returns an instance of [CartItemLoader].
         */
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<OrderAheadCartItem>> {
            return CartItemLoader(requireContext())
        }

        override fun onLoadFinished(loader: Loader<List<OrderAheadCartItem>>, cartItems: List<OrderAheadCartItem>) {
            // The result goes through the companion helper, which sums the items and updates the
            // views.
            updateCartFromItems(this@AbstractOrderAheadMenuFragment, cartItems)
        }

        /**
         * Nothing to release when the loader is reset.
         */
        override fun onLoaderReset(loader: Loader<List<OrderAheadCartItem>>) {

        }

    }

    companion object {

        private val errorTextKey = ExtraKeys.argumentKey(
                AbstractOrderAheadMenuFragment::class.java, "errorText")

        private val locationPickerTextKey = ExtraKeys.argumentKey(
                AbstractOrderAheadMenuFragment::class.java, "locationPickerText")

        private val titleKey = ExtraKeys.argumentKey(
                AbstractOrderAheadMenuFragment::class.java, "title")

        private val menuCategoriesKey = ExtraKeys.argumentKey(
                AbstractOrderAheadMenuFragment::class.java, "mMenuCategories")

        private val suggestedOrdersKey = ExtraKeys.argumentKey(
                AbstractOrderAheadMenuFragment::class.java, "mSuggestedOrders")

        private val fulfillmentTypeKey = ExtraKeys.argumentKey(
                AbstractOrderAheadMenuFragment::class.java, "mFulfillmentType")

        /**
         * The id is created once when the companion object is initialized, so every instance uses
         * the same loader id.
         */
        private val cartLoaderId = IdGenerator.nextId()

        /**
         * The non-null cast fails unless a fragment of this class was added to the activity with
         * its class name as the tag.
         */
        fun getFragment(activity: FragmentActivity): AbstractOrderAheadMenuFragment {
            return activity.supportFragmentManager.findFragmentByTag(AbstractOrderAheadMenuFragment::class.java.name) as AbstractOrderAheadMenuFragment
        }

        fun createGridLayoutManager(context: Context): RecyclerView.LayoutManager {
            // The column count comes from a resource, so it can differ by device configuration.
            val columnCount = context.getResources().getInteger(
                    R.integer.levelup_menu_column_count)
            return StaggeredGridLayoutManager(
                    columnCount, StaggeredGridLayoutManager.VERTICAL)
        }

        /**
         * Sets the count to the number of items and the total to the sum of their amounts. For
         * example, items of 450 and 300 give a count of 2 and a total of 750. An empty list gives
         * 0 and 0, which hides the footer.
         */
        fun updateCartFromItems(
                fragment: com.meldelia.levelup.ui.fragment.orderahead.AbstractOrderAheadMenuFragment, items: List<OrderAheadCartItem>) {
            fragment.cartItemCount = items.size
            var cartTotal = 0L
            for (cartItem in items) {
                cartTotal += cartItem.amount.amount
            }
            val orderAheadCartTotal = MonetaryValue(cartTotal)
            // This updates the views, so it must only run after onViewCreated has bound them.
            fragment.setCartTotal(orderAheadCartTotal)
        }

    }

}
