package com.meldelia.levelup.ui.view;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Holds a map of user custom attributes.
 */
public interface CustomAttributeHolder {
    /**
     * @param userCustomAttributesMap a map of user custom attributes.
     */
    void setUserCustomAttributes(@Nullable Map<String, String> userCustomAttributesMap);

    /**
     * @return a nullable user custom attributes map.
     */
    @Nullable
    Map<String, String> getUserCustomAttributes();
}
