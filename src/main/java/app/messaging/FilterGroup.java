/*
 * Base for filter groups: it holds a list of child filters and turns them into a JSON array with
 * one entry per child's forJsonPut value, so nested groups become nested arrays.
 */
package app.messaging;

import java.util.List;

import org.json.JSONArray;

/**
 * A group of filters.
 */
public abstract class FilterGroup implements EventFilter {
  private static final String LOG_TAG = com.appboy.support.AppboyLogger.getAppboyLogTag(FilterGroup.class);
  protected List<EventFilter> filters;

  @Override
  public final Object forJsonPut() {
    return toJson();
  }

  /**
   * Keeps the given list itself, so later changes to that list change the group.
   */
  protected FilterGroup(List<EventFilter> filters) {
    this.filters = filters;
  }

  public final JSONArray toJson() {
    JSONArray result = new JSONArray();
    try {
      for (EventFilter filter : this.filters) {
        result.put(filter.forJsonPut());
      }
    } catch (Exception e) {
      com.appboy.support.AppboyLogger.e(LOG_TAG, "Caught exception creating Json.", e);
    }
    return result;
  }
}
