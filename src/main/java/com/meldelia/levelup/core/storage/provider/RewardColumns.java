package com.meldelia.levelup.core.storage.provider;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.Reward;

import java.util.ArrayList;

/**
 * Gives access to things you need to know about the rewards table/class intersection.
 */
public final class RewardColumns implements BaseColumns {
    /**
     * The time at which this reward was created.
     * <P>Type: Text, not null.</P>
     */
    public static final String CREATED_AT = "created_at";

    /**
     * JSON string representing any hidden, merchant specific data that may have had too many
     * variations to treat like a regular tag.
     * <P>Type: Text, not null.</P>
     */
    public static final String CUSTOM_ATTRS = "custom_attributes";

    /**
     * A description for this reward which is safe to display to the user.
     * <P>Type: Text, not null.</P>
     */
    public static final String DESCRIPTION = "description";

    /**
     * The time at which this reward expires. This can be null, indicating that the reward never
     * expires.
     * <P>Type: TEXT, nullable</P>
     */
    public static final String EXPIRES_AT = "expires_at";

    /**
     * The reward's ID.
     * <P>Type: TEXT, not null.</P>
     */
    public static final String ID = "id";

    /**
     * Whether the user can pause this reward.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String PAUSABLE = "pausable";

    /**
     * Whether this particular reward has been paused by the user.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String PAUSED = "paused";

    /**
     * The ID of the campaign which issued this reward.
     * <P>Type: TEXT, may be null.</P>
     */
    public static final String SOURCE_CAMPAIGN_ID = "source_campaign_id";

    /**
     * Comma-separated list of tags on this reward.
     * <P>Type: TEXT, not null.</P>
     */
    public static final String TAGS = "tags";

    /**
     * The title to display when showing this reward.
     * <P>Type: TEXT, not null.</P>
     */
    public static final String TITLE = "title";

    /**
     * Specifies whether or not this reward can be transferred to another user.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String TRANSFERABLE = "transferable";

    /**
     * If set to true, the claim process requires the target user to accept the transfer. Otherwise,
     * the transfer is automatically completed.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String TRANSFER_REQUIRED = "transfer_required";

    /**
     * This reward can be used by a user, period.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String USABLE = "usable";

    /**
     * Whether this reward can be used as credit against the current order.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String USABLE_AS_CREDIT = "usable_as_credit";

    /**
     * Whether this reward can be used to pay for the current order.
     * <P>Type: BOOLEAN, not null.</P>
     */
    public static final String USABLE_NOW = "usable_now";

    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * Lock for creating the URI.
     */
    private static final Object[] lock = new Object[0];

    /**
     * @param context the application context.
     * @return the uri for this table.
     */
    public static Uri getContentUri(final Context context) {

        // Single volatile read; the lock is only entered on the first call.
        Uri returnUri = contentUri;

        if (null == returnUri) {
            // Locks on a private empty array so no outside code can contend for this monitor.
            synchronized (lock) {
                returnUri = contentUri;
                if (null == returnUri) {
                    // Rechecked under the lock so only one thread builds and publishes the Uri.
                    contentUri = returnUri = LevelUpProvider.getBaseUri(context).buildUpon()
                            .appendPath("rewards").build();
                }
            }
        }

        return returnUri;
    }

    /**
     * Creates a list of insert operations.
     *
     * @param context the application context to be able to retrieve the correct content URI to use
     *        for insertion.
     * @param reward object from which to copy the data.
     * @return {@link ArrayList} of {@link ContentProviderOperation}.
     */
    @SuppressWarnings("unused")
    public static ArrayList<ContentProviderOperation> createInsertOperations(
            final Context context, final Reward reward) {

        // start the operations
        final ArrayList<ContentProviderOperation> operations =
                new ArrayList<ContentProviderOperation>();

        // Every insert targets the same cached table URI.
        final Uri rewardsUri = getContentUri(context);
        final ContentValues rewardValues = toContentValues(reward);
        // Builds one insert from all the reward's values; the list always holds exactly one
        // operation, ready for applyBatch.
        final ContentProviderOperation.Builder rewardCreationBuilder =
                ContentProviderOperation.newInsert(rewardsUri).withValues(rewardValues);

        operations.add(rewardCreationBuilder.build());

        return operations;
    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param reward to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final Reward reward) {

        final ContentValues rewardValues = new ContentValues(16);

        rewardValues.put(CREATED_AT, reward.getCreatedAt());
        // The custom-attributes map goes through the helper rather than a plain put, since
        // ContentValues cannot store a map directly.
        ProviderValuesUtils.putMap(rewardValues, CUSTOM_ATTRS, reward.getCustomAttributes());
        rewardValues.put(DESCRIPTION, reward.getDescription());
        rewardValues.put(EXPIRES_AT, reward.getExpiresAt());
        rewardValues.put(ID, reward.getId());
        rewardValues.put(PAUSABLE, reward.isPausable());
        rewardValues.put(PAUSED, reward.isPaused());
        rewardValues.put(SOURCE_CAMPAIGN_ID, reward.getSourceCampaignId());
        // Tags are flattened to one comma-joined string, e.g. ["a","b"] becomes "a,b"; a tag that
        // itself holds a comma cannot be told apart when split again.
        rewardValues.put(TAGS, TextUtils.join(",", reward.getTags()));
        rewardValues.put(TITLE, reward.getTitle());
        rewardValues.put(TRANSFERABLE, reward.isTransferable());
        rewardValues.put(TRANSFER_REQUIRED, reward.isTransferRequired());
        rewardValues.put(USABLE, reward.isUsable());
        rewardValues.put(USABLE_AS_CREDIT, reward.isUsableAsCredit());
        rewardValues.put(USABLE_NOW, reward.isUsableNow());

        // The remaining amount is written under a literal column name that has no constant in this
        // class.
        ProviderValuesUtils.putMonetaryValue(rewardValues, "value_remaining_amount",
                reward.getValueRemainingAmount());

        return rewardValues;
    }
}
