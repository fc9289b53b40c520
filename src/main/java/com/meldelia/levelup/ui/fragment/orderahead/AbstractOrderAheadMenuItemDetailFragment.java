package com.meldelia.levelup.ui.fragment.orderahead;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DividerItemDecoration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.orderahead.MenuItem;
import com.meldelia.levelup.core.model.orderahead.MenuOption;
import com.meldelia.levelup.core.model.orderahead.MenuOptionGroup;
import com.meldelia.levelup.core.model.orderahead.OrderAheadCartItem;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.CartSelections;
import com.meldelia.levelup.ui.adapters.OrderAheadMenuAdapter;
import com.meldelia.levelup.ui.campaign.CreditFormatter;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.CalorieCalculator;
import com.meldelia.levelup.ui.text.TextFormatter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is the {@link android.support.v4.app.Fragment} used for choosing or
 * updating {@link MenuItem}s and {@link OrderAheadCartItem}s.
 */
public abstract class AbstractOrderAheadMenuItemDetailFragment
        extends android.support.v4.app.Fragment
        implements CartSelections {

    /**
     * The key for the {@link MenuItem} instance in arguments.
     */
    @NonNull
    protected static final String menuItemKey = ExtraKeys.argumentKey(AbstractOrderAheadMenuItemDetailFragment.class,
            "menuItem");

    /**
     * The key for the optional {@link OrderAheadCartItem} to edit in arguments.
     */
    @NonNull
    protected static final String cartItemKey = ExtraKeys.argumentKey(AbstractOrderAheadMenuItemDetailFragment.class,
            "cartItem");

    /**
     * The key for if the expanded option group's more button has been pressed.
     */
    @NonNull
    protected static final String moreButtonInExpandedGroupKey =
            ExtraKeys.argumentKey(AbstractOrderAheadMenuItemDetailFragment.class,
            "isMoreButtonInExpandedGroup");

    /**
     * The key for which the uncommitted cart item was stored in
     * {@link #onSaveInstanceState}.
     */
    @NonNull
    protected static final String savedCartItemKey = ExtraKeys.argumentKey(AbstractOrderAheadMenuItemDetailFragment.class,
            "cartItem");

    /**
     * The key for the id of the option group whose error is pending, so the
     * error snackbar can be shown again on restore.
     */
    @NonNull
    protected static final String errorOptionGroupIdKey = ExtraKeys.argumentKey(AbstractOrderAheadMenuItemDetailFragment.class,
            "errorOptionGroupId");

    /**
     * The key for storing which options group is currently expanded.
     */
    @NonNull
    protected static final String expandedOptionGroupIdKey = ExtraKeys.argumentKey(AbstractOrderAheadMenuItemDetailFragment.class,
            "expandedOptionGroupId");

    /**
     * The "add to cart" button.
     */
    @Nullable
    protected Button addToCartButton;

    /**
     * The {@link OrderAheadCartItem} associated with this fragment.
     */
    @NonNull
    protected OrderAheadCartItem cartItem;

    /**
     * The {@link MenuItem} passed in with
     * {@link #populateArguments(Bundle, MenuItem, OrderAheadCartItem)} and read
     * from {@link #menuItemKey} in {@link #onCreate(Bundle)}.
     */
    @NonNull
    protected MenuItem menuItem;

    /**
     * The error snackbar, or null if none is shown.
     */
    @Nullable
    protected Snackbar errorSnackbar;

    /**
     * The id of the option group whose error should be shown; it is shown again on resume.
     */
    @Nullable
    protected Long pendingErrorOptionGroupId;

    /**
     * Ids of the {@link MenuOptionGroup}s whose options are all free.
     */
    @NonNull
    protected final Set<Long> zeroPriceGroupIds = new HashSet<>();

    /**
     * The {@link MenuOption}s that the user has selected.
     */
    @NonNull
    protected MenuItemOptionState selectionState;

    /**
     * The recycler view listing the option groups.
     */
    @Nullable
    protected RecyclerView recyclerView;

    /**
     * The adapter for items within this cart item.
     */
    @Nullable
    protected OrderAheadMenuAdapter adapter;

    /**
     * The ids returned by {@link MenuOptionGroup#getOptionIdIfInvalid} for the
     * invalid option groups of {@link MenuItemOptionAdapter#getOptionGroups()}.
     * <p>
     * This list is refreshed by {@link #validateSelections()}.
     */
    @NonNull
    protected final List<Long> invalidOptionGroupIds = new ArrayList<>();

    /**
     * Calls {@link #addToCart()} when clicked.
     */
    private static final class MenuItemFirstClickListener
            implements View.OnClickListener {
        private final AbstractOrderAheadMenuItemDetailFragment fragment;

        public MenuItemFirstClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.addToCart();
        }
    }

    /**
     * Calls {@link #updateCart()} when clicked.
     */
    private static final class MenuItemSecondClickListener
            implements View.OnClickListener {
        private final AbstractOrderAheadMenuItemDetailFragment fragment;

        public MenuItemSecondClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.updateCart();
        }
    }

    /**
     * Calls {@link #removeCart()} when clicked.
     */
    private static final class MenuItemThirdClickListener
            implements View.OnClickListener {
        private final AbstractOrderAheadMenuItemDetailFragment fragment;

        public MenuItemThirdClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.removeCart();
        }
    }

    /**
     * Calls {@link #scrollToErrorGroup()} when clicked.
     */
    private static final class MenuItemFourthClickListener
            implements View.OnClickListener {
        private final AbstractOrderAheadMenuItemDetailFragment fragment;

        public MenuItemFourthClickListener(AbstractOrderAheadMenuItemDetailFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View view) {
            fragment.scrollToErrorGroup();
        }

    }


    /**
     * Sets the required {@code menuItem}, and the optional
     * {@link OrderAheadCartItem} to edit, in this
     * {@link android.support.v4.app.Fragment}'s arguments.
     *
     * @param bundle the bundle used as arguments for {@link #setArguments(Bundle)}.
     * @param menuItem the {@link MenuItem} instance associated with this {@link android.support.v4.app.Fragment}.
     * @param cartItem the {@link OrderAheadCartItem} associated with this
     *        {@link android.support.v4.app.Fragment}.
     */
    public final void populateArguments(@NonNull final Bundle bundle, @NonNull final MenuItem menuItem,
                                        @Nullable final OrderAheadCartItem cartItem) {
        // The arguments are attached before they are filled, so the two puts land in the bundle
        // the fragment already holds.
        super.setArguments(bundle);
        bundle.putParcelable(menuItemKey, menuItem);
        // A null cart item is stored as well; onCreate reads it back as null and builds a new cart
        // item for the menu item.
        bundle.putParcelable(cartItemKey, cartItem);
    }

    @CallSuper
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle arguments = getArguments();
        menuItem = arguments.getParcelable(menuItemKey);
        selectionState = new MenuItemOptionState(menuItem);

        // A group with no options also counts as free, since nothing clears the flag.
        for (final MenuOptionGroup optionGroup : menuItem.getNestedOptionGroups()) {
            boolean everyOptionFree = true;
            for (final MenuOption option : optionGroup.getOptions()) {
                // Any option with a nonzero amount makes the whole group non-free; the loop keeps
                // going but the result cannot flip back.
                if (option.getPriceAmount().getAmount() != 0) {
                    everyOptionFree = false;
                }
            }
            if (everyOptionFree) {
                zeroPriceGroupIds.add(optionGroup.getId());
            }
        }

        // On a fresh start the cart item comes from the arguments; after a restore the uncommitted
        // copy saved in onSaveInstanceState wins, so edits survive rotation.
        if (null == savedInstanceState) {
            cartItem = arguments.getParcelable(cartItemKey);
            if (null == cartItem) {
                // A new cart item starts with the default selections, quantity 1, no id and no
                // special instructions.
                cartItem = OrderAheadCartItem.withSelections(menuItem, null,
                        selectionState.selectedQuantities, 1, null);
            }
        } else {
            cartItem = savedInstanceState.getParcelable(savedCartItemKey);
        }
        // Selections are reloaded from whichever cart item was chosen, so the selection state
        // matches it.
        selectionState.loadFromCartItem(cartItem);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {

        return inflater.inflate(R.layout.levelup_fragment_order_ahead_menu_item_detail,
                container, false);
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = LayoutUtil.findView(view,
                R.id.levelup_fragment_order_ahead_menu_item_detail_recycler);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter needs the calories at construction; they are refreshed in
        // updateAdapterCart whenever quantities change.
        final int calories = CalorieCalculator
                .calculateCalories(menuItem, selectionState.selectedQuantities, cartItem.getQuantity());

        final List<RecyclerView.ItemDecoration> dividerItemDecorations = new ArrayList<>();
        final RecyclerView.ItemDecoration itemDecoration = new DividerItemDecoration(requireActivity(),
                linearLayoutManager.getOrientation());
        dividerItemDecorations.add(itemDecoration);

        for (final RecyclerView.ItemDecoration deco : dividerItemDecorations) {
            recyclerView.addItemDecoration(deco);
        }

        Long expandedOptionGroupId = null;
        boolean isExpanded;
        // The expanded group and more button state are only passed to the adapter on restore; a
        // fresh view uses the adapter's defaults.
        if (savedInstanceState != null) {
            // containsKey is checked because getLong would return 0 for a missing key, which could
            // not be told apart from a group id of 0.
            pendingErrorOptionGroupId = savedInstanceState.containsKey(errorOptionGroupIdKey) ?
                    savedInstanceState.getLong(errorOptionGroupIdKey) :
                    null;
            expandedOptionGroupId = savedInstanceState.containsKey(expandedOptionGroupIdKey) ?
                    savedInstanceState.getLong(expandedOptionGroupIdKey) :
                    null;
            isExpanded = savedInstanceState.getBoolean(moreButtonInExpandedGroupKey);

            adapter = new OrderAheadMenuAdapter(requireActivity(), menuItem, cartItem,
                    expandedOptionGroupId, isExpanded,
                    this, calories);
        } else {
            adapter = new OrderAheadMenuAdapter(requireActivity(), menuItem, cartItem, this,
                calories);
        }
        recyclerView.setAdapter(adapter);

        addToCartButton = LayoutUtil.findView(view,
                R.id.levelup_order_ahead_menu_item_detail_add_to_cart);
        addToCartButton.setOnClickListener(new MenuItemFirstClickListener(this));

        updateButton = LayoutUtil.findView(view,
                R.id.levelup_order_ahead_menu_item_detail_update);
        updateButton.setOnClickListener(new MenuItemSecondClickListener(this));

        // The labels are set only after both buttons exist, since setButtonText skips null
        // buttons.
        updateButtonLabels();

        LayoutUtil.findView(view,
                R.id.levelup_order_ahead_menu_item_detail_remove)
                .setOnClickListener(new MenuItemThirdClickListener(this));

        final LinearLayout editContainer = LayoutUtil
                .findView(view, R.id.levelup_order_ahead_menu_item_detail_edit_container);
        // A cart item with an id is already in the cart, so it shows the update and remove
        // controls instead of the add button.
        if (cartItem.hasId()) {
            addToCartButton.setVisibility(View.GONE);
            editContainer.setVisibility(View.VISIBLE);

        } else {
            addToCartButton.setVisibility(View.VISIBLE);
            editContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the cart item if the selections are valid, else shows the first error.
     */
    final void addToCart() {
        // validateSelections refreshes invalidOptionGroupIds, which the error branch below reads.
        if (validateSelections()) {
            addCartItem(cartItem);
        } else {
            if (!invalidOptionGroupIds.isEmpty()) {
                showErrorSnackbar(invalidOptionGroupIds.get(0));
            } else {
                dismissErrorSnackbar();
            }
            // The adapter is refreshed so groups now marked invalid redraw in their error state.
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void addCartItem(@NonNull OrderAheadCartItem item);

    /**
     * Updates the given cart item; implemented by subclasses.
     */
    protected abstract void updateCartItem(@NonNull OrderAheadCartItem item);

    /**
     * The "update cart" button.
     */
    @Nullable
    protected Button updateButton;

    final void updateCart() {
        // An invalid selection is not updated, and no error is shown here, unlike addToCart.
        if (validateSelections()) {
            updateCartItem(cartItem);
        }
    }

    protected abstract void removeCartItem(@NonNull OrderAheadCartItem item);

    final void removeCart() {
        removeCartItem(cartItem);
    }

    /**
     * Does nothing; the snackbar action's placeholder listener calls it, and the action view gets
     * its own listener.
     */
    static final void emptyHook() {}

    @CallSuper
    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(menuItem.getName());
    }

    @CallSuper
    @Override
    public void onPause() {
        if (errorSnackbar != null) {
            // The snackbar is dismissed while paused; pendingErrorOptionGroupId stays set so
            // onResume can show it again.
            errorSnackbar.dismiss();
        }
        super.onPause();
    }


    @CallSuper
    @Override
    public void onResume() {
        // The error is only shown again if the selections are still invalid on resume.
        if (pendingErrorOptionGroupId != null && !validateSelections()) {
            showErrorSnackbar(pendingErrorOptionGroupId);
            adapter.notifyDataSetChanged();
        }
        super.onResume();
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        addToCartButton = null;
        errorSnackbar = null;
        recyclerView = null;
        updateButton = null;
    }

    @Override
    public void onSaveInstanceState(@Nullable final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(savedCartItemKey, cartItem);
        if (pendingErrorOptionGroupId != null) {
            outState.putLong(errorOptionGroupIdKey, pendingErrorOptionGroupId);
        }
        // The adapter is read here without a null check, so this relies on the view having been
        // created first.
        final Long expandedOptionGroupId = adapter.getSelectedGroupId();
        if (expandedOptionGroupId != null) {
            outState.putLong(expandedOptionGroupIdKey, expandedOptionGroupId);
        }
        outState.putBoolean(moreButtonInExpandedGroupKey, adapter.isExpanded());
    }

    @NonNull
    @Override
    public final List<Long> getOptionIds(final long groupId) {
        final List<Long> ret = new ArrayList<>();
        final MenuOptionGroup optionGroup = findOptionGroup(groupId);
        if (optionGroup != null) {
            for (final MenuOption option : optionGroup.getOptions()) {
                if (selectionState.isOptionSelected(option.getId())) {
                    ret.add(option.getId());
                }
            }
        }
        return ret;
    }

    @Override
    public final boolean isZeroPriceGroup(final long groupId) {
        return zeroPriceGroupIds.contains(groupId);
    }

    /**
     * Checks if the group id is valid for adding to cart.
     */
    @Override
    public final boolean isGroupValid(final long groupId) {
        // The cast to Object makes this look up the boxed id rather than call remove-by-index
        // style overloads on the list.
        return !invalidOptionGroupIds.contains((Object) groupId);
    }

    /**
     * This function determines and returns if an option is selected.
     */
    @Override
    public final boolean isOptionSelected(final long optionId) {
        return cartItem.getOptionIdsToQuantities().containsKey(optionId);
    }

    /**
     * This function updates the cart item with the given quantity. It also updates the adapter
     * cart and the button labels.
     */
    @Override
    public final void setQuantity(final int newQuantity) {
        // The cart item is replaced with a new one rather than changed, keeping its id, options
        // and special instructions.
        cartItem = OrderAheadCartItem.withSelections(menuItem,
                cartItem.getId(), cartItem.getOptionIdsToQuantities(), newQuantity,
                cartItem.getSpecialInstructions());

        updateAdapterCart();
        updateButtonLabels();
    }

    /**
     * Gets the option quantity from the cart item, or 0 if the option is not in it.
     */
    @Override
    public final int getOptionQuantity(final long optionId) {
        final Integer quantity = cartItem.getOptionIdsToQuantities().get(optionId);
        if (null == quantity) {
            return 0;
        }
        return quantity;
    }

    /**
     * This function updates the cart item based on selection and quantity. It also checks for the
     * error on the group.
     */
    @Override
    public final void setOptionQuantity(final long optionId, final int quantity) {
        selectionState.setOptionQuantity(optionId, quantity);
        cartItem = OrderAheadCartItem.withSelections(menuItem, cartItem.getId(),
                selectionState.selectedQuantities, cartItem.getQuantity(),
                cartItem.getSpecialInstructions());

        updateAdapterCart();
        updateButtonLabels();
        // Refreshes invalidOptionGroupIds, which showErrorForGroup reads.
        validateSelections();

        Long errorId = null;

        // The label lets the search stop at the first group that holds the option, leaving both
        // loops.
        groupSearch:
        for (final MenuOptionGroup optionGroup : menuItem.getNestedOptionGroups()) {
            for (final MenuOption option : optionGroup.getOptions()) {
                if (option.getId() == optionId) {
                    errorId = optionGroup.getId();
                    break groupSearch;
                }
            }
        }

        // errorId stays null if the option is in no nested group, and then no error is shown.
        if (errorId != null) {
            showErrorForGroup(errorId);
        }
    }

    /**
     * Updates the adapter cart item.
     */
    private void updateAdapterCart() {
        final int calories =
                CalorieCalculator.calculateCalories(menuItem, selectionState.selectedQuantities,
                cartItem.getQuantity());
        adapter.updateCartItem(cartItem, calories);
    }

    /**
     * Replaces the cart item with one that has the given special instructions.
     */
    @Override
    public final void setSpecialInstructions(@Nullable final String instructions) {
        cartItem = OrderAheadCartItem.withSelections(menuItem,
                cartItem.getId(), cartItem.getOptionIdsToQuantities(),
                cartItem.getQuantity(), instructions);
    }

    /**
     * Flips the checked state of the option with the given id.
     */
    @Override
    public final void toggleOption(final long optionId) {
        // An option missing from the cart map is turned on with quantity 1; any option present,
        // even with quantity 0, is turned off.
        setOptionQuantity(optionId, cartItem.getOptionIdsToQuantities().get(optionId) == null ?
                1 : 0);
    }

    /**
     * Find option group returns the MenuOptionGroup associated with the given id.
     */
    @Nullable
    private MenuOptionGroup findOptionGroup(final long groupId) {
        MenuOptionGroup ret = null;
        for (final MenuOptionGroup optionGroup : menuItem.getNestedOptionGroups()) {
            if (optionGroup.getId() == groupId) {
                ret = optionGroup;
                break;
            }
        }
        return ret;
    }

    /**
     * Loops through option group adapter, and grabs all invalid group ids (assigned them
     * to invalidOptionGroupIds).
     * @return boolean of invalidOptionGroupIds being empty
     */
    private boolean validateSelections() {
        invalidOptionGroupIds.clear();
        for (final MenuOptionGroup optionGroup : adapter.getOptionGroups()) {
            final Long id = optionGroup.getOptionIdIfInvalid(cartItem.getOptionIdsToQuantities());
            if (id != null) {
                invalidOptionGroupIds.add(id);
            }
        }

        final boolean isEveryGroupValid = invalidOptionGroupIds.isEmpty();
        return isEveryGroupValid;
    }

    /**
     * This function is used to show the error for the group, and possibly show the error snackbar.
     */
    private void showErrorForGroup(final long groupId) {
        // With no invalid groups left the snackbar is dismissed; with a snackbar already up it is
        // updated; otherwise the group is only remembered for onResume.
        if (invalidOptionGroupIds.isEmpty()) {
            dismissErrorSnackbar();
        } else if (errorSnackbar != null) {
            //snackbar already showing just update it
            showErrorSnackbar(groupId);
        } else {
            pendingErrorOptionGroupId = groupId;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Creates the error snackbar if needed and shows it for the given group.
     */
    private void showErrorSnackbar(final long groupId) {
        if (null == errorSnackbar) {
            pendingErrorOptionGroupId = groupId;
            errorSnackbar = Snackbar
                    .make(getView(),
                            TextFormatter
                                    .fromHtml(requireActivity()
                                            .getString(
                                            R.string.levelup_order_ahead_snackbar_error_text)), Snackbar.LENGTH_INDEFINITE);
            errorSnackbar.setActionTextColor(
                    android.support.v4.content.ContextCompat.getColor(requireActivity(),
                        R.color.levelup_error_header_text_color));
            errorSnackbar.setAction(R.string
                            .levelup_order_ahead_snackbar_error_action_text,
                    NoOpClickListener.INSTANCE);

            // The placeholder listener set above is replaced on the action view itself with one
            // that scrolls to the error group.
            errorSnackbar.getView().findViewById(R.id.snackbar_action)
                    .setOnClickListener(new MenuItemFourthClickListener(this));
        }
        // The group id is stored on the snackbar view so scrollToErrorGroup can read it back when
        // the action is pressed.
        errorSnackbar.getView().setTag(groupId);
        errorSnackbar.show();
    }

    /**
     * Scrolls to the error group.
     */
    final void scrollToErrorGroup() {
        if (adapter != null) {
            // This reads the tag set in showErrorSnackbar, so it expects the snackbar to exist.
            final long groupId = (long) errorSnackbar.getView().getTag();
            final int index = adapter.getGroupPosition(groupId);
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            linearLayoutManager.scrollToPosition(index);
        }
    }

    /**
     * Helper to dismiss the error snackbar.
     */
    private void dismissErrorSnackbar() {
        if (errorSnackbar != null) {
            // Clearing the pending id here stops onResume from showing the error again.
            errorSnackbar.dismiss();
            errorSnackbar = null;
            pendingErrorOptionGroupId = null;
        }
    }

    /**
     * Set the price label to show only if the total is greater than 0 or
     * displaying the total of 0 is specified via configuration.
     */
    private boolean hasPriceToShow() {
        // A zero total is shown as a price only when the resource flag allows it.
        return this.getResources().getBoolean(R.bool.levelup_is_zero_dollar_total_shown) ||
                cartItem.getAmount().getAmount() > 0;
    }

    /**
     * Helper to set the buttons with their relevant labels.
     */
    private void updateButtonLabels() {
        final String addButtonLabel;
        final String updateButtonLabel;

        if (hasPriceToShow()) {
            addButtonLabel = CreditFormatter.format(requireContext(), R.string.levelup_order_ahead_menu_item_detail_footer_button_add_format,
                    cartItem.getAmount());

            updateButtonLabel =
                    CreditFormatter.format(requireContext(),
                            R.string.levelup_order_ahead_menu_item_detail_footer_button_update_format,cartItem.getAmount());
        } else {
            addButtonLabel = this.getString(R.string.levelup_order_ahead_menu_item_detail_footer_button_add);
            updateButtonLabel = this.getString(R.string.levelup_order_ahead_menu_item_detail_footer_button_update);
        }

        setButtonText(addToCartButton, addButtonLabel);
        setButtonText(updateButton, updateButtonLabel);
    }

    private static void setButtonText(@Nullable final Button button, @Nullable final CharSequence label) {
        if (null != button) {
            button.setText(label);
        }
    }
}
