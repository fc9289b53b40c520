/*
 * Checks in-app message trigger rules read from JSON under Robolectric: a rule's time window,
 * priority, minimum gap and re-eligibility, and purchase, purchase-property and push-click
 * triggers matched against events. Purchase events come from the purchase helper and filters from
 * the filter helper. Several checks rebuild an object from its own serialized form, so reading and
 * writing must agree.
 */
package app.messaging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.appboy.models.outgoing.AppboyProperties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The in-app message trigger rules, read from their JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerRulesTest {

    /**
     * Builds a purchase of the product whose properties are parsed from JSON text, so each test
     * can write them as literals.
     */
    private static PurchaseEvent purchase(final String product, final String properties)
            throws Exception {
        return new PurchaseEvent(product, new AppboyProperties(new JSONObject(properties)),
                new UserContext());
    }

    @Test
    public void ruleReadsItsWindowPriorityAndReEligibilityAndWritesThemBack() throws Exception {
        final TriggerRuleImpl rule = new TriggerRuleImpl(new JSONObject("{\"start_time\": 100,"
                + " \"end_time\": 200, \"priority\": 3, \"min_seconds_since_last_trigger\": 60,"
                + " \"re_eligibility\": 2}"));
        assertEquals(100, rule.getStartTime());
        assertEquals(60, rule.getMinSecondsSinceLastTrigger());
        assertEquals(Integer.valueOf(2), rule.getReEligibility().getReEligibilityCount());

        // Rebuilding from forJsonPut must keep the end time, priority and re-eligibility count
        // read from the first JSON.
        final TriggerRuleImpl again = new TriggerRuleImpl(rule.forJsonPut());
        assertEquals(200, again.getEndTime());
        assertEquals(3, again.getPriority());
        assertEquals(Integer.valueOf(2), again.getReEligibility().getReEligibilityCount());

        // An empty object leaves start time and minimum gap at -1 and gives a default
        // re-eligibility.
        final TriggerRuleImpl bare = new TriggerRuleImpl(new JSONObject("{}"));
        assertEquals(-1, bare.getStartTime());
        assertEquals(-1, bare.getMinSecondsSinceLastTrigger());
        assertTrue(bare.getReEligibility().isDefault());
        // A re_eligibility of 0 reads as single use and leaves the count null.
        assertTrue(new ReEligibilityRule(new JSONObject("{\"re_eligibility\": 0}")).isSingleUse());
        assertNull(new ReEligibilityRule(new JSONObject("{\"re_eligibility\": 0}"))
                .getReEligibilityCount());
    }

    @Test
    public void purchaseOfTheNamedProductTriggersAndAnotherDoesNot() throws Exception {
        final PurchaseTrigger trigger =
                new PurchaseTrigger(new JSONObject("{\"data\": {\"product_id\": \"salad\"}}"));
        assertTrue(trigger.matches(purchase("salad", "{}")));
        assertFalse(trigger.matches(purchase("soup", "{}")));
        // A trigger whose JSON names no product matches a purchase of any product.
        assertTrue(new PurchaseTrigger(new JSONObject("{}")).matches(purchase("soup", "{}")));
        // The result of forJsonPut, cast to JSONObject, reads back into a trigger that still
        // matches the named product.
        assertTrue(new PurchaseTrigger((JSONObject) trigger.forJsonPut())
                .matches(purchase("salad", "{}")));
    }

    @Test
    public void everyFilterGroupMustMatchAndOneFilterOfAGroupSuffices() throws Exception {
        // Two groups: size greater than 2, and either dressing equal to ranch or a vegan key
        // present.
        final PurchasePropertyTrigger trigger = new PurchasePropertyTrigger(new JSONObject(
                "{\"data\": {\"product_id\": \"salad\", \"property_filters\": ["
                        + "[{\"property_key\": \"size\", \"property_type\": \"number\","
                        + " \"comparator\": \"greater_than\", \"property_value\": 2}],"
                        + "[{\"property_key\": \"dressing\", \"property_type\": \"string\","
                        + " \"comparator\": \"equals\", \"property_value\": \"ranch\"},"
                        + " {\"property_key\": \"vegan\", \"property_type\": \"boolean\","
                        + " \"comparator\": \"exists\"}]]}}"));

        assertTrue(trigger.matches(purchase("salad", "{\"size\": 3, \"dressing\": \"ranch\"}")));
        // No dressing, but the vegan key satisfies the second group through its other filter.
        assertTrue(trigger.matches(purchase("salad", "{\"size\": 3, \"vegan\": true}")));
        // Size 2 is not greater than 2, so the first group fails even though the second holds.
        assertFalse(trigger.matches(purchase("salad", "{\"size\": 2, \"dressing\": \"ranch\"}")));
        // Dressing oil fails equals and there is no vegan key, so no filter of the second group
        // holds.
        assertFalse(trigger.matches(purchase("salad", "{\"size\": 3, \"dressing\": \"oil\"}")));
        // A different product fails even with properties that would pass both groups.
        assertFalse(trigger.matches(purchase("soup", "{\"size\": 3, \"dressing\": \"ranch\"}")));

        final PurchasePropertyTrigger again = new PurchasePropertyTrigger(trigger.toJson());
        // Vegan false still passes exists, since that comparator looks at the key, not its value.
        assertTrue(again.matches(purchase("salad", "{\"size\": 5, \"vegan\": false}")));
        // Size 1 fails the first group, so the exists filter alone is not enough.
        assertFalse(again.matches(purchase("salad", "{\"size\": 1, \"vegan\": false}")));
    }

    @Test
    public void filterComparators() throws Exception {
        final PurchaseEvent event = purchase("salad", "{\"size\": 3, \"at\": 1000, \"name\": \"x\"}");
        assertTrue(filter("size", "number", "less_than", "4").matches(event));
        // The integer 3 and the value 3.0 compare as equal numbers.
        assertTrue(filter("size", "number", "equals", "3.0").matches(event));
        assertTrue(filter("at", "date", "not_equals", "999").matches(event));
        // The key is absent from the event, so not_exists holds whatever value is given.
        assertTrue(filter("gone", "string", "not_exists", "null").matches(event));
        assertFalse(filter("name", "string", "greater_than", "\"a\"").matches(event));
        // A comparator name the filter does not know never matches.
        assertFalse(filter("size", "number", "unknown", "3").matches(event));
    }

    @Test
    public void pushClickMatchesItsDecodedCampaignId() throws Exception {
        final PushClickTrigger trigger =
                new PushClickTrigger(new JSONObject("{\"data\": {\"campaign_id\": \"abc\"}}"));
        // "abc_123" in Base64: the id is the part before the underscore.
        assertTrue(trigger.matches(new PushClickEvent("YWJjXzEyMw==", new UserContext())));
        // A different encoded campaign id does not match the trigger's id.
        assertFalse(trigger.matches(new PushClickEvent("eHl6XzEyMw==", new UserContext())));
        // A purchase event does not match a push-click trigger, even with a product named like the
        // campaign id.
        assertFalse(trigger.matches(purchase("abc", "{}")));
    }

    /**
     * The value is spliced into the JSON as is, so a string must carry its own quotes, as "\"a\""
     * does, while numbers and null go bare.
     */
    private static PropertyFilter filter(final String key, final String type,
            final String comparator, final String value) throws Exception {
        return new PropertyFilter(new JSONObject("{\"property_key\": \"" + key
                + "\", \"property_type\": \"" + type + "\", \"comparator\": \"" + comparator
                + "\", \"property_value\": " + value + "}"));
    }
}
