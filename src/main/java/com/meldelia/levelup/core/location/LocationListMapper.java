/*
 * Turns a Retrofit response holding a list of locations into a LocationList. It pairs the body
 * with whatever NextLinkParser.parseNextLink derives from the same response. One shared INSTANCE
 * can serve every caller, because the mapper holds no per-call state.
 */
package com.meldelia.levelup.core.location;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.api.NextLinkParser;

import retrofit2.Response;

import rx.functions.Func1;

import java.util.List;

final class LocationListMapper<T, R> implements Func1<Response<List<Location>>, LocationList> {
  public static final LocationListMapper INSTANCE = new LocationListMapper();
  LocationListMapper() { }

  @Override
  public final LocationList call(Response<List<Location>> response) {
    List<Location> locations = response.body();
    // A null body becomes an empty list, so LocationList never receives null.
    if (locations == null) {
      locations = java.util.Collections.emptyList();
    }
    return new LocationList(locations, NextLinkParser.parseNextLink(response));
  }
}
