/*
 * Shows four dietary attribute check boxes inflated into this layout and converts between them and
 * a string map. setUserCustomAttributes checks each box whose value is truthy, and
 * getUserCustomAttributes reads every box back as "1" or "0". The key-to-box map is built once at
 * construction, right after inflation, and is read-only afterward.
 */
package com.example.levelup.whitelabel.app.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.saladsup.saladsup.android.app.R;
import com.meldelia.levelup.ui.view.CustomAttributeHolder;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CustomAttributesLinearLayout extends LinearLayout implements CustomAttributeHolder {
    private static final String ATTRIBUTE_DAIRY_FREE = "dairy_free";
    private static final String ATTRIBUTE_GLUTEN_FREE = "gluten_free";
    private static final String ATTRIBUTE_VEGAN = "vegan";
    private static final String ATTRIBUTE_VEGETARIAN = "vegetarian";
    /**
     * These are the values that count as checked; matching is exact, so "TRUE" or "yes" leaves a
     * box unchecked.
     */
    private static final List<String> truthyValues = Collections.unmodifiableList(Arrays.asList("true", "1"));
    private Map<String, CheckBox> checkBoxes;

    public CustomAttributesLinearLayout(Context context) {
        super(context);
        inflateLayout(context);
    }

    public CustomAttributesLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    @SuppressLint("NewApi")
    public CustomAttributesLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_attributes, this, true);
        this.checkBoxes = Collections.unmodifiableMap(createCheckBoxMap());
    }

    private Map<String, CheckBox> createCheckBoxMap() {
        // The capacity of 3 is only an initial size; the map grows to hold all four entries.
        Map<String, CheckBox> checkBoxes = new HashMap(3);
        checkBoxes.put(ATTRIBUTE_GLUTEN_FREE, findCheckBox(R.id.custom_attributes_gluten_free));
        checkBoxes.put(ATTRIBUTE_DAIRY_FREE, findCheckBox(R.id.custom_attributes_dairy_free));
        checkBoxes.put(ATTRIBUTE_VEGETARIAN, findCheckBox(R.id.custom_attributes_vegetarian));
        checkBoxes.put(ATTRIBUTE_VEGAN, findCheckBox(R.id.custom_attributes_vegan));
        return checkBoxes;
    }

    private CheckBox findCheckBox(int id) {
        return (CheckBox) findViewById(id);
    }

    @Override
    public final void setUserCustomAttributes(Map<String, String> attributes) {
        // A null map leaves every box as it was. A present map sets all four boxes, unchecking any
        // key that is absent or not truthy.
        if (attributes != null) {
            setCheckBoxState(ATTRIBUTE_GLUTEN_FREE, attributes);
            setCheckBoxState(ATTRIBUTE_DAIRY_FREE, attributes);
            setCheckBoxState(ATTRIBUTE_VEGETARIAN, attributes);
            setCheckBoxState(ATTRIBUTE_VEGAN, attributes);
        }
    }

    private void setCheckBoxState(String key, Map<String, String> attributes) {
        this.checkBoxes.get(key).setChecked(truthyValues.contains(attributes.get(key)));
    }

    @Override
    public final Map<String, String> getUserCustomAttributes() {
        Map<String, String> attributes = new HashMap();
        collectCheckBoxState(ATTRIBUTE_GLUTEN_FREE, attributes);
        collectCheckBoxState(ATTRIBUTE_DAIRY_FREE, attributes);
        collectCheckBoxState(ATTRIBUTE_VEGETARIAN, attributes);
        collectCheckBoxState(ATTRIBUTE_VEGAN, attributes);
        return attributes;
    }

    private void collectCheckBoxState(String key, Map<String, String> attributes) {
        // Every key is written, so the result always has four entries; for example, an input of
        // "true" for vegan comes back as "1".
        attributes.put(key, ((CheckBox) this.checkBoxes.get(key)).isChecked() ? "1" : "0");
    }
}
