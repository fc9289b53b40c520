package com.meldelia.levelup.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.WebLink;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.IdGenerator;
import com.meldelia.levelup.ui.loader.WebLinkListLoader;

import java.util.List;

/**
 * A fragment displaying all information about a {@link Location}: its details and its web links.
 */
public final class LocationFullDetailsFragment extends AbstractLocationDetailsFragment {

    /**
     * The loader ID for {@link WebLinkListLoader}.
     */
    private static final int webLinksLoaderId = IdGenerator.nextId();

    /**
     * Set the arguments of this fragment to show the given location.
     *
     * @param args The arguments of this fragment.
     * @param location The location to show the details of.
     */
    public void putLocationArgument(@NonNull final Bundle args, @NonNull final Location location) {
        putLocationId(args, location.getId());
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The activity stores the links it fetches; each shows as a row that opens its page.
        getLoaderManager().initLoader(webLinksLoaderId, null, new LoaderCallbacks<List<WebLink>>() {
            @SuppressWarnings("unchecked")
            @NonNull
            @Override
            public Loader<List<WebLink>> onCreateLoader(final int id, final Bundle args) {
                return new WebLinkListLoader(requireContext(),
                        getArguments().getLong(locationIdKey));
            }

            @Override
            public void onLoadFinished(@NonNull final Loader<List<WebLink>> loader,
                    final List<WebLink> webLinks) {
                final ViewGroup list = requireView().findViewById(R.id.levelup_location_web_links);
                list.removeAllViews();
                for (final WebLink webLink : webLinks) {
                    final TextView row = new TextView(requireContext());
                    row.setText(webLink.getTitle());
                    row.setOnClickListener(v -> startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(webLink.getWebUrl()))));
                    list.addView(row);
                }
            }

            @Override
            public void onLoaderReset(@NonNull final Loader<List<WebLink>> loader) {
                // no-op.
            }
        });
    }
}
