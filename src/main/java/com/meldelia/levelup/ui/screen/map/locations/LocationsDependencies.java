/*
 * Builds and holds the objects a locations map screen needs from an app id, a Context, a launch
 * source and a SchedulerProvider. The constructor reads two integer settings from resources and
 * creates one ServiceFactory over a NetDataSource. It then builds both LocationApiRepository and
 * UserRepository on that same factory, so the two repositories share one network setup. Every
 * field is assigned once in the constructor.
 */
package com.meldelia.levelup.ui.screen.map.locations;

import android.content.Context;

import com.meldelia.levelup.core.net.NetDataSource;
import com.meldelia.levelup.core.net.RequestConfig;
import com.meldelia.levelup.core.net.api.ServiceFactories;
import com.meldelia.levelup.core.net.api.ServiceFactory;
import com.meldelia.levelup.data.order.LocationApiRepository;
import com.meldelia.levelup.data.order.UserRepository;
import com.meldelia.levelup.rx.SchedulerProvider;
import com.meldelia.levelup.ui.R;
import com.meldelia.levelup.ui.locations.OrderType;

import kotlin.jvm.internal.Intrinsics;

public final class LocationsDependencies {
    /**
     * Shared by both repositories and kept private, so callers reach the network only through
     * locationRepository and apiRepository.
     */
    private final ServiceFactory apiDataSource;
    public final Context context;
    public final long appId;
    public final LocationApiRepository locationRepository;
    public final OrderType launchSource;
    public final int nearbyRadius;
    public final int neighborCount;
    public final UserRepository apiRepository;
    public final SchedulerProvider schedulers;

    public LocationsDependencies(long appId, Context content, OrderType orderType, SchedulerProvider schedulerProvider) {
        super();
        Intrinsics.checkParameterIsNotNull(content, "context");
        Intrinsics.checkParameterIsNotNull(orderType, "launchSource");
        Intrinsics.checkParameterIsNotNull(schedulerProvider, "schedulers");
        this.appId = appId;
        this.context = content;
        this.launchSource = orderType;
        this.schedulers = schedulerProvider;
        // Both counts come from integer resources, so they can differ between resource
        // configurations without code changes.
        this.neighborCount = this.context.getResources().getInteger(R.integer.levelup_map_locations_neighbor_count);
        this.nearbyRadius = this.context.getResources().getInteger(R.integer.levelup_map_locations_nearby_location_search_radius);
        // The RequestConfig is created with its defaults.
        this.apiDataSource = ServiceFactories.createServiceFactory(this.context, new NetDataSource(this.context, new RequestConfig()));
        this.locationRepository = new LocationApiRepository(this.context, this.apiDataSource);
        ServiceFactory apiDataSource = this.apiDataSource;
        // The factory is checked for null before being passed on, so a null factory fails here
        // with a named message instead of inside UserRepository.
        Intrinsics.checkExpressionValueIsNotNull(apiDataSource, "apiDataSource");
        this.apiRepository = new UserRepository(this.context, apiDataSource);
    }

}
