/*
 * Stands in for the loyalty part of the app's web API server: campaigns and their loyalty /
 * status representations, campaign user state, claims, merchant loyalty, rewards (list, pause,
 * transfer, purchase with credit). Progress follows the user's completed orders and claims.
 * Part of the stub API server (see StubApiServer).
 */
package com.meldelia.levelup.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.meldelia.levelup.stub.server.StubApiServer.ApiError;
import com.meldelia.levelup.stub.server.StubApiServer.Request;
import com.meldelia.levelup.stub.server.StubApiServer.Response;
import com.meldelia.levelup.stub.server.StubState.StubOrder;
import com.meldelia.levelup.stub.server.StubState.User;

import static com.meldelia.levelup.stub.server.StubApiServer.obj;
import static com.meldelia.levelup.stub.server.StubApiServer.wrap;
import static com.meldelia.levelup.stub.server.StubApiServer.wrapAll;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/** Handlers of the campaign, loyalty and reward endpoints. */
final class RewardHandlers {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final StubState state;

    private RewardHandlers(final StubState theState) {
        state = theState;
    }

    static void register(final StubApiServer server, final StubState state) {
        final RewardHandlers h = new RewardHandlers(state);
        server.route("GET", "v15/campaigns/{id}", h::campaign);
        server.route("GET", "v15/campaigns/{id}/user_state", h::userState);
        server.route("POST", "v15/campaigns/{id}/claims", r -> h.claim(r, h.campaignOf(r), null));
        server.route("POST", "v15/codes/{code}/claims", h::claimCode);
        server.route("GET", "v15/campaigns/{id}/{representation}", h::representation);
        server.route("GET", "v15/merchants/{merchant_id}/loyalty", h::loyalty);
        server.route("GET", "v15/rewards", h::rewards);
        server.route("PUT", "v15/rewards/{id}", h::pause);
        server.route("POST", "v15/reward_transfers", h::transfer);
        server.route("POST", "v15/reward_purchases", h::purchase);
    }

    /**
     * @return the user's rewards usable at the merchant (all of them: rewards here are not tied to
     * one merchant unless they say so).
     */
    static List<JsonObject> usableRewards(final User user, final long merchantId) {
        final List<JsonObject> result = new ArrayList<>();
        for (final JsonObject reward : user.rewards.values()) {
            if (!reward.has("merchant_id") || reward.get("merchant_id").isJsonNull()
                    || reward.get("merchant_id").getAsLong() == merchantId) {
                result.add(reward);
            }
        }
        return result;
    }

    /** The credit the user can spend at the merchant: global credit plus unpaused credit rewards. */
    static long availableCredit(final User user, final long merchantId) {
        long total = user.credit;
        for (final JsonObject reward : usableRewards(user, merchantId)) {
            if (reward.get("usable_as_credit").getAsBoolean() && !reward.get("paused").getAsBoolean()) {
                total += reward.get("value_remaining_amount").getAsLong();
            }
        }
        return total;
    }

    /** Spends credit: global credit first, then unpaused credit rewards (used-up ones go away). */
    static void spendCredit(final User user, final long merchantId, final long amount) {
        long left = amount;
        final long fromGlobal = Math.min(user.credit, left);
        user.credit -= fromGlobal;
        left -= fromGlobal;
        final Iterator<JsonObject> rewards = user.rewards.values().iterator();
        while (left > 0 && rewards.hasNext()) {
            final JsonObject reward = rewards.next();
            if (reward.get("usable_as_credit").getAsBoolean() && !reward.get("paused").getAsBoolean()
                    && usableRewards(user, merchantId).contains(reward)) {
                final long used = Math.min(left, reward.get("value_remaining_amount").getAsLong());
                left -= used;
                reward.addProperty("value_remaining_amount", reward.get("value_remaining_amount").getAsLong() - used);
                if (0 == reward.get("value_remaining_amount").getAsLong()) {
                    rewards.remove();
                }
            }
        }
    }

    /**
     * Lets loyalty follow a completed order: each time the user's spend at the merchant passes
     * another multiple of the merchant's spend amount, a credit reward of its earn amount is added.
     *
     * @return the credit earned by this order.
     */
    static long onOrderCompleted(final StubState state, final User user, final StubOrder order) {
        final JsonObject loyalty = state.merchants.get(order.merchantId()).getAsJsonObject("loyalty");
        if (null == loyalty || !loyalty.get("enabled").getAsBoolean()) {
            return 0;
        }
        long spend = 0;
        for (final StubOrder done : state.completedOrders(user)) {
            if (done.merchantId() == order.merchantId()) {
                spend += done.spend;
            }
        }
        final long owed = spend / loyalty.get("spend_amount").getAsLong() * loyalty.get("earn_amount").getAsLong();
        final long earned = owed - user.loyaltyEarned.getOrDefault(order.merchantId(), 0L);
        if (earned > 0) {
            user.loyaltyEarned.put(order.merchantId(), owed);
            final JsonObject reward = newReward(state, "Loyalty credit", "Credit earned at "
                    + state.merchants.get(order.merchantId()).get("name").getAsString() + ".", earned);
            reward.addProperty("merchant_id", order.merchantId());
            reward.add("source_campaign_id", loyaltyCampaignId(state));
            user.rewards.put(reward.get("id").getAsString(), reward);
        }
        return Math.max(0, earned);
    }

    private static JsonElement loyaltyCampaignId(final StubState state) {
        for (final JsonObject app : state.apps.values()) {
            if (app.has("custom_attributes") && app.getAsJsonObject("custom_attributes").has("loyalty_campaign_id")) {
                return app.getAsJsonObject("custom_attributes").get("loyalty_campaign_id");
            }
        }
        return null;
    }

    static JsonObject newReward(final StubState state, final String title, final String description,
            final long value) {
        return obj("id", String.valueOf(state.newId()), "title", title, "description", description,
                "created_at", StubApiServer.isoTime(new Date()), "expires_at", null, "source_campaign_id", null,
                "tags", new JsonArray(), "custom_attributes", new JsonObject(), "pausable", true, "paused", false,
                "transferable", false, "transfer_required", false, "usable", true, "usable_as_credit", true,
                "usable_now", true, "value_remaining_amount", value, "merchant_id", null);
    }

    private JsonObject campaignOf(final Request r) throws ApiError {
        return StubState.find(state.campaigns, r.id("id"), "campaign");
    }

    private Response campaign(final Request r) throws ApiError {
        return Response.ok(wrap("campaign", StubApiServer.copy(campaignOf(r), "id", "name", "campaign_type",
                "type", "offer_html", "confirmation_html", "applies_to_all_merchants", "shareable", "sponsor",
                "value_amount", "steps", "message_for_email_body", "message_for_email_subject",
                "message_for_facebook", "message_for_twitter", "share_url_email", "share_url_facebook",
                "share_url_twitter")));
    }

    /** The user's progress in a campaign's period: spend, qualifying visits and items. */
    private long[] progress(final User user, final JsonObject campaign) {
        final long days = campaign.has("progress_period_in_days") ? campaign.get("progress_period_in_days").getAsLong() : 365;
        final long since = System.currentTimeMillis() - days * DAY_MS;
        final long qualifying = campaign.has("qualifying_order_spend_amount") ? campaign.get("qualifying_order_spend_amount").getAsLong() : 0;
        long spend = 0;
        long visits = 0;
        long items = 0;
        for (final StubOrder order : state.completedOrders(user)) {
            if (parse(order.completedAt) >= since) {
                spend += order.spend;
                visits += order.spend >= qualifying ? 1 : 0;
                for (final JsonElement item : order.items) {
                    items += item.getAsJsonObject().getAsJsonObject("item").get("quantity").getAsLong();
                }
            }
        }
        return new long[] { spend, visits, items, since };
    }

    private static long parse(final String iso) {
        return java.time.OffsetDateTime.parse(iso).toInstant().toEpochMilli();
    }

    private Response representation(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject campaign = campaignOf(r);
        final long[] p = progress(user, campaign);
        final String rep = r.param("representation");
        final JsonObject json = new JsonObject();
        json.add("id", campaign.get("id"));
        json.addProperty("progress_period_starts_at", StubApiServer.isoTime(new Date(p[3])));
        json.addProperty("progress_period_resets_at", StubApiServer.isoTime(new Date(p[3]
                + campaign.get("progress_period_in_days").getAsLong() * DAY_MS * 2)));
        final boolean loyalty = campaign.has("required_spend_amount");
        if (loyalty && "raw_spend_based_loyalty_v1".equals(rep)) {
            final long required = campaign.get("required_spend_amount").getAsLong();
            json.add("earn_amount", campaign.get("earn_amount"));
            json.addProperty("required_spend_amount", required);
            json.addProperty("progress_amount", p[0] % required);
        } else if (loyalty && "raw_visit_based_loyalty_v1".equals(rep)) {
            final long required = campaign.get("required_visit_count").getAsLong();
            json.add("earn_amount", campaign.get("earn_amount"));
            json.addProperty("required_visit_count", required);
            json.addProperty("progress_visit_count", p[1] % required);
            json.add("qualifying_order_spend_amount", campaign.get("qualifying_order_spend_amount"));
        } else if (loyalty && rep.matches("(raw_)?item_based_loyalty_v1")) {
            final long required = campaign.get("required_item_count").getAsLong();
            json.addProperty("required_item_count", required);
            json.addProperty("progress_item_count", p[2] % required);
            for (final String key : new String[] { "required_item_singular", "required_item_plural",
                    "reward_article", "reward_title" }) {
                json.add(key, campaign.get(key));
            }
        } else if (campaign.has("goals") && rep.matches("raw_(spend|visit)_based_status_v1")) {
            final boolean spend = rep.contains("spend");
            json.add("progress_period_in_days", campaign.get("progress_period_in_days"));
            json.add("accomplishment_duration_in_days", campaign.get("accomplishment_duration_in_days"));
            json.add("baseline_goal", campaign.get("baseline_goal"));
            if (spend) {
                json.addProperty("progress_amount", p[0]);
            } else {
                json.addProperty("progress_visit_count", p[1]);
                json.add("qualifying_order_spend_amount", campaign.get("qualifying_order_spend_amount"));
            }
            final JsonArray goals = new JsonArray();
            for (final JsonElement element : campaign.getAsJsonArray("goals")) {
                final JsonObject goal = element.getAsJsonObject().deepCopy();
                final String key = spend ? "required_spend_amount" : "required_visit_count";
                final boolean done = (spend ? p[0] : p[1]) >= goal.get(key).getAsLong();
                goal.remove(spend ? "required_visit_count" : "required_spend_amount");
                goal.addProperty("accomplished", done);
                goal.addProperty("has_image", false);
                goal.addProperty("accomplishment_expires_at", done ? StubApiServer.isoTime(new Date(
                        System.currentTimeMillis() + campaign.get("accomplishment_duration_in_days").getAsLong() * DAY_MS)) : null);
                goals.add(goal);
            }
            json.add(spend ? "spend_based_goals" : "visit_based_goals", goals);
        } else {
            throw ApiError.notFound("campaign_representation");
        }
        return Response.ok(wrap("campaign", json));
    }

    private Response userState(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject campaign = campaignOf(r);
        if (!campaign.has("required_visit_count")) {
            throw ApiError.notFound("user_state");
        }
        final long required = campaign.get("required_visit_count").getAsLong();
        final long visits = progress(user, campaign)[1];
        final long inCycle = visits % required;
        return Response.ok(wrap("user_state", obj("campaign_id", campaign.get("id"), "num_qualified_visits", visits,
                "current_cycle_visit_number", inCycle, "num_visits_from_next_reward", required - inCycle,
                "visit_number_of_next_reward", visits + required - inCycle,
                "current_cycle_percent_complete", (double) inCycle / required)));
    }

    private Response claimCode(final Request r) throws ApiError {
        final String code = r.param("code");
        for (final JsonObject campaign : state.campaigns.values()) {
            if (campaign.has("codes")) {
                for (final JsonElement known : campaign.getAsJsonArray("codes")) {
                    // A scanned or linked code may arrive as the whole link, ending in "/<code>".
                    if (known.getAsString().equalsIgnoreCase(code)
                            || code.toUpperCase(java.util.Locale.US).endsWith("/" + known.getAsString().toUpperCase(java.util.Locale.US))) {
                        return claim(r, campaign, code);
                    }
                }
            }
        }
        throw ApiError.notFound("code");
    }

    private Response claim(final Request r, final JsonObject campaign, final String code) throws ApiError {
        final User user = state.user(r);
        final long campaignId = campaign.get("id").getAsLong();
        final JsonObject body = r.object("claim");
        String used = code;
        if (null == used) {
            final JsonElement number = body.has("loyalty_number") ? body.get("loyalty_number") : body.get("code");
            if (null == number || number.isJsonNull() || number.getAsString().trim().isEmpty()) {
                throw ApiError.invalid("claim", "code", "blank", "Enter a code or loyalty number.");
            }
            used = number.getAsString().trim();
        }
        if (user.claims.containsKey(campaignId)) {
            throw ApiError.invalid("claim", "campaign_id", "taken", "You already claimed this offer.");
        }
        long value = campaign.get("value_amount").getAsLong();
        if (campaign.has("old_loyalty_accounts")) {
            // An assimilation campaign: the old account's balance moves over, once.
            final JsonObject accounts = campaign.getAsJsonObject("old_loyalty_accounts");
            if (!accounts.has(used)) {
                throw ApiError.invalid("claim", "code", "invalid", "We found no loyalty account with that number.");
            }
            for (final User other : state.users.values()) {
                final JsonObject moved = other.claims.get(campaignId);
                if (null != moved && used.equals(moved.get("code").getAsString())) {
                    throw ApiError.invalid("claim", "code", "taken", "That loyalty account was already moved.");
                }
            }
            value = accounts.get(used).getAsLong();
        }
        final JsonObject claim = obj("id", state.newId(), "campaign_id", campaignId, "code", used,
                "value_amount", value, "value_remaining_amount", value);
        user.claims.put(campaignId, claim);
        if ("global_credit".equals(campaign.get("campaign_type").getAsString())) {
            user.credit += value;
        } else if (value > 0) {
            final JsonObject reward = newReward(state, campaign.get("name").getAsString(),
                    campaign.get("offer_html").getAsString().replaceAll("<[^>]+>", ""), value);
            reward.addProperty("source_campaign_id", campaignId);
            user.rewards.put(reward.get("id").getAsString(), reward);
        }
        return Response.ok(wrap("claim", claim));
    }

    private Response loyalty(final Request r) throws ApiError {
        final User user = state.user(r);
        final long merchantId = r.id("merchant_id");
        final JsonObject merchant = StubState.find(state.merchants, merchantId, "merchant");
        final JsonObject config = merchant.getAsJsonObject("loyalty");
        long spend = 0;
        long savings = 0;
        long count = 0;
        for (final StubOrder order : state.completedOrders(user)) {
            if (order.merchantId() == merchantId) {
                spend += order.spend;
                savings += order.discount;
                count++;
            }
        }
        final long required = config.get("spend_amount").getAsLong();
        return Response.ok(wrap("loyalty", obj("merchant_id", merchantId, "loyalty_enabled", config.get("enabled"),
                "orders_count", count, "progress_percentage", (int) (100 * (spend % required) / required),
                "merchant_earn_amount", config.get("earn_amount"), "merchant_spend_amount", required,
                "potential_credit_amount", availableCredit(user, merchantId), "savings_amount", savings,
                "spend_remaining_amount", required - spend % required, "total_volume_amount", spend)));
    }

    private Response rewards(final Request r) throws ApiError {
        final User user = state.user(r);
        final String merchant = r.query.get("merchant_id");
        final List<JsonObject> list = null == merchant || merchant.isEmpty()
                ? new ArrayList<>(user.rewards.values()) : usableRewards(user, Long.parseLong(merchant));
        return Response.ok(wrapAll("reward", list));
    }

    private JsonObject reward(final User user, final String id) throws ApiError {
        final JsonObject reward = null == id ? null : user.rewards.get(id);
        if (null == reward) {
            throw ApiError.notFound("reward");
        }
        return reward;
    }

    private Response pause(final Request r) throws ApiError {
        final JsonObject reward = reward(state.user(r), r.param("id"));
        final JsonObject body = r.object("reward");
        if (!body.has("paused")) {
            throw ApiError.invalid("reward", "paused", "blank", "Paused can't be blank.");
        }
        if (!reward.get("pausable").getAsBoolean()) {
            throw ApiError.invalid("reward", "paused", "invalid", "This reward can't be paused.");
        }
        reward.addProperty("paused", body.get("paused").getAsBoolean());
        return Response.ok(wrap("reward", reward));
    }

    private Response transfer(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("reward_transfer");
        final JsonObject reward = reward(user, body.has("reward_id") ? body.get("reward_id").getAsString() : null);
        if (!reward.get("transferable").getAsBoolean()) {
            throw ApiError.invalid("reward_transfer", "reward_id", "invalid", "This reward can't be transferred.");
        }
        final String email = body.has("recipient_email") && !body.get("recipient_email").isJsonNull()
                ? body.get("recipient_email").getAsString() : null;
        final User recipient = null == email ? null : state.userByEmail(email);
        if (recipient == user) {
            throw ApiError.invalid("reward_transfer", "recipient_email", "invalid", "You can't send a reward to yourself.");
        }
        user.rewards.remove(reward.get("id").getAsString());
        final String token = StubState.newUuid();
        if (null != recipient) {
            recipient.rewards.put(reward.get("id").getAsString(), reward);
        } else {
            state.record("reward_transfers", reward);
        }
        return Response.ok(obj("transfer_url", r.baseUrl + "v15/reward_transfers/" + token));
    }

    private Response purchase(final Request r) throws ApiError {
        final User user = state.user(r);
        final JsonObject body = r.object("reward_purchase");
        final JsonObject offer = StubState.find(state.purchasableRewards,
                body.has("purchasable_reward_id") ? body.get("purchasable_reward_id").getAsLong() : 0,
                "purchasable_reward");
        final long price = offer.get("price_amount").getAsLong();
        if (user.credit < price) {
            throw ApiError.invalid("reward_purchase", "purchasable_reward_id", "insufficient_credit",
                    "You don't have enough credit for this reward.");
        }
        user.credit -= price;
        final JsonObject reward = newReward(state, offer.get("name").getAsString(),
                offer.get("description").getAsString(), offer.get("reward_value_amount").getAsLong());
        reward.addProperty("transferable", true);
        reward.add("custom_attributes", offer.get("custom_attributes").deepCopy());
        user.rewards.put(reward.get("id").getAsString(), reward);
        return Response.ok(obj("price_amount", price, "reward_id", reward.get("id"), "transfer_url",
                r.baseUrl + "v15/rewards/" + reward.get("id").getAsString() + "/transfer"));
    }
}
