package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.UserAddress;

import e.c.s;

import java.util.List;

/**
 * Endpoint for reading and deleting user addresses.
 */
public interface UserAddressApi {
    /**
     * Get a single address by its identifier.
     **/
    @e.c.f_2(a = "v15/user_addresses/{address_id}")
    f.f_2<UserAddress> address(@s(a = "address_id") long addressId);


    /**
     * Get all addresses for this user.
     **/
    @e.c.f_2(a = "v15/user_addresses")
    f.f_2<List<UserAddress>> addresses();


    /**
     * Delete a single address by its identifier.
     **/
    @e.c.b_2(a = "v15/user_addresses/{address_id}")
    f.f_2<UserAddress> delete(@s(a = "address_id") long addressId);
}
