package com.alnomex.chargetoroom;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alnomex.logs.ChargeToRoomLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.payment.util.PaymentResponseListener;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.callback.MakeChargeToRoomCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.Basket;
import com.ixvonor.data.Hotel;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Charge to room: whether it is offered, the room screen, and the charge of the chosen folio
 * (makeChargeToRoom). The room screen reports through a {@link RoomChosenEvent} on the EventBus,
 * where the caller registers this helper before opening it.
 */
public class ChargeToRoomHelper {

    private final BaseActivity activity;
    private List<ApiAttribute> attributes;
    private PaymentResponseListener listener;

    /** Posted by the room screen: the room, guest and folio chosen, or a null folio when left. */
    public static class RoomChosenEvent {
        final String roomNumber;
        final String lastName;
        final Folio folio;

        public RoomChosenEvent(String roomNumber, String lastName, Folio folio) {
            this.roomNumber = roomNumber;
            this.lastName = lastName;
            this.folio = folio;
        }
    }

    public ChargeToRoomHelper(BaseActivity activity) {
        this.activity = activity;
    }

    /** The name of the venue's hotel, or "" before the hotel is known. */
    public String getHotelName() {
        List<Hotel> hotels = Accessor.getCurrent().getDaoSession().getHotelDao().loadAll();
        return hotels.isEmpty() || hotels.get(0).getName() == null ? "" : hotels.get(0).getName();
    }

    /** Offered to signed-in users in a sales area that takes charges to a room. */
    public boolean canShowChargeToRoomOption() {
        AztecSalesArea salesArea = Accessor.getCurrent().getCurrentSalesArea();
        return salesArea != null && salesArea.getCanChargeToRoom() && Accessor.getCurrent().isSignedIn();
    }

    /** Errors after which the basket must be checked again. */
    public boolean ifErrorShouldBeRedirectedToBasket(ApiError error) {
        return error.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_TIMESLOT || error.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_VOUCHER || error.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_REWARDS;
    }

    public void openFindMyRoomScreen(List<ApiAttribute> attributes, PaymentResponseListener listener) {
        this.attributes = attributes;
        this.listener = listener;
        activity.startActivity(new Intent(activity, FindMyRoomActivity.class));
    }

    /** Counts an event; failed tells a failed step from a completed one. */
    public void saveEvent(CoreActivity activity, ChargeToRoomLogsType type, boolean failed) {
        FirebaseAnalyticsLogs.logEventRegister(activity, type, failed ? 0L : 1L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRoomChosen(RoomChosenEvent event) {
        EventBus.getDefault().unregister(this);
        Accessor.getCurrent().getPreferences().setIsMiddlePayment(false);
        if (event.folio == null) {
            return;
        }
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        Handler handler = new Handler(Looper.getMainLooper());
        Integer table = null;
        try {
            table = basket.getTableName() == null ? null : Integer.valueOf(basket.getTableName().trim());
        } catch (NumberFormatException ignored) {
        }
        try {
            activity.getTXDApplication().getIOrderClient().makeChargeToRoom(Accessor.getCurrent().getCurrentVenue().getId(),
                    Accessor.getCurrent().getCurrentSalesAreaId(), event.roomNumber, event.lastName,
                    Accessor.getCurrent().getPreferences().getFirstName(), event.folio, table, Accessor.getCurrent().getOrderingMode(), null,
                    attributes, new MakeChargeToRoomCallback() {
                        @Override
                        public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, WLAPaymentResponse pResult) {
                            handler.post(() -> listener.onSuccessfulPayment(pResult));
                        }

                        @Override
                        public void onRequestFailed(JSONObject pJson, ApiError pError) {
                            handler.post(() -> listener.onPaymentError(pError));
                        }
                    });
        } catch (JSONException e) {
            listener.onPaymentError(new ApiError(APIErrorHandler.API_ERROR_ENCODING_JSON, "Payment Error", e.getMessage()));
        }
    }
}
