package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.AppConstants;

import e.c.s;
import e.c.t;

/**
 * Endpoint for retrieving app constants.
 */
public interface AppConstantsApi {
    /**
     * Get the constants for an app.
     **/
    @e.c.f_2(a = "v15/white_label_apps/{app_id}")
    f.f_2<AppConstants> appConstants(@s(a = "app_id") long appId, @t(a = "api_key") String apiKey);
}
