package com.obtavo.txdvenues.prefs;

import android.content.SharedPreferences;
import android.util.Log;
import com.obtavo.util.Util;
import org.json.JSONObject;

public class StyleHelper {
    /**
     * Stores Style for Requesting delivery at location
     */
    private static void handleDeliveryToLocationStyleFromJSONObject(JSONObject storeJSON, SharedPreferences.Editor editor) {
        // sanity check
        if (storeJSON == null) {
            // A null store leaves both stored phrases exactly as they were; nothing is cleared.
            return;
        }
        // check delivery phrase
        try {
            // Each field has its own try so one bad value does not stop the next. An absent key is
            // removed so that a phrase from an earlier store does not linger.
            if (storeJSON.has("deliveryTimePhrase")) {
                String deliveryTimePhrase = storeJSON.getString("deliveryTimePhrase");
                // commit() writes synchronously on every put. Each value is therefore persisted
                // before the next field is read, so a later exception cannot undo it.
                editor.putString("AdditionalInformationdeliveryTimePhrase", deliveryTimePhrase).commit();
            } else {
                editor.remove("AdditionalInformationdeliveryTimePhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed read clears the key, giving the same result as an absent key.
            editor.remove("AdditionalInformationdeliveryTimePhrase").commit();
        }
        // check order information phrase
        try {
            if (storeJSON.has("orderInformationPhrase")) {
                String infoPhrase = storeJSON.getString("orderInformationPhrase");
                editor.putString("AdditionalInformationorderInformationPhrase", infoPhrase).commit();
            } else {
                editor.remove("AdditionalInformationorderInformationPhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("AdditionalInformationorderInformationPhrase").commit();
        }
    }

    /**
     * Set the apps ordering style from the ordering details JSON
     */
    private static void handleOrderingStyleFromJSONObject(JSONObject venueJSON, SharedPreferences.Editor editor) {
        // only this first group is guarded; the later blocks catch a missing object themselves
        if (venueJSON != null) {
            // check share order option
            try {
                // An exception in any of these three phrases skips the rest of this try, including
                // the location prompt and horizontal menu groups. None of the three has an else
                // branch, so an absent key keeps the value saved for an earlier venue.
                if (venueJSON.has("shareOrderPhrase")) {
                    String phrase = venueJSON.getString("shareOrderPhrase");
                    editor.putString("shareOrderPhrase", phrase).commit();
                }
                // save "ordering unavailable" phrase
                if (venueJSON.has("orderingUnavailablePhrase")) {
                    String phrase = venueJSON.getString("orderingUnavailablePhrase");
                    editor.putString("orderingUnavailablePhrase", phrase).commit();
                }
                // save vaulted payment phrase
                if (venueJSON.has("vaultedPaymentPhrase")) {
                    String phrase = venueJSON.getString("vaultedPaymentPhrase");
                    editor.putString("vaultedPaymentPhrase", phrase).commit();
                }
                // store location style
                try {
                    if (venueJSON.has("locationPrompt")) {
                        // Both phrases share one try. If locationUnknownPhrase is missing,
                        // locationKnownPhrase is already committed and the unknown phrase keeps
                        // its earlier value. Neither key is removed when locationPrompt is absent.
                        JSONObject o = venueJSON.getJSONObject("locationPrompt");
                        if (o != null) {
                            editor.putString("locationKnownPhrase", o.getString("locationKnownPhrase"))
                                    .commit();
                            editor.putString("locationUnknownPhrase", o.getString("locationUnknownPhrase"))
                                    .commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // horizontal scroll menu style
                try {
                    // Because of the instanceof check, a string, array or JSON null under this key
                    // skips the whole menu group and leaves every stored menu key unchanged.
                    if (venueJSON.has("horizontalScrollMenu") &&
                            (venueJSON.get("horizontalScrollMenu") instanceof JSONObject)) {
                        // Background and shadow are cleared when absent. A missing or non-object
                        // normal or selected block, however, leaves that block's keys as they
                        // were.
                        JSONObject o = venueJSON.getJSONObject("horizontalScrollMenu");
                        // background
                        try {
                            if (o.has("backgroundColor")) {
                                editor.putString("HorizontalMenuBackgroundColorKey", o.getString("backgroundColor")).commit();
                            } else {
                                editor.remove("HorizontalMenuBackgroundColorKey").commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // shadow
                        try {
                            if (o.has("shadowColor")) {
                                editor.putString("HorizontalMenuShadowColorKey", o.getString("shadowColor")).commit();
                            } else {
                                editor.remove("HorizontalMenuShadowColorKey").commit();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // normal title
                        if (o.has("normal") &&
                                (o.get("normal") instanceof JSONObject)) {
                            JSONObject n = o.getJSONObject("normal");
                            // text color
                            try {
                                if (n.has("textColor")) {
                                    editor.putString("HorizontalMenuTextColorKey", n.getString("textColor")).commit();
                                } else {
                                    editor.remove("HorizontalMenuTextColorKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font
                            try {
                                if (n.has("font")) {
                                    editor.putString("HorizontalMenuTitleFontKey", n.getString("font")).commit();
                                } else {
                                    editor.remove("HorizontalMenuTitleFontKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // text transform
                            try {
                                if (n.has("textTransformation")) {
                                    editor.putString("HorizontalMenuTitleTextTransformationKey", n.getString("textTransformation")).commit();
                                } else {
                                    editor.remove("HorizontalMenuTitleTextTransformationKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font size
                            try {
                                if (n.has("fontSize")) {
                                    // optInt does not throw here. A numeric string is converted
                                    // and anything else falls back to 0. For example, "fontSize":
                                    // "2" stores 2, "2.7" stores 2 and "large" stores 0; a present
                                    // but unusable size is stored as 0, not removed.
                                    editor.putInt("HorizontalMenuTitleFontOffsetKey", n.optInt("fontSize", 0)).commit();
                                } else {
                                    editor.remove("HorizontalMenuTitleFontOffsetKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // selected title
                        if (o.has("selected") &&
                                (o.get("selected") instanceof JSONObject)) {
                            JSONObject s = o.getJSONObject("selected");
                            // text color
                            try {
                                if (s.has("textColor")) {
                                    editor.putString("HorizontalMenuSelectedTextColorKey", s.getString("textColor")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTextColorKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // indicator color
                            try {
                                if (s.has("indicatorColor")) {
                                    editor.putString("HorizontalMenuSelectedIndicatorColorKey", s.getString("indicatorColor")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedIndicatorColorKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font
                            try {
                                if (s.has("font")) {
                                    editor.putString("HorizontalMenuSelectedTitleFontKey", s.getString("font")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTitleFontKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // text transform
                            try {
                                if (s.has("textTransformation")) {
                                    editor.putString("HorizontalMenuSelectedTitleTextTransformationKey", s.getString("textTransformation")).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTitleTextTransformationKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // font size
                            try {
                                if (s.has("fontSize")) {
                                    // Same rule as the normal title: a present but non-numeric
                                    // fontSize stores 0 rather than clearing the key.
                                    editor.putInt("HorizontalMenuSelectedTitleFontOffsetKey", s.optInt("fontSize", 0)).commit();
                                } else {
                                    editor.remove("HorizontalMenuSelectedTitleFontOffsetKey").commit();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // tip supporting text
            try {
                // Unlike the upselling button texts below, this key is removed when absent.
                if (venueJSON.has("tipSupportingText")) {
                    editor.putString("tipSupportingText", venueJSON.getString("tipSupportingText")).commit();
                } else {
                    editor.remove("tipSupportingText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // upselling accept button text
            try {
                // There is no else branch here, so a missing key keeps the button text stored
                // earlier. The same applies to the decline text.
                if (venueJSON.has("upsellingAcceptButtonText")) {
                    editor.putString("upsellingAcceptButtonText",
                            venueJSON.getString("upsellingAcceptButtonText"))
                            .commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // upselling decline button text
            try {
                if (venueJSON.has("upsellingDeclineButtonText")) {
                    editor.putString("upsellingDeclineButtonText",
                            venueJSON.getString("upsellingDeclineButtonText"))
                            .commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // store underage styling
        try {
            if (venueJSON.has("minAgePrompt") &&
                    (venueJSON.get("minAgePrompt") instanceof JSONObject)) {
                JSONObject o = venueJSON.getJSONObject("minAgePrompt");
                // background color
                try {
                    if (o.has("backgroundColor")) {
                        editor.putString("MinAgePromptBackgroundColorKey", o.getString("backgroundColor")).commit();
                    } else {
                        editor.remove("MinAgePromptBackgroundColorKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text color
                try {
                    // The color is read from textColor.normal. If textColor is a plain string
                    // rather than an object, the stored color stays unchanged. An object without
                    // normal clears it.
                    if (o.has("textColor") &&
                            (o.get("textColor") instanceof JSONObject)) {
                        JSONObject c = o.getJSONObject("textColor");
                        if (c.has("normal")) {
                            editor.putString("MinAgePromptTextColorKey", c.getString("normal")).commit();
                        } else {
                            editor.remove("MinAgePromptTextColorKey").commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text
                try {
                    if (o.has("phrase")) {
                        editor.putString("MinAgePromptPhraseKey", o.getString("phrase")).commit();
                    } else {
                        editor.remove("MinAgePromptPhraseKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // store vaulted payment
        try {
            // This writes the same preference key as the vaultedPaymentPhrase step in the first
            // group. With no else branch, an absent key keeps the earlier value.
            if (venueJSON.has("vaultedPaymentPhrase")) {
                String phrase = venueJSON.getString("vaultedPaymentPhrase");
                editor.putString("vaultedPaymentPhrase", phrase).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // store guest checkout
        try {
            if (venueJSON.has("guestCheckoutPhrase")) {
                String phrase = venueJSON.getString("guestCheckoutPhrase");
                editor.putString("guestCheckoutPhrase", phrase).commit();
            } else {
                editor.remove("guestCheckoutPhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // additional info title
        try {
            if (venueJSON.has("additionalInformationUsagePhrase")) {
                String phrase = venueJSON.getString("additionalInformationUsagePhrase");
                editor.putString("additionalInformationUsagePhraseKey", phrase).commit();
            } else {
                editor.remove("additionalInformationUsagePhraseKey").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Support guest checkout
        try {
            // There is no else branch, so a response without this flag keeps the previously stored
            // value rather than resetting it.
            if (venueJSON.has("supportsGuestCheckout")) {
                boolean supportsGuestCheckout = Util.getBool(venueJSON, "supportsGuestCheckout");
                Log.d("TXD/API", "supports guest checkout " + supportsGuestCheckout);
                editor.putBoolean("supportsGuestCheckout", supportsGuestCheckout).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // wait time
        try {
            // This try also encloses the supportsTip and PayMyBill steps below. An exception from
            // the waitTime check itself skips all of them and leaves their stored keys untouched,
            // even though each of those steps clears its own key when its own read fails.
            if (venueJSON.has("waitTime") &&
                    (venueJSON.get("waitTime") instanceof JSONObject)) {
                JSONObject o = venueJSON.getJSONObject("waitTime");
                // background color
                try {
                    if (o.has("backgroundColor")) {
                        editor.putString("WaitTimeBackgroundColorKey", o.getString("backgroundColor")).commit();
                    } else {
                        editor.remove("WaitTimeBackgroundColorKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text color
                try {
                    // Same shape as the age prompt: only an object textColor is read, and its
                    // normal entry supplies the color.
                    if (o.has("textColor") &&
                            (o.get("textColor") instanceof JSONObject)) {
                        JSONObject c = o.getJSONObject("textColor");
                        if (c.has("normal")) {
                            editor.putString("WaitTimeTextColorKey", c.getString("normal")).commit();
                        } else {
                            editor.remove("WaitTimeTextColorKey").commit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // text
                try {
                    if (o.has("phrase")) {
                        editor.putString("WaitTimePhraseKey", o.getString("phrase")).commit();
                    } else {
                        editor.remove("WaitTimePhraseKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // display
                try {
                    // The display type is stored as the raw string from the response with no check
                    // of its value.
                    if (o.has("display")) {
                        editor.putString("WaitTimeDisplayTypeKey", o.getString("display")).commit();
                    } else {
                        editor.remove("WaitTimeDisplayTypeKey").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // supports tip
            try {
                if (venueJSON.has("supportsTip")) {
                    // getBoolean accepts a boolean or the string "true" or "false" in any case and
                    // throws on anything else. The catch then removes the key, so an unreadable
                    // value counts as unset.
                    boolean supportsTip = venueJSON.getBoolean("supportsTip");
                    editor.putBoolean("supportsTip", supportsTip).commit();
                } else {
                    editor.remove("supportsTip").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing on failure means an unreadable supportsTip never keeps an older stored
                // flag.
                editor.remove("supportsTip").commit();
            }
            // custom tip button text
            try {
                if (venueJSON.has("tipButtonText")) {
                    String phrase = venueJSON.getString("tipButtonText");
                    editor.putString("tipButtonText", phrase).commit();
                } else {
                    editor.remove("tipButtonText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("tipButtonText").commit();
            }
            // PayMyBill - selector text
            try {
                if (venueJSON.has("payMyBillSelectorText")) {
                    String phrase = venueJSON.getString("payMyBillSelectorText");
                    editor.putString("payMyBillSelectorText", phrase).commit();
                } else {
                    editor.remove("payMyBillSelectorText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillSelectorText").commit();
            }
            // PayMyBill - balance text
            try {
                if (venueJSON.has("payMyBillBalanceText")) {
                    String phrase = venueJSON.getString("payMyBillBalanceText");
                    editor.putString("payMyBillBalanceText", phrase).commit();
                } else {
                    editor.remove("payMyBillBalanceText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillBalanceText").commit();
            }
            // PayMyBill - TOTAL text
            try {
                if (venueJSON.has("payMyBillTotalText")) {
                    String phrase = venueJSON.getString("payMyBillTotalText");
                    editor.putString("payMyBillTotalText", phrase).commit();
                } else {
                    editor.remove("payMyBillTotalText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillTotalText").commit();
            }
            // PayMyBill - button text
            try {
                if (venueJSON.has("retrieveMyBillButtonText")) {
                    String phrase = venueJSON.getString("retrieveMyBillButtonText");
                    editor.putString("retrieveMyBillButtonText", phrase).commit();
                } else {
                    editor.remove("retrieveMyBillButtonText").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("retrieveMyBillButtonText").commit();
            }
            // PayMyBill - enter table placeholder
            try {
                if (venueJSON.has("payMyBillEnterTablePlaceholder")) {
                    String phrase = venueJSON.getString("payMyBillEnterTablePlaceholder");
                    editor.putString("payMyBillEnterTablePlaceholder", phrase).commit();
                } else {
                    editor.remove("payMyBillEnterTablePlaceholder").commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                editor.remove("payMyBillEnterTablePlaceholder").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Show allergens button
        try {
            // A failed read clears the flag, treating it as absent.
            if (venueJSON.has("showAllergensButton")) {
                boolean supportsTip = Util.getBool(venueJSON, "showAllergensButton");
                editor.putBoolean("showAllergensButton", supportsTip).commit();
            } else {
                editor.remove("showAllergensButton").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("showAllergensButton").commit();
        }
        // Allergens page title custom label
        try {
            if (venueJSON.has("allergensTitleLabel")) {
                String phrase = venueJSON.getString("allergensTitleLabel");
                editor.putString("allergensTitleLabel", phrase).commit();
            } else {
                editor.remove("allergensTitleLabel").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("allergensTitleLabel").commit();
        }
        // Allergens missing allergen warning message custom text
        try {
            if (venueJSON.has("missingAllergensMessage")) {
                String phrase = venueJSON.getString("missingAllergensMessage");
                editor.putString("missingAllergensMessage", phrase).commit();
            } else {
                editor.remove("missingAllergensMessage").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("missingAllergensMessage").commit();
        }
        // carvery custom text
        try {
            if (venueJSON.has("carveryMessage")) {
                String phrase = venueJSON.getString("carveryMessage");
                editor.putString("carveryMessage", phrase).commit();
            } else {
                editor.remove("carveryMessage").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("carveryMessage").commit();
        }
        // supports in-menu reordering
        try {
            if (venueJSON.has("supportsInMenuReordering")) {
                editor.putBoolean("supportsInMenuReordering", Util.getBool(venueJSON, "supportsInMenuReordering")).commit();
            } else {
                editor.remove("supportsInMenuReordering").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("supportsInMenuReordering").commit();
        }
        // repeat order button text
        try {
            if (venueJSON.has("inMenuReorderPhrase")) {
                String phrase = venueJSON.getString("inMenuReorderPhrase");
                editor.putString("inMenuReorderPhrase", phrase).commit();
            } else {
                editor.remove("inMenuReorderPhrase").commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
            editor.remove("inMenuReorderPhrase").commit();
        }
        // custom sales area selector strings
        try {
            // As with the horizontal menu, a non-object value leaves all six strings unchanged.
            // Inside the object, each string is cleared when absent but kept when its own read
            // throws.
            if (venueJSON.has("salesAreaSelector") &&
                    (venueJSON.get("salesAreaSelector") instanceof JSONObject)) {
                JSONObject o = venueJSON.getJSONObject("salesAreaSelector");
                // at table title
                try {
                    if (o.has("atTableHeadline")) {
                        editor.putString("atTableHeadline", o.getString("atTableHeadline")).commit();
                    } else {
                        editor.remove("atTableHeadline").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // at table subtitle
                try {
                    if (o.has("atTableSubtitle")) {
                        editor.putString("atTableSubtitle", o.getString("atTableSubtitle")).commit();
                    } else {
                        editor.remove("atTableSubtitle").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // click and collect title
                try {
                    if (o.has("clickAndCollectHeadline")) {
                        editor.putString("clickAndCollectHeadline", o.getString("clickAndCollectHeadline")).commit();
                    } else {
                        editor.remove("clickAndCollectHeadline").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // click and collect subtitle
                try {
                    if (o.has("clickAndCollectSubtitle")) {
                        editor.putString("clickAndCollectSubtitle", o.getString("clickAndCollectSubtitle")).commit();
                    } else {
                        editor.remove("clickAndCollectSubtitle").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // delivery to title
                try {
                    if (o.has("deliveryToHeadline")) {
                        editor.putString("deliveryToHeadline", o.getString("deliveryToHeadline")).commit();
                    } else {
                        editor.remove("deliveryToHeadline").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // delivery to subtitle
                try {
                    if (o.has("deliveryToSubtitle")) {
                        editor.putString("deliveryToSubtitle", o.getString("deliveryToSubtitle")).commit();
                    } else {
                        editor.remove("deliveryToSubtitle").commit();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
