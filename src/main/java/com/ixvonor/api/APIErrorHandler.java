/*
 * Turns API error responses into ApiError objects and shows them as styled alert dialogs.
 * getApiErrorFromJSON first checks whether a JSON reply is an error. If so, it either looks the
 * code up in API_ERROR_MAP and fills that entry's message template with the name of the thing
 * being loaded, via getFormattedApiError and formatApiError, or, for a few specific codes, builds
 * an ApiError carrying the server's detail text and extra ids. build then wraps any ApiError in a
 * dialog with one OK button. All members are static, so no instance or setup call is needed.
 */
package com.ixvonor.api;

import android.content.Context;
import android.content.DialogInterface;

import com.ixvonor.api.response.ApiError;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.stylehelper.StyleHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class APIErrorHandler {
	public static final String DEFAULT_BASKET_LESS_THAN_ZERO_TITLE = "Review your voucher(s)";
	public static final String RESTART_ORDER_BUTTON = "Restart order";
	public static final String TITLE_ERROR_PRODUCT_OUTOFSTOCK = "Out of Stock Product";
	public static final String MESSAGE_ERROR_PRODUCT_OUTOFSTOCK = "Unfortunately, %s is currently out of stock. Please make another selection.";
	public static final String TITLE_ERROR_PRODUCT_UNAVAILABLE = "Product Unavailable";
	public static final String TITLE_ERROR_VOUCHER = "Voucher Error";
	public static final String CARD_PAYMENT_ERROR_TITLE = "Card Payment Error";

	public static final int API_ERROR_GIFT_CARD_REDEMPTION_BALANCE_ZERO = -876;
	public static final int API_ERROR_GIFT_CARD_REDEMPTION_HIGHER_THAN_BASKET = -873;
	public static final int API_ERROR_BASKET_NEGATIVE_AMOUNT = -715;
	public static final int API_ERROR_FINAL_BALANCE_ZERO = -993;
	public static final int API_ERROR_EXPIRED_VOUCHER = -714;
	public static final int API_ERROR_EXPIRED_REWARDS = -2571;
	public static final int API_ERROR_EXPIRED_TIMESLOT = -204;
	public static final int API_ERROR_CANCELLED = -999;
	public static final int API_ERROR_MISSING_ADDITIONAL_INFO = -999;
	public static final int API_ERROR_PRODUCT_OUT_OF_STOCK = -820;
	public static final int API_ERROR_VOUCHER_PAYMENT_EXCEEDED = -302;
	public static final int API_ERROR_NO_GIFT_CARD_TO_CREDIT_FOUND = -855;
	public static final int API_ERROR_LOYALTY_NO_REWARDS_TO_CREDIT_FOUND = -421;
	public static final int API_ERROR_LOYALTY_REDEMPTION_NOT_SUPPORTED = -422;
	public static final int API_ERROR_PRODUCT_NOT_AVAILABLE = -216;
	public static final int API_ERROR_MENU_NOT_AVAILABLE = -206;
	public static final int API_ERROR_RETRIEVING_MENU = -556;
	public static final int API_ERROR_NOT_VERIFIED_USER = -968;
	public static final int API_ERROR_NOT_VERIFIED_LOYALTY_ACCOUNT = -992;
	public static final int API_ERROR_CHARGE_TO_ROOM_NOT_POSSIBLE_ON_SALES_AREA = 805;
	public static final int API_ERROR_INVALID_PHONE_NUMBER = -961;
	public static final int API_ERROR_LOG_OUT = -959;
	public static final int API_ERROR_LOG_OUT_LOYALTY = -962;

	public static final int API_ERROR_BAD_URL = -1000;
	public static final int API_ERROR_UNKNOWN_ERROR = -998;
	public static final int API_ERROR_ENCODING_JSON = 3840;
	public static final int API_ERROR_UNSUPPORTED_URL = -1002;
	public static final int API_ERROR_CANNOT_FIND_HOST = -1003;
	public static final int API_ERROR_CANNOT_CONNECT_TO_HOST = -1004;
	public static final int API_ERROR_CONNECTION_LOST = -1005;
	public static final int API_ERROR_TIME_OUT = -1001;
	public static final int API_ERROR_NO_CONNECTION = -1009;

	public static final String DEFAULT_OBJECT_NAME = "This screen";

	/**
	 * The trailing code is built at class load from the constant's absolute value, so this message
	 * ends in "C1001". The %s is replaced with the object name by formatApiError.
	 */
	public static final String UF_TIME_OUT_MESSAGE = "%s cannot be displayed because the request timed out.\n\nPlease check your cellular network or connect to a nearby WiFi network and try again.\n\nC" + Math.abs(API_ERROR_TIME_OUT);
	public static final String UF_TIME_OUT_TITLE = "The request has timed out";
	/**
	 * Ends in "C1009" for the same reason; this message serves both the connection-lost and
	 * no-connection codes.
	 */
	public static final String UF_NO_CONNECTION_MESSAGE = "%s cannot be displayed because your Internet connection appears to be offline.\n\nPlease check your cellular network or connect to a nearby WiFi network and try again.\n\nC" + Math.abs(API_ERROR_NO_CONNECTION);
	public static final String UF_DEFAULT_ERROR_MESSAGE = "%s cannot be displayed because an unknown error has occurred while loading.\n\nPlease check your cellular network or connect to a nearby WiFi network and try again.";
	public static final String UF_RECOVERY_MESSAGE = "\n\nPlease check your cellular network or connect to a nearby WiFi network and try again.";
	public static final String UF_NO_CONNECTION_TITLE = "You are not connected to the Internet";
	public static final String UF_UNKNOWN_ERROR_TITLE = "An unknown error has occurred";
	public static final String UF_UNKNOWN_RESPONSE_OCCURRED_MESSAGE = "%s cannot be displayed because unfortunately, the response received wasn't what we expected.\n\nPlease try again or report it to a member of staff.";
	
	/**
	 * Read-only after construction: the HashMap subclass fills itself in its instance initializer
	 * and is then wrapped as unmodifiable. Int codes are autoboxed to Integer on lookup. The five
	 * codes here get predefined title and message templates. Any other code either reaches a
	 * specific branch in getApiErrorFromJSON or gets the unknown-error entry from
	 * getFormattedApiError.
	 */
	public static final Map<Integer, ApiError>  API_ERROR_MAP = Collections.unmodifiableMap(
			new HashMap<Integer, ApiError>() {
				{
					put(API_ERROR_TIME_OUT,
							new ApiError(API_ERROR_TIME_OUT,
									UF_TIME_OUT_TITLE,
									UF_TIME_OUT_MESSAGE));

                    put(API_ERROR_ENCODING_JSON,
                            new ApiError(API_ERROR_ENCODING_JSON,
                                    UF_UNKNOWN_ERROR_TITLE,
                                    UF_UNKNOWN_RESPONSE_OCCURRED_MESSAGE));

					put(API_ERROR_CONNECTION_LOST,
							new ApiError(API_ERROR_CONNECTION_LOST,
									UF_NO_CONNECTION_TITLE,
									UF_NO_CONNECTION_MESSAGE));

					put(API_ERROR_NO_CONNECTION,
							new ApiError(API_ERROR_NO_CONNECTION,
									UF_NO_CONNECTION_TITLE,
									UF_NO_CONNECTION_MESSAGE));

					put(API_ERROR_UNKNOWN_ERROR,
							new ApiError(API_ERROR_UNKNOWN_ERROR,
                    				UF_UNKNOWN_ERROR_TITLE,
									UF_UNKNOWN_RESPONSE_OCCURRED_MESSAGE));
				}
			});

    /**
     * Unlike API_ERROR_MAP this list is public and mutable, so any caller's change is seen by
     * every other caller.
     */
    public static List<String> methodsToKickOffFromBasketAfterUserSessionExp = new ArrayList<String>(){{
        add("makeBraintreePayment");
        add("updateUserTerms");
        add("getHotelRoomFolios");
        add("makeChargeToRoom");
        add("submitOrderAndPayment");
    }};



    /** KEYS **/
    private static final String KEY_RESPONSE = "response";
    /**
     * Keys read from an error reply: "response" must hold the string "error", "code" holds the
     * numeric code, and the rest carry extra details for specific codes.
     */
    private static final String KEY_ERROR = "error";
    private static final String KEY_CODE = "code";
    private static final String KEY_DISPLAY_ID = "displayId";
    private static final String KEY_MENU_ID = "menuId";
    private static final String KEY_INGREDIENT = "ingredientId";
    private static final String KEY_MISSINGREQUIRED_FIELDS = "missingRequiredFields";
    private static final String KEY_DETAIL = "detail";
	
    /**
     * Returns the builder unshown so the caller can adjust it or call show. The single "OK" button
     * runs pOnClickListener, and StyleHelper applies the app's shared alert styling before return.
     */
    public static final TXDAlertDialogBuilder build(final Context context, final ApiError pError, final DialogInterface.OnClickListener pOnClickListener) {
        TXDAlertDialogBuilder lAlertDialogBuilder = new TXDAlertDialogBuilder(context);
        lAlertDialogBuilder.setTitle(pError.getTitle())
                           .setMessage(pError.getMessage())
                           .setPositiveButton("OK", pOnClickListener);
        StyleHelper.getInstance().styleAlert(lAlertDialogBuilder);
        return lAlertDialogBuilder;
    }
    
    /**
     * Copies code and title and runs the message through String.format with the object name. For
     * example, the time-out entry with "Menu" becomes "Menu cannot be displayed because the
     * request timed out…C1001". A message with no %s is returned unchanged, since surplus format
     * arguments are ignored.
     */
    public static ApiError formatApiError(ApiError pError, String pObjectName) {
    	return new ApiError(pError.getHttpCode(), pError.getTitle(), String.format(pError.getMessage(), pObjectName));
    }
    
    /**
     * Codes missing from the map fall back to the unknown-error entry. For example, -206 yields
     * "An unknown error has occurred" with the unexpected-response message.
     */
    public static final ApiError getFormattedApiError(int lApiErrorCode, String pObjectName) {
    	if (API_ERROR_MAP.containsKey(lApiErrorCode))
			return formatApiError(API_ERROR_MAP.get(lApiErrorCode), pObjectName);
    	else
    		return formatApiError(API_ERROR_MAP.get(Integer.valueOf(API_ERROR_UNKNOWN_ERROR)), pObjectName);
    }

    /**
     * Uses "This screen" as the name placed into message templates.
     */
    public static ApiError getApiErrorFromJSON (JSONObject pJSONObject) throws JSONException {
        return getApiErrorFromJSON(pJSONObject, DEFAULT_OBJECT_NAME);
    }

    public static ApiError getApiErrorFromJSON (JSONObject pJSONObject, String pObjectName) throws JSONException {


        // A null name would print as "null" in the templates, so it is replaced by the default.
        if (pObjectName==null){pObjectName=DEFAULT_OBJECT_NAME;}

        ApiError lError=null;
        // Returns null for anything that isn't an error reply: "response" missing, not a string,
        // or not equal to "error" ignoring case. Callers must handle a null result.
        if (pJSONObject.has(KEY_RESPONSE) && pJSONObject.get(KEY_RESPONSE) instanceof String && pJSONObject.getString(KEY_RESPONSE).equalsIgnoreCase(KEY_ERROR)) {

            //Error response
            int lErrorCode = pJSONObject.optInt(KEY_CODE, API_ERROR_UNKNOWN_ERROR);


            // Only map entries get their message formatted with pObjectName; the specific branches
            // below use the server's detail text as is, with "" when it is absent.
            if (API_ERROR_MAP.containsKey(lErrorCode)) {//generic error with a predefined message
                lError = getFormattedApiError(lErrorCode,pObjectName);

            } else {//specifically managed error

                if (API_ERROR_PRODUCT_NOT_AVAILABLE == lErrorCode) {

                    // ingredientId and displayId default to 0 when absent, so 0 means "not
                    // supplied".
                    lError = new ApiError(lErrorCode, "An error has occurred", pJSONObject.optString(KEY_DETAIL, ""), pJSONObject.optLong(KEY_INGREDIENT, 0), pJSONObject.optLong(KEY_DISPLAY_ID, 0));

                } else if (API_ERROR_MENU_NOT_AVAILABLE == lErrorCode) {

                    lError = new ApiError(lErrorCode, TITLE_ERROR_PRODUCT_UNAVAILABLE, pJSONObject.optString(KEY_DETAIL, ""), pJSONObject.optLong(KEY_INGREDIENT, 0), pJSONObject.optLong(KEY_DISPLAY_ID, 0));
                    // The menu-unavailable case also carries menuId, defaulting to 0, and uses the
                    // product-unavailable title rather than the generic one.
                    lError.setMenuId(pJSONObject.optLong(KEY_MENU_ID,0));

                } else if (API_ERROR_INVALID_PHONE_NUMBER == lErrorCode) {

                    // The field list is attached only when it really is a JSON array, so
                    // getJSONArray cannot fail here. Otherwise the error is built without it.
                    if (pJSONObject.has(KEY_MISSINGREQUIRED_FIELDS) && pJSONObject.get(KEY_MISSINGREQUIRED_FIELDS) instanceof JSONArray) {
                        //pass on the fields still required
                        lError = new ApiError(lErrorCode, "An error has occurred", pJSONObject.optString(KEY_DETAIL, ""), pJSONObject.optLong(KEY_INGREDIENT, 0), pJSONObject.optLong(KEY_DISPLAY_ID, 0), pJSONObject.getJSONArray((KEY_MISSINGREQUIRED_FIELDS)));
                    } else {

                        lError = new ApiError(lErrorCode, "An error has occurred", pJSONObject.optString(KEY_DETAIL, ""), pJSONObject.optLong(KEY_INGREDIENT, 0), pJSONObject.optLong(KEY_DISPLAY_ID, 0));
                    }

                } else {
                    // Unrecognised codes keep their numeric code and detail text but carry no ids.
                    lError = new ApiError(lErrorCode, "An error has occurred", pJSONObject.optString(KEY_DETAIL, ""));
                }

            }

        }

        return lError;
    }
}
