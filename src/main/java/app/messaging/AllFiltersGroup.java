package app.messaging;

import java.util.List;

/**
 * Matches if every filter matches; an empty group never matches.
 */
public final class AllFiltersGroup extends FilterGroup implements EventFilter {

  public AllFiltersGroup(List<EventFilter> filters) {
    super(filters);
  }

  @Override
  public final boolean matches(Event event) {
    // Tracks emptiness so a group with no filters returns false rather than true.
    boolean hasFilter = false;
    for (EventFilter filter : this.filters) {
      hasFilter = true;
      // Stops at the first failing filter.
      if (!filter.matches(event)) {
        return false;
      }
    }
    return hasFilter;
  }
}
