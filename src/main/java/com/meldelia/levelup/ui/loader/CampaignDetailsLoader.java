package com.meldelia.levelup.ui.loader;

import android.content.Context;
import android.database.Cursor;

import com.meldelia.levelup.core.model.factory.cursor.CampaignDetailsCursorFactory;
import com.meldelia.levelup.core.model.factory.json.GsonModelFactory;
import com.meldelia.levelup.core.storage.provider.CampaignDetailsProvider;
import com.meldelia.levelup.core.util.FormatUtils;

import java.lang.reflect.Field;

/**
 * Loader that constructs campaign-details objects from campaign details provider entities.
 *
 * @param <T> the type of the returned entity.
 */
public final class CampaignDetailsLoader<T> extends BaseCursorLoader<T> {
    /**
     * SQL where clause template for the underlying cursor. Takes two values: the campaign id and the
     * representation type.
     */
    private static final String SELECTION = FormatUtils.format("%s = ? AND %s = ?",
            "campaign_id", "representation_type");

    /**
     * Factory used to construct type-T instances from json strings.
     */
    private final GsonModelFactory<T> factory;

    /**
     * Construct a new instance.
     *
     * @param context an instance of {@link Context}.
     * @param factory the entity factory for type {@link T}.
     * @param campaignId the campaign id.
     * @param representationType campaign details are stored by representation type. If there is
     *                           a registered representation for a model class, it'll be a static
     *                           field called "REPRESENTATION_KEY" on that class.
     */
    private CampaignDetailsLoader(final Context context, final GsonModelFactory<T> factory,
            final long campaignId, final String representationType) {
        // The two args fill SELECTION in order: campaignId for campaign_id, then
        // representationType for representation_type.
        super(context, CampaignDetailsProvider.getContentUri(context), SELECTION,
                new String[] { Long.toString(campaignId), representationType }, null);

        this.factory = factory;
    }

    /**
     * Construct a new instance.
     *
     * @param context an instance of {@link Context}.
     * @param modelClass the type of thing being loaded.
     * @param campaignId the campaign id.
     * @param representationType campaign details are stored by representation type. If there is
     *                           a registered representation for a model class, it'll be a static
     *                           field called "REPRESENTATION_KEY" on that class.
     */
    private CampaignDetailsLoader(final Context context, final Class<T> modelClass,
            final long campaignId, final String representationType) {
        // Every model class gets a factory built with "campaign" and true. Only modelClass varies.
        this(context, new GsonModelFactory<T>("campaign", modelClass, true), campaignId,
                representationType);
    }

    /**
     * Construct a new instance using the type of the model to construct as the representation key.
     *
     * @param context an instance of {@link Context}.
     * @param modelClass the type of thing being loaded.
     * @param campaignId the campaign id.
     */
    public CampaignDetailsLoader(final Context context, final Class<T> modelClass,
            final long campaignId) {
        // The representation type is read from the class's static REPRESENTATION_KEY field. A
        // class without one fails here, at construction, with IllegalArgumentException.
        this(context, modelClass, campaignId, getRepresentationKey(modelClass));
    }

    /**
     * Using reflection, get the representation key of the given class (the static field named
     * "REPRESENTATION_KEY").
     *
     * @param modelClass the type of the model to retrieve.
     * @return the representation key to use for determining which json representation is stored.
     * @throws IllegalArgumentException if the representation key can't be found or is not visible.
     */
    private static String getRepresentationKey(final Class<?> modelClass) {
        // getDeclaredField only finds a field declared on modelClass itself, not an inherited one.
        // get(null) needs the field to be static; an instance field throws an uncaught
        // NullPointerException. A non-String value throws an uncaught ClassCastException. A
        // private field is reported through IllegalAccessException.
        try {
            final Field repKey = modelClass.getDeclaredField("REPRESENTATION_KEY");
            return (String) repKey.get(null);
        } catch (final NoSuchFieldException exception) {
            throw new IllegalArgumentException(String.format("Missing representation key on a "
                    + "campaign details model class (%s).", modelClass.getName()), exception);
        } catch (final IllegalAccessException exception) {
            throw new IllegalArgumentException(String.format("The representation key for %s isn't "
                    + "visible in the loader scope.", modelClass), exception);
        }
    }

    @Override
    protected T convertCursor(final Cursor cursor) {
        // A new cursor factory is made for each conversion around the one GsonModelFactory kept by
        // this loader.
        return new CampaignDetailsCursorFactory<T>(getContext(), factory).from(cursor);
    }
}
