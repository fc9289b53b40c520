/*
 * Retrofit endpoints that fetch a Menu as an Rx Observable, either by numeric id or by link.
 */
package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.Menu;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Url;
import rx.Observable;


/**
 * Endpoint for retrieving menus.
 */
public interface MenuApi {
    /**
     * The caller supplies the whole URL.
     */
    @GET
    Observable<Menu> linkedMenu(@Url String url);

    @GET("v15/order_ahead/menus/{menu_id}")
    Observable<Menu> menu(@Path("menu_id") long menuId);


}
