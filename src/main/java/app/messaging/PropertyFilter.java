package app.messaging;

import org.json.JSONObject;

/**
 * Compares one property of an event with a value.
 *
 * <p>Read from JSON such as {@code {"property_key": "size", "property_type": "number",
 * "comparator": "greater_than", "property_value": 2}}. Comparators: "equals", "not_equals",
 * "greater_than", "less_than" (numbers and dates), "exists" and "not_exists". A date value is
 * in seconds since the epoch.
 */
public final class PropertyFilter implements EventFilter {
  private final JSONObject json;
  private final String key;
  private final AttributeType type;
  private final String comparator;
  private final Object value;

  public PropertyFilter(JSONObject json) {
    this.json = json;
    key = json.optString("property_key", null);
    type = attributeType(json.optString("property_type", ""));
    comparator = json.optString("comparator", "");
    value = json.opt("property_value");
  }

  @Override
  public final Object forJsonPut() {
    return json;
  }

  @Override
  public final boolean matches(Event event) {
    if (!(event instanceof PropertiedEvent) || key == null) {
      return false;
    }
    com.appboy.models.outgoing.AppboyProperties properties =
        ((PropertiedEvent) event).getProperties();
    Object actual = properties == null ? null : properties.forJsonPut().opt(key);
    if (actual == JSONObject.NULL) {
      actual = null;
    }
    switch (comparator) {
      case "exists":
        return actual != null;
      case "not_exists":
        return actual == null;
      case "equals":
        return actual != null && same(actual);
      case "not_equals":
        return actual == null || !same(actual);
      case "greater_than":
        Integer greater = compare(actual);
        return greater != null && greater > 0;
      case "less_than":
        Integer less = compare(actual);
        return less != null && less < 0;
      default:
        return false;
    }
  }

  private boolean same(Object actual) {
    switch (type) {
      case NUMBER:
      case DATE:
        Integer sign = compare(actual);
        return sign != null && sign == 0;
      case BOOLEAN:
        return String.valueOf(actual).equalsIgnoreCase(String.valueOf(value));
      default:
        return String.valueOf(actual).equals(String.valueOf(value));
    }
  }

  /**
   * Sign of actual minus the filter value, or null when either is not a number.
   */
  private Integer compare(Object actual) {
    if ((type != AttributeType.NUMBER && type != AttributeType.DATE) || actual == null) {
      return null;
    }
    try {
      double left = Double.parseDouble(String.valueOf(actual));
      double right = Double.parseDouble(String.valueOf(value));
      return Double.compare(left, right);
    } catch (NumberFormatException e) {
      return null;
    }
  }

  private static AttributeType attributeType(String name) {
    for (AttributeType candidate : AttributeType.values()) {
      if (candidate.name().equalsIgnoreCase(name)) {
        return candidate;
      }
    }
    return AttributeType.UNKNOWN;
  }
}
