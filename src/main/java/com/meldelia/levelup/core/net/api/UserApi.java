package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.User;
import retrofit2.http.GET;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import rx.Observable;


/**
 * Endpoint for retrieving/manipulating user data.
 */
public interface UserApi {
    /**
     * Update the current user.
     **/
    @PUT("v15/users")
    Observable<User> update(@Body User user);

    /**
     * Get the current user.
     **/
    @GET("v15/users")
    Observable<User> user();
}
