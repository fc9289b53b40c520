/*
 * Base screen for the order-ahead menu. Subclasses supply the sections, both click handlers and
 * the title argument. In onCreate the fragment builds the list adapter and a presenter, and while
 * resumed the presenter drives the screen through the MenuListView methods. The presenter attaches
 * in onResume and detaches in onPause, so the title, the menu or error, and cart totals arrive
 * only between those calls. Child views are looked up through an id-keyed cache that is emptied
 * when the view is destroyed.
 */
package com.meldelia.levelup.ui.screens.menulist;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import com.android.volley.toolbox.ImageLoader;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.core.model.MonetaryValue;
import com.meldelia.levelup.data.order.LocationRepository;
import com.meldelia.levelup.data.order.OrderAheadRepository;
import com.meldelia.levelup.orderahead.factory.OrderAheadUseCases;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.MenuListAdapter;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.loader.ImageLoaders;
import com.meldelia.levelup.ui.loader.ImageLoaderWrapper;
import com.meldelia.levelup.ui.screens.menulist.adapter.category.CategoryFactory;

import kotlin.jvm.functions.Function1;

import java.util.HashMap;
import java.util.List;

/**
 * <p>Reusable menu list fragment.</p>
 * <p>This should be extended in your own project.</p>
 */
public abstract class MenuListFragment extends AbstractContentFragment implements MenuListView {

    /**
     * Has no members beyond its constructors; the static field at the end of the class holds the
     * single instance made through the byte constructor.
     */
    @SuppressWarnings("unused")
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }

    /**
     * The option that describes the Action Bar title.
     */
    protected static final String ARG_TITLE =
            ExtraKeys.argumentKey(MenuListFragment.class, "title");

    /**
     * Presenter for creating and sending data to the view.
     */
    protected MenuListPresenter presenter;
    /**
     * Maps view ids to views found under the root view. findCachedView creates it lazily and
     * onDestroyView empties it, so a recreated hierarchy is searched afresh.
     */
    private HashMap viewCache;

    /**
     * Sets up the {@link MenuListFragment} with arguments.
     *
     * @param arguments must not be null
     * @param title     option that describes the Action Bar title
     */
    protected final void initArguments(final Bundle arguments, String title) {
        // Both values must be non-null. The title is put into the same bundle object that was just
        // passed to setArguments, which is where onCreate later reads it under ARG_TITLE.
        Intrinsics.checkParameterIsNotNull(arguments, "bundle");
        Intrinsics.checkParameterIsNotNull(title, "title");
        super.setArguments(arguments);
        arguments.putString(ARG_TITLE, title);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageLoaderWrapper imageLoaderWrapper = ImageLoaders.createVolleyImageLoader(requireContext());
        Intrinsics.checkExpressionValueIsNotNull(imageLoaderWrapper,
                "ImageLoaders.createVolleyImageLoader(requireContext())");
        // CategoryFactory takes a Volley ImageLoader, so the loader wrapper is cast to that type.
        ImageLoader imageLoader = (ImageLoader) imageLoaderWrapper;

        // The category adapter reports the clicked row's id through this callback, which forwards
        // it to onListItemClick.
        final Function1<Long, Unit> callback = new CartTotalCallback(this);

        CategoryFactory categoryAdapter = new CategoryFactory(imageLoader, callback);

        // Sections are requested from the subclass once per onCreate. The adapter built from them
        // goes to the presenter, which later checks its item count to choose between showing the
        // menu and showing the error.
        List<? extends MenuListAdapter.ListItem> sections = getSections();
        MenuListAdapter adapter = new MenuListAdapter(categoryAdapter, sections);

        // If there are no arguments, or no title under ARG_TITLE, no presenter is created and
        // onCreate throws. initArguments must therefore have been called before the fragment is
        // created.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String title = arguments.getString(ARG_TITLE);
            if (title != null) {
                presenter = new MenuListPresenter(new OrderAheadUseCases(new OrderAheadRepository(requireContext()), new LocationRepository(requireContext())), adapter, title);
                return;
            }
        }

        // Reached only when the title lookup fails, because the return above skips this line on
        // success.
        throw new IllegalArgumentException("Missing ARG_STRING_TITLE");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.levelup_fragment_order_ahead_menu_list,
                container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);

        // The button is found through the view cache, which needs the root view to exist. Clicks
        // are forwarded to the subclass's onReviewOrderClick.
        getReviewOrderButton().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        onReviewOrderClick();
                    }
                });

        // Content is shown at once. Whether the menu or the error appears is decided later, when
        // the presenter attaches in onResume.
        setContentShown(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attaching sets the title, opens a new cart-items subscription and shows the menu or the
        // error, so every resume repeats all three steps.
        presenter.attach(this);
    }

    @Override
    public void onPause() {
        // Ends the subscription opened by the matching attach, so subscriptions from successive
        // resumes do not accumulate.
        presenter.detach();

        super.onPause();
    }

    /**
     * Called when the user clicks on the "Review Order" button.
     */
    protected abstract void onReviewOrderClick();

    /**
     * Called with the id of the row clicked in the category adapter.
     */
    protected abstract void onListItemClick(long id);

    /**
     * Returns a list of sections to display in the menu list.
     *
     * @return a list of sections
     */
    protected abstract List<? extends MenuListAdapter.ListItem> getSections();

    @Override
    public final void showMenu(MenuListAdapter menuAdapter) {
        // The category list is fetched from the cache three times. On every call it gets a fixed
        // size and a vertical linear layout before the adapter is set.
        Intrinsics.checkParameterIsNotNull(menuAdapter, "adapter");

        (getCategoryList()).setHasFixedSize(true);
        (getCategoryList()).setLayoutManager(new LinearLayoutManager(getContext()));
        (getCategoryList()).setAdapter(menuAdapter);
    }

    /**
     * Shows the given title in the Action Bar.
     */
    @Override
    public final void showTitle(String actionBarTitle) {
        Intrinsics.checkParameterIsNotNull(actionBarTitle, "title");
        // The title goes to the host activity, and requireActivity throws if the fragment is not
        // attached to one.
        FragmentActivity requireActivity = this.requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(requireActivity, "requireActivity()");
        requireActivity.setTitle(actionBarTitle);
    }

    /**
     * Shows an error message when there's a problem loading the menu.
     */
    @Override
    public final void showError() {
        // The error text is made visible and the whole content frame is hidden. showMenu does not
        // change either view.
        TextView levelup_order_ahead_menu_error =
                (TextView) findCachedView(R.id.levelup_order_ahead_menu_error);
        Intrinsics.checkExpressionValueIsNotNull(levelup_order_ahead_menu_error,
                "levelup_order_ahead_menu_error");
        (levelup_order_ahead_menu_error).setVisibility(View.VISIBLE);
        FrameLayout levelup_order_ahead_menu_content =
                (FrameLayout) findCachedView(R.id.levelup_order_ahead_menu_content);
        Intrinsics.checkExpressionValueIsNotNull(levelup_order_ahead_menu_content,
                "levelup_order_ahead_menu_content");
        (levelup_order_ahead_menu_content).setVisibility(View.GONE);
    }

    /**
     * Shows the total value of the cart after items change.
     */
    @Override
    public final void showCartTotal(long total) {
        // The raw long total is wrapped in a MonetaryValue so it can be formatted with its
        // currency symbol into the review-order button text.
        MonetaryValue value = new MonetaryValue(total);
        getReviewOrderButton().setText(
                getString(R.string.levelup_order_ahead_cart_review_order_format,
                        value.getFormattedAmountWithCurrencySymbol(requireContext())));
        // Every total shows the footer, which undoes an earlier hideCart.
        getCartFooter().setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideCart() {
        (getCartFooter()).setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops views from the destroyed hierarchy, so lookups
        // after the next onCreateView go back to findViewById.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Each of these getters uses findCachedView. The not-null check throws if the fragment has no
     * view or the id is missing from the layout.
     */
    private LinearLayout getCartFooter() {
        LinearLayout levelup_order_ahead_cart_footer =
                (LinearLayout) findCachedView(R.id.levelup_order_ahead_cart_footer);
        Intrinsics.checkExpressionValueIsNotNull(levelup_order_ahead_cart_footer,
                "levelup_order_ahead_cart_footer");
        return levelup_order_ahead_cart_footer;
    }

    private Button getReviewOrderButton() {
        Button levelup_order_ahead_cart_review_order =
                (Button) findCachedView(R.id.levelup_order_ahead_cart_review_order);
        Intrinsics.checkExpressionValueIsNotNull(levelup_order_ahead_cart_review_order,
                "levelup_order_ahead_cart_review_order");
        return levelup_order_ahead_cart_review_order;
    }

    private RecyclerView getCategoryList() {
        RecyclerView levelup_category_list =
                (RecyclerView) findCachedView(R.id.levelup_category_list);
        Intrinsics.checkExpressionValueIsNotNull(levelup_category_list, "levelup_category_list");
        return levelup_category_list;
    }

    private View findCachedView(int id) {
        // The map is created on first use.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = this.getView();
            // Before onCreateView, or once the view is gone, there is no root, so null is returned
            // and nothing is cached.
            if (rootView == null) {
                return null;
            } else {
                view = rootView.findViewById(id);
                // A null result is stored too, but a null entry misses on the next get, so the id
                // is searched again.
                this.viewCache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    /**
     * The single Companion instance, built through the byte constructor.
     */
    public static final Companion Companion = new Companion((byte) 0);
}
