/*
 * Abstract HTTP client that turns typed request objects into form-encoded POST calls against a
 * server URL and reports each outcome to a callback. Every public endpoint method builds an
 * ApiRequest and hands it to invoke. invoke assembles the body through getJSONObject, which merges
 * the credentials from onCreateCredentials with the request's data and method name. It then sends
 * the body on the AsyncTask thread pool and interprets the reply. Subclasses supply identity
 * values through the abstract getters, as buildTestClient does with an anonymous subclass. Shared
 * state is the listener list notified after each call, plus Preferences, which holds response
 * hashes keyed by request hash and the saved user token. Session-expiry errors go to
 * onPleaseLogInError, which either shows an expiry alert or logs the user out on the main thread.
 */
package com.ixvonor.api;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.callback.AddCardCallback;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.callback.AreaTablesCallback;
import com.ixvonor.api.callback.AvailabilityCallback;
import com.ixvonor.api.callback.BrainTreePaymentCallback;
import com.ixvonor.api.callback.CheckBasketCallback;
import com.ixvonor.api.callback.CheckVoucherCallback;
import com.ixvonor.api.callback.CreditGiftCardCallback;
import com.ixvonor.api.callback.CreditRewardsCallback;
import com.ixvonor.api.callback.DebitGiftCardCallback;
import com.ixvonor.api.callback.DebitRewardsCallback;
import com.ixvonor.api.callback.FetchBillCallback;
import com.ixvonor.api.callback.GetAdditionalInformationDeliveryToLocationCallback;
import com.ixvonor.api.callback.GetCardsCallback;
import com.ixvonor.api.callback.GetFolioCallback;
import com.ixvonor.api.callback.GetHotelCallback;
import com.ixvonor.api.callback.GetNonceFromVaultedTokenCallback;
import com.ixvonor.api.callback.GetRewardsCallback;
import com.ixvonor.api.callback.GetSignUpConfigCallback;
import com.ixvonor.api.callback.HomepagesCallback;
import com.ixvonor.api.callback.LoginUserCallback;
import com.ixvonor.api.callback.LoyaltyBalanceCallback;
import com.ixvonor.api.callback.MakeChargeToRoomCallback;
import com.ixvonor.api.callback.MenuDisplayGroupsCallback;
import com.ixvonor.api.callback.MenusCallback;
import com.ixvonor.api.callback.MyOrdersCallback;
import com.ixvonor.api.callback.OffersCallback;
import com.ixvonor.api.callback.OpenAccountCallback;
import com.ixvonor.api.callback.OpeningTimesCallback;
import com.ixvonor.api.callback.RemoveCardCallback;
import com.ixvonor.api.callback.ResetLoyaltyPinCallback;
import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.callback.VerifyGiftCardCallback;
import com.ixvonor.api.callback.VerifyLoyaltyCardCallback;
import com.ixvonor.api.callback.VoidVoucherCallback;
import com.ixvonor.api.request.AddCardRequest;
import com.ixvonor.api.request.ApiRequest;
import com.ixvonor.api.request.AreaTablesRequest;
import com.ixvonor.api.request.Authenticate3DSPaymentRequest;
import com.ixvonor.api.request.AvailabilityRequest;
import com.ixvonor.api.request.BrainTreePaymentRequest;
import com.ixvonor.api.request.ChangePasswordRequest;
import com.ixvonor.api.request.CheckAppVersionRequest;
import com.ixvonor.api.request.CheckBasketRequest;
import com.ixvonor.api.request.CheckTermsRequest;
import com.ixvonor.api.request.CheckVoucherRequest;
import com.ixvonor.api.request.CreditGiftCardRequest;
import com.ixvonor.api.request.CreditRewardsRequest;
import com.ixvonor.api.request.DebitGiftCardRequest;
import com.ixvonor.api.request.DebitRewardsRequest;
import com.ixvonor.api.request.DeleteAccountRequest;
import com.ixvonor.api.request.FetchBillRequest;
import com.ixvonor.api.request.GetAdditionalInformationDeliveryToLocationRequest;
import com.ixvonor.api.request.GetCardsRequest;
import com.ixvonor.api.request.GetFolioRequest;
import com.ixvonor.api.request.GetHotelRequest;
import com.ixvonor.api.request.GetNonceFromVaultedTokenRequest;
import com.ixvonor.api.request.GetRewardsRequest;
import com.ixvonor.api.request.GetSignUpConfigRequest;
import com.ixvonor.api.request.GetStyleRequest;
import com.ixvonor.api.request.GetUserRequest;
import com.ixvonor.api.request.HomepagesRequest;
import com.ixvonor.api.request.InitializeCardPaymentRequest;
import com.ixvonor.api.request.LoginRequest;
import com.ixvonor.api.request.LogoutRequest;
import com.ixvonor.api.request.LoyaltyBalanceRequest;
import com.ixvonor.api.request.MakeChargeToRoomRequest;
import com.ixvonor.api.request.MenuDisplayGroupsRequest;
import com.ixvonor.api.request.MenusRequest;
import com.ixvonor.api.request.MyOrdersRequest;
import com.ixvonor.api.request.OTPRequest;
import com.ixvonor.api.request.OffersRequest;
import com.ixvonor.api.request.OpenAccountsRequest;
import com.ixvonor.api.request.OpeningTimesRequest;
import com.ixvonor.api.request.PaymentConfigRequest;
import com.ixvonor.api.request.RegisterUserRequest;
import com.ixvonor.api.request.RemoveCardRequest;
import com.ixvonor.api.request.ResetLoyaltyPinRequest;
import com.ixvonor.api.request.ResetPasswordRequest;
import com.ixvonor.api.request.SubmitOrderAndPayRequest;
import com.ixvonor.api.request.TimeslotsRequest;
import com.ixvonor.api.request.UpdateUserRequest;
import com.ixvonor.api.request.UpdateUserTermsRequest;
import com.ixvonor.api.request.VenuesRequest;
import com.ixvonor.api.request.Verify3DSRequest;
import com.ixvonor.api.request.VerifyGiftCardRequest;
import com.ixvonor.api.request.VerifyLoyaltyCardRequest;
import com.ixvonor.api.request.VoidVoucherRequest;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.Authenticate3DSPaymentResponse;
import com.ixvonor.api.response.CheckAppVersionResponse;
import com.ixvonor.api.response.InitializeCardPaymentResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.ixvonor.api.response.Verify3DSResponse;
import com.ixvonor.api.util.EDisplayType;
import com.ixvonor.data.Basket;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.DaoVoucher;
import com.ixvonor.data.RewardItem;
import com.ixvonor.events.EventLogOutTermsConditions;
import com.ixvonor.events.EventShouldPushUserBackToHome;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.prefs.Preferences;
import com.obtavo.util.Http;
import com.alnomex.chargetoroom.Folio;
import com.alnomex.otp.OTPInfo;
import com.alnomex.paymentsdk.base.objects.CardSession;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.termsdialog.Term;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * V is the client type that every ApiRequest passed to invoke carries as its second type
 * parameter, so pRequest.interpret receives this client typed as V.
 */
public abstract class iOrderClient<V extends iOrderClient<?>>
{
	// field names
	public static final String API_FIELD_USER_EMAIL_ADDRESS = "userEmailAddress";
	/**
	 * Of these request keys, onCreateCredentials fills userDeviceIdentifier, version,
	 * bundleIdentifier, platform and, under conditions, userEmailAddress; getJSONObject adds
	 * method and removes platform when a request does not define it.
	 */
	public static final String API_FIELD_USER_DEVICE_IDENTIFIER = "userDeviceIdentifier";
	public static final String API_FIELD_METHOD = "method";
	public static final String API_FIELD_LOYALTY = "loyalty";
	public static final String API_FIELD_SUPPORTS_LOYALTY = "supportsLoyalty";
	public static final String API_FIELD_VERSION = "version";
	public static final String API_FIELD_BUNDLE_IDENTIFIER = "bundleIdentifier";
	public static final String API_FIELD_PLATFORM = "platform";
	public static final String API_FIELD_LOYALTY_CODE = "loyaltyCode";
	public static final String API_FIELD_USER_LOYALTY_CARD = "userLoyaltyCard";
	public static final String API_FIELD_GIFT_CARD_NUMBER = "giftCardNumber";
	public static final String API_FIELD_GIFT_CARD_PIN = "giftCardPin";
	public static final String API_FIELD_GIFT_CARD_AMOUNT = "amount";
	public static final String API_FIELD_GIFT_CARD_ID = "giftCardId";
	public static final String API_FIELD_GIFT_CARD_TRANSACTION_ID = "transactionId";
	public static final String API_FIELD_BRAINTREE_TOKEN = "braintreeToken";
	public static final String API_FIELD_RESPONSE = "response";
	public static final String API_FIELD_NAME = "name";

	// api methods
	public static final String API_METHOD_GET_VENUES = "venues";
	/**
	 * Each value is a server method name that a request places in the method field;
	 * getRedirectEvent compares the method of an expired-session request against
	 * API_METHOD_UPDATE_USER_TERMS to choose which event to post.
	 */
	public static final String API_METHOD_HOME = "home";
	public static final String API_METHOD_GET_TIMESLOTS = "timeslots";
	public static final String API_METHOD_GET_STYLE = "style";
	public static final String API_METHOD_GET_TABLES = "getTables";
	public static final String API_METHOD_GET_AVAILABILITY = "getAvailability";
	public static final String API_METHOD_GET_MENUS = "getMenus";
	public static final String API_METHOD_GET_MENU_PAGES = "getmenupages";
	public static final String API_METHOD_GET_CONFIG = "getConfig";
	public static final String API_METHOD_MAKE_PAYMENT = "makePayment";
	public static final String API_METHOD_PAYMENT_CONFIG = "getPaymentConfig";
	public static final String API_METHOD_INITIALIZE_CARD_PAYMENT = "initializePayment";
	public static final String API_METHOD_AUTHENTICATE_3DS_PAYMENT = "authenticate3DSPayment";
	public static final String API_METHOD_VERIFY_3DS_CHALLENGE = "verify3DSChallenge";
	public static final String API_METHOD_TERMS = "getTerms";
	public static final String API_METHOD_VIEW_ACCOUNT = "signup";
	public static final String API_METHOD_GET_OPEN_ACCOUNTS = "searchOpenAccounts";
	public static final String API_METHOD_GET_MY_ORDERS = "getMyOrders";
	public static final String API_METHOD_USER_DETAILS = "userDetails";
	public static final String API_METHOD_LOGOUT = "logout";
	public static final String API_METHOD_ADD_LOYALTY_CARD = "userAddLoyaltyNumber";
	public static final String API_METHOD_GET_USER = "getUser";
	public static final String API_METHOD_RESET_PASSWORD_BY_TOKEN = "resetPasswordByToken";
	public static final String API_METHOD_VERIFY_LOYALTY_CARD = "userVerifyLoyaltyNumber";
	public static final String API_METHOD_GET_LOYALTY_BALANCE = "viewBalance";
	public static final String API_METHOD_SUBMIT_ORDER_AND_PAYMENT = "submitOrderAndPayment";
	public static final String API_METHOD_GET_REWARDS = "userGetRewards";
	public static final String API_METHOD_GET_SIGNUP_CONFIG = "getSignUpConfig";
	public static final String API_METHOD_REGISTER_PUSH_NOTIFICATIONS = "registerPN";
	public static final String API_METHOD_DELETE_ACCOUNT = "requestAccountDeletion";
	public static final String API_METHOD_OTP = "loginWithOTP";
	public static final String API_METHOD_DELETE_ACCOUNT_OTP = "requestAccountDeletionWithOTP";
	public static final String API_METHOD_DELIVERY_TO_LOCATION_GET_ADDITIONALINFO="getAdditionalOrderInformation";
	public static final String API_METHOD_GET_OPENING_TIMES = "opening";
	public static final String API_METHOD_DEBIT_REWARDS = "debitLoyaltySiteReward";
	public static final String API_METHOD_CREDIT_REWARDS = "creditLoyaltySiteReward";
	public static final String API_METHOD_GET_BRAINTREE_TOKEN = "getBraintreeToken";
	public static final String API_METHOD_GET_NONCE_FROM_VAULTED_TOKEN = "getNonceFromVaultedToken";
	public static final String API_METHOD_MAKE_BRAINTREE_PAYMENT = "makeBraintreePayment";
	public static final String API_METHOD_MAKE_ACCOUNT_PAYMENT = "makeAccountPayment";
	public static final String API_METHOD_CHECK_BASKET = "checkBasket";
	public static final String API_METHOD_UPDATE_USER_TERMS = "updateUserTerms";
	public static final String API_METHOD_CHECK_TERMS = "checkTerms";
	public static final String API_METHOD_VERIFY_GIFT_CARD = "verifyGiftCard";
	public static final String API_METHOD_DEBIT_GIFT_CARD = "debitGiftCardBalance";
	public static final String API_METHOD_CREDIT_GIFT_CARD = "creditGiftCard";
	public static final String API_METHOD_GET_OFFERS = "offers";
	public static final String API_METHOD_GET_HOTELS = "getHotels";
	public static final String API_METHOD_GET_FOLIOS = "getHotelRoomFolios";
	public static final String API_METHOD_MAKE_CHARGE_TO_ROOM = "makeChargeToRoom";
	public static final String API_METHOD_GET_ACCOUNT = "getAccount";
	public static final String API_METHOD_CHECK_APP_VERSION = "checkAppVersion";
    public static final String API_METHOD_SPECIAL = "special";
	//errors
	public static final String API_MESSAGE_ERROR_OCCURRED = "Network Error";
	public static final int API_ERROR_UNKNOWN = 500;
	public static final int API_ERROR_UNABLE_TO_FIND_USER = -952;

	// response fields
	public static final String API_FLAG_ERROR = "error";
	public static final String API_FLAG_ERROR_CODE = "code";
	public static final String API_FLAG_ERROR_MESSAGE = "message";
	public static final String API_FLAG_ERROR_DETAIL = "detail";
	public static final String API_FLAG_VENUE_ID = "venueId";
	public static final String API_FLAG_SALES_AREA_ID = "salesAreaId";
	public static final String API_FLAG_SITE_ID = "siteId";
	/**
	 * Serves both as the request header name for the user token and as the response JSON key that
	 * saveAuthToken reads a new token from.
	 */
	public static final String API_FIELD_USER_TOKEN = "X-Auth-UserToken";
	/**
	 * Sent as a header on every request, filled from getApiBrandToken.
	 */
	public static final String API_FIELD_BRAND_TOKEN = "X-Auth-BrandToken";

	public static final int DEFAULT_WAIT_TIME = 20;
	/**
	 * Created once when the class loads and shared by all clients and threads, so digest256 must
	 * lock it.
	 */
	private static final MessageDigest DIGEST_SHA_256 = createDigest256();

	/**
	 * Any failure from MessageDigest.getInstance is caught and turned into a null result instead
	 * of an exception during class initialisation.
	 */
	private static final MessageDigest createDigest256()
	{
		try
		{
			return MessageDigest.getInstance("SHA-256");
		}
		catch (final Exception e)
		{
			return null;
		}
	}

	/**
	 * MessageDigest keeps state between calls, so every use of the shared instance holds its lock.
	 */
	private static String digest256(final String pText)
	{
		synchronized (DIGEST_SHA_256)
		{
			// digest() both hashes the UTF-8 bytes and resets the instance for the next caller;
			// the raw hash bytes are wrapped in a String only to serve as a key and for equals
			// comparison in Preferences.
			return new String(DIGEST_SHA_256.digest(pText.getBytes(StandardCharsets.UTF_8)));
		}
	}


	/**
	 * The anonymous subclass reads email, token and device id from the current Accessor on every
	 * call rather than caching them, so a token stored by saveAuthToken is picked up by the next
	 * invoke. The bundle identifier also becomes the package name in the user agent, because it is
	 * passed as the last argument of the private constructor.
	 */
	public static final iOrderClient<iOrderClient<?>> buildTestClient(final String pBaseUrl, final String pApiBrandToken, final String pBundleIdentifier, final Context context) throws Exception
	{
		return new iOrderClient<iOrderClient<?>>(Accessor.getCurrent().getPreferences(), Accessor.getCurrent().getDaoSession(), pBaseUrl, EDisplayType.NORMAL, pBundleIdentifier)
		{
			@Override
			protected String getUserEmail()
			{
				return Accessor.getCurrent().getPreferences().getEmailAddress();
			}

			@Override
			protected String getUserToken()
			{
				return Accessor.getCurrent().getPreferences().getXAuthToken();
			}

			@Override
			protected String getDeviceIdentifier()
			{
				return Accessor.getCurrent().getDeviceIdentifier();
			}

			@Override
			protected String getApiBrandToken()
			{
				return pApiBrandToken;
			}

			@Override
			protected String getClientVersion()
			{
				try
				{
					// If the version lookup throws NameNotFoundException the trace is printed and
					// an empty version string is sent instead.
					return TXDApplication.getVersion(context);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				return "";
			}

			@Override
			protected String getBundleIdentifier() {
				return pBundleIdentifier;
			}

			@Override
			protected String getLoyaltyCode()
			{
				// A null loyalty code makes isValidEntity false in onCreateCredentials.
				return null;
			}

			@Override
			protected String getPlatform()
			{
				return "Android";
			}
		};
	}

	public static final boolean isValidEntity(final String pString)
	{
		// Only null and "" are rejected; whitespace counts as valid, so " " returns true.
		return pString != null && !pString.isEmpty();
	}

	public static final boolean isValidEntity(final CharSequence pCharSequence)
	{
		// Same rule by length, for CharSequence input such as editable text.
		return pCharSequence != null && pCharSequence.length() > 0;
	}

	public static final String getUserAgent(final Context pContext)
	{
		return getUserAgent(pContext.getPackageName());
	}

	public static final String getUserAgent(final String PackageName)
	{
		// Joins the package name and the http.agent system property with a space, e.g. package
		// "com.example" gives "com.example " followed by the property value; a missing property
		// appears as "null" through string concatenation.
		return PackageName + " " + System.getProperty("http.agent");
	}

	private final EDisplayType mDisplayType;
	private final DaoSession mDaoSession;
	private final Preferences mPreferences;
	private final String mServerUrl;
	/**
	 * Listeners that receive every success and API-level failure after or before the primary
	 * callback; the list is synchronized, but invoke still locks it while iterating, as
	 * Collections.synchronizedList requires for iteration.
	 */
	private final List<ApiCallback<ApiRequest>> mCallbackList;
	/**
	 * Built once in the constructor from the package name and reused as the User-Agent header of
	 * every request.
	 */
	private final String mUserAgent;



	public iOrderClient(final String pLoyaltyCode, final Preferences pPreferences, final Context pContext, final DaoSession pDaoSession, final EDisplayType pDisplayType) throws JSONException, MalformedURLException, PackageManager.NameNotFoundException
	{
		// The server URL comes from the settings_api_url string resource of the given context.
		this(pPreferences, pContext, pDaoSession, pContext.getResources().getString(R.string.settings_api_url), pDisplayType);
	}

	public iOrderClient(final Preferences pPreferences, final Context pContext, final DaoSession pDaoSession, String pServerUrl, final EDisplayType pDisplayType) throws JSONException, MalformedURLException, PackageManager.NameNotFoundException{
		// The context's package name is used to build the user agent.
		this(pPreferences, pDaoSession, pServerUrl, pDisplayType, pContext.getPackageName());
	}

	/**
	 * All construction ends here; the callback list starts empty and the server URL is fixed for
	 * the client's lifetime unless getServerUrl is overridden.
	 */
	private iOrderClient(final Preferences pPreferences, final DaoSession pDaoSession, String pServerUrl, final EDisplayType pDisplayType, final String packageName) throws JSONException, MalformedURLException, PackageManager.NameNotFoundException
	{
		mPreferences = pPreferences;
		mDaoSession = pDaoSession;
		this.mServerUrl = pServerUrl;
		this.mDisplayType = pDisplayType;
		this.mCallbackList = Collections.synchronizedList(new ArrayList<ApiCallback<ApiRequest>>());
		this.mUserAgent = iOrderClient.getUserAgent(packageName);
	}

	private final JSONObject onCreateCredentials(final ApiRequest pApiRequest) throws JSONException
	{
		// Each abstract getter is called once per request, so a subclass can return fresh values
		// such as a newly signed-in email on every call.
		final JSONObject lJSONObject = new JSONObject();

		final String lVersion = this.getClientVersion();
		final String lBundleIdentifier = this.getBundleIdentifier();
		final String lDeviceUid = this.getDeviceIdentifier();
		final String lLoyaltyCode = this.getLoyaltyCode();
		final String lEmailAddress = this.getUserEmail();

		lJSONObject.put(iOrderClient.API_FIELD_VERSION, lVersion);
		lJSONObject.put(iOrderClient.API_FIELD_BUNDLE_IDENTIFIER, lBundleIdentifier);
		lJSONObject.put(iOrderClient.API_FIELD_PLATFORM, this.getPlatform());
		lJSONObject.put(iOrderClient.API_FIELD_USER_DEVICE_IDENTIFIER, lDeviceUid);

		if (iOrderClient.isValidEntity(lLoyaltyCode) && Accessor.getCurrent().getOrderingMode() == Basket.EOrderingMode.PAY_MY_BILL)
		{
		}

		// The email is added only when the request asks for it, the address is non-empty and the
		// ordering mode is not PAY_MY_BILL; in pay-my-bill mode it is never sent even if the
		// request opts in.
		if (pApiRequest.isTransmitEmailAddress() && iOrderClient.isValidEntity(lEmailAddress) && Accessor.getCurrent().getOrderingMode() != Basket.EOrderingMode.PAY_MY_BILL)
			lJSONObject.put(iOrderClient.API_FIELD_USER_EMAIL_ADDRESS, lEmailAddress);
		return lJSONObject;
	}

	public final JSONObject getJSONObject(final ApiRequest<?, ?, ?> pApiRequest) throws JSONException
	{
		// The resulting body has the shape {"request":{"request":{credentials, data, method}}};
		// onPleaseLogInError relies on these two wrapper levels to read the method back.
		final JSONObject lJSONObject = this.onCreateCredentials(pApiRequest);
		if(!pApiRequest.isDefinePlatform())
			lJSONObject.remove("platform");
		// JSONObject.put replaces existing keys, so a request data entry named like a credential
		// field, e.g. "version", overrides the client value.
		for (final Map.Entry<String, Object> lParameterEntry : pApiRequest.getData().entrySet())
			lJSONObject.put(lParameterEntry.getKey(), lParameterEntry.getValue());
		// Put after the data loop so the request's own method name always wins over any data entry
		// named "method".
		lJSONObject.put(iOrderClient.API_FIELD_METHOD, pApiRequest.getMethod());
		return new JSONObject().put("request", new JSONObject().put("request", lJSONObject));
	}

	protected final <T, U extends ApiCallback<T>, X>
	AsyncTask
	invoke(final ApiRequest<T, V, X> apiRequest, final U callback) throws JSONException {
		// Uses getServerUrl as the target, so most endpoint methods post to the configured server.
		return invoke(apiRequest, callback, getServerUrl());
	}

	protected final <T, U extends ApiCallback<T>, X> 
	AsyncTask
	invoke(final ApiRequest<T, V, X> pRequest, final U pCallback, final String url) throws JSONException 
	{
		// Built on the calling thread before the task starts, so a JSONException here reaches the
		// caller directly, while failures inside the task reach the callback instead.
		final JSONObject lJSONObject = getJSONObject(pRequest);
		// Hash of the exact request JSON text; an identical request produces the same key, under
		// which Preferences stores the hash of the last response.
		final String lRequestHash = digest256(lJSONObject.toString());
		// The token is captured at call time, so a token saved while this task runs does not
		// affect this request.
		final String userToken = getUserToken();
		//Create an asynchronous task to run the api request
		return new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected final Void doInBackground(Void... args)
			{
				HttpURLConnection connection = null;

				try
				{
					final URL lRequestURL = new URL(url);
					connection = (HttpURLConnection) lRequestURL.openConnection();
					connection.setRequestMethod(getRequestMethod());
					connection.setRequestProperty("Content-Type", getContentType());
					connection.setRequestProperty("Accept", getAcceptedContentType());
					connection.setRequestProperty("User-Agent", getUserAgent());
					connection.setRequestProperty(API_FIELD_BRAND_TOKEN, getApiBrandToken());

					// The user token header is added only when the request wants it and a
					// non-empty token exists; the brand token header above is always sent.
					if (pRequest.isTransmitUserToken() && iOrderClient.isValidEntity(userToken))
						connection.setRequestProperty(API_FIELD_USER_TOKEN, userToken);

					// Enables a request body so the form data can be written after connecting.
					connection.setDoOutput(true);

					final StringBuilder lBuilder = new StringBuilder();
					// The outer object holds the single key "request", so the body becomes
					// request=<URL-encoded JSON>; Android's org.json getString returns a nested
					// object's JSON text.
					for (Iterator<String> i = lJSONObject.keys(); i.hasNext(); )
					{
						final String lCurrentName = i.next();
						final String lCurrentValue = lJSONObject.getString(lCurrentName).toString();

						// An ampersand is written only before the second and later pairs.
						lBuilder.append(lBuilder.length() != 0 ? "&" : "");
						lBuilder.append(URLEncoder.encode(lCurrentName, "UTF-8"));
						lBuilder.append('=');
						lBuilder.append(URLEncoder.encode(lCurrentValue, "UTF-8"));
					}

					connection.connect();
					OutputStreamWriter lWriter = new OutputStreamWriter(connection.getOutputStream());
					String lDataString = lBuilder.toString();
					lWriter.write(lDataString);
					lWriter.flush();
					// Closing the writer finishes the body; the response code is read only
					// afterwards.
					lWriter.close();
					// The builder is emptied and reused to collect the response text.
					lBuilder.setLength(0);
					int lStatusCode = connection.getResponseCode();
					// Statuses 200 through 205 count as success and have their body read; 206 and
					// above fall to the redirect or error branches.
					if (lStatusCode >= 200 && lStatusCode < 206)
					{
						final BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

						String line;
						while ((line = reader.readLine()) != null)
						{
							// Each line gets a trailing newline, which JSONObject parsing ignores.
							lBuilder.append(line).append("\n");
						}
					}
					else if (connection.getResponseCode() == Http.HTTP_REDIRECTION_CODE)
					{
						// A redirect starts a fresh invoke against the Location header URL,
						// rebuilding the body and token on a new task; this task ends without
						// calling the callback, leaving the report to the new one. An empty
						// Location yields a URL error that the new task reports as a connection
						// failure.
						invoke(pRequest, pCallback, getRedirectedUrl(connection));
						return null;
					}
					else
					{
						// Only the primary callback hears of a non-success HTTP status, with a
						// null JSON and an error built from the status code and message; listeners
						// in the callback list are not notified.
						pCallback.onRequestFailed(null, new ApiError(connection.getResponseCode(), "HTTP Error", connection.getResponseMessage()));
						return null;
					}


					final String lLine = lBuilder.toString();
					JSONObject lJson = null;
					// A body that is not a JSON object leaves lJson null and skips the error
					// checks below.
					try
					{
						lJson = new JSONObject(lLine);
					} catch (JSONException e)
					{
					}
					ApiError apiError = null;
					if (lJson != null)
					{
						// The generic error format is checked first; only when it finds nothing
						// does the request get a chance to report its own error through getError.
						apiError = getApiError(lJson);

						if (apiError == null)
						{
							apiError = pRequest.getError(lJson);
						}
						if (apiError != null)
						{
							// session expired or user not found
							if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_LOG_OUT || apiError.getHttpCode() == APIErrorHandler.API_ERROR_LOG_OUT_LOYALTY)
							{
								onPleaseLogInError(lJSONObject, apiError, lJson, (ApiCallback) pCallback);
								return null;
							}
						}
					}

					if (apiError == null)
					{
						// The response hash is compared with the one cached for this request; e.g.
						// the first call for a given request finds no cache, so lIsHashChange is
						// true, and a later identical response gives false.
						final String lResponseHash = digest256(lJson.toString());
						String lCachedResponeHash = getPreferences().getApiHash(lRequestHash);
						boolean lIsHashChange = lCachedResponeHash == null || !lResponseHash.equals(lCachedResponeHash);
						// The raw text is interpreted first and that result is interpreted again
						// with this client to produce the typed value T.
						T lResponse = pRequest.interpret(iOrderClient.this, pRequest.interpret(lLine));
						ApiResponse<T> lApiResponse = new ApiResponse<T>(connection.getResponseCode(), lResponseHash, lIsHashChange);

						// The primary callback runs first and sees the hash-change flag computed
						// against the previous cache, since the new hash is saved only afterwards.
						pCallback.onRequestResult(iOrderClient.this, lApiResponse, lResponse);

						// Runs after the primary callback returns, so a token in the response is
						// stored only then; it takes effect for requests started later.
						saveAuthToken(lLine);
						synchronized (getCallbackList())
						{
							for (ApiCallback<ApiRequest> auxCallback : getCallbackList())
							{
								// Listeners receive the request object itself as the result
								// instead of the typed response, so they can tell which call
								// succeeded.
								auxCallback.onRequestResult(iOrderClient.this, lApiResponse, pRequest);
							}

						}

						final DaoSession lDaoSession = iOrderClient.this.getDaoSession();
						// The new hash is written inside a DAO transaction and only when it
						// changed; a JSONException from setApiHash is printed and the cached value
						// stays as it was.
						lDaoSession.runInTx(new Runnable()
						{
							@Override
							public void run()
							{
								if (lIsHashChange)
								{
									try {
										getPreferences().setApiHash(lRequestHash, lResponseHash);
									} catch (JSONException exception) {
										exception.printStackTrace();
									}
								}
							}
						});
					}
					else
					{
						// On API errors the listeners are told first and the primary callback
						// last, the reverse of the success order.
						synchronized (getCallbackList())
						{
							for (ApiCallback<ApiRequest> auxCallback : getCallbackList())
							{
								auxCallback.onRequestFailed(lJson, apiError);
							}

						}
						pCallback.onRequestFailed(lJson, apiError);
					}
				}
				catch (IOException e) {
					e.printStackTrace();
					pCallback.onRequestFailed(null, APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_NO_CONNECTION,"This screen"));
				} catch (JSONException e) {
					e.printStackTrace();
					pCallback.onRequestFailed(null, APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_ENCODING_JSON,"This screen"));
				}  catch (OutOfMemoryError e) {
					e.printStackTrace();
					pCallback.onRequestFailed(null, APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_UNKNOWN_ERROR,"This screen"));
				} catch (Exception e) {
					e.printStackTrace();
					pCallback.onRequestFailed(null, APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_UNKNOWN_ERROR,"This screen"));
				} finally {
					// The connection is released on every path, including the redirect and error
					// returns.
					if (connection != null) {
						connection.disconnect();
					}
				}
				return null;
			}

			// Converts exceptions from APIErrorHandler into errors: a NullPointerException becomes
			// a no-connection error and any other exception an encoding error, so a failing parse
			// still marks the request as failed.
			private final ApiError getApiError(final JSONObject pJson) {
				ApiError lApiError;
				try {
					lApiError = APIErrorHandler.getApiErrorFromJSON(pJson);

				} catch (NullPointerException e) {
					e.printStackTrace();
					lApiError = APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_NO_CONNECTION,"This screen");
				}  catch (Exception e) {
					e.printStackTrace();
					lApiError = APIErrorHandler.getFormattedApiError(APIErrorHandler.API_ERROR_ENCODING_JSON,"This screen");
				}
				return lApiError;
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	private boolean shouldWeKickOffUserFromBasket(String pRequestMethod){
		// Linear, case-sensitive scan of the handler's method list; e.g. the method "checkBasket"
		// matches only if that exact string is listed.
		for (String method: APIErrorHandler.methodsToKickOffFromBasketAfterUserSessionExp) {
			if(pRequestMethod.equals(method))
				return true;
		}
		return false;
	}

	/**
	 * Reads the method back from the request.request.method path built by getJSONObject.
	 * Basket-related methods show an expiry alert without notifying the callback; others report
	 * the failure to the callback and then log out on the main thread. A JSONException while
	 * reading the method is only logged, and no one is notified.
	 */
	private void onPleaseLogInError(JSONObject pRequestJson, ApiError pApiError, JSONObject pJson, ApiCallback<ApiRequest> pCallback){
		try {
			JSONObject jsonRequest = pRequestJson.getJSONObject("request").getJSONObject("request");
			String method = jsonRequest.getString("method");
			if(shouldWeKickOffUserFromBasket(method)){
				showKickOffFromBasketScreen(getRedirectEvent(method));
			}else {
				pCallback.onRequestFailed(pJson, pApiError);
				Runnable logOutTask = new Runnable() {
					@Override
					public void run() {
						Accessor.getCurrent().logout(Accessor.getCurrent().getTopMostActivity(), false, pApiError);
					}
				};
				// Logout touches the top-most activity, so it is posted to the main looper instead
				// of running on the worker thread that called this.
				new Handler(Looper.getMainLooper()).post(logOutTask);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Log.d("error", e.getMessage());
		}
	}

	private Object getRedirectEvent(String pMethod){

		// An expired session during a terms update posts a terms log-out event; every other listed
		// method posts a push-back-to-home event with true.
		if(pMethod.equals(API_METHOD_UPDATE_USER_TERMS))
			return new EventLogOutTermsConditions();
		else
			return new EventShouldPushUserBackToHome(true);
	}


	/**
	 * The alert is built on the main looper because this is reached from a worker thread and the
	 * top-most activity's UI must be touched on the main thread. The event is posted sticky when
	 * the user presses Continue, so a subscriber registering afterwards still receives it. The
	 * app_name string fills both the title and the description.
	 */
	public void showKickOffFromBasketScreen(final Object pEvent){
		Runnable showAlert = new Runnable() {
			@Override
			public void run() {
				DialogInterface.OnClickListener positiveButton = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						EventBus.getDefault().postSticky(pEvent);
					}
				};
				String heading = Accessor.getCurrent().getTopMostActivity().getResources().getString(R.string.app_name);
				String title = String.format("Your %s session has expired.", heading);
				String description = String.format("Your %s session has expired due to inactivity. Please login again.", heading);
				Accessor.getCurrent().getTopMostActivity().alert(title, description, "Continue", false, positiveButton);
			}
		};
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(showAlert);
	}



	public static ApiError getPleaseLogInError()
	{
		// Carries API_ERROR_LOG_OUT, the same code invoke treats as an expired session.
		return new ApiError(APIErrorHandler.API_ERROR_LOG_OUT, "An error has occurred", "Please log in to continue");
	}

	/**
	 * Parses the raw response text and stores the token found under "X-Auth-UserToken" or, failing
	 * that, "x-auth-userToken"; the key match is case-sensitive, so only those two spellings are
	 * found. The stored token is left unchanged when neither key is present, and parse failures
	 * are only printed. The token goes to the current Accessor's preferences, which
	 * buildTestClient's getUserToken reads.
	 */
	public void saveAuthToken(String response) {
		JSONObject responseJSON = null;
		try {
			responseJSON = new JSONObject(response);



			if(responseJSON.has(API_FIELD_USER_TOKEN)){
				Accessor.getCurrent().getPreferences().setXAuthToken(responseJSON.getString(API_FIELD_USER_TOKEN));
			}
			else  if(responseJSON.has("x-auth-userToken")){
				Accessor.getCurrent().getPreferences().setXAuthToken(responseJSON.getString("x-auth-userToken"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void getVenues(final long pSiteId, final long pSalesAreaId, final long pVenueId, final VenuesCallback pVenuesCallback) throws
			JSONException
	{
		// Endpoint methods like this one build a request and call invoke, discarding the returned
		// task; results arrive on a worker thread through the callback, and only body construction
		// can throw JSONException here.
		this.invoke(new VenuesRequest(pSiteId, pSalesAreaId, pVenueId), pVenuesCallback);
	}

	public final void getVenues(final long pSiteId, final long pSalesAreaId, final VenuesCallback pVenuesCallback) throws JSONException
	{
		// Same as the overload above but without a venue id.
		this.invoke(new VenuesRequest(pSiteId, pSalesAreaId), pVenuesCallback);
	}

	public final void getHomepage(final long pSiteId, final HomepagesCallback pHomepagesCallback) throws JSONException
	{
		this.invoke(new HomepagesRequest(pSiteId), pHomepagesCallback);
	}

	public final void getAreaTables(final long pSiteId, final long pSalesAreaId, final AreaTablesCallback pAreaTablesCallback) throws JSONException
	{
		this.invoke(new AreaTablesRequest(pSiteId, pSalesAreaId), pAreaTablesCallback);
	}

	/**
	 * Retrieve the Menus associated with the given {@link Venue}
	 * 
	 * @param pSiteId           - The site id
	 * @param pVenueId          - The venue id
	 * @param pSecondaryVenueId - The secondary venue id (Optional)
	 * @param pMenusCallback    - The callback to be notified of the {@link MenusRequest} success/failure
	 * @throws JSONException
	 */
	public final void getMenus(final long pSiteId, final long pVenueId, String pSecondaryVenueId, final int pMappedOrderMode, final MenusCallback pMenusCallback) throws JSONException
	{
		// The request is built with site, venue, secondary venue and mapped order mode, in that
		// order.
		this.invoke(new MenusRequest(pSiteId, pVenueId ,pSecondaryVenueId,pMappedOrderMode), pMenusCallback);
	}



	public final void getMyOrders(final long pSiteId, final MyOrdersCallback pMyOrdersCallback) throws JSONException
	{
		this.invoke(new MyOrdersRequest(pSiteId), pMyOrdersCallback);
	}

	public final void getOffers(final long pSiteId, final OffersCallback pOffersCallback) throws JSONException {
		this.invoke(new OffersRequest(pSiteId), pOffersCallback);
	}

	public final void getOpeningTimes(final long pSiteId, final OpeningTimesCallback pOpeningTimesCallback) throws JSONException{
		this.invoke(new OpeningTimesRequest(pSiteId), pOpeningTimesCallback);
	}

	public final void getNonceFromVaultedToken(final String pVaultedToken, final GetNonceFromVaultedTokenCallback pUserNonceCallback) throws JSONException {
		this.invoke(new GetNonceFromVaultedTokenRequest(pVaultedToken), pUserNonceCallback);
	}

	public final void getOpenAccounts(final long pSiteId, final long pVenueId, final int pMappedOrderMode, final OpenAccountCallback pOpenAccountCallback) throws JSONException
	{
		this.invoke(new OpenAccountsRequest(pSiteId, pVenueId, pMappedOrderMode), pOpenAccountCallback);
	}

	public final void fetchBill(final long pVenueId, final long pSiteId, final long pAccountId, final FetchBillCallback pFetchBillCallback) throws JSONException
	{
		// The method takes venue before site, but FetchBillRequest receives site first, then
		// venue, then account; keep this mapping when changing either signature.
		this.invoke(new FetchBillRequest(pSiteId, pVenueId, pAccountId), pFetchBillCallback);
	}

	public final void getRewards(final long pSiteId, final long pSalesAreaId, final GetRewardsCallback pRewardsCallback) throws JSONException
	{
		this.invoke(new GetRewardsRequest(pSiteId, pSalesAreaId), pRewardsCallback);
	}

	public final void debitRewards(final long pSiteId, final RewardItem pRewardItem, final String pTransactionId, final int pCount,  final DebitRewardsCallback pDebitRewardsCallback) throws JSONException
	{
		// Unlike creditRewards, the debit carries a transaction id alongside the reward item and
		// count.
		this.invoke(new DebitRewardsRequest(pSiteId, pRewardItem, pTransactionId, pCount), pDebitRewardsCallback);
	}

	public final void creditRewards(final long pSiteId, final RewardItem pRewardItem, final int pCount,  final CreditRewardsCallback pCreditRewardsCallback) throws JSONException
	{
		this.invoke(new CreditRewardsRequest(pSiteId, pRewardItem, pCount), pCreditRewardsCallback);
	}

	public final void getMenuDisplayGroups(final long pSiteId, final long pMenuId, final long pPageId, final MenuDisplayGroupsCallback pMenuDisplayGroupsCallback) throws JSONException
	{
		this.invoke(new MenuDisplayGroupsRequest(pSiteId, pMenuId, pPageId), pMenuDisplayGroupsCallback);
	}

	public final void getBaskets(final long pBasketId, final Basket pBasket, final CheckBasketCallback pCheckBasketCallback) throws JSONException{
		this.invoke(new CheckBasketRequest(pBasketId ,pBasket), pCheckBasketCallback);
	}

	public final void getBaskets(final long pBasketId, final Basket pBasket, final int pOrderType, final CheckBasketCallback pCheckBasketCallback) throws JSONException{
		// Same as the overload above, adding an order type to the basket check.
		this.invoke(new CheckBasketRequest(pBasketId ,pBasket, pOrderType), pCheckBasketCallback);
	}

	public final void onMakeBrainTreePaymentAndVaultUser(final Basket.EOrderingMode mOrderingMode, final String pDeviceToken, final long pSiteId,
														 final long pBasketId, final String pNonce, final String pDeviceData, final Integer pTableNo,
														 final String pNote, final String pCellNumber,
														 final List<ApiAttribute> pAttribs, BrainTreePaymentCallback pBrainTreePaymentCallback)
			throws JSONException{
		Log.d("TXD/API", "Vaulting payment method...");
		// This overload also sends device data and a cell number, unlike the name-based payment
		// overloads.
		this.invoke(new BrainTreePaymentRequest(mOrderingMode, pDeviceToken, pSiteId,
				pBasketId, pNonce, pDeviceData, pTableNo,
				pNote, pCellNumber, pAttribs) , pBrainTreePaymentCallback);
	}

	public final void onMakeBrainTreePayment(final Basket.EOrderingMode mOrderingMode, final long pSiteId,
											 final long pBasketId, final String pDeviceToken, final String pNonce, final Integer pTableNo,
											 final String pNote,
											 final String pFirstName, final String pSurname,
											 final List<ApiAttribute> pAttribs, BrainTreePaymentCallback pBrainTreePaymentCallback) throws JSONException
	{
		// Carries first name and surname along with the note.
		this.invoke(new BrainTreePaymentRequest(mOrderingMode, pSiteId,
												pBasketId, pDeviceToken, pNonce, pTableNo,
												pNote, pFirstName, pSurname, pAttribs) , pBrainTreePaymentCallback);
	}

	public final void onSubmitOrderAndPayment(final CardSession pCardSession, final Basket.EOrderingMode mOrderingMode, final long pSiteId,
											 final long pBasketId, final String pDeviceToken, final String mNonce, final Integer pTableNo,
											 final String pNote,
											 final String pFirstName, final String pSurname,
											 final List<ApiAttribute> pAttribs, final boolean pVaultPaymentMethod, BrainTreePaymentCallback pBrainTreePaymentCallback) throws JSONException
	{
		// Sends the card session and a flag saying whether the payment method should be vaulted,
		// and reports through the same payment callback type as the other payment calls.
		this.invoke(new SubmitOrderAndPayRequest(pCardSession, mOrderingMode, pSiteId,
				pBasketId, pDeviceToken, mNonce, pTableNo,
				pNote, pFirstName, pSurname, pAttribs, pVaultPaymentMethod) , pBrainTreePaymentCallback);
	}

	public final void getPaymentConfiguration(long pSiteId, ApiCallback<PaymentConfigResponse> paymentConfigRequest) throws JSONException {
		this.invoke(new PaymentConfigRequest(pSiteId), paymentConfigRequest);
	}

	public final void initializeCardPayment(final CardSession pCardSession, final String pDeviceToken, final String pNonce, final String pNote,
													 final long pBasketId, ApiCallback<InitializeCardPaymentResponse> initializeCardPaymentCallback) throws JSONException {
		// Carries the card session, device token, nonce, note and basket id.
		this.invoke(new InitializeCardPaymentRequest(pCardSession, pDeviceToken, pNonce, pNote, pBasketId), initializeCardPaymentCallback);
	}

	public final void authenticate3DSPayment(final String pDeviceToken, final String pPaRes, final CustomerDetails pCustomerDetails, ApiCallback<Authenticate3DSPaymentResponse> authenticate3DSPaymentCallback) throws JSONException {
		// Sends the device token, the PaRes value and customer details.
		this.invoke(new Authenticate3DSPaymentRequest(pDeviceToken, pPaRes, pCustomerDetails), authenticate3DSPaymentCallback);
	}

	public final void verify3DS(final String pDeviceToken, ApiCallback<Verify3DSResponse> verify3DSCallback) throws JSONException {
		this.invoke(new Verify3DSRequest(pDeviceToken), verify3DSCallback);
	}


	public final void onMakeBrainTreePayment(final Basket.EOrderingMode mOrderingMode, final long pSiteId,
											 final long pBasketId, final String pDeviceToken, final String pNonce, final Integer pTableNo,
											 final List<ApiAttribute> pAttribs, BrainTreePaymentCallback pBrainTreePaymentCallback) throws JSONException
	{
		// Passes null for note, first name and surname to the same request constructor used by the
		// name-based overload.
		this.invoke(new BrainTreePaymentRequest(mOrderingMode, pSiteId,
				pBasketId, pDeviceToken, pNonce, pTableNo,
				null, null, null, pAttribs) , pBrainTreePaymentCallback);
	}

	public final void onMakeBrainTreePaymentAndVaultPayMyBillUser(final Basket.EOrderingMode mOrderingMode, final long pSiteId,
														 final long pBasketId, final String pAccountNumber, final String pNonce,
														 BrainTreePaymentCallback pBrainTreePaymentCallback)
			throws JSONException
	{
		Log.d("TXD/API", "Vaulting payment method...");
		// Pay-my-bill variant keyed by account number instead of table and attributes; logs before
		// invoking.
		this.invoke(new BrainTreePaymentRequest(mOrderingMode, pSiteId,
				pBasketId, pAccountNumber, pNonce) , pBrainTreePaymentCallback);
	}


	public final void onMakeBrainTreePayMyBillPayment(final Basket.EOrderingMode mOrderingMode, final long pSiteId,
													  final long pBasketId, final String pAccountNumber, final String pNonce, final String pNote, BrainTreePaymentCallback pBrainTreePaymentCallback) throws JSONException
	{
		// Like the vaulting pay-my-bill call above, plus a note.
		this.invoke(new BrainTreePaymentRequest(mOrderingMode, pSiteId,
				pBasketId, pAccountNumber, pNonce, pNote) , pBrainTreePaymentCallback);
	}

	public final void getAvailability(final long pSiteID, final long pAvailabilityMappingID, final long pSelectedCollectionTime, final AvailabilityCallback pAvailabilityCallback) throws JSONException
	{
		this.invoke(new AvailabilityRequest(pSiteID, pAvailabilityMappingID, pSelectedCollectionTime), pAvailabilityCallback);
	}


	public final void onRegisterUser(final Map<String, Object> pDetails, final LoginUserCallback pLoginResponseCallback) throws JSONException
	{
		// Registration, update, login, OTP and deletion all report through LoginUserCallback; a
		// token in a successful response is stored by saveAuthToken.
		this.invoke(new RegisterUserRequest(pDetails), pLoginResponseCallback);
	}

	public final void onUpdateUser(final Map<String, Object> pDetails, final LoginUserCallback pUserDetailsCallback) throws JSONException
	{
		this.invoke(new UpdateUserRequest(pDetails), pUserDetailsCallback);
	}

	public final void onLoginUser(final String pEmailAddress, final String pPassword, final LoginUserCallback pLoginResponseCallback) throws JSONException
	{
		this.invoke(new LoginRequest(pEmailAddress, pPassword), pLoginResponseCallback);
	}

	public final void verifyOTP(OTPInfo.OTPType otpType, String phone, String code,String resetPasswordGuid, LoginUserCallback pLoginUserCallback) throws JSONException{

		this.invoke(new OTPRequest(otpType, phone, code,resetPasswordGuid), pLoginUserCallback);
	}

	public final void onDeleteAccount(final String pPassword, final LoginUserCallback pLoginUserCallback) throws JSONException
	{
		this.invoke(new DeleteAccountRequest(pPassword), pLoginUserCallback);
	}

	public final  void getSignUpConfig(GetSignUpConfigCallback pGetSignUpConfigCallback) throws JSONException
	{
		this.invoke(new GetSignUpConfigRequest(), pGetSignUpConfigCallback);
	}

	/**
	 * Gets additional information required for delivery to location order modes
	 * @param pSiteId siteId
	 * @param pBranchId branchId
	 * @param pAdditionalInformationType Bit flag for different types/categories of additional information
	 * @param pAdditionalInformationDeliveryToLocationCallback callback for the relative GetAdditionalInformationDeliveryToLocationRequest
	 * @throws JSONException
	 */
	public final void getAdditionalInformationDeliveryToLocation(final long pSiteId, final long pBranchId, final long pAdditionalInformationType,GetAdditionalInformationDeliveryToLocationCallback pAdditionalInformationDeliveryToLocationCallback) throws JSONException
	{
		this.invoke(new GetAdditionalInformationDeliveryToLocationRequest(pSiteId,pBranchId, pAdditionalInformationType), pAdditionalInformationDeliveryToLocationCallback);
	}

	public final void onResetPassword(final String pEmailAddress, final ApiCallback<Boolean> pSuccessCallback) throws JSONException
	{
		this.invoke(new ResetPasswordRequest(pEmailAddress), pSuccessCallback);
	}

	public final void onChangePassword(final String pPassword, final String pConfirmPassword, final ApiCallback<Boolean> pSuccessCallback) throws JSONException
	{
		this.invoke(new ChangePasswordRequest(pPassword, pConfirmPassword), pSuccessCallback);
	}

	public final void getLoyaltyBalance(final String pPhoneNumber, final LoyaltyBalanceCallback pSuccessCallback) throws JSONException
	{
		this.invoke(new LoyaltyBalanceRequest(pPhoneNumber), pSuccessCallback);
	}

	public final void addCard(final String pNonce, final boolean pIsDefault, final long pSiteID, final AddCardCallback pSuccessCallback) throws JSONException
	{
		this.invoke(new AddCardRequest(pNonce, pIsDefault, pSiteID), pSuccessCallback);
	}

	public final void removeCard(final String token, final long pSiteID, final RemoveCardCallback pSuccessCallback) throws JSONException
	{
		this.invoke(new RemoveCardRequest(token,pSiteID), pSuccessCallback);
	}

	public final void verifyLoyaltyCard(final boolean pUseLastUsedLoyaltyCard, final Map<String, Object> pDeatils, final VerifyLoyaltyCardCallback pVerifyLoyaltyCardCallback) throws JSONException
	{
		this.invoke(new VerifyLoyaltyCardRequest(pUseLastUsedLoyaltyCard, pDeatils), pVerifyLoyaltyCardCallback);
	}

	public final void verifyGiftCard(final String pGiftCardNumber, final String pGiftCardPin, final long pSiteId, final VerifyGiftCardCallback pVerifyGiftCardCallback) throws JSONException
	{
		this.invoke(new VerifyGiftCardRequest(pGiftCardNumber, pGiftCardPin, pSiteId), pVerifyGiftCardCallback);
	}

	public final void debitGiftCard(final String pLoyaltyCode, final double pAmount, final long pSiteId, final DebitGiftCardCallback pDebitGiftCardCallback) throws JSONException
	{
		this.invoke(new DebitGiftCardRequest(pLoyaltyCode, pAmount, pSiteId), pDebitGiftCardCallback);
	}

	public final void creditGiftCard(final String pLoyaltyCode, final String pTranscationId, final long pSiteId, final CreditGiftCardCallback pDebitGiftCardCallback) throws JSONException
	{
		this.invoke(new CreditGiftCardRequest(pLoyaltyCode, pTranscationId, pSiteId), pDebitGiftCardCallback);
	}

	public final void resetLoyaltyPin(final String pLoyaltyCode, final ResetLoyaltyPinCallback pCardCallback) throws JSONException
	{
		this.invoke(new ResetLoyaltyPinRequest(pLoyaltyCode), pCardCallback);
	}
	public final void getCards(final String pEmailAddress, final long pSiteId, final GetCardsCallback pCardCallback) throws JSONException
	{
		this.invoke(new GetCardsRequest(pEmailAddress, pSiteId), pCardCallback);
	}

	public final void checkVoucher(Basket pBasket, long pSiteId, String pVoucherCode, CheckVoucherCallback pCheckVoucherCallback) throws JSONException
	{
		// Reads the basket id and sales area id from the basket and delegates to the private
		// overload.
		checkVoucher(pBasket.getId(), pSiteId, pBasket.getSalesAreaId(), pVoucherCode,pCheckVoucherCallback);
	}

	private final void checkVoucher(final long pBasketId, long pSiteId, long pSalesAreaId, final String pVoucherCode,CheckVoucherCallback pCheckVoucherCallback) throws JSONException{
		this.invoke(new CheckVoucherRequest(pBasketId, pSiteId, pSalesAreaId, pVoucherCode), pCheckVoucherCallback);
	}

	public final void voidVoucher(final long pSiteId, final DaoVoucher pVoucher, VoidVoucherCallback pVoidVoucherCallback) throws JSONException
	{
		this.invoke(new VoidVoucherRequest(pSiteId, pVoucher),pVoidVoucherCallback);
	}

	public final void getHotel(final long pSiteId, GetHotelCallback pHotelCallback) throws JSONException
	{
		this.invoke(new GetHotelRequest(pSiteId), pHotelCallback);
	}

	public final void getFolios(final long pSiteId, final String pRoomNumber, final String pGuestName, final String pCheckOutDate, GetFolioCallback pGetFolioCallback) throws  JSONException
	{
		this.invoke(new GetFolioRequest(pSiteId, pRoomNumber, pGuestName, pCheckOutDate), pGetFolioCallback);
	}

	public final void makeChargeToRoom(final long pSiteId, final long pSalesAreaId, final String pRoomId, final String pLastname, final String pFirstName, final Folio pFolio, final Integer pTableNumber, final Basket.EOrderingMode pOrderingMode, final String pNote, final List<ApiAttribute> pAttribs, MakeChargeToRoomCallback pMakeChargeToRoomCallback) throws JSONException
	{
		// All arguments are passed straight to MakeChargeToRoomRequest in the same order they are
		// received.
		this.invoke(new MakeChargeToRoomRequest(pSiteId, pSalesAreaId,  pRoomId,  pLastname,  pFirstName,  pFolio,  pTableNumber,  pOrderingMode,  pNote,  pAttribs), pMakeChargeToRoomCallback);
	}

	public final void getTimeslots(final long pSiteID, final long pAvailabilityMappingID, final long pSelectedCollectionTime, final ApiCallback<List<TimeslotsRequest.Timeslot>> pAvailabilitySlotsCallback) throws JSONException
	{
		// The callback receives a list of timeslots for the given mapping and collection time.
		this.invoke(new TimeslotsRequest(pSiteID, pAvailabilityMappingID, pSelectedCollectionTime), pAvailabilitySlotsCallback);
	}

	public final void checkTerms(final ApiCallback<List<Term>> pTermsCallback) throws JSONException {
		this.invoke(new CheckTermsRequest(), pTermsCallback);
	}

	public final void checkAppVersion(final ApiCallback<List<CheckAppVersionResponse>> pCheckAppVersionResponseApiCallback) throws JSONException {
		this.invoke(new CheckAppVersionRequest(), pCheckAppVersionResponseApiCallback);
	}



	public final void updateUserTerms(final String pTermCode, final int pTermVersion, final boolean mAccepted, final ApiCallback<Boolean> pTermsCallback) throws JSONException {
		// An expired session during this call posts the terms log-out event instead of the home
		// event.
		this.invoke(new UpdateUserTermsRequest(pTermCode, pTermVersion, mAccepted), pTermsCallback);
	}

	public final void getUser(final ApiCallback<LoginUserResponse> pCallback) throws JSONException
	{
		this.invoke(new GetUserRequest(), pCallback);
	}

	public final void getStyle(final ApiCallback pCallback) throws JSONException
	{
		// Takes a raw ApiCallback, so the interpreted style result reaches it untyped.
		this.invoke(new GetStyleRequest(), pCallback);
	}

	public final void logout(final ApiCallback pCallback) throws JSONException
	{
		this.invoke(new LogoutRequest(), pCallback);
	}


	public static String getRedirectedUrl(HttpURLConnection conn)
	{
		// An empty string is returned when no Location header exists.
		String redirectedUrl = "";
		Map<String, List<String>> map = conn.getHeaderFields();
		for (Map.Entry<String, List<String>> entry : map.entrySet())
		{
			// The key is compared case-insensitively and null keys are skipped, because
			// HttpURLConnection reports the status line under a null key; only the first value is
			// used.
			if (entry.getKey() != null && entry.getKey().equalsIgnoreCase("location") && entry.getValue().size() > 0)
			{
				redirectedUrl = entry.getValue().get(0);
				break;
			}
		}
		return redirectedUrl;
	}

	/**
	 * For subclasses
	 * @return the user email if a user is signed in or not, otherwise empty string or null
	 */
	protected abstract String getUserEmail();

	/**
	 * For subclasses
	 * @return the token of the user if a user is signed in or not, otherwise empty string or null
	 */
	protected abstract String getUserToken();

	/**
	 * For subclasses
	 * @return the device identifier or not, otherwise null
	 */
	protected abstract String getDeviceIdentifier();

	/**
	 * The value is sent as the X-Auth-BrandToken header on every request.
	 */
	protected abstract String getApiBrandToken();

	/**
	 * For subclasses
	 * @return the loyalty code if the user is signed in or not, otherwise null
	 */
	protected abstract String getLoyaltyCode();

	/**
	 * For subclasses
	 * @return the of the client version
	 */
	protected abstract String getClientVersion();

	/**
	 * For subclasses
	 * @return the bundle identifier
	 */
	protected abstract String getBundleIdentifier();

	/**
	 * @return the platform
	 */
	protected abstract String getPlatform();

	/**
	 * @return the server url
	 */
	public String getServerUrl() {
		// Not final, so a subclass override changes the target of the two-argument invoke.
		return mServerUrl;
	}

	private final String getAcceptedContentType()
	{
		// Sent as the Accept header; the response is parsed as JSON.
		return "application/json";
	}

	private final String getContentType()
	{
		// Matches the body written by invoke, which is URL-encoded name=value pairs, not raw JSON.
		return "application/x-www-form-urlencoded";
	}

	private final String getRequestMethod()
	{
		// Every request is sent as a POST.
		return "POST";
	}

	public final List<ApiCallback<ApiRequest>> getCallbackList()
	{
		// Returns the live synchronized list; anyone iterating it must lock it as invoke does, and
		// added listeners are called from worker threads.
		return this.mCallbackList;
	}

	public final DaoSession getDaoSession()
	{
		return this.mDaoSession;
	}

	public final Preferences getPreferences()
	{
		// Holds the response-hash cache that invoke reads and writes for every successful call.
		return this.mPreferences;
	}

	public final String getUserAgent()
	{
		return mUserAgent;
	}

	public final EDisplayType getDisplayType()
	{
		// Fixed at construction; buildTestClient always uses NORMAL.
		return mDisplayType;
	}

}
