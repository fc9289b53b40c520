package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.AppConstants;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import rx.Observable;


/**
 * Endpoint for retrieving app constants.
 */
public interface AppConstantsApi {
    /**
     * Get the constants for an app.
     **/
    @GET("v15/white_label_apps/{app_id}")
    Observable<AppConstants> appConstants(@Path("app_id") long appId, @Query("api_key") String apiKey);
}
