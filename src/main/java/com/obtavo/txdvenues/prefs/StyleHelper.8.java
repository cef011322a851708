package com.obtavo.txdvenues.prefs;

import android.content.SharedPreferences;
import android.util.Log;
import com.ixvonor.api.iOrderClient;
import com.obtavo.util.Util;
import com.alnomex.util.FrescoHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies style sections of a JSON config into SharedPreferences. Every put or remove is committed
 * on its own, so each key is stored before the next field is read. A JSONException thrown part way
 * therefore leaves the keys already written in place. Inside a section that is present, a field
 * that is missing or has the wrong type clears its key. When a whole section is missing, its keys
 * usually keep their earlier values.
 */
public class StyleHelper {

    /**
     * A null object changes nothing, and so does a missing or non-object image, primaryText or
     * detailText section. Keys stored from an earlier config survive in those cases.
     */
    private static void handleEmptyViewStyleFromJSONObject(JSONObject jsonObject,
                                                           SharedPreferences.Editor editor) throws JSONException {
        if (jsonObject == null) return;
        if (jsonObject.has("image") &&
                jsonObject.get("image") instanceof JSONObject) {
            JSONObject imageObj = jsonObject.getJSONObject("image");
            if (
                    imageObj.has("tintColor") &&
                    imageObj.get("tintColor") instanceof String) {
                String tintColor = imageObj.optString("tintColor", "000000");
                editor.putString("EmptyViewImageTintColorKey", tintColor).commit();
            } else {
                editor.remove("EmptyViewImageTintColorKey").commit();
            }
        }

        if (jsonObject.has("primaryText") &&
                jsonObject.get("primaryText") instanceof JSONObject) {
            JSONObject primaryTextObj = jsonObject.getJSONObject("primaryText");
            if (
                    primaryTextObj.has("font") &&
                    primaryTextObj.get("font") instanceof String) {
                String font = primaryTextObj.optString("font", "normal");
                editor.putString("EmptyViewPrimaryFontKey", font).commit();
            } else {
                editor.remove("EmptyViewPrimaryFontKey").commit();
            }
            if (
                    primaryTextObj.has("textTransformation") &&
                    primaryTextObj.get("textTransformation") instanceof String) {
                String textTransformation = primaryTextObj.optString("textTransformation", "none");
                editor.putString("EmptyViewPrimaryTextTransformationKey", textTransformation).commit();
            } else {
                editor.remove("EmptyViewPrimaryTextTransformationKey").commit();
            }
            // Only presence is checked here, not type. optInt truncates numbers and parses numeric
            // strings, so 2.9 stores 2 and "x" stores 0.
            if (primaryTextObj.has("fontSize")) {
                int fontOffset = primaryTextObj.optInt("fontSize", 0);
                editor.putInt("EmptyViewPrimaryFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("EmptyViewPrimaryFontOffsetKey").commit();
            }

            // If textColor is absent or not an object, the stored colour is left unchanged. It is
            // cleared only when textColor is an object that lacks "normal".
            if (primaryTextObj.has("textColor") &&
                    primaryTextObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = primaryTextObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    // getString turns a non-string value such as a number into its text. This
                    // field therefore accepts numbers, unlike the fields guarded by instanceof
                    // String.
                    String textColor = textColorObj.getString("normal");
                    editor.putString("EmptyViewPrimaryTextColorKey", textColor).commit();
                } else {
                    editor.remove("EmptyViewPrimaryTextColorKey").commit();
                }
            }
        }


        if (jsonObject.has("detailText") &&
                jsonObject.get("detailText") instanceof JSONObject) {
            JSONObject detailTextObj = jsonObject.getJSONObject("detailText");
            if (
                    detailTextObj.has("font") &&
                    detailTextObj.get("font") instanceof String) {
                String font = detailTextObj.optString("font", "normal");
                editor.putString("EmptyViewDetailFontKey", font).commit();
            } else {
                editor.remove("EmptyViewDetailFontKey").commit();
            }
            if (
                    detailTextObj.has("textTransformation") &&
                    detailTextObj.get("textTransformation") instanceof String) {
                String textTransformation = detailTextObj.optString("textTransformation", "none");
                editor.putString("EmptyViewDetailTextTransformationKey", textTransformation).commit();
            } else {
                editor.remove("EmptyViewDetailTextTransformationKey").commit();
            }
            if (detailTextObj.has("fontSize")) {
                int fontOffset = detailTextObj.optInt("fontSize", 0);
                editor.putInt("EmptyViewDetailFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("EmptyViewDetailFontOffsetKey").commit();
            }
            if (detailTextObj.has("textColor") &&
                    detailTextObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = detailTextObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    String textColor = textColorObj.getString("normal");
                    editor.putString("EmptyViewDetailTextColorKey", textColor).commit();
                } else {
                    editor.remove("EmptyViewDetailTextColorKey").commit();
                }
            }
        }
    }

    /**
     * Follows the same put-or-clear rules as the empty-view handler. Label, button and card
     * sections that are absent or not objects keep their stored keys. The top-level phrases and
     * flags below are cleared whenever they are missing.
     */
    public static final void handleLoyaltyCardStyleFromJSONObject(JSONObject jsonObject,
                                                                 SharedPreferences.Editor editor) throws JSONException {
        if (jsonObject == null) return;

        if (jsonObject.has("cardNameLabel") &&
                jsonObject.get("cardNameLabel") instanceof JSONObject) {
            JSONObject cardNameLabelObj = jsonObject.getJSONObject("cardNameLabel");
            if (
                    cardNameLabelObj.has("font") &&
                    cardNameLabelObj.get("font") instanceof String) {
                String font = cardNameLabelObj.optString("font", "normal");
                editor.putString("LoyaltyCardNameLabelFontKey", font).commit();
            } else {
                editor.remove("LoyaltyCardNameLabelFontKey").commit();
            }
            if (
                    cardNameLabelObj.has("textTransformation") &&
                    cardNameLabelObj.get("textTransformation") instanceof String) {
                String textTransformation = cardNameLabelObj.optString("textTransformation", "none");
                editor.putString("LoyaltyCardNameLabelTransformationKey", textTransformation).commit();
            } else {
                editor.remove("LoyaltyCardNameLabelTransformationKey").commit();
            }
            if (cardNameLabelObj.has("fontSize")) {
                int fontOffset = cardNameLabelObj.optInt("fontSize", 0);
                editor.putInt("LoyaltyCardNameLabelFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("LoyaltyCardNameLabelFontOffsetKey").commit();
            }
            if (cardNameLabelObj.has("textColor") &&
                    cardNameLabelObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = cardNameLabelObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    String textColor = textColorObj.getString("normal");
                    editor.putString("LoyaltyCardNameLabelTextColorKey", textColor).commit();
                } else {
                    editor.remove("LoyaltyCardNameLabelTextColorKey").commit();
                }
            }
        }
        if (jsonObject.has("cardNumberLabel") &&
                jsonObject.get("cardNumberLabel") instanceof JSONObject) {
            JSONObject cardNumberLabelObj = jsonObject.getJSONObject("cardNumberLabel");
            if (
                    cardNumberLabelObj.has("font") &&
                    cardNumberLabelObj.get("font") instanceof String) {
                String font = cardNumberLabelObj.optString("font", "normal");
                editor.putString("LoyaltyCardNumberLabelFontKey", font).commit();
            } else {
                editor.remove("LoyaltyCardNumberLabelFontKey").commit();
            }
            if (
                    cardNumberLabelObj.has("textTransformation") &&
                    cardNumberLabelObj.get("textTransformation") instanceof String) {
                String textTransformation = cardNumberLabelObj.optString("textTransformation", "none");
                editor.putString("LoyaltyCardNumberLabelTransformationKey", textTransformation).commit();
            } else {
                editor.remove("LoyaltyCardNumberLabelTransformationKey").commit();
            }
            if (cardNumberLabelObj.has("fontSize")) {
                int fontOffset = cardNumberLabelObj.optInt("fontSize", 0);
                editor.putInt("LoyaltyCardNumberLabelFontOffsetKey", fontOffset).commit();
            } else {
                editor.remove("LoyaltyCardNumberLabelFontOffsetKey").commit();
            }
            if (cardNumberLabelObj.has("textColor") &&
                    cardNumberLabelObj.get("textColor") instanceof JSONObject) {
                JSONObject textColorObj = cardNumberLabelObj.getJSONObject("textColor");
                if (textColorObj.has("normal")) {
                    String textColor = textColorObj.getString("normal");
                    editor.putString("LoyaltyCardNumberLabelTextColorKey", textColor).commit();
                } else {
                    editor.remove("LoyaltyCardNumberLabelTextColorKey").commit();
                }
            }
        }
        if (jsonObject.has("viewAccountButton") &&
                jsonObject.get("viewAccountButton") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("viewAccountButton");
            if (obj.has("title") &&
                    obj.get("title") instanceof String) {
                String title = obj.getString("title");
                editor.putString("LoyaltyCardViewAccountButtonTitleKey", title).commit();
            } else {
                editor.remove("LoyaltyCardViewAccountButtonTitleKey").commit();
            }
        }
        if (jsonObject.has("viewBalanceButton") &&
                jsonObject.get("viewBalanceButton") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("viewBalanceButton");
            if (obj.has("title") &&
                    obj.get("title") instanceof String) {
                String title = obj.getString("title");
                editor.putString("LoyaltyCardViewBalanceButtonTitleKey", title).commit();
            } else {
                editor.remove("LoyaltyCardViewBalanceButtonTitleKey").commit();
            }
        }
        // There is no type check here, so a numeric value is stored as its text. Stored key names
        // are not uniform: some end in Key and some match the JSON name. Readers must use exactly
        // these strings.
        if (jsonObject.has("loyaltyCardPhrase")) {
            editor.putString("loyaltyCardPhraseKey", jsonObject.getString("loyaltyCardPhrase")).commit();
        } else {
            editor.remove("loyaltyCardPhraseKey").commit();
        }

        if (jsonObject.has("loyaltyRewardPhrase")) {
            editor.putString("loyaltyRewardPhrase", jsonObject.getString("loyaltyRewardPhrase")).commit();
        } else {
            editor.remove("loyaltyRewardPhrase").commit();
        }

        // A flag present in the JSON is stored through Util.getBool. An absent flag is removed, so
        // a value from an earlier config does not linger.
        if (jsonObject.has("shouldPromptForAssociationPostSignUp")) {
            editor.putBoolean("shouldPromptForAssociationPostSignUp", Util.getBool(jsonObject, "shouldPromptForAssociationPostSignUp")).commit();
        } else {
            editor.remove("shouldPromptForAssociationPostSignUp").commit();
        }

        if (jsonObject.has("canAssociateLoyaltyCard")) {
            editor.putBoolean("canAssociateLoyaltyCard", Util.getBool(jsonObject, "canAssociateLoyaltyCard")).commit();
        } else {
            editor.remove("canAssociateLoyaltyCard").commit();
        }

        if (jsonObject.has("canDisassociateLoyaltyCard")) {
            editor.putBoolean("canDisassociateLoyaltyCard", Util.getBool(jsonObject, "canDisassociateLoyaltyCard")).commit();
        } else {
            editor.remove("canDisassociateLoyaltyCard").commit();
        }

        if (jsonObject.has("addLoyaltyCard") &&
                jsonObject.get("addLoyaltyCard") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("addLoyaltyCard");
            if (obj.has("imageURL") &&
                    obj.get("imageURL") instanceof String) {
                String imageUrl = obj.getString("imageURL");
                editor.putString("AddLoyaltyCardImageUrl", imageUrl).commit();
            } else {
                editor.remove("AddLoyaltyCardImageUrl").commit();
            }
            if (obj.has("title") &&
                    obj.get("title") instanceof String) {
                String title = obj.getString("title");
                editor.putString("AddLoyaltyCardTitle", title).commit();
            } else {
                editor.remove("AddLoyaltyCardTitle").commit();
            }
            if (obj.has("description") &&
                    obj.get("description") instanceof String) {
                String description = obj.getString("description");
                editor.putString("AddLoyaltyCardDescription", description).commit();
            } else {
                editor.remove("AddLoyaltyCardDescription").commit();
            }
            // A missing or non-object button leaves the stored button title untouched.
            if (obj.has("button") &&
                    obj.get("button") instanceof JSONObject) {
                JSONObject buttonObj = obj.getJSONObject("button");
                if (buttonObj.has("title") &&
                        buttonObj.get("title") instanceof String) {
                    String buttonTitle = buttonObj.getString("title");
                    editor.putString("AddLoyaltyCardButtonTitle", buttonTitle).commit();
                } else {
                    editor.remove("AddLoyaltyCardButtonTitle").commit();
                }
            }
        }

        if (jsonObject.has("removeLoyaltyCard") &&
                jsonObject.get("removeLoyaltyCard") instanceof JSONObject) {
            JSONObject obj = jsonObject.getJSONObject("removeLoyaltyCard");
            if (obj.has("description") &&
                    obj.get("description") instanceof String) {
                String description = obj.getString("description");
                editor.putString("removeLoyaltyCardDescription", description).commit();
            } else {
                editor.remove("removeLoyaltyCardDescription").commit();
            }
        }
    }

    /**
     * Unlike the other handlers, this one does not return early on null. A null object still
     * clears the live-basket, forfeit-phrase and permitted-time keys, but the confirm button title
     * is kept.
     */
    public static final void handleBasketFromJSONObject(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null && obj.has("confirmOrderButton") &&
                obj.get("confirmOrderButton") instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)obj.get("confirmOrderButton");
            if (jsonObject.has("title") &&
                    jsonObject.get("title") instanceof String) {
                editor.putString("confirmOrderButtonTitleKey",jsonObject.getString("title")).commit();
            } else {
                editor.remove("confirmOrderButtonTitleKey").commit();
            }
        }
        if (obj != null && obj.has("useLiveBasket")) {
            editor.putBoolean("basketUseLiveBasketKey",Util.getBool(obj,"useLiveBasket")).commit();
        } else {
            editor.remove("basketUseLiveBasketKey").commit();
        }
        if (obj != null && obj.has("forfeitAmountPhrase")) {
            editor.putString("forfeitAmountPhrase",obj.optString("forfeitAmountPhrase",
                    "The value of the vouchers exceeds the value of the qualifying items in your basket. You may lose the remaining voucher value if you complete this order.")).commit();
        } else {
            editor.remove("forfeitAmountPhrase").commit();
        }
        if (obj != null && obj.has("paymentSession") &&
                obj.get("paymentSession") instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject)obj.get("paymentSession");
            // Only an Integer is accepted. 120 is stored, but 120.5, "120" or a number too large
            // for an int clears the key.
            if (jsonObject.has("permittedTime") &&
                    jsonObject.get("permittedTime") instanceof Integer) {
                editor.putInt("basketPaymentSessionPermittedTimeKey",jsonObject.getInt("permittedTime")).commit();
            } else {
                editor.remove("basketPaymentSessionPermittedTimeKey").commit();
            }
        } else {
            // A paymentSession that is missing or not an object also clears the time. This differs
            // from confirmOrderButton above, whose title is kept in that case.
            editor.remove("basketPaymentSessionPermittedTimeKey").commit();
        }
    }

    /**
     * A null object changes nothing, so all global keys keep their earlier values.
     */
    public static final void onHandleGlobal(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null) {
            Log.d("TXD/API", "handling non-null global...");
            if (obj.has("venuePhrase") &&
                    obj.get("venuePhrase") instanceof String) {
                editor.putString("GlobalVenuePhraseKey",obj.getString("venuePhrase")).commit();
            } else {
                editor.remove("GlobalVenuePhraseKey").commit();
            }

            // This has no else branch. When openAppTo is absent or not a string, the previously
            // stored value is kept.
            if (obj.has("openAppTo") &&
                    obj.get("openAppTo") instanceof String) {
                String globalOpenWithDefaultSetting = obj.getString("openAppTo");
                Log.d("TXD/API", "parsing open app to is "+globalOpenWithDefaultSetting);
                editor.putString("GlobalOpenAppWithDefaultSettingKey",globalOpenWithDefaultSetting).commit();
            }

            // optString with a null fallback yields null when markerUrl is absent.
            final String markerUrl = obj.optString("markerUrl",null);
            
            setGlobalMarkerUrl(editor, markerUrl);

            // Pre-load the marker image so it is cached before it is drawn
            if (iOrderClient.isValidEntity(markerUrl)) {
                // A failed prefetch is only printed, so the remaining global keys are still
                // written.
                try {
                    FrescoHelper.Companion.getImmediateBitmap(markerUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            if (obj.has("tablePhrase")) {
                editor.putString("tablePhrase",obj.getString("tablePhrase")).commit();
            } else {
                editor.remove("tablePhrase").commit();
            }
            if (obj.has("venueSalesAreaFormat")) {
                editor.putString("venueSalesAreaFormat",obj.getString("venueSalesAreaFormat")).commit();
            } else {
                editor.remove("venueSalesAreaFormat").commit();
            }
            if (obj.has("salesAreaPhrase")) {
                editor.putString("salesAreaPhrase",obj.getString("salesAreaPhrase")).commit();
            } else {
                editor.remove("salesAreaPhrase").commit();
            }
            if (obj.has("tableRequiresPhrase")) {
                editor.putString("tableRequiresPhrase",obj.getString("tableRequiresPhrase")).commit();
            } else {
                editor.remove("tableRequiresPhrase").commit();
            }
            // Any exception while reading the flag clears it, and the keys after it are still
            // parsed.
            try {
                if (obj.has("supportsFiltering")) {
                    editor.putBoolean("supportsFiltering",Util.getBool(obj,"supportsFiltering")).commit();
                } else {
                    editor.remove("supportsFiltering").commit();
                }
            } catch (Exception e) {
                editor.remove("supportsFiltering").commit();
                Log.e("TXD/API", e.getMessage());
            }
            try {
                if (obj.has("supportsVenueFiltering")) {
                    editor.putBoolean("supportsVenueFiltering",Util.getBool(obj,"supportsVenueFiltering")).commit();
                } else {
                    editor.remove("supportsVenueFiltering").commit();
                }
            } catch (Exception e) {
                editor.remove("supportsVenueFiltering").commit();
                Log.e("TXD/API", e.getMessage());
            }

            if (obj.has("hotelPhrase") &&
                    obj.get("hotelPhrase") instanceof String) {
                editor.putString("globalHotelPhraseKey",obj.getString("hotelPhrase")).commit();
            } else {
                editor.remove("globalHotelPhraseKey").commit();
            }

            if (obj.has("roomPhrase") &&
                    obj.get("roomPhrase") instanceof String) {
                editor.putString("globalRoomPhraseKey",obj.getString("roomPhrase")).commit();
            } else {
                editor.remove("globalRoomPhraseKey").commit();
            }

            if (obj.has("folioPhrase") &&
                    obj.get("folioPhrase") instanceof String) {
                editor.putString("globalFolioPhraseKey",obj.getString("folioPhrase")).commit();
            } else {
                editor.remove("globalFolioPhraseKey").commit();
            }
        }
    }

    /**
     * A null object clears every charge-to-room key. A present object clears only the fields and
     * sub-sections it lacks.
     */
    public static final void onHandleChargeToRoom(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null) {
            saveStringStyleValue(obj,"buttonTitle",editor, "chargeToRoomButtonTitleKey");
            saveBooleanStyleValue(obj,"shouldPrefixRoomPhrase",editor,"chargeToRoomShouldPrefixRoomPhraseKey");
            // Suppose roomSelector, its button or folioSelector is present but not an object. Then
            // getJSONObject throws, the two keys above stay committed, and the later keys are left
            // unchanged.
            if (obj.has("roomSelector")) {
                JSONObject roomSelector = obj.getJSONObject("roomSelector");
                saveStringStyleValue(roomSelector,"title",editor,"chargeToRoomRoomSelectorTitleKey");
                saveStringStyleValue(roomSelector,"subtitle",editor,"chargeToRoomRoomSelectorSubtitleKey");
                saveStringStyleValue(roomSelector,"guestNamePhrase",editor, "chargeToRoomRoomSelectorGuestNamePhraseKey");
                saveStringStyleValue(roomSelector,"roomNumberPhrase",editor, "chargeToRoomRoomSelectorRoomNumberPhraseKey");
                saveStringStyleValue(roomSelector,"supportingText",editor,"chargeToRoomRoomSelectorSupportingTextKey");
                if (roomSelector.has("button")) {
                    JSONObject button = roomSelector.getJSONObject("button");
                    saveStringStyleValue(button,"title",editor,"chargeToRoomRoomSelectorButtonTitleKey");
                } else {
                    editor.remove("chargeToRoomRoomSelectorButtonTitleKey").commit();
                }
            } else {
                // This removal also covers the selector button title.
                removeChargetoRoomRoomSelectorStyles(editor);
            }
            if (obj.has("folioSelector")) {
                JSONObject folioSelector = obj.getJSONObject("folioSelector");
                saveStringStyleValue(folioSelector,"supportingText",editor,"chargeToRoomFolioSelectorSupportingTextKey");
                saveBooleanStyleValue(folioSelector,"showFolioBalance",editor,"chargeToRoomFolioSelectorShowFolioBalanceKey");
            } else {
                editor.remove("chargeToRoomFolioSelectorSupportingTextKey").commit();
                editor.remove("chargeToRoomFolioSelectorShowFolioBalanceKey").commit();
            }
        } else {
            removeAllChargeToRoomStyles(editor);
        }
    }

    /**
     * A null object clears both calorie keys.
     */
    public static final void onHandleCalories(JSONObject obj, SharedPreferences.Editor editor) throws JSONException {
        if (obj != null) {
            saveStringStyleValue(obj,
                    "dailyCalorieAllowancePhrase",
                    editor,
                    "caloriesAllowancePhraseTitleKey");
            saveBooleanStyleValue(obj,
                    "shouldDisplayDailyCalorieAllowancePhraseOnMenu",
                    editor,
                    "shouldDisplayDailyCalorieAllowancePhraseOnMenuKey");
        } else {
            removeCaloriesStyles(editor);
        }
    }

    private static void removeCaloriesStyles(SharedPreferences.Editor editor) {
        editor.remove("caloriesAllowancePhraseTitleKey").commit();
        editor.remove("shouldDisplayDailyCalorieAllowancePhraseOnMenuKey").commit();
    }

    /**
     * This list must stay in step with every key onHandleChargeToRoom writes. Otherwise a key from
     * an earlier config survives a null section.
     */
    private static void removeAllChargeToRoomStyles(SharedPreferences.Editor editor) {
        removeChargetoRoomRoomSelectorStyles(editor);
        editor.remove("chargeToRoomButtonTitleKey").commit();
        editor.remove("chargeToRoomShouldPrefixRoomPhraseKey").commit();
        editor.remove("chargeToRoomFolioSelectorSupportingTextKey").commit();
        editor.remove("chargeToRoomFolioSelectorShowFolioBalanceKey").commit();
    }

    /**
     * This includes the button title, which is also removed on its own when only the button is
     * missing.
     */
    private static void removeChargetoRoomRoomSelectorStyles(SharedPreferences.Editor editor) {
        editor.remove("chargeToRoomRoomSelectorTitleKey").commit();
        editor.remove("chargeToRoomRoomSelectorSubtitleKey").commit();
        editor.remove("chargeToRoomRoomSelectorGuestNamePhraseKey").commit();
        editor.remove("chargeToRoomRoomSelectorRoomNumberPhraseKey").commit();
        editor.remove("chargeToRoomRoomSelectorSupportingTextKey").commit();
        editor.remove("chargeToRoomRoomSelectorButtonTitleKey").commit();
    }

    /**
     * obj must be non-null. If getString cannot read the value, the key is cleared instead of the
     * exception reaching the caller.
     */
    public static void saveStringStyleValue(JSONObject obj, String key, SharedPreferences.Editor editor, String prefsKey) {
        if (obj.has(key)) {
            try {
                editor.putString(prefsKey,obj.getString(key)).commit();
            } catch (JSONException e) {
                editor.remove(prefsKey).commit();
                e.printStackTrace();
            }
        } else {
            editor.remove(prefsKey).commit();
        }
    }

    /**
     * getBoolean accepts true or false and the strings "true" or "false". Anything else, such as
     * 1, clears the key instead of throwing to the caller.
     */
    public static void saveBooleanStyleValue(JSONObject obj, String key, SharedPreferences.Editor editor, String prefsKey) {
        if (obj.has(key)) {
            try {
                editor.putBoolean(prefsKey,obj.getBoolean(key)).commit();
            } catch (JSONException e) {
                editor.remove(prefsKey).commit();
                e.printStackTrace();
            }
        } else {
            editor.remove(prefsKey).commit();
        }
    }

}
