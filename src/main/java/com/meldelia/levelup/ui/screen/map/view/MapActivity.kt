package com.meldelia.levelup.ui.screen.map.view

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.FloatingActionButton
import android.support.v7.app.AlertDialog
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.telephony.PhoneNumberUtils
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.ViewSwitcher
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapFragment
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.meldelia.levelup.core.model.Location
import com.meldelia.levelup.core.util.ExtraKeys
import com.meldelia.levelup.core.util.NullUtils
import com.meldelia.levelup.rx.SchedulerProviderHolder
import com.meldelia.levelup.ui.R
import com.meldelia.levelup.ui.activity.OrderAheadActivity
import com.meldelia.levelup.ui.campaign.AccountUtils
import com.meldelia.levelup.ui.campaign.ActivityIntents
import com.meldelia.levelup.ui.campaign.InputHelper
import com.meldelia.levelup.ui.campaign.LayoutUtil
import com.meldelia.levelup.ui.campaign.MapIntents
import com.meldelia.levelup.ui.locations.DistanceCalculator
import com.meldelia.levelup.ui.locations.OrderType
import com.meldelia.levelup.ui.screen.base.ViewModel
import com.meldelia.levelup.ui.screen.base.ViewModelActivity
import com.meldelia.levelup.ui.screen.base2.ItemAdapter
import com.meldelia.levelup.ui.screen.map.CameraState
import com.meldelia.levelup.ui.screen.map.LocationMarker
import com.meldelia.levelup.ui.screen.map.MapDistanceCalculator
import com.meldelia.levelup.ui.screen.map.MapEffect
import com.meldelia.levelup.ui.screen.map.MapEvent
import com.meldelia.levelup.ui.screen.map.MapViewModel
import com.meldelia.levelup.ui.screen.map.MapViewState
import com.meldelia.levelup.ui.screen.map.MarkerState
import com.meldelia.levelup.ui.screen.map.ResourceDistanceFormatter
import com.meldelia.levelup.ui.screen.map.SheetState
import com.meldelia.levelup.ui.screen.map.locations.LocationsDependencies
import com.meldelia.levelup.ui.widget.SlidingSheetBehavior

/**
 * Shows a list of locations, with an overlaid [MapFragment].
 */
class MapActivity : ViewModelActivity<MapEvent, ViewModel<MapEvent>>() {

    private lateinit var adapter: ItemAdapter<MapItem, MapEvent>
    private var searchItem: MenuItem? = null
    private lateinit var googleMap: GoogleMap
    private var scaledMarkerIcon: Bitmap? = null

    /**
     * @return a new layout manager for the list view.
     */
    private val newLayoutManager: LinearLayoutManager
        get() = LinearLayoutManager(this)

    /**
     * @return the bottom sheet view.
     */
    private val bottomSheet: FrameLayout
        get() = findViewById(R.id.levelup_map_bottom_sheet)

    /**
     * @return the view switcher for the view with the details.
     */
    private val viewSwitcher: ViewSwitcher
        get() = findViewById(R.id.levelup_map_view_switcher)

    /**
     * @return The list view, an instance of [RecyclerView].
     */
    private val listView: RecyclerView
        get() = findViewById(R.id.levelup_map_list)

    /**
     * @return the search area button shown when the map is moved.
     */
    private val searchAreaButton: Button
        get() = findViewById(R.id.levelup_locations_map_search_area)

    /**
     * Falls back to OrderType.HOME when the activity was started with no extras or when the launch
     * source extra is missing or is not an OrderType.
     */
    private val launchSource: OrderType
        get() {
            val extras = intent.extras
            val launchSourceObject = if (null != extras)
                extras.getSerializable(EXTRA_LAUNCH_SOURCE) as? OrderType
            else
                null

            return launchSourceObject ?: OrderType.HOME
        }

    /**
     * Each read builds a new MapViewModel and new dependencies, so callers must read this once and
     * keep the result rather than expect the same instance back.
     */
    public override fun createViewModel(): ViewModel<MapEvent> = MapViewModel(
            LocationsDependencies(
                AccountUtils.getAccountId(applicationContext),
                this,
                launchSource,
                schedulers
            ),
            launchSource,
            MapDistanceCalculator(
                DistanceCalculator.DistanceCalculatorFactory.create(),
                ResourceDistanceFormatter(this)
            ),
            schedulers
        )

    /**
     * The back press is not passed to super; the view model decides whether to close, and the
     * activity only finishes when an ExitMap effect reaches finishWithLocation.
     */
    public override fun onBackPressed() {
        dispatchEvent(MapEvent.Dismissed.INSTANCE)
    }

    /**
     * Only the layout and the list's divider are set here; listeners, the adapter and the map
     * callback are wired in onStart so they are rebuilt every time the activity becomes visible.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.levelup_activity_map)
        listView.addItemDecoration(object : DividerItemDecoration(this, newLayoutManager.orientation) {})
    }

    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.levelup_locations_map_activity,
            menu)
        // The search item is kept so hideSearchKeyboard can reach its action view later; it stays
        // null until the menu is inflated, and hideSearchKeyboard checks for that.
        val searchMenuItem = menu.findItem(R.id.action_search)
        searchItem = searchMenuItem
        val actionView = searchMenuItem.actionView
        val searchView = actionView as SearchView
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                dispatchAction(this@MapActivity, MapEvent.SearchQuerySubmitted(query))
                dismissSearchKeyboard(this@MapActivity)

                // Consume the submit so SearchView does nothing else.
                return true
            }

            // Returning false leaves text changes to SearchView's default handling, so searching
            // happens only on submit.
            override fun onQueryTextChange(newText: String): Boolean {
                // No live filtering.
                return false
            }
        })

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * The adapter is built again on each start because onStop unsubscribes the old one; this must
     * run before super.onStart so the adapter exists when bind delivers the first view state.
     */
    override fun onStart() {
        val schedulerProvider = SchedulerProviderHolder.getProvider()
        adapter = ItemAdapter(
            MapAdapter { event ->
                dispatchAction(this@MapActivity, event)
            },
            schedulerProvider
        )

        // The getter returns a new LinearLayoutManager on every read, so the divider added in
        // onCreate gets its orientation from another instance than the one attached here.
        listView.layoutManager = newLayoutManager

        listView.adapter = adapter

        // Every scroll reports the first and last visible positions and the item count, so the
        // view model can track the list position and restore it later. The previous start's
        // listener is dropped first, so each scroll is reported once.
        listView.clearOnScrollListeners()
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager
                val linearLayoutManager = layoutManager as LinearLayoutManager
                val first = linearLayoutManager.findFirstVisibleItemPosition()
                val lastVisible = linearLayoutManager.findLastVisibleItemPosition()
                val count = linearLayoutManager.itemCount

                dispatchAction(this@MapActivity, MapEvent.ListScrolled(first, lastVisible, count))
            }
        })

        val mapFragment = fragmentManager.findFragmentById(
            R.id.levelup_locations_map) as MapFragment

        // The map arrives asynchronously, and googleMap is lateinit, so anything that reads it
        // before this callback runs throws; Reset is sent only after setGoogleMap so camera and
        // marker effects find a map to act on.
        mapFragment.getMapAsync(object : OnMapReadyCallback {
            override fun onMapReady(googleMap: GoogleMap) {
                val uiSettings = googleMap.uiSettings
                uiSettings.setMyLocationButtonEnabled(resources.getBoolean(
                    R.bool.levelup_is_user_shown_on_locations_map))

                // Each marker is tagged with its LocationItem in addMarkers; a marker without a
                // tag fails the non-null contract.
                googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
                    override fun onMarkerClick(marker: Marker): Boolean {
                        return onMarkerClicked(this@MapActivity, NullUtils.requireNonNull(
                            marker.tag as MapItem.LocationItem?))
                    }
                })

                googleMap.setOnCameraIdleListener(object : GoogleMap.OnCameraIdleListener {
                    override fun onCameraIdle() {
                        dispatchAction(this@MapActivity, MapEvent.Refreshed.INSTANCE)
                    }
                })

                // Only user gestures count as a pan; camera moves started by updateGoogleMapCamera
                // report false.
                googleMap.setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
                    override fun onCameraMoveStarted(reason: Int) {
                        dispatchAction(this@MapActivity,
                            MapEvent.MapPanned(
                                reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE))
                    }
                })

                setGoogleMap(this@MapActivity, googleMap)

                dispatchAction(this@MapActivity, MapEvent.Reset.INSTANCE)
            }
        })

        val footerView = findViewById<TextView>(R.id.levelup_map_footer)
        footerView.setOnClickListener { refreshBottomSheet(this@MapActivity) }

        val fab = findViewById<FloatingActionButton>(R.id.levelup_locations_map_fab)
        fab.setOnClickListener { dispatchAction(this@MapActivity, MapEvent.Opened.INSTANCE) }

        searchAreaButton.setOnClickListener { sendMapCenterAction(this@MapActivity) }

        super.onStart()
    }

    /**
     * Releases the adapter's subscription so the adapter built in the next onStart does not leave
     * an older one running.
     */
    override fun onStop() {
        adapter.cancelUpdate()

        super.onStop()
    }

    /**
     * Each view model stream is routed to one handler on the activity. The casts assume the stream
     * element types match, and a wrong type throws a ClassCastException.
     */
    override fun onViewModelReady() {
        subscriptions.add(
            (viewModel as MapViewModel).viewState.subscribe { mapViewState ->
                bindListItems(
                    this@MapActivity, mapViewState)
            })
        subscriptions.add(
            (viewModel as MapViewModel).cameraState.subscribe { cameraState ->
                updateGoogleMapCamera(
                    this@MapActivity, cameraState)
            })
        subscriptions.add(
            (viewModel as MapViewModel).phoneNavigation.subscribe { dialPhone ->
                startDialer(
                    this@MapActivity,
                    dialPhone as MapEffect.DialPhone)
            })
        subscriptions.add(
            (viewModel as MapViewModel).homeNavigation.subscribe { showMenu ->
                showMenu(
                    this@MapActivity,
                    showMenu as MapEffect.ShowMenu)
            })
        subscriptions.add(
            (viewModel as MapViewModel).locationNavigation.subscribe { openGoogleMaps ->
                showMaps(
                    this@MapActivity,
                    openGoogleMaps as MapEffect.OpenGoogleMaps)
            })
        subscriptions.add(
            (viewModel as MapViewModel).viewSwitcher.subscribe { sheetState ->
                setViewSwitcherView(
                    this@MapActivity, sheetState)
            })
        subscriptions.add(
            (viewModel as MapViewModel).orderAheadNavigation.subscribe { exitMap ->
                finishWithLocation(
                    this@MapActivity, (exitMap as MapEffect.ExitMap).result)
            })
        subscriptions.add(
            (viewModel as MapViewModel).markerState.subscribe { markerState ->
                addMarkers(
                    this@MapActivity, (markerState as MarkerState).markers)
            })
        subscriptions.add(
            (viewModel as MapViewModel).searchAreaState.subscribe { aBoolean ->
                setSearchAreaVisible(
                    this@MapActivity, aBoolean as Boolean)
            })
        subscriptions.add(
            (viewModel as MapViewModel).toastText.subscribe { integer ->
                showToast(
                    this@MapActivity, integer as Int)
            })
        // An error dialog ends the activity both on OK and on any dismissal.
        subscriptions.add((viewModel as MapViewModel).errorText.subscribe { integer -> showErrorDialog(this@MapActivity, integer as Int) })

    }

    /**
     * Lets the bottom sheet's behavior settle the sheet view.
     */
    private fun updateBottomSheet() {
        ((bottomSheet.layoutParams as CoordinatorLayout.LayoutParams).behavior
                as SlidingSheetBehavior).startSettle(bottomSheet)
    }

    /**
     * Hides the search keyboard.
     */
    private fun hideSearchKeyboard() {
        val menuItem = searchItem

        if (null != menuItem) {
            InputHelper.hideKeyboard(menuItem.actionView)
        }
    }

    companion object {
        private val EXTRA_LAUNCH_SOURCE = ExtraKeys.argumentKey(
            Companion::class.java, "launchSource")

        /**
         * Hides the search keyboard.
         */
        fun dismissSearchKeyboard(activity: MapActivity) {
            activity.hideSearchKeyboard()
        }

        /**
         * Scrolls the list view to the given index.
         *
         * @param aIndex The index to scroll to.
         */
        fun scrollListTo(activity: MapActivity, aIndex: Int) {
            (activity.listView.layoutManager as LinearLayoutManager).scrollToPosition(aIndex)
        }

        /**
         * @param googleMap the google map instance for the map view.
         */
        fun setGoogleMap(activity: MapActivity, googleMap: GoogleMap) {
            activity.googleMap = googleMap
        }

        /**
         * Dispatches the given event.
         *
         * @param aMapEvent The map event.
         */
        fun dispatchAction(activity: MapActivity, aMapEvent: MapEvent) {
            activity.dispatchEvent(aMapEvent)
        }

        /**
         * Shows the list items, then scrolls to the last scroll position if there is one.
         */
        fun bindListItems(activity: MapActivity, mapViewState: MapViewState) {
            activity.hideSearchKeyboard()
            // The scroll runs in the completion callback of updateItems, so it happens after the
            // new items are applied and the position is valid for them.
            activity.adapter.updateItems(mapViewState.listItems) {
                val lastScrollPosition = mapViewState.lastScrollPosition
                if (null != lastScrollPosition) {
                    scrollListTo(
                        activity,
                        lastScrollPosition
                    )
                }
            }
        }

        fun refreshBottomSheet(activity: MapActivity) {
            activity.updateBottomSheet()
        }

        /**
         * Searches around the current center of the map.
         */
        fun sendMapCenterAction(activity: MapActivity) {
            // The provider string only labels the Location object; it is used to carry the map
            // centre as a search point.
            val location = android.location.Location(
                LocationManager.GPS_PROVIDER)
            val center = activity.googleMap.cameraPosition.target

            location.latitude = center.latitude
            location.longitude = center.longitude
            activity.dispatchEvent(MapEvent.SearchAreaClicked(location))
        }

        /**
         * Set the [ViewSwitcher] view to the main view and reset the list scroll.
         */
        fun hideDetails(activity: MapActivity) {
            // A ViewSwitcher holds two children; showPrevious runs only when the details container
            // is currently shown, so repeated hides do not flip back to the details view.
            if (null != LayoutUtil.findView(
                    activity.viewSwitcher.currentView,
                    R.id.levelup_map_details_container)) {
                activity.viewSwitcher.showPrevious()
            }
            // The list goes back to the top and the sheet is settled again because its content has
            // changed.
            scrollListTo(activity, 0)
            activity.updateBottomSheet()
        }

        /**
         * @param locationItem the item of the clicked marker.
         * @return true, the click is always consumed.
         */
        fun onMarkerClicked(activity: MapActivity, locationItem: MapItem.LocationItem): Boolean {
            activity.dispatchEvent(MapEvent.MarkerClicked(locationItem))

            return true
        }

        /**
         * Update the map with the given camera state.
         *
         * @param aCameraViewState The new camera state.
         */
        fun updateGoogleMapCamera(activity: MapActivity, aCameraViewState: CameraState) {
            val googleMap = activity.googleMap
            // Bounds take priority; the latitude, longitude and zoom fields are used only when no
            // bounds are set.
            val update = if (null != aCameraViewState.cameraBounds) {
                CameraUpdateFactory.newLatLngBounds(aCameraViewState.cameraBounds, 0)
            } else {
                CameraUpdateFactory.newLatLngZoom(LatLng(aCameraViewState.latitude, aCameraViewState.longitude),
                    aCameraViewState.zoomLevel)
            }
            googleMap.animateCamera(update)
        }

        /**
         * Show a short toast with the resource ID.
         *
         * @param stringRes The resource ID.
         */
        fun showToast(activity: MapActivity, stringRes: Int) {
            Toast.makeText(activity, stringRes, Toast.LENGTH_SHORT)
                .show()
        }

        /**
         * Adds launch source to the intent.
         *
         * @param intent The intent to add the source to.
         * @param aOrderType The source.
         * @return intent The original intent for chaining.
         */
        fun putLaunchSource(intent: Intent, aOrderType: OrderType): Intent {
            return intent.putExtra(EXTRA_LAUNCH_SOURCE,
                aOrderType)
        }

        /**
         * Show the location details view based on item data.
         *
         * @param sheetState The data to render.
         */
        fun showLocationDetails(activity: MapActivity, sheetState: SheetState.LocationDetails) {
            var current = activity.viewSwitcher.currentView

            // Switches to the details child only if it is not already visible, so binding new
            // details while the details view is open does not toggle back to the list.
            if (null == LayoutUtil.findView(current,
                    R.id.levelup_map_details_container)) {
                activity.viewSwitcher.showNext()

                current = activity.viewSwitcher.currentView
            }

            val detailsView = MapView2(
                LayoutUtil.requireView(
                    current, R.id.levelup_map_details_container)
            ) { event: MapEvent -> dispatchAction(activity, event) }

            detailsView.bind(sheetState)

            activity.updateBottomSheet()
        }

        /**
         * Finish this activity.
         *
         * @param location The location to return.
         */
        fun finishWithLocation(activity: MapActivity, location: Location?) {
            // With no location, finish runs without setting a result, so the caller gets the
            // default canceled result.
            if (null != location) {
                val data = Intent()

                OrderAheadActivity.putPickupLocation(data, location)

                // RESULT_FIRST_USER marks a chosen pickup location, and the location is packed
                // into the data intent.
                activity.setResult(Activity.RESULT_FIRST_USER, data)
            }

            activity.finish()
        }

        /**
         * Add the given markers to the map and tag them with their location items.
         *
         * @param aMapMarkers the list of markers
         */
        fun addMarkers(activity: MapActivity, aMapMarkers: List<LocationMarker>) {
            // Markers are only added here, never removed, and each LocationMarker keeps a
            // reference to the new marker it was given.
            for (mapMarker in aMapMarkers) {
                val locationItem = mapMarker.locationItem
                val dataLocation = locationItem.location
                val point = LatLng(dataLocation.latitude, dataLocation.longitude)
                val googleMap = activity.googleMap

                val options = MarkerOptions()
                    .position(point)

                val icon: BitmapDescriptor
                if (mapMarker.selected) {
                    // The enlarged icon is decoded and scaled once, then reused for every selected
                    // marker. For example, a 40 by 60 pixel source becomes 60 by 90 pixels,
                    // because 1.5 times each side is truncated to an integer.
                    if (null == activity.scaledMarkerIcon) {
                        val defaultIcon = BitmapFactory.decodeResource(
                            activity.resources,
                            R.drawable.levelup_locations_map_marker)

                        activity.scaledMarkerIcon = Bitmap.createScaledBitmap(defaultIcon,
                            (defaultIcon.width * 1.5).toInt(),
                            (defaultIcon.height * 1.5).toInt(),
                            false)
                    }
                    icon = BitmapDescriptorFactory.fromBitmap(activity.scaledMarkerIcon!!)
                } else {
                    icon = BitmapDescriptorFactory.fromResource(
                        R.drawable.levelup_locations_map_marker)
                }
                options.icon(icon)

                val newMarker = googleMap.addMarker(options)
                newMarker.tag = locationItem
                mapMarker.marker = newMarker
            }
        }

        /**
         * Shows/hides the "search area" button.
         *
         * @param visible Whether the button should be shown.
         */
        fun setSearchAreaVisible(activity: MapActivity, visible: Boolean) {
            // Only the alpha is animated, so a hidden button stays laid out and can still be
            // clicked.
            if (visible) {
                activity.searchAreaButton.animate()
                    .alpha(1f)
                    .setDuration(1000L)
                    .start()
            } else {
                activity.searchAreaButton.animate()
                    .alpha(0f)
                    .setDuration(1000L)
                    .start()
            }
        }

        /**
         * Launch phone dialer with the provided number.
         *
         * @param dialPhone The details.
         */
        private fun startDialer(activity: MapActivity, dialPhone: MapEffect.DialPhone) {
            // Separators are removed so the tel URI holds only dialable characters.
            val strippedPhoneNumber = PhoneNumberUtils
                .stripSeparators(dialPhone.phoneNumber)

            activity.startActivity(Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:$strippedPhoneNumber")))
        }

        /**
         * Launch Order Ahead with the provided Location.
         *
         * @param showMenu The details.
         */
        private fun showMenu(activity: MapActivity, showMenu: MapEffect.ShowMenu) {
            val intent = ActivityIntents.createIntentFromResource(activity,
                R.string.levelup_activity_order_ahead)
            val location = showMenu.location
            OrderAheadActivity.putPickupLocation(intent, location)
            activity.startActivity(intent)
        }

        /**
         * Open Google Maps.
         *
         * @param openGoogleMaps The details.
         */
        private fun showMaps(activity: MapActivity, openGoogleMaps: MapEffect.OpenGoogleMaps) {
            val data = MapIntents.geoUri(
                openGoogleMaps.latitude, openGoogleMaps.longitude)
            val intent = Intent(Intent.ACTION_VIEW, data)

            // The intent is started only if some app can handle it; otherwise nothing happens.
            if (null != intent.resolveActivity(activity.packageManager)) {
                activity.startActivity(intent)
            }
        }

        /**
         * Set the content view and other view state when it changes.
         *
         * @param sheetState The new item details to show.
         */
        private fun setViewSwitcherView(activity: MapActivity, sheetState: SheetState) {
            // Other sheet states cause no view change.
            if (sheetState == SheetState.Hidden.INSTANCE) {
                hideDetails(activity)
            } else if (sheetState is SheetState.LocationDetails) {
                showLocationDetails(activity, sheetState)
            }
        }

        /**
         * Show a dialog indicating a display error; the activity finishes when it is closed.
         *
         * @param stringRes String resource for text to show in the dialog.
         */
        private fun showErrorDialog(activity: MapActivity, stringRes: Int) {
            AlertDialog.Builder(activity)
                .setMessage(activity.getString(stringRes))
                .setPositiveButton(R.string.levelup_generic_ok) { _, _ -> activity.finish() }
                .setOnDismissListener { activity.finish() }
                .show()
        }
    }
}
