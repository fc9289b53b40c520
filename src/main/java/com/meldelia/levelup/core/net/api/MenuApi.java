package com.meldelia.levelup.core.net.api;

import com.meldelia.levelup.core.model.orderahead.Menu;

import e.c.s;
import e.c.x;

/**
 * Endpoint for retrieving menus.
 */
public interface MenuApi {
    /**
     * The full URL comes from the caller, for example a link taken from another response.
     */
    @e.c.f_2
    f.f_2<Menu> linkedMenu(@x String url);

    @e.c.f_2(a = "v15/order_ahead/menus/{menu_id}")
    f.f_2<Menu> menu(@s(a = "menu_id") long menuId);


}
