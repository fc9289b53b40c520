package com.meldelia.levelup.core.model.factory.json.orderahead;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.meldelia.levelup.core.model.orderahead.Menu;
import com.meldelia.levelup.core.net.api.ApiGsonBuilder;

/**
 * Creates a {@link Menu} from JSON; the API wraps one as {"menu": {...}}, with its categories,
 * items, option groups and options wrapped under their own type keys.
 */
public final class MenuJsonFactory {

    /**
     * Reads the wrapped models of the menu.
     */
    @NonNull
    private final Gson gson = ApiGsonBuilder.createGson().create();

    /**
     * @param json the JSON text of the menu.
     * @return the menu.
     */
    @NonNull
    public Menu from(@NonNull final String json) {
        return gson.fromJson(json, Menu.class);
    }
}
