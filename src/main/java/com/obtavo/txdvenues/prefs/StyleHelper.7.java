package com.obtavo.txdvenues.prefs;
import android.content.SharedPreferences;
import com.obtavo.util.Util;
import org.json.JSONObject;

/**
 * Copies style settings from a JSON payload into SharedPreferences, one preference key per JSON
 * field. Stored values are replaced or cleared to match each payload, so they do not build up
 * across payloads.
 */
public class StyleHelper {

    /**
     * Does nothing on a null object, so every stored typography key keeps its previous value.
     */
    private static void handleTypographyStyleFromJSONObject(JSONObject typographyObject, SharedPreferences.Editor editor) {
        if (typographyObject == null)
            return;
        try {

            // A group that is missing or is not a JSON object is skipped as a whole, and its keys
            // keep their old values. This differs from a missing field inside a group, which
            // clears its key.
            if (typographyObject.has("largeTitle") && typographyObject.get("largeTitle") instanceof JSONObject) {

                JSONObject largeTitleStyleObject = typographyObject.getJSONObject("largeTitle");

                // font
                try {
                    // A field that is present overwrites its key, and a field that is absent
                    // removes it, so an omitted field falls back to the reader's default rather
                    // than a stale value. If a read throws, neither branch runs and the old value
                    // stays.
                    if (largeTitleStyleObject.has("font"))
                        editor.putString("typographyLargeTitleFont", largeTitleStyleObject.getString("font")).commit();
                    else
                        editor.remove("typographyLargeTitleFont").commit();
                } catch (Exception e) {
                    // Each field has its own try, so one bad field only skips that field. Later
                    // fields are still processed.
                    e.printStackTrace();
                }

                // fontSize
                try {
                    if (largeTitleStyleObject.has("fontSize"))
                        editor.putString("typographyLargeTitleFontSize", largeTitleStyleObject.getString("fontSize")).commit();
                    else
                        editor.remove("typographyLargeTitleFontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (largeTitleStyleObject.has("textColor"))
                        editor.putString("typographyLargeTitleTextColor", largeTitleStyleObject.getString("textColor")).commit();
                    else
                        editor.remove("typographyLargeTitleTextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (largeTitleStyleObject.has("textTransformation"))
                        editor.putString("typographyLargeTitleTextTransformation", largeTitleStyleObject.getString("textTransformation")).commit();
                    else
                        editor.remove("typographyLargeTitleTextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Each group writes under its own prefix, and the key strings must stay exactly as
            // written. Renaming one leaves values already saved under the old name in place.
            if (typographyObject.has("subtitle") && typographyObject.get("subtitle") instanceof JSONObject) {

                JSONObject subtitleStyleObject = typographyObject.getJSONObject("subtitle");

                // font
                try {
                    if (subtitleStyleObject.has("font"))
                        editor.putString("typographySubitleFont", subtitleStyleObject.getString("font")).commit();
                    else
                        editor.remove("typographySubitleFont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    if (subtitleStyleObject.has("fontSize"))
                        editor.putString("typographySubitleFontSize", subtitleStyleObject.getString("fontSize")).commit();
                    else
                        editor.remove("typographySubitleFontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (subtitleStyleObject.has("textColor"))
                        editor.putString("typographySubitleTextColor", subtitleStyleObject.getString("textColor")).commit();
                    else
                        editor.remove("typographySubitleTextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (subtitleStyleObject.has("textTransformation"))
                        editor.putString("typographySubitleTextTransformation", subtitleStyleObject.getString("textTransformation")).commit();
                    else
                        editor.remove("typographySubitleTextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (typographyObject.has("subtitleSubject") && typographyObject.get("subtitleSubject") instanceof JSONObject) {

                JSONObject subtitleSubjectStyleObject = typographyObject.getJSONObject("subtitleSubject");

                // font
                try {
                    if (subtitleSubjectStyleObject.has("font"))
                        editor.putString("typographySubitleSubjectFont", subtitleSubjectStyleObject.getString("font")).commit();
                    else
                        editor.remove("typographySubitleSubjectFont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    if (subtitleSubjectStyleObject.has("fontSize"))
                        editor.putString("typographySubitleSubjectFontSize", subtitleSubjectStyleObject.getString("fontSize")).commit();
                    else
                        editor.remove("typographySubitleSubjectFontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (subtitleSubjectStyleObject.has("textColor"))
                        editor.putString("typographySubitleSubjectTextColor", subtitleSubjectStyleObject.getString("textColor")).commit();
                    else
                        editor.remove("typographySubitleSubjectTextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (subtitleSubjectStyleObject.has("textTransformation"))
                        editor.putString("typographySubitleSubjectTextTransformation", subtitleSubjectStyleObject.getString("textTransformation")).commit();
                    else
                        editor.remove("typographySubitleSubjectTextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing on a null object, so every stored card key keeps its previous value.
     */
    private static void handleCardStyleFromJSONObject(JSONObject cardObject, SharedPreferences.Editor editor) {
        if (cardObject == null)
            return;

        try {
            // shouldShowGradient
            try {
                // Each commit writes synchronously and returns only when done. This method
                // therefore does several disk writes per call.
                if (cardObject.has("shouldShowGradient"))
                    editor.putBoolean("SACardShouldShowGradient", Util.getBool(cardObject, "shouldShowGradient")).commit();
                else
                    editor.remove("SACardShouldShowGradient").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // gradientTintColor
            try {
                if (cardObject.has("gradientTintColor"))
                    editor.putString("SACardGradientTintColor", cardObject.getString("gradientTintColor")).commit();
                else
                    editor.remove("SACardGradientTintColor").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // This key has no SACard prefix. It shares its name with any other "iconColor"
                // entry in the same preferences file.
                if (cardObject.has("iconColor"))
                    editor.putString("iconColor", cardObject.getString("iconColor")).commit();
                else
                    editor.remove("iconColor").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }


            // A titleLabel that is not an object, for example a string, leaves all four title keys
            // unchanged.
            if (cardObject.has("titleLabel") && cardObject.get("titleLabel") instanceof JSONObject) {

                JSONObject titleLabelObject = cardObject.getJSONObject("titleLabel");
                try {
                    if (titleLabelObject.has("font"))
                        editor.putString("SACardTitlefont", titleLabelObject.getString("font")).commit();
                    else
                        editor.remove("SACardTitlefont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    // Card font sizes are stored as ints, unlike the typography sizes, which are
                    // strings. A reader must use getInt, because getString on an int entry throws
                    // ClassCastException. getInt also accepts numeric strings and truncates
                    // fractions, so "17" and 17.9 both store 17. A non-numeric value throws, and
                    // the old size stays.
                    if (titleLabelObject.has("fontSize"))
                        editor.putInt("SACardTitlefontSize", titleLabelObject.getInt("fontSize")).commit();
                    else
                        editor.remove("SACardTitlefontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (titleLabelObject.has("textColor"))
                        editor.putString("SACardTitletextColor", titleLabelObject.getString("textColor")).commit();
                    else
                        editor.remove("SACardTitletextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (titleLabelObject.has("textTransformation"))
                        editor.putString("SACardTitletextTransformation", titleLabelObject.getString("textTransformation")).commit();
                    else
                        editor.remove("SACardTitletextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cardObject.has("subtitleLabel") && cardObject.get("subtitleLabel") instanceof JSONObject) {

                JSONObject subtitleLabelObject = cardObject.getJSONObject("subtitleLabel");
                try {
                    if (subtitleLabelObject.has("font"))
                        editor.putString("SACardSubTitlefont", subtitleLabelObject.getString("font")).commit();
                    else
                        editor.remove("SACardSubTitlefont").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // fontSize
                try {
                    // Same int storage and truncation as the title font size.
                    if (subtitleLabelObject.has("fontSize"))
                        editor.putInt("SACardSubTitlefontSize", subtitleLabelObject.getInt("fontSize")).commit();
                    else
                        editor.remove("SACardSubTitlefontSize").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // textColor
                try {
                    if (subtitleLabelObject.has("textColor"))
                        editor.putString("SACardSubTitletextColor", subtitleLabelObject.getString("textColor")).commit();
                    else
                        editor.remove("SACardSubTitletextColor").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    if (subtitleLabelObject.has("textTransformation"))
                        editor.putString("SACardSubTitletextTransformation", subtitleLabelObject.getString("textTransformation")).commit();
                    else
                        editor.remove("SACardSubTitletextTransformation").commit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
