/*
 * Downloads a JSON array of categories, turns it into a CategoriesList, and writes each category
 * to the category content provider with updateOrInsert keyed on "id", all from a single Runnable
 * handed to LevelUpProvider.runInProviderTransaction. It extends AbstractErrorHandlingCallback
 * directly, so it holds no retry request or tag, and its Parcel constructor reads nothing.
 * Progress display is turned off, since both progress methods do nothing.
 */
package com.meldelia.levelup.ui.callback;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;

import com.meldelia.levelup.core.model.CategoriesList;
import com.meldelia.levelup.core.model.Category;
import com.meldelia.levelup.core.model.factory.json.CategoryJsonFactory;
import com.meldelia.levelup.core.net.ApiResponse;
import com.meldelia.levelup.core.storage.provider.CategoryProvider;
import com.meldelia.levelup.core.storage.provider.LevelUpProvider;
import com.meldelia.levelup.core.storage.provider.ProviderValuesUtils;
import com.meldelia.levelup.ui.fragment.LevelUpWorkerFragment.RequestFailedException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Callback for fetching {@link CategoriesList}s.
 */
public final class CategoriesCacheCallback extends
        AbstractErrorHandlingCallback {

    /**
     * Parcel Creator.
     */
    public static final Parcelable.Creator<CategoriesCacheCallback> CREATOR = AbstractParcelableLevelUpWorkerCallback
            .newCreator(CategoriesCacheCallback.class);

    public CategoriesCacheCallback() {
        super();
    }

    /**
     * Restores the callback from a {@link Parcel}; no data is read.
     * 
     * @param in Parcel to read from.
     */
    public CategoriesCacheCallback(final Parcel in) {
        // The Parcel is not read, because this class has no fields of its own to restore.
        super((byte) 0);
    }

    /**
     * {@inheritDoc}
     * 
     * @param context {@inheritDoc}
     * @param response {@inheritDoc}
     * @return {@inheritDoc}
     * @throws JSONException {@inheritDoc}
     */
    @Override
    protected final Parcelable parseResponse(final Context context, final ApiResponse response)
            throws JSONException, RequestFailedException {
        // A body that is not a JSON array throws JSONException here, before any provider write.
        final JSONArray categories = new JSONArray(response.body);
        final CategoriesList categoriesList = new CategoriesList(
                new CategoryJsonFactory().fromList(categories));
        // The anonymous Runnable can use context and categoriesList only because both are final.
        LevelUpProvider.runInProviderTransaction(context, new Runnable() {
            @Override
            public void run() {
                // The URI is looked up once and reused for every category.
                final Uri contentUri = CategoryProvider.getContentUri(context);
                // An empty array gives an empty list, so this loop runs zero times and nothing is
                // written.
                for (final Category category : categoriesList) {
                    ProviderValuesUtils
                            .updateOrInsert(context, contentUri,
                                    CategoryProvider.toContentValues(category),
                                    "id");

                }
            }
        });
        // The whole parsed list is returned, whether or not any rows changed.
        return categoriesList;
    }

    /**
     * Left empty, so the activity's progress indicator is never shown for this request.
     */
    @Override
    public final void showProgress(final FragmentActivity activity) {
        /*
         * No progress is shown for static data loads.
         */
    }

    @Override
    public final void hideProgress(final FragmentActivity activity) {
        /*
         * No progress is shown for static data loads.
         */
    }
}
