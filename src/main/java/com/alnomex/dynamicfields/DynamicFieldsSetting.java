/*
 * Bundles everything a dynamic-fields screen needs, set once in the constructor and read through
 * getters. The array and list are stored as given, so any later change the caller makes to them
 * shows through.
 */
package com.alnomex.dynamicfields;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.alnomex.dynamicfields.mvp.DynamicFieldsListener;

import java.util.List;

import org.json.JSONArray;

/**
 * What a DynamicFieldsFragment shows: the field definitions, their prefills, the style, the
 * supporting text and the button, and who hears of the result.
 */
public class DynamicFieldsSetting {
    private final JSONArray fieldsList;
    /**
     * The prefill values for the fields; the list may be empty.
     */
    private final List<ApiAttribute> autofilledFieldsValues;
    /**
     * When this is true and supportText is not empty, DynamicFieldsHelper.addNativeViewToFields
     * puts the text in front of the fields as an html block.
     */
    private final boolean showNativeView;
    private final String supportText;
    private final String buttonText;
    /**
     * This listener is told the outcome of the form.
     */
    private final DynamicFieldsListener dynamicFieldsListener;

    public DynamicFieldsSetting(JSONArray fieldsList, List<ApiAttribute> autofilledFieldsValues, boolean showNativeView,
                                String supportText, String buttonText, DynamicFieldsListener dynamicFieldsListener) {
        this.fieldsList = fieldsList;
        this.autofilledFieldsValues = autofilledFieldsValues;
        this.showNativeView = showNativeView;
        this.supportText = supportText;
        this.buttonText = buttonText;
        this.dynamicFieldsListener = dynamicFieldsListener;
    }

    public JSONArray getFieldsList() { return fieldsList; }

    public List<ApiAttribute> getAutofilledFieldsValues() { return autofilledFieldsValues; }

    public boolean isShowNativeView() { return showNativeView; }

    public String getSupportText() { return supportText; }

    public String getButtonText() { return buttonText; }

    public DynamicFieldsListener getDynamicFieldsListener() { return dynamicFieldsListener; }
}
