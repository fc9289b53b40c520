/*
 * Ors its filters: matches returns true at the first filter that matches the event and false if
 * none do, so an empty group never matches.
 */
package app.messaging;

import java.util.List;

/**
 * Matches if any of its filters matches.
 */
public final class AnyFilterGroup extends FilterGroup implements EventFilter {

  public AnyFilterGroup(List<EventFilter> filters) {
    super(filters);
  }

  @Override
  public final boolean matches(Event event) {
    for (EventFilter filter : this.filters) {
      if (filter.matches(event)) {
          return true;
      }
    }
    return false;
  }
}
