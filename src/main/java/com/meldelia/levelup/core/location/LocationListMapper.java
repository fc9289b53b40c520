package com.meldelia.levelup.core.location;

import b.a.r;

import com.meldelia.levelup.core.model.Location;
import com.meldelia.levelup.core.model.LocationList;
import com.meldelia.levelup.core.net.api.NextLinkParser;

import e.m;

import f.c.f_2;

import java.util.List;

/**
 * Stateless, so the single INSTANCE is shared by every call.
 */
final class LocationListMapper<T, R> implements f_2<m<List<Location>>, LocationList> {
  public static final LocationListMapper INSTANCE = new LocationListMapper();
  LocationListMapper() { }

  @Override
  public final LocationList a(m<List<Location>> response) {
    List<Location> locations = response.c();
    // A null body becomes an empty-style list from r.a, so LocationList never receives null.
    if (locations == null) {
      locations = (List) r.a;
    }
    // The next-page link is read from the same response, so paging info is kept with the page.
    return new LocationList(locations, NextLinkParser.parseNextLink(response));
  }
}
