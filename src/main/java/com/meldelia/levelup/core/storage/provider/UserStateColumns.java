package com.meldelia.levelup.core.storage.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;

import com.meldelia.levelup.core.model.UserState;

/**
 * Gives access to things you need to know about the {@code "user_states"} table/Java class
 * intersection.
 */
public final class UserStateColumns implements BaseColumns {
    /**
     * ID of the campaign associated with the state.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String CAMPAIGN_ID = "campaign_id";

    /**
     * The fraction (in [0.0, 1.0]) that the current cycle is complete. 1.0 indicates that the last
     * transaction in the current cycle has already occurred.
     * <p/>
     * Type: REAL, NOT NULL.
     */
    public static final String CURRENT_CYCLE_PERCENT_COMPLETE = "current_cycle_percent_complete";

    /**
     * The number of the visit in the current reward cycle, with respect to rewards in the campaign.
     * This will be 0 for the initial state of each cycle. This may be greater than the number of
     * visits, if, for example, the campaign was just recently updated to require more visits.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String CURRENT_CYCLE_VISIT_NUMBER = "current_cycle_visit_number";

    /**
     * The number of qualified visits towards a given campaign. Initially, this will be 0. Within
     * each qualified visit, you may see any number of qualified transactions.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String NUM_QUALIFIED_VISITS = "num_qualified_visits";

    /**
     * The number of transactions within the current cycle until the next reward will be faced with
     * the user.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String NUMBER_VISITS_FROM_NEXT_REWARD = "num_visits_from_next_reward";

    /**
     * The visit number of the next reward, with respect to rewards in the campaign. This will be 1
     * initially. This may be greater than the number of visits, if, for example, the campaign was
     * just recently updated to add more of a gap between rewards.
     * <P>Type: INTEGER, NOT NULL.</P>
     */
    public static final String VISIT_NUMBER_OF_NEXT_REWARD = "visit_number_of_next_reward";

    /**
     * The cached content URI.
     */
    private static volatile Uri contentUri;

    /**
     * Synchronization lock for the {@link Uri}.
     */
    private static final Object[] lock = new Object[0];

    /**
     * Creates the proper cached {@link Uri} for this table.
     *
     * @param context will be used to get the {@link Uri} to build on top of.
     * @return {@link Uri} which can be used for interaction with this table's {@link ContentValues}
     */
    public static Uri getContentUri(final Context context) {
        // One volatile read on the fast path; the lock is taken only while the URI is unset.
        Uri returnUri = contentUri;
        if (null == returnUri) {
            synchronized (lock) {
                returnUri = contentUri;
                if (null == returnUri) {
                    // Rechecked inside the lock so the Uri is built once.
                    contentUri = returnUri = LevelUpProvider.getBaseUri(context)
                            .buildUpon().appendPath("user_states").build();
                }
            }
        }
        return returnUri;
    }

    /**
     * Converts from an object to {@link ContentValues}.
     *
     * @param user to convert to {@link ContentValues}
     * @return {@link ContentValues}s.
     */
    public static ContentValues toContentValues(final UserState user) {
        // Sized for the six state columns written below.
        final ContentValues values = new ContentValues(6);

        values.put(UserStateColumns.CAMPAIGN_ID, user.getCampaignId());
        // Stored as given; the documented range of 0.0 to 1.0 is not checked here.
        values.put(UserStateColumns.CURRENT_CYCLE_PERCENT_COMPLETE,
                user.getCurrentCyclePercentComplete());
        values.put(UserStateColumns.CURRENT_CYCLE_VISIT_NUMBER,
                user.getCurrentCycleVisitNumber());
        values.put(UserStateColumns.NUM_QUALIFIED_VISITS,
                user.getNumQualifiedVisits());
        values.put(UserStateColumns.NUMBER_VISITS_FROM_NEXT_REWARD,
                user.getNumVisitsFromNextReward());
        // Maps getVisitNumberOfNextReward to VISIT_NUMBER_OF_NEXT_REWARD, whose column name is
        // "visit_number_of_next_reward".
        values.put(UserStateColumns.VISIT_NUMBER_OF_NEXT_REWARD,
                user.getVisitNumberOfNextReward());

        return values;
    }
}
