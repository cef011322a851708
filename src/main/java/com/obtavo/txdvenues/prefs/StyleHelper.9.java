package com.obtavo.txdvenues.prefs;

import android.content.SharedPreferences;
import com.obtavo.util.Util;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves UI style values from JSON into shared preferences.
 * This part covers the button, notification, navigation bar and rear menu styles.
 */
public class StyleHelper {

    /**
     * Copies button styles into the editor. For each sub-object ("normal", "selected", "product")
     * that is present as an object, a present field is stored and an absent field is removed. The
     * stored style then matches the latest JSON instead of merging with older values. A missing or
     * non-object sub-object leaves its keys untouched. Each change is committed on its own, so if
     * anything throws, keys already written stay written.
     */
    private static void handleButtonStyleFromJSONObject(JSONObject button, SharedPreferences.Editor editor) throws JSONException {
        // A null input leaves every stored button key as it was.
        if (button == null)
            return;

        // Normal styling
        if (button.has("normal") && button.get("normal") instanceof JSONObject) {
            JSONObject normal = button.getJSONObject("normal");

            if (normal.has("backgroundColor"))
                editor.putString("ButtonBackgroundColorKey", normal.optString("backgroundColor", "000000")).commit();
            else
                editor.remove("ButtonBackgroundColorKey").commit();

            if (normal.has("font"))
                editor.putString("ButtonFontKey", normal.optString("font", "normal")).commit();
            else
                editor.remove("ButtonFontKey").commit();

            // optInt converts the value to an int: "fontSize": 2.7 stores 2, and "fontSize": "3"
            // stores 3. A value that is not a number stores 0 rather than removing the key.
            if (normal.has("fontSize"))
                editor.putInt("ButtonFontOffsetKey", normal.optInt("fontSize", 0)).commit();
            else
                editor.remove("ButtonFontOffsetKey").commit();

            if (normal.has("buttonTitleColor"))
                editor.putString("ButtonTitleColorKey", normal.optString("buttonTitleColor", "000000")).commit();
            else
                editor.remove("ButtonTitleColorKey").commit();

            // There is no type check here, so a non-string value is stored as its text form,
            // unlike the notification handler.
            if (normal.has("textTransformation"))
                editor.putString("ButtonTextTransformationKey", normal.optString("textTransformation", "none")).commit();
            else
                editor.remove("ButtonTextTransformationKey").commit();
        }

        // Selected styling
        if (button.has("selected") && button.get("selected") instanceof JSONObject) {
            JSONObject selected = button.getJSONObject("selected");

            if (selected.has("backgroundColor"))
                editor.putString("ButtonSelectedBackgroundColorKey", selected.optString("backgroundColor", "000000")).commit();
            else
                editor.remove("ButtonSelectedBackgroundColorKey").commit();

            if (selected.has("buttonTitleColor"))
                editor.putString("ButtonSelectedTitleColorKey", selected.optString("buttonTitleColor", "000000")).commit();
            else
                editor.remove("ButtonSelectedTitleColorKey").commit();
        }

        // Product styling
        if (button.has("product") && button.get("product") instanceof JSONObject) {
            JSONObject product = button.getJSONObject("product");

            if (product.has("font"))
                editor.putString("ButtonProductFontKey", product.optString("font", "normal")).commit();
            else
                editor.remove("ButtonProductFontKey").commit();

            if (product.has("textTransformation"))
                editor.putString("ButtonProductTextTransformationKey", product.optString("textTransformation", "none")).commit();
            else
                editor.remove("ButtonProductTextTransformationKey").commit();

            if (product.has("fontSize"))
                editor.putInt("ButtonProductFontOffsetKey", product.optInt("fontSize", 0)).commit();
            else
                editor.remove("ButtonProductFontOffsetKey").commit();
        }
    }

    /**
     * Copies notification styles into the editor. Present fields are stored and absent ones
     * removed, and each change is committed immediately. A null input changes nothing.
     */
    private static void handleNotificationStyleFromJSONObject(JSONObject notification, SharedPreferences.Editor editor) throws JSONException {
        if (notification == null)
            return;

        // First level styling
        if (notification.has("backgroundColor"))
            editor.putString("NotificationBackgroundColorKey", notification.optString("backgroundColor", "000000")).commit();
        else
            editor.remove("NotificationBackgroundColorKey").commit();

        if (notification.has("textColor"))
            editor.putString("NotificationTextColorKey", notification.optString("textColor", "000000")).commit();
        else
            editor.remove("NotificationTextColorKey").commit();

        // This value can be replaced by the "normal" block below, which writes the same key.
        if (notification.has("font"))
            editor.putString("NotificationFontKey", notification.optString("font", "normal")).commit();
        else
            editor.remove("NotificationFontKey").commit();

        // Normal styling
        if (notification.has("normal") && notification.get("normal") instanceof JSONObject) {
            JSONObject normal = notification.getJSONObject("normal");

            // When "normal" is an object, this overrides the top-level font. If "normal" has no
            // font, the key is removed even though a top-level font was just stored. Moving this
            // block above the top-level one would reverse which value wins.
            if (normal.has("font"))
                editor.putString("NotificationFontKey", normal.optString("font", "normal")).commit();
            else
                editor.remove("NotificationFontKey").commit();

            if (normal.has("fontSize"))
                editor.putInt("NotificationFontOffsetKey", normal.optInt("fontSize", 0)).commit();
            else
                editor.remove("NotificationFontOffsetKey").commit();

            // Only a string is accepted. A number or boolean removes the key instead of being
            // stored as text.
            if (normal.has("textTransformation") && normal.get("textTransformation") instanceof String)
                editor.putString("NotificationTextTransformationKey", normal.optString("textTransformation", "none")).commit();
            else
                editor.remove("NotificationTextTransformationKey").commit();
        }

        // Product styling
        if (notification.has("product") && notification.get("product") instanceof JSONObject) {
            JSONObject product = notification.getJSONObject("product");

            if (product.has("font"))
                editor.putString("NotificationProductFontKey", product.optString("font", "normal")).commit();
            else
                editor.remove("NotificationProductFontKey").commit();

            if (product.has("fontSize"))
                editor.putInt("NotificationProductFontOffsetKey", product.optInt("fontSize", 0)).commit();
            else
                editor.remove("NotificationProductFontOffsetKey").commit();

            if (product.has("textTransformation") && product.get("textTransformation") instanceof String)
                editor.putString("NotificationProductTextTransformationKey", product.optString("textTransformation", "none")).commit();
            else
                editor.remove("NotificationProductTextTransformationKey").commit();

        }
    }

    /**
     * Copies toolbar styles into the editor. Each field sits in its own try, so a bad value skips
     * only that field and the rest are still applied. When a field fails, neither put nor remove
     * has run, so its previously stored value is kept. The method never throws.
     */
    private static void handleNavigationBarStyleFromJSONObject(JSONObject styles, SharedPreferences.Editor editor) {
        if (styles == null)
            return;

        try {
            if (styles.has("barTintColor"))
                editor.putString("ToolbarBackgroundColorKey", styles.getString("barTintColor")).commit();
            else
                editor.remove("ToolbarBackgroundColorKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("tintColor"))
                editor.putString("ToolbarTintColorKey", styles.getString("tintColor")).commit();
            else
                editor.remove("ToolbarTintColorKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("titleColor"))
                editor.putString("ToolbarTitleColorKey", styles.getString("titleColor")).commit();
            else
                editor.remove("ToolbarTitleColorKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("titleFont"))
                editor.putString("ToolbarTitleFontKey", styles.getString("titleFont")).commit();
            else
                editor.remove("ToolbarTitleFontKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // optInt stores 0 for a non-numeric size. The header and row size fields in the rear
            // menu use getInt instead, which throws and keeps the old value.
            if (styles.has("titleFontSize"))
                editor.putInt("ToolbarTitleFontOffsetKey", styles.optInt("titleFontSize", 0)).commit();
            else
                editor.remove("ToolbarTitleFontOffsetKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("navigationFontSize"))
                editor.putInt("ToolbarNavigationFontOffsetKey", styles.optInt("navigationFontSize", 0)).commit();
            else
                editor.remove("ToolbarNavigationFontOffsetKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("navigationFont"))
                editor.putString("ToolbarNavigationFontKey", styles.getString("navigationFont")).commit();
            else
                editor.remove("ToolbarNavigationFontKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("titleTextTransformation"))
                editor.putString("ToolbarTitleTextTransformationKey", styles.getString("titleTextTransformation")).commit();
            else
                editor.remove("ToolbarTitleTextTransformationKey").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (styles.has("navigationTextTransformation"))
                editor.putString("ToolbarNavigationTextTransformation", styles.getString("navigationTextTransformation")).commit();
            else
                editor.remove("ToolbarNavigationTextTransformation").commit();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies rear menu settings into the editor. The phrase and loyalty fields accept both a
     * capitalised and a lower-camel key. The header, row and view sub-objects are each guarded
     * separately, so a failure in one does not stop the others. A null input changes nothing.
     */
    public static void handleRearMenuStyleFromJSONObject(JSONObject rearMenu, SharedPreferences.Editor editor) {
        if (rearMenu == null)
            return;

        // When neither spelling is present, the stored phrase is kept rather than removed, unlike
        // the style fields below.
        if (rearMenu.has("UserSignUpPhrase") || rearMenu.has("userSignUpPhrase")) {

            try {
                // The capitalised key wins when its value is a string. A non-string capitalised
                // value falls through to the lower-camel key. If neither is a string, the stored
                // phrase is removed.
                if (rearMenu.has("UserSignUpPhrase") && rearMenu.get("UserSignUpPhrase") instanceof String)
                    editor.putString("RearMenuSignUpPhraseKey", rearMenu.getString("UserSignUpPhrase")).commit();
                else if (rearMenu.has("userSignUpPhrase") && rearMenu.get("userSignUpPhrase") instanceof String)
                    editor.putString("RearMenuSignUpPhraseKey", rearMenu.getString("userSignUpPhrase")).commit();
                else
                    editor.remove("RearMenuSignUpPhraseKey").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rearMenu.has("UserShowLoyaltyCard") || rearMenu.has("userShowLoyaltyCard")) {

            try {
                // The capitalised key is used whenever it is present, even if its value cannot be
                // read. There is no fallback to the lower-camel key in that case. A throw is
                // caught and leaves the old flag in place.
                if (rearMenu.has("UserShowLoyaltyCard"))
                    editor.putBoolean("RearMenuShouldShowLoyaltyCardKey", Util.getBool(rearMenu, "UserShowLoyaltyCard")).commit();
                else if (rearMenu.has("userShowLoyaltyCard"))
                    editor.putBoolean("RearMenuShouldShowLoyaltyCardKey", Util.getBool(rearMenu, "userShowLoyaltyCard")).commit();
                else
                    editor.remove("RearMenuShouldShowLoyaltyCardKey").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (rearMenu.has("UserLoyaltyCardPhrase") || rearMenu.has("userLoyaltyCardPhrase")) {

            try {
                // Same precedence as the sign-up phrase: a string value is required, and the
                // capitalised key is tried first.
                if (rearMenu.has("UserLoyaltyCardPhrase") && rearMenu.get("UserLoyaltyCardPhrase") instanceof String)
                    editor.putString("RearMenuLoyaltyCardPhraseKey", rearMenu.getString("UserLoyaltyCardPhrase")).commit();
                else if (rearMenu.has("userLoyaltyCardPhrase") && rearMenu.get("userLoyaltyCardPhrase") instanceof String)
                    editor.putString("RearMenuLoyaltyCardPhraseKey", rearMenu.getString("userLoyaltyCardPhrase")).commit();
                else
                    editor.remove("RearMenuLoyaltyCardPhraseKey").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The outer try guards reading the "header" object itself. The inner tries isolate each
        // field so one bad value does not block the others.
        try {

            // There is no else branch, so a missing or non-object header keeps all stored header
            // keys, unlike "view" below.
            if (rearMenu.has("header") && rearMenu.get("header") instanceof JSONObject) {
                JSONObject header = rearMenu.getJSONObject("header");

                try {
                    if (header.has("backgroundColor"))
                        editor.putString("RearMenuHeaderBackgroundColorKey", header.getString("backgroundColor")).commit();
                    else
                        editor.remove("RearMenuHeaderBackgroundColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (header.has("textColor"))
                        editor.putString("RearMenuHeaderTextColorKey", header.getString("textColor")).commit();
                    else
                        editor.remove("RearMenuHeaderTextColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (header.has("font"))
                        editor.putString("RearMenuHeaderTextFontKey", header.getString("font")).commit();
                    else
                        editor.remove("RearMenuHeaderTextFontKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // getInt throws for a non-numeric value. The catch then keeps the previously
                    // stored size instead of writing 0.
                    if (header.has("fontSize"))
                        editor.putInt("RearMenuHeaderTextFontOffsetKey", header.getInt("fontSize")).commit();
                    else
                        editor.remove("RearMenuHeaderTextFontOffsetKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (header.has("textTransformation"))
                        editor.putString("RearMenuHeaderTextTransformationKey", header.getString("textTransformation")).commit();
                    else
                        editor.remove("RearMenuHeaderTextTransformationKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {

            // As with the header, a missing or non-object row leaves the stored row keys
            // unchanged.
            if (rearMenu.has("row") && rearMenu.get("row") instanceof JSONObject) {
                JSONObject row = rearMenu.getJSONObject("row");

                try {
                    if (row.has("backgroundColor"))
                        editor.putString("RearMenuRowBackgroundColorKey", row.getString("backgroundColor")).commit();
                    else
                        editor.remove("RearMenuRowBackgroundColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("textColor"))
                        editor.putString("RearMenuRowTextColorKey", row.getString("textColor")).commit();
                    else
                        editor.remove("RearMenuRowTextColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("separatorColor"))
                        editor.putString("RearMenuRowSeparatorColorKey", row.getString("separatorColor")).commit();
                    else
                        editor.remove("RearMenuRowSeparatorColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("font"))
                        editor.putString("RearMenuRowFontKey", row.getString("font")).commit();
                    else
                        editor.remove("RearMenuRowFontKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // A non-numeric size throws here and keeps the old stored value.
                    if (row.has("fontSize"))
                        editor.putInt("RearMenuRowFontOffsetKey", row.getInt("fontSize")).commit();
                    else
                        editor.remove("RearMenuRowFontOffsetKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("textTransformation"))
                        editor.putString("RearMenuRowTextTransformationKey", row.getString("textTransformation")).commit();
                    else
                        editor.remove("RearMenuRowTextTransformationKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (row.has("iconTintColor"))
                        editor.putString("RearMenuRowIconTintColorKey", row.getString("iconTintColor")).commit();
                    else
                        editor.remove("RearMenuRowIconTintColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {

            if (rearMenu.has("view") && rearMenu.get("view") instanceof JSONObject) {
                JSONObject view = rearMenu.getJSONObject("view");

                try {
                    if (view.has("backgroundColor"))
                        editor.putString("RearMenuBackgroundColorKey", view.getString("backgroundColor")).commit();
                    else
                        editor.remove("RearMenuBackgroundColorKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // Only an array is accepted. It is turned into a list and reduced to a single
                    // string by getImageUrl. Any other type removes the stored URL.
                    if (view.has("backgroundImage") && view.get("backgroundImage") instanceof JSONArray) {
                        editor.putString("RearMenuBackgroundImageURLKey", getImageUrl(Util.arrayJSONToList(view.getJSONArray("backgroundImage")))).commit();
                    } else
                        editor.remove("RearMenuBackgroundImageURLKey").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Without a "view" object, both view keys are cleared, whereas missing header or
                // row objects keep theirs.
                editor.remove("RearMenuBackgroundColorKey").commit();
                editor.remove("RearMenuBackgroundImageURLKey").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
