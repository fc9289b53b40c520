/*
 * Binds a store location into a map-list row and, separately through bindHeader, shows or hides a
 * category header above it. The name and street lines collapse when data is missing, and a
 * distance line appears only when a reference position was given at construction. Taps on the row,
 * order-ahead and call buttons go to the three callbacks, while directions starts a maps view
 * intent itself. Views are looked up through itemView.findViewById on every access, so the getters
 * return whatever the inflated layout holds at that moment.
 */
package com.meldelia.levelup.ui.order.adapter;

import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.adapters.Callback;
import com.meldelia.levelup.ui.adapters.LocationListAdapter2;
import com.meldelia.levelup.ui.campaign.DistanceTextUtils;
import com.meldelia.levelup.ui.campaign.MapIntents;
import com.meldelia.levelup.ui.locations.DistanceCalculator;

public final class MapLocationViewHolder extends LocationListAdapter2.LocationViewHolder {
  /**
   * Reference position for distances; it may be null, and is set only in the constructor, so a
   * null here keeps the distance line hidden for every bind.
   */
  private LatLng latLng;

  /**
   * Each of the three callbacks receives the location bound at the time of the tap, not a stored
   * field.
   */
  final Callback<Location> itemClickListener;
  final Callback<Location> orderAheadClickListener;
  final Callback<Location> callClickListener;
  /**
   * Used only when latLng is non-null.
   */
  private final DistanceCalculator distanceCalculator;

  /**
   * Passes the map-list layout id to the base holder; the remaining arguments are stored for use
   * in bindLocation.
   */
  public MapLocationViewHolder(@NonNull ViewGroup viewGroup, @Nullable LatLng latLng, DistanceCalculator distanceCalculator,
                               @NonNull Callback<Location> itemClickListener, @NonNull Callback<Location> orderAheadButtonClickListener,
                               @NonNull Callback<Location> callClickListener) {
    super(viewGroup, R.layout.levelup_locations_map_list_item);
    this.latLng = latLng;
    this.distanceCalculator = distanceCalculator;
    this.itemClickListener = itemClickListener;
    this.orderAheadClickListener = orderAheadButtonClickListener;
    this.callClickListener = callClickListener;
  }

  private ConstraintLayout getCategoryHeader() {
    return itemView.findViewById(R.id.levelup_locations_category_header);
  }

  private TextView getNameView(){
    return itemView.findViewById(R.id.levelup_locations_map_details_name);
  }

  private TextView getAddress1View() {
    return itemView.findViewById(R.id.levelup_locations_map_details_address1);
  }

  private TextView getAddress2View() {
    return itemView.findViewById(R.id.levelup_locations_map_details_address2);
  }

  private TextView getDistanceView() {
    return itemView.findViewById(R.id.levelup_locations_map_details_proximate_distance);
  }

  private Button getDirectionsButton() {
    return itemView.findViewById(R.id.levelup_locations_map_details_directions);
  }

  private Button getOrderAheadButton() {
    return itemView.findViewById(R.id.levelup_locations_map_details_order_ahead);
  }

  private Button getCallButton() {
    return itemView.findViewById(R.id.levelup_locations_map_details_call);
  }

  @Override
  public final void bindLocation(@NonNull final Location location) {
    CharSequence name = location.getName();
    // An empty name is treated the same as a null one.
    boolean isNameMissing =
            name == null || name.length() == 0;

    // With no name the street address moves into the name slot and the first address line is
    // hidden, so the street is not shown twice.
    if (isNameMissing) {
      getNameView().setText(location.getStreetAddress());
      getAddress1View().setVisibility(View.GONE);
    } else {
      getNameView().setText(location.getName());
      // Visibility is set again because a recycled row may have hidden this line for a location
      // without a name.
      getAddress1View().setVisibility(View.VISIBLE);
      getAddress1View().setText(location.getStreetAddress());
    }

    CharSequence extendedAddress = location.getExtendedAddress();
    boolean isAddress2Missing = extendedAddress == null || extendedAddress.length() == 0;
    // The second address line is hidden for a null or empty extended address and re-shown
    // otherwise, for the same recycling reason.
    if (isAddress2Missing) {
      getAddress2View().setVisibility(View.GONE);
    } else {
      getAddress2View().setText(location.getExtendedAddress());
      getAddress2View().setVisibility(View.VISIBLE);
    }

    // The third line is built from locality, region and postal code through a format string
    // resource.
    String address = itemView.getResources().
            getString(R.string.levelup_locations_details_address2_format,
                    location.getLocality(), location.getRegion(), location.getPostalCode());
    ((TextView) itemView.findViewById(R.id.levelup_locations_map_details_address3)).setText(address);

    // The distance is only known when a reference position is available.
    TextView distanceView = getDistanceView();
    LatLng latLng = this.latLng;
    String distance;
    // For example, a device position and the store coordinates give a distance value that is
    // formatted with the current distance unit.
    if (latLng != null) {
      float distanceValue = distanceCalculator.distanceBetween(latLng.latitude, latLng.longitude,
              location.getLatitude(), location.getLongitude());
      Resources resources = itemView.getResources();
      distance = DistanceTextUtils.formatDistance(resources, distanceValue,
              DistanceTextUtils.getDistanceUnit());
    } else {
      // A null distance clears any text left from a previously bound location.
      distance = null;
    }
    distanceView.setText(distance);

    // Visibility follows the resulting text, so both a missing position and an empty formatted
    // string hide the line.
    getDistanceView().setVisibility(
            !TextUtils.isEmpty(getDistanceView().getText()) ? View.VISIBLE : View.GONE);

    getDirectionsButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        // The location is captured by the listener, so each bind replaces the directions target.
        itemView.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                MapIntents.mapsDirectionsUri(location.getLatitude(), location.getLongitude())));
      }
    });

    itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        itemClickListener.onResult(location);
      }
    });

    getOrderAheadButton().setOnClickListener(new View.OnClickListener() {
      @Override
      public final void onClick(View view) {
        orderAheadClickListener.onResult(location);
      }
    });

    Button button = getCallButton();
    // The call button may be absent from the layout, so its listener is only attached when found.
    if (button != null) {
      button.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
          callClickListener.onResult(location);
        }
      });
    }

    View orderAheadBtn = getOrderAheadButton();
    // Order ahead shows only when the resource flag is true and the location has a pickup menu
    // URL.
    setVisible(orderAheadBtn, itemView.getResources().
            getBoolean(R.bool.levelup_is_order_ahead_enabled) && location.getPickupMenuUrl() != null);
    setVisible(getDirectionsButton(), true);
    // The call button hides when the phone number is null or empty; setVisible ignores a missing
    // button.
    setVisible(getCallButton(), !TextUtils.isEmpty(location.getPhone()));
  }

  @Override
  public final void bindHeader(@Nullable String header, boolean displayIcon) {
    // A null header hides the whole header block; otherwise its text is set and the icon shown
    // only when displayIcon is true.
    if (header == null) {
      getCategoryHeader().setVisibility(View.GONE);
    } else {
      getCategoryHeader().setVisibility(View.VISIBLE);
      ((TextView) getCategoryHeader().
              findViewById(R.id.levelup_locations_category_header_text)).setText(header);
      ((ImageView) getCategoryHeader().
              findViewById(R.id.levelup_locations_category_header_icon)).
              setVisibility(displayIcon ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Null-tolerant, so optional buttons missing from the layout are skipped.
   */
  private static void setVisible(@Nullable View view, boolean visible) {
    if (view != null) {
      view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }
}
