package com.meldelia.levelup.ui.adapters;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.meldelia.levelup.core.util.DistanceUnits;
import com.meldelia.levelup.core.util.DistanceUnits.Unit;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.campaign.DistanceTextUtils;
import com.meldelia.levelup.ui.permission.LocationValue;

import java.util.List;

/** A {@link BaseHeaderAdapter} for {@link Float} values. */
public final class DistanceListAdapter extends
        BaseHeaderAdapter<Float, ListAdapter> implements
                ParcelableListAdapter2<LocationValue> {
    /** The adapter delegate that receives the items. */
    private final ParcelableListAdapter2<LocationValue> mDelegate;

    /**
     * Creates a new instance of this adapter that handles change notifications for distance
     * updates.
     *
     * @param delegate the adapter that holds the items.
     */
    public DistanceListAdapter(@NonNull final ParcelableListAdapter2<LocationValue> delegate) {
        // The callback converts each LocationValue into a Float in miles, so the header values
        // this adapter binds are mile distances rather than the delegate's items.
        super(delegate, new DistanceChangeCallback());
        mDelegate = delegate;
    }

    @Override
    protected void bindView(@NonNull final View view, @NonNull final Float item,
            final int position) {
        final TextView text = (TextView) view.findViewById(android.R.id.text1);
        if (null != text) {
            final Resources res = view.getContext().getResources();
            final String distance = DistanceTextUtils.formatDistanceValue(res, item, Unit.MILE);
            final int format;
            // The first header is worded as "near you"; every later header uses the plain
            // within-distance format.
            if (position == 0) {
                format = R.string.levelup_locations_list_within_distance_near_you_format;
            } else {
                format = R.string.levelup_locations_list_within_distance_format;
            }
            text.setText(res.getString(format, distance));
        }
    }

    @Override
    protected int getHeaderLayout() {
        return R.layout.levelup_list_item_header;
    }

    @Override
    public void setItems(@NonNull final List<LocationValue> items) {
        mDelegate.setItems(items);
    }

    /** Callback for distance change events. */
    static final class DistanceChangeCallback implements
            BaseHeaderAdapter.ChangeCallback<Float, ListAdapter> {

        @Override
        public void onItemChanged(
                final BaseHeaderAdapter.ItemSetter<Float, ListAdapter> itemSetter,
                final Object item, @Nullable final Object oldItem, final int position) {

            // Both casts assume the delegate holds only LocationValue items; any other type throws
            // ClassCastException here.
            final LocationValue oldPlaceDistance = (LocationValue) oldItem;
            final LocationValue placeDistance = (LocationValue) item;

            // -1 is a sentinel that no normalized distance equals, so the first item (no previous
            // item) always sets a header value.
            float oldDistanceMiles = -1f;
            if (null != oldItem && null != oldPlaceDistance) {
                // Convert the previous distance to miles so we can normalize +/- 0.0.
                oldDistanceMiles = normalizeDistance(DistanceUnits.convert(
                        oldPlaceDistance.distance, Unit.MILE));
            }

            final float distanceMiles = normalizeDistance(DistanceUnits.convert(
                    placeDistance.distance, Unit.MILE));

            // A header value is only set when the mile distance differs from the previous item's,
            // so runs of equal distances share one header.
            if (oldDistanceMiles != distanceMiles) {
                itemSetter.setValue(distanceMiles, position);
            }
        }

        /**
         * Normalizes the distance value so that 0.0f and -0.0f map to exactly the same value in
         * whichever default unit we're using.
         *
         * @param distance A value of the default distance unit.
         * @return The resulting distance value.
         *
         * @see DistanceUnits#convert(float)
         */
        private static float normalizeDistance(final float distance) {
            // Both 0.0f and -0.0f compare equal to 0.0f, so either is replaced by 0.0001 before
            // conversion and the two map to one header value.
            if (0.0f == distance) {
                return DistanceUnits.convert(0.0001f);
            } else {
                return DistanceUnits.convert(distance);
            }
        }
    }
}
