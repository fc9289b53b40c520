package app.messaging;

import java.util.List;

import org.json.JSONArray;

/**
 * A group of filters.
 */
public abstract class FilterGroup implements EventFilter {
  private static final String LOG_TAG = com.appboy.f.c_2.a(FilterGroup.class);
  /**
   * The list is held as passed in, not copied.
   */
  protected List<EventFilter> filters;

  @Override
  public final Object a_() {
    return toJson();
  }

  protected FilterGroup(List<EventFilter> filters) {
    this.filters = filters;
  }

  public final JSONArray toJson() {
    JSONArray result = new JSONArray();
    try {
      // Stops at the first failing filter and returns the entries written so far.
      for (EventFilter filter : this.filters) {
        result.put(filter.a_());
      }
    } catch (Exception e) {
      com.appboy.f.c_2.d(LOG_TAG, "Caught exception creating Json.", e);
    }
    return result;
  }
}
