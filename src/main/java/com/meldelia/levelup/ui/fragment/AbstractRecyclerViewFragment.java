package com.meldelia.levelup.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Generic fragment for wrapping around the {@link android.support.v7.widget.RecyclerView} widget.
 * <p/>
 * This abstract fragment must be extended upon so that it is created with the items for
 * display as well as the proper layout.
 *
 * @param <T> the type of items in the RecyclerView.
 */
public abstract class AbstractRecyclerViewFragment<T extends Parcelable> extends android.support.v4.app.Fragment {

    /**
     * Key for storing items in arguments.
     */
    private static final String ITEMS_KEY = ExtraKeys
            .argumentKey(AbstractRecyclerViewFragment.class, "items");

    /**
     * Key for storing title in arguments.
     */
    private static final String TITLE_KEY = ExtraKeys.argumentKey(AbstractRecyclerViewFragment.class,
            "title");

    /**
     * The backing items of this fragment.
     */
    private List<T> mItems;

    /**
     * The backing title of this fragment.
     */
    private String mTitle;

    /**
     * Setup the items to be displayed in the fragment.
     *
     * @param arguments arguments to put them in.
     * @param items The items that are displayed.
     */
    public final void putItems(@NonNull final Bundle arguments,
        @NonNull final List<T> items) {
            // A null title hides the title view in onViewCreated.
            putItemsAndTitle(arguments, items, null);
    }

    /**
     * Setup the items/title to be displayed in the fragment.
     *
     * @param arguments arguments to put them in.
     * @param items The items that are displayed.
     * @param title The title displayed with the items.
     */
    public final void putItemsAndTitle(@NonNull final Bundle arguments,
            @NonNull final List<T> items, final String title) {
        // As in the receipt fragment, the bundle becomes the arguments first and is filled
        // afterwards.
        super.setArguments(arguments);
        // The list is copied into an ArrayList because putParcelableArrayList needs that type.
        // Later changes to the caller's list are not reflected in the arguments.
        arguments.putParcelableArrayList(ITEMS_KEY, new ArrayList<>(items));
        arguments.putString(TITLE_KEY, title);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assumes putItems or putItemsAndTitle has run; without arguments this throws, and a
        // bundle without items gives a null list to createAdapter.
        final Bundle arguments = getArguments();
        mItems = arguments.getParcelableArrayList(ITEMS_KEY);
        mTitle = arguments.getString(TITLE_KEY);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
        final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_recycler_view, container, false);
    }

    @Override
    public void onViewCreated(@Nullable final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView recyclerView =
            LayoutUtil.findView(view, R.id.levelup_recycler_view);
        // The adapter is created once per view creation from the items restored out of the
        // arguments. Fixed size assumes item changes never resize the RecyclerView itself.
        recyclerView.setAdapter(createAdapter(mItems));
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(createLayoutManager());

        final TextView title = LayoutUtil.findView(view,
            R.id.levelup_recycler_view_title);
        title.setText(mTitle);
        // An empty or null title collapses the title view so it takes no space.
        title.setVisibility(TextUtils.isEmpty(mTitle) ? View.GONE : View.VISIBLE);
    }

    /**
     * Create an adapter for the list of {@code T}.
     *
     * @param items the items to serve in the adapter.
     * @return the adapter associated with the class's list of {@code T}.
     */
    protected abstract RecyclerView.Adapter<?> createAdapter(@NonNull List<T> items);

    /**
     * This method creates the RecyclerView's {@link RecyclerView.LayoutManager}.
     *
     * @return the associated layout manager to use for this fragment.
     */
    protected abstract RecyclerView.LayoutManager createLayoutManager();
}
