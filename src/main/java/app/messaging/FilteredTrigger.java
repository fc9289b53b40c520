/*
 * Base for triggers that read property filters from JSON and match an event only when those
 * filters pass. The constructor turns data.property_filters, an array of arrays, into an
 * AllFiltersGroup of AnyFilterGroups. toJson writes the same shape back, so subclasses can add
 * their own keys to the returned object.
 */
package app.messaging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Trigger that carries property filters deciding when it matches.
 */
public abstract class FilteredTrigger implements TriggerCondition {
  private static final String LOG_TAG = com.appboy.support.AppboyLogger.getAppboyLogTag(FilteredTrigger.class);
  AllFiltersGroup filters;

  @Override
  public Object forJsonPut() {
    return toJson();
  }

  /**
   * A missing data or property_filters key, or a non-array entry, throws JSONException. For
   * example, [[a,b],[c]] matches when (a or b) and c pass; an empty inner array, or an empty outer
   * one, makes the trigger never match.
   */
  public FilteredTrigger(JSONObject json) throws JSONException {
    // Each inner array is a group of alternatives; every group has to match.
    JSONArray filtersJson = json.getJSONObject("data").getJSONArray("property_filters");
    List<EventFilter> anyFiltersList = new ArrayList<EventFilter>();
    for (int i = 0; i < filtersJson.length(); i++) {
      JSONArray filtersArray = filtersJson.getJSONArray(i);
      List<EventFilter> filterList = new ArrayList<EventFilter>();
      for (int j = 0; j < filtersArray.length(); j++) {
        JSONObject filterJson = filtersArray.getJSONObject(j);
        PropertyFilter filter = new PropertyFilter(filterJson);
        filterList.add(filter);
      }
      AnyFilterGroup any = new AnyFilterGroup(filterList);
      anyFiltersList.add(any);
    }
    this.filters = new AllFiltersGroup(anyFiltersList);
  }

  @Override
  public boolean matches(Event event) {
    return this.filters.matches(event);
  }

  /**
   * A JSONException is logged, and the object built so far is returned, which may lack data.
   */
  public JSONObject toJson() {
    JSONObject triggerJson = new JSONObject();
    try {
      JSONObject dataJson = new JSONObject();
      dataJson.put("property_filters", this.filters.toJson());
      triggerJson.put("data", dataJson);
    } catch (JSONException e) {
      com.appboy.support.AppboyLogger.e(LOG_TAG, "Caught exception creating Json.", e);
    }
    return triggerJson;
  }
}
