package com.meldelia.levelup.core.model.factory.json;

import com.meldelia.levelup.core.model.Category;
import com.meldelia.levelup.core.util.PrivateConstructorErrors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utility methods for a {@link Category}.
 */
public final class CategoryJsonFactory extends AbstractJsonModelFactory<Category> {

    /**
     * JSON Object keys to support traversing JSON responses.
     */
    public static final class JsonKeys {

        /**
         * The identifier of the category.
         */
        public static final String ID = "id";

        /**
         * Root key in the object that represents the category.
         */
        public static final String MODEL_ROOT = "category";

        /**
         * The name of the category.
         */
        public static final String NAME = "name";

        private JsonKeys() {
            // Throws the error it creates, so even a reflective call cannot build an instance.
            throw PrivateConstructorErrors.create(JsonKeys.class);
        }

    }

    /**
     * Create a new {@link CategoryJsonFactory}.
     */
    public CategoryJsonFactory() {
        // MODEL_ROOT lets from() accept both {"category": {...}} and the bare category object.
        super(CategoryJsonFactory.JsonKeys.MODEL_ROOT);
    }

    @Override
    protected final Category createFrom(final JSONObject model) throws JSONException {
        // Both id and name are required. A missing key, or a value that cannot be read as the
        // expected type, throws JSONException.
        final int id = model.getInt(CategoryJsonFactory.JsonKeys.ID);
        final String name = model.getString(CategoryJsonFactory.JsonKeys.NAME);

        return new Category(id, name);
    }
}
