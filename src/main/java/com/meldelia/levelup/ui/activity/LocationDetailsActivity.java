package com.meldelia.levelup.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.util.ExtraKeys;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.fragment.AbstractLocationDetailsFragment;

/**
 * An activity that displays information about a location.
 */
public class LocationDetailsActivity extends BaseNavigationActivity {

    /**
     * The extra key for the Location extra value.
     */
    private static final String LOCATION_EXTRA =
            ExtraKeys.argumentKey(LocationDetailsActivity.class, "location");

    /**
     * Put the Location as an extra into the given Intent.
     * 
     * @param pIntent the Intent.
     * @param pLocation the selected Location.
     */
    public static void putLocationExtra(final Intent pIntent, final Location pLocation) {
        pIntent.putExtra(LOCATION_EXTRA, pLocation);
    }

    /**
     * Needs a Location extra set through putLocationExtra; without one, onCreate throws.
     */
    @Override
    public void onCreate(final Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);

        setContentView(R.layout.levelup_activity_location_details);
        setTitle(R.string.levelup_title_location_details);

        // The check runs on every create, including recreation, before any fragment work.
        if (!getIntent().hasExtra(LOCATION_EXTRA)) {
            throw new IllegalArgumentException("location cannot be null");
        }

        // Only the location id is handed to the fragment. On recreation, the restored fragment is
        // kept as it is.
        if (pSavedInstanceState == null) {
            final Location location = getIntent().getParcelableExtra(LOCATION_EXTRA);
            final LocationDetailsFragment locationDetailsFragment = new LocationDetailsFragment();
            locationDetailsFragment.putLocationId(new Bundle(), location.getId());

            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.levelup_activity_content, locationDetailsFragment,
                            locationDetailsFragment.getClass().getName()).commit();
        }
    }

    /**
     * A fragment displaying general information about a {@link com.meldelia.levelup.core.model.Location}.
     */
    public static final class LocationDetailsFragment extends AbstractLocationDetailsFragment {

    }

}
