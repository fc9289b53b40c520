/*
 * Lists the user's delivery addresses and passes a picked address or an add-address tap to
 * subclass hooks. onCreate starts a server refresh of the address list through
 * LevelUpWorkerFragment, but only on first creation. onViewCreated builds the adapter and click
 * handlers and hides the content. onActivityCreated starts a cursor loader over the stored user
 * addresses, filtered to the delivery type. The loader turns cursor rows into UserAddress objects,
 * and onLoadFinished puts them into the adapter and shows the content.
 */
package com.meldelia.levelup.ui.fragment.orderahead;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.meldelia.levelup.core.model.UserAddress;
import com.meldelia.levelup.core.model.factory.cursor.UserAddressCursorFactory;
import com.meldelia.levelup.core.net.ApiRequest;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.request.factory.UserAddressRequestFactory;
import com.meldelia.levelup.core.storage.provider.UserAddressColumns;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.ParcelableListAdapter;
import com.meldelia.levelup.ui.adapters.DeliveryAddressRenderer;
import com.meldelia.levelup.ui.callback.UserAddressListRefreshCallback;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.campaign.LayoutUtil;
import com.meldelia.levelup.ui.fragment.AbstractContentFragment;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment;
import com.meldelia.levelup.ui.loader.BaseCursorLoader;

import java.util.Collections;
import java.util.List;

/**
 * Fragment to handle picking delivery addresses for order ahead orders.
 */
public abstract class AbstractDeliveryAddressPickerFragment extends AbstractContentFragment {

    /**
     * Static loader id taken from IdGenerator once per class load.
     */
    private static final int loaderId = IdGenerator.nextId();

    /**
     * Null until onViewCreated runs, which is why onLoadFinished checks it. It is protected so
     * that subclasses can read the current items.
     */
    protected ParcelableListAdapter<UserAddress> adapter;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null saved state means the fragment is being recreated, so the network request is
        // skipped then. The loader still reads whatever addresses are already stored.
        if (savedInstanceState == null) {
            final ApiRequest request = new UserAddressRequestFactory(requireContext(), new RequestConfig()).build();
            // The callback receives the request and the callback class name as its second
            // argument.
            LevelUpWorkerFragment.show(requireFragmentManager(), request, new UserAddressListRefreshCallback(request, UserAddressListRefreshCallback.class.getName()));
        }
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.levelup_fragment_delivery_address_picker, container, false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // A new adapter is made on each view creation, replacing any adapter left from an earlier
        // view.
        adapter = new DeliveryAddressRenderer();

        final ListView listView = LayoutUtil.findView(view, android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // The cast relies on the adapter holding only UserAddress items.
                onAddressSelected((UserAddress) parent.getItemAtPosition(position));
            }
        });

        // The add-address button. Its tap goes to the subclass through onAddAddressClicked.
        LayoutUtil.findView(view, android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(final View v) {
                onAddAddressClicked();
            }
        });

        // Content stays hidden until the loader delivers data to an existing adapter.
        setContentShown(false);
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        requireActivity().setTitle(R.string.levelup_delivery_address_picker_title);
        // Runs after onViewCreated in the lifecycle, so the adapter normally exists when the first
        // results arrive.
        getLoaderManager().initLoader(loaderId, null, new AddressLoaderCallbacks());
    }

    protected abstract void onAddressSelected(final UserAddress userAddress);

    protected abstract void onAddAddressClicked();

    final class AddressLoaderCallbacks implements LoaderManager.LoaderCallbacks<List<UserAddress>> {

        private AddressLoaderCallbacks() {
        }

        @Override
        public final Loader<List<UserAddress>> onCreateLoader(final int id, final Bundle args) {
            // String.format produces the selection "address_type = ?", and the DELIVERY enum name
            // is bound to it, so only rows of delivery type are loaded.
            return new AddressCursorLoader(requireContext(), UserAddressColumns.getContentUri(requireContext()), String.format("%s = ?", "address_type"), new String[] { UserAddress.AddressType.DELIVERY.name() });
        }

        @Override
        public final void onLoadFinished(final Loader<List<UserAddress>> loader,
                final List<UserAddress> data) {
            // The adapter only exists once the view has been created.
            if (adapter != null) {
                // The loaded list replaces the adapter's items. An empty list still reveals the
                // content, showing no rows.
                adapter.setItems(data);
                setContentShown(true);
            }
        }

        @Override
        public final void onLoaderReset(final Loader<List<UserAddress>> loader) {
            // Intentionally left blank
        }
    }

    /**
     * Static nested loader that queries the given URI with the given selection. It hands each
     * cursor to UserAddressCursorFactory to build the address list.
     */
    static final class AddressCursorLoader extends BaseCursorLoader {

        AddressCursorLoader(
                final Context context, final Uri uri, final String selection, final String[] selectionArgs) {
            super(context, uri, selection, selectionArgs, null);
        }

        @Override
        @NonNull
        public final List<UserAddress> emptyResult() {
            // Returns an immutable empty list, so callers must not add items to it.
            return Collections.emptyList();
        }

        @Override
        public final List<UserAddress> convertCursor(final Cursor cursor) {
            // Converts the whole cursor into UserAddress objects by calling
            // UserAddressCursorFactory.fromList with the loader's context.
            return new UserAddressCursorFactory(getContext()).fromList(cursor);
        }
    }

}
