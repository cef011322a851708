package com.alnomex.deliverytolocation;

import android.os.Handler;
import android.os.Looper;

import androidx.core.util.Pair;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.GetAdditionalInformationDeliveryToLocationCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.data.ApiHistory;
import com.ixvonor.data.ApiHistoryDao;
import com.ixvonor.data.Basket;
import com.ixvonor.events.EventPaymentInformation;
import com.obtavo.model.Accessor;
import com.alnomex.calls.login.SignUpConfigCall;
import com.alnomex.customeditfield.data.ConvertJsonIntoCustomFields;
import com.alnomex.customeditfield.data.CustomFieldInterface;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The delivery-to-location details. The server's reply to getAdditionalOrderInformation is kept
 * in the API history; its "locationInformation" section holds the fields asked for before the
 * menus, its "additionalInformation" section the fields asked for with the payment. A field with
 * "exposeUI" false is not shown. The answers are kept in the preferences as [{name, value}].
 */
public class DeliveryToLocationHelper {

    /**
     * Bit flags of the sections asked for: location information and payment information.
     */
    private static final long ADDITIONAL_INFORMATION_TYPE = 1 | 2;
    private static final String EMAIL = "email";

    public static void callGetAdditionalInfo(iOrderClient<?> client, final SignUpConfigCall.JsonCallListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        try {
            client.getAdditionalInformationDeliveryToLocation(Accessor.getCurrent().getCurrentVenueId(), Accessor.getCurrent().getCurrentSalesAreaId(),
                    ADDITIONAL_INFORMATION_TYPE, new GetAdditionalInformationDeliveryToLocationCallback() {
                        @Override
                        public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, JSONObject pResult) {
                            super.onRequestResult(pClient, pResponse, pResult);
                            handler.post(() -> listener.success(pResult));
                        }

                        @Override
                        public void onRequestFailed(JSONObject pJson, ApiError pError) {
                            handler.post(() -> listener.onError(pError));
                        }
                    });
        } catch (JSONException e) {
            listener.onError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Error", e.getMessage()));
        }
    }

    /**
     * The shown fields of a section of the stored reply; empty when there is none.
     */
    public static JSONArray getD2LIValuesWithExposedUIInDatabse(String section) {
        List<ApiHistory> history = Accessor.getCurrent().getDaoSession().getApiHistoryDao().queryBuilder()
                .where(ApiHistoryDao.Properties.Endpoint.eq("getAdditionalOrderInformation")).limit(1).list();
        JSONArray exposed = new JSONArray();
        if (!history.isEmpty()) {
            try {
                exposed = getExposedFields(new JSONObject(history.get(0).getResponse()), section);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return exposed;
    }

    private static JSONArray getExposedFields(JSONObject response, String section) {
        JSONArray exposed = new JSONArray();
        JSONArray fields = response.optJSONArray(section);
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field != null && field.optBoolean("exposeUI", true)) {
                exposed.put(field);
            }
        }
        return exposed;
    }

    /**
     * The location screen is shown when the reply asks for any location information.
     */
    public static boolean shouldShowLocationScreen(JSONObject response) {
        return response != null && getExposedFields(response, "locationInformation").length() > 0;
    }

    /**
     * True when a delivery-to-location payment must carry extra fields that a payment without a
     * card form has to ask for first.
     */
    public static boolean requiredConfirmAdditionalInfo() {
        return Accessor.getCurrent().getOrderingMode() == Basket.EOrderingMode.DELIVERY_TO_LOCATION
                && getD2LIValuesWithExposedUIInDatabse("additionalInformation").length() > 0;
    }

    /**
     * Prefills for the given fields from the answers already stored.
     */
    public static List<ApiAttribute> autoFillDynamicFields(JSONArray fields) {
        List<ApiAttribute> values = new ArrayList<>();
        JSONArray stored = Accessor.getCurrent().getPreferences().getAdditionalInfoJson();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            for (int j = 0; field != null && stored != null && j < stored.length(); j++) {
                JSONObject answer = stored.optJSONObject(j);
                if (answer != null && field.optString("name").equals(answer.optString("name"))) {
                    values.add(new ApiAttribute(field.optString("type"), answer.optString("name"), answer.optString("value")));
                }
            }
        }
        return values;
    }

    public static ArrayList<CustomFieldInterface.CustomFieldDataInterface> getDeliveryToLocationPaymentFields(JSONArray fields) {
        return ConvertJsonIntoCustomFields.Companion.getCustomFieldsList(fields, autoFillDynamicFields(fields), false, false);
    }

    /**
     * The names of the payment fields that a wallet's details can fill.
     */
    public static List<String> getPaymentMethodList() {
        List<String> names = new ArrayList<>();
        JSONArray fields = getD2LIValuesWithExposedUIInDatabse("additionalInformation");
        for (int i = 0; i < fields.length(); i++) {
            names.add(fields.optJSONObject(i).optString("name"));
        }
        return names;
    }

    /**
     * A card payment carries the fields and the save-card choice that the card screen posted.
     */
    public static Pair<List<ApiAttribute>, Boolean> getExtraUserInformationForCreditCardResponse(PaymentResponse paymentResponse) {
        EventPaymentInformation information = EventBus.getDefault().getStickyEvent(EventPaymentInformation.class);
        if (paymentResponse.getPaymentType() != PaymentResponse.PaymentType.CARD || information == null) {
            return new Pair<>(new ArrayList<>(), false);
        }
        return new Pair<>(new ArrayList<>(information.getAdditionalFields()), information.isSavePaymentMethod());
    }

    public static ApiAttribute getUserEmailApiAttribute(PaymentResponse paymentResponse) {
        String email = paymentResponse.getShippingDetails() != null ? paymentResponse.getShippingDetails().getEmail() : "";
        return new ApiAttribute(EMAIL, EMAIL, email);
    }

    public static void saveEmail(boolean isGuest, List<ApiAttribute> values) {
        for (ApiAttribute value : values) {
            if (EMAIL.equals(value.getType()) || EMAIL.equals(value.getKey())) {
                saveEmail(isGuest, String.valueOf(value.getValue()));
            }
        }
    }

    /**
     * A guest's email is kept so the order and its receipt go to it.
     */
    public static void saveEmail(boolean isGuest, String email) {
        if (isGuest && email != null && !email.isEmpty()) {
            Accessor.getCurrent().getPreferences().setEmailAddress(email);
        }
    }
}
