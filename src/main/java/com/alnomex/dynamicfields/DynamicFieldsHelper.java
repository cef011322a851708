package com.alnomex.dynamicfields;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DynamicFieldsHelper {

    /**
     * In the native style the supporting text is shown as the first field, an html block; the
     * given fields follow unchanged.
     */
    public static JSONArray addNativeViewToFields(JSONArray fields, boolean showNativeView, String supportText) throws JSONException {
        if (!showNativeView || supportText == null || supportText.isEmpty()) {
            return fields;
        }
        JSONArray withNativeView = new JSONArray();
        withNativeView.put(new JSONObject().put("type", "html").put("name", "supportText").put("content", supportText));
        for (int i = 0; i < fields.length(); i++) {
            withNativeView.put(fields.get(i));
        }
        return withNativeView;
    }
}
