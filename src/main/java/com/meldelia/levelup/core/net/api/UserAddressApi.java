package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.UserAddress;

import java.util.List;
import retrofit2.http.GET;
import retrofit2.http.DELETE;
import retrofit2.http.Path;
import rx.Observable;

/**
 * Endpoint for reading and deleting user addresses.
 */
public interface UserAddressApi {
    /**
     * Get a single address by its identifier.
     **/
    @GET("v15/user_addresses/{address_id}")
    Observable<UserAddress> address(@Path("address_id") long addressId);


    /**
     * Get all addresses for this user.
     **/
    @GET("v15/user_addresses")
    Observable<List<UserAddress>> addresses();


    /**
     * Delete a single address by its identifier.
     **/
    @DELETE("v15/user_addresses/{address_id}")
    Observable<UserAddress> delete(@Path("address_id") long addressId);
}
