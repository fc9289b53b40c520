/*
 * Shows a list of Location rows in a RecyclerView, followed by an optional footer row. Positions
 * below locations.size() are location rows, built as MapLocationViewHolder with the map center,
 * the distance calculator and the three click callbacks. The one position past the end is the
 * footer, and it is counted only while showFooter is true. When the favorite-locations resource
 * flag is on and the user has custom attributes, onBindViewHolder also places section headers from
 * the user's comma-separated favorites attribute. The location list is held by reference, so
 * callers that change it must notify the adapter.
 */
package com.meldelia.levelup.ui.adapters;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.User;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.order.adapter.MapLocationViewHolder;
import com.meldelia.levelup.ui.locations.DistanceCalculator;

import java.util.List;

public final class LocationListAdapter2 extends RecyclerView.Adapter {

    protected final List<Location> locations;
    protected final LatLng center;
    protected final DistanceCalculator distanceCalculator;
    protected final Callback<Location> onLocationClick;
    protected final Callback<Location> onOrderAheadClick;
    protected final Callback<Location> onCallClick;
    protected final User user;
    /**
     * These values are what getItemViewType returns and what onCreateViewHolder switches on;
     * adding a row type means updating both.
     */
    protected final int VIEW_TYPE_LOCATION = 0;
    protected final int VIEW_TYPE_FOOTER = 1;
    protected boolean showFooter = true;

    public LocationListAdapter2(final List<Location> locations, final LatLng center,
                                final DistanceCalculator distanceCalculator,
                                final Callback<Location> onLocationClick,
                                final Callback<Location> onOrderAheadClick,
                                final Callback<Location> onCallClick,
                                final User user) {
        this.locations = locations;
        this.center = center;
        this.distanceCalculator = distanceCalculator;
        this.onLocationClick = onLocationClick;
        this.onOrderAheadClick = onOrderAheadClick;
        this.onCallClick = onCallClick;
        this.user = user;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position at or past the end of the list is the footer; for example, with 3
        // locations, position 3 is the footer.
        if (locations.size() > position) {
            return VIEW_TYPE_LOCATION;
        } else {
            return VIEW_TYPE_FOOTER;
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot is added for the footer: with 3 locations and showFooter true the count
        // is 4, otherwise 3.
        return showFooter ? locations.size() + 1 : locations.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes that every holder onCreateViewHolder returns is a LocationViewHolder,
        // the footer included.
        LocationViewHolder viewHolder = (LocationViewHolder) holder;
        Resources resources = viewHolder.itemView.getResources();
        // The footer position has no location, so item is null there and only the header clearing
        // and the footer visibility below apply.
        Location item = (locations.size() > position) ? locations.get(position) : null;
        // user must be non-null whenever the favorites flag is on, because its attributes are read
        // without a check.
        if (resources.getBoolean(R.bool.levelup_enable_favorite_locations)
                && null != user.getCustomAttributes()) {
            String favoriteAttributeKey = resources
                    .getString(R.string.levelup_user_custom_atrribute_favorites);
            String favoritesString = user.getCustomAttributes().get(favoriteAttributeKey);

            String[] favoriteArray = new String[0];
            if (!TextUtils.isEmpty(favoritesString)) {
                favoriteArray = favoritesString.split(",");
            }

            // Headers follow the number of favorite ids, not their values: with favorites "12,34"
            // the count is 2, so position 0 gets the favorites header, position 2 the nearby
            // header and position 1 a cleared header. The headers line up only if the list puts
            // those favorites first.
            if (favoriteArray.length > 0) {
                if (position == 0) {
                    // If on the first item, we know that it is a favorite
                    viewHolder.bindHeader(
                            resources.getString(R.string.levelup_locations_map_favorites_header),
                            true);
                } else if (position == favoriteArray.length) {
                    viewHolder.bindHeader(
                            resources.getString(R.string.levelup_locations_map_nearby_header),
                            false);
                } else {
                    // Bind this just to clear out the recycled view.
                    viewHolder.bindHeader(null, false);
                }
            } else {
                // Bind this just to clear out the recycled view in the case that
                // favorites has not been set.
                viewHolder.bindHeader(null, false);
            }
        }
        if (item != null) {
            viewHolder.bindLocation(item);
        } else if (!showFooter) {
            holder.itemView.setVisibility(View.GONE); // Force footer height = 0
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_LOCATION:
                // Location rows receive the shared state the adapter was built with; the user
                // object is not passed on.
                return new MapLocationViewHolder(parent,
                        center,
                        distanceCalculator,
                        onLocationClick,
                        onOrderAheadClick,
                        onCallClick);
            case VIEW_TYPE_FOOTER:
                return new FooterViewHolder(parent);
            default:
                throw new IllegalArgumentException("Unknown view type: " + viewType);
        }
    }

    /**
     * Changing the flag changes getItemCount by one, which is why the refresh below is needed.
     */
    public void setShowFooter(boolean showFooter) {
        this.showFooter = showFooter;
        // Both hiding and showing the footer trigger a full refresh.
        notifyDataSetChanged();
    }

    /**
     * Base for both row kinds: it inflates the given layout into the parent without attaching it.
     * Its bind methods do nothing unless a subclass overrides them, so header and location calls
     * on a footer are harmless.
     */
    public abstract static class LocationViewHolder extends RecyclerView.ViewHolder {

        public LocationViewHolder(final ViewGroup parent, int layoutId) {
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }

        protected void bindLocation(final Location location) {
            // To be implemented by subclasses.
        }

        protected void bindHeader(final String text, final boolean isTop) {
            // To be implemented by subclasses.
        }

    }

    /**
     * The footer only inflates the loading layout and keeps the no-op bind methods, so binding a
     * header on it changes nothing.
     */
    final class FooterViewHolder extends LocationViewHolder {

        private FooterViewHolder(final ViewGroup parent) {
            super(parent, R.layout.levelup_places_list_loading_footer);
        }
    }

}
