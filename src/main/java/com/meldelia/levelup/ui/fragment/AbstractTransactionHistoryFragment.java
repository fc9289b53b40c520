/*
 * Shows past orders as a list, newest first, and opens a receipt when one is tapped. onCreate
 * starts a CursorLoader over the order content provider; each finished load puts the cursor into a
 * CursorAdapter made on first use by the subclass's createAdapter, and switches between the list
 * and the empty view. A scroll listener reports when the end of the list is near, and from the
 * second such report on, while resumed, it calls the subclass's reloadTransactions. Taps read the
 * order's uuid from the clicked cursor row and pass it to ReceiptActivity.
 */
package com.meldelia.levelup.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import com.meldelia.levelup.core.model.factory.cursor.CursorUtils;
import com.meldelia.levelup.core.storage.provider.OrderProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.activity.ReceiptActivity;
import com.meldelia.levelup.ui.campaign.ActivityIntents;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.campaign.ListScrollUtil;

import java.util.Locale;

/**
 * Fragment to show a list of the past transactions.
 */
public abstract class AbstractTransactionHistoryFragment extends
        AbstractContentFragment {

    /**
     * Loader ID for the transaction history.
     */
    private static final int transactionHistoryLoaderId =
            IdGenerator.nextId();

    /**
     * Set the first time the end of the list is neared on a scroll event;
     * once set, further hits call {@link #reloadTransactions()}.
     */
    private boolean isDataStale;

    /**
     * {@link ListScrollUtil.EndOfListListener} called to let us know when
     * we're nearing the end of the list.
     */
    private final ListScrollUtil.EndOfListListener loadMoreCallback =
            new ListScrollUtil.EndOfListListener() {
                @Override
                public final void onEndOfList() {
                    // If we're resumed and we reach the end, try loading more.
                    if (isResumed()) {
                        // Only reload once the first hit has been seen.
                        if (isDataStale) {
                            reloadTransactions();
                        } else {
                            isDataStale = true;
                        }
                    }
                }
            };

    /**
     * Click listener used to open the receipt view upon selection.
     */
    static final class TransactionClickListener implements
            AdapterView.OnItemClickListener {
        @Override
        public final void onItemClick(
                final AdapterView<?> parent, final View view, final int position,
                final long id) {
            final Context context = view.getContext();
            final Intent intent =
                    ActivityIntents.createIntentFromResource(
                            context,
                            R.string.levelup_activity_receipt);

            // The item is the adapter's cursor moved to the tapped row, so its uuid column
            // identifies the order shown in the receipt.
            final Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            final String orderUuid =
                    CursorUtils.getString(cursor, "uuid");

            ReceiptActivity.putOrderUuid(intent, orderUuid);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // The loader starts before any view exists; its callback therefore looks the list up
        // through the activity.
        getLoaderManager()
                .initLoader(transactionHistoryLoaderId, null,
                        new TransactionHistoryLoaderCallbacks());
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        return inflater.inflate(
                R.layout.levelup_fragment_transaction_history,
                container, false /* attachToRoot */);
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);


        // Set the scroll listener so we can know when to load more items.
        final ListView listView =
                (ListView) view.findViewById(android.R.id.list);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(
                    final AbsListView view, final int scrollState) {
                // no-op
            }

            @Override
            public final void onScroll(
                    final AbsListView view, final int firstVisibleItem,
                    final int visibleItemCount, final int totalItemCount) {
                // checkEndOfList decides from the three counts whether the end is near and calls
                // loadMoreCallback if so.
                ListScrollUtil.checkEndOfList(firstVisibleItem,
                        visibleItemCount, totalItemCount, loadMoreCallback);
            }
        });

        // The content stays hidden until the first load finishes.
        setContentShown(false);
    }

    /**
     * Create a cursor adapter for a list of transaction history.
     */
    protected abstract CursorAdapter createAdapter();

    /**
     * Re-load the transaction history.
     */
    protected abstract void reloadTransactions();

    /**
     * Loader callbacks used to populate and keep track of the view.
     */
    final class TransactionHistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public final void onLoadFinished(
                final Loader loader,
                final Object cursorObj) {
            final Cursor cursor = (Cursor) cursorObj;

            final FragmentActivity activity = requireActivity();
            // A load that finishes while the activity is closing is dropped.
            if (activity.isFinishing()) {
                return;
            }

            // The list is found through the activity rather than this fragment's view.
            final ListView list =
                    (ListView) LayoutUtil.findActivityView(
                            activity,
                            android.R.id.list);

            // The click listener holds no state, so setting a new one on every load is harmless.
            list.setOnItemClickListener(new TransactionClickListener());

            final ListAdapter listAdapter = list.getAdapter();
            // The adapter is created only on the first load and reused for every later cursor.
            if (listAdapter == null) {
                list.setAdapter(createAdapter());
            }

            final CursorAdapter cursorAdapter;
            final ListAdapter adapter = list.getAdapter();
            // A wrapping adapter, such as one adding headers or footers, hides the CursorAdapter,
            // so it is unwrapped before the cursor is swapped.
            if (adapter instanceof WrapperListAdapter) {
                cursorAdapter =
                        (CursorAdapter) ((WrapperListAdapter) adapter)
                                .getWrappedAdapter();
            } else {
                cursorAdapter = (CursorAdapter) adapter;
            }
            // changeCursor closes the previous cursor, so only the latest one stays open.
            cursorAdapter.changeCursor(cursor);

            // Show the empty layout if we have no transactions.
            final int visibility;
            // A null or empty cursor hides the content and shows the empty view; one or more rows
            // do the reverse.
            if (cursor == null || 1 > cursor.getCount()) {
                setContentShown(false);
                visibility = View.VISIBLE;
            } else {
                setContentShown(true);
                visibility = View.GONE;
            }
            final View empty =
                    LayoutUtil.findActivityView(activity, android.R.id.empty);
            empty.setVisibility(visibility);
        }

        @Override
        public final Loader<Cursor> onCreateLoader(final int id,
                final Bundle args) {
            // Yields "created_at DESC"; Locale.US keeps the formatting independent of the device
            // locale.
            final String orderBy =
                    String.format(Locale.US, "%s DESC", "created_at");
            // No projection, selection or arguments, so every column of every order row is loaded.
            return new CursorLoader(requireContext(),
                    OrderProvider.getContentUri(requireContext()), null /* projection */,
                    null /* selection */, null /* selectionArgs */, orderBy);
        }

        @Override
        public final void onLoaderReset(final Loader loader) {
            // no-op
        }
    }
}
