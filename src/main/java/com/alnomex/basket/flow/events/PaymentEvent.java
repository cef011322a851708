/*
 * Payment step of the basket flow. It shows a bottom-sheet payment fragment and receives that
 * sheet's callbacks as its BottomSheetFragmentListener. If the basket is not ready to pay, the
 * session is reported expired instead. Before the sheet is built, a payment token must exist, and
 * one is fetched through the payment configuration call when it is empty. The sheet is a
 * full-payment or a zero-pay variant chosen by ZeroPaymentHelper, and it is stored in the shared
 * state object. When the sheet is dismissed, any error is recorded, expiry errors send the basket
 * back to be checked again, and the flow is stopped.
 */
package com.alnomex.basket.flow.events;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.calls.payment.GetPaymentConfigurationCall;
import com.alnomex.payment.BottomSheetFragmentListener;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentFragment;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentFragmentZeroPay;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.alnomex.timeslotlist.TimeSlotActivity;
import com.alnomex.zeroprice.EPaymentState;
import com.alnomex.zeroprice.ZeroPaymentHelper;

public class PaymentEvent extends BasketEvent implements IBasketEvent, BottomSheetFragmentListener {

    public PaymentEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        setBasketStateObject(basketStateObject);

        boolean readyToPay = BasketHelper.basketReadyToPay();

        if (readyToPay) {
            showPaymentFragment();
        } else {
            onMissingBasketData();
        }
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject basketStateObject) {
        // The step counts as done once the state says no payment screen may be added;
        // onBraintreeFragmentDismissed sets this, so the sheet is not shown again afterwards.
        return !basketStateObject.isCanAddPaymentScreenToFlow();
    }

    private void showPaymentFragment() {

        Bundle bundle = new Bundle();
        // Vaulted cards are passed only when the list has at least one card; otherwise the bundle
        // stays empty.
        if (getBasketStateObject().getVaultedCardList().size() > 0) {
            bundle.putParcelableArrayList("BUNDLE_INDEX_VAULTED_CARDS", getBasketStateObject().getVaultedCardList());
        }

        getBottomSheetPaymentFragment(new BottomFragmentListener() {
            @Override
            public void onBottomFragmentCreated(BottomSheetPaymentView bottomSheetPaymentFragment) {

                if (bottomSheetPaymentFragment != null) {
                    try {

                        bottomSheetPaymentFragment.setArguments(bundle);
                        // Guards against showing a fragment a second time. Any exception while
                        // showing is only logged, and the sheet does not appear.
                        if (!bottomSheetPaymentFragment.isAdded()) {
                            bottomSheetPaymentFragment.show(baseActivity.getSupportFragmentManager(), BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT);
                        }

                    } catch (Exception e) {
                        Log.e("error:", e.getMessage());

                    }
                }


            }
        });
    }

    private void getBottomSheetPaymentFragment(BottomFragmentListener bottomFragmentListener) {
        try {

            String tokenization_key = PaymentHelper.getPaymentToken();
            // A null or empty token means the payment configuration must be fetched first, and the
            // sheet is built only after that call succeeds. If the call fails, an alert is posted
            // to the main thread, no sheet is created and the flow is not notified.
            if (tokenization_key == null || tokenization_key.length() == 0) {

                GetPaymentConfigurationCall.getPaymentConfiguration(new GetPaymentConfigurationCall.PaymentConfigurationListener() {
                    @Override
                    public void success(PaymentConfigResponse response) {
                        setBraintreeFragment(bottomFragmentListener);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        Runnable runnable = () -> baseActivity.alert("Unable to retrieve available payment methods",
                                apiError.getMessage());

                        Handler uiHandler;
                        uiHandler = new Handler(Looper.getMainLooper());
                        uiHandler.post(runnable);
                    }
                }, ((TXDApplication) baseActivity.getApplication()).getIOrderClient());
            } else {
                setBraintreeFragment(bottomFragmentListener);
            }

        } catch (Exception e) {
            Log.d("error", e.getMessage());
        }
    }

    private void setBraintreeFragment(BottomFragmentListener bottomFragmentListener) {

        try {

            BottomSheetPaymentView bottomSheetPaymentFragment;

            // NON_ZERO_PAYMENT gets the full payment sheet; every other payment state gets the
            // zero-pay sheet.
            if (ZeroPaymentHelper.getCurrentPaymentState() == EPaymentState.NON_ZERO_PAYMENT) {
                bottomSheetPaymentFragment = new BottomSheetPaymentFragment();
            } else {
                bottomSheetPaymentFragment = new BottomSheetPaymentFragmentZeroPay();
            }

            // This event receives the sheet's callbacks, so dismissal and restart actions come
            // back here.
            bottomSheetPaymentFragment.setPaymentListener(this);
            // The sheet is kept in the shared state object, and the listener receives the instance
            // read back from it.
            getBasketStateObject().setPaymentFragment(bottomSheetPaymentFragment);

            bottomFragmentListener.onBottomFragmentCreated(getBasketStateObject().getPaymentFragment());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A callback is used because the fragment may be created only after an asynchronous
     * configuration fetch.
     */
    private interface BottomFragmentListener {
        void onBottomFragmentCreated(BottomSheetPaymentView paymentFragment);
    }

    @Override
    public void openIOrderActivity() {
        getBasketStateObject().getBasketSession().reset();
    }

    @Override
    public void onBraintreeFragmentDismissed(ApiError errorTranspted) {

        if (errorTranspted != null){
            getBasketStateObject().setLastapierror(errorTranspted);
            // For an expired time slot, voucher or reward, the check result is cleared and the
            // state goes back to MY_BASKET. That makes CheckBasketEvent's isTaskCompleted false
            // for a non-empty basket, so the basket is checked again.
            if(errorTranspted.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_TIMESLOT ||
                    errorTranspted.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_VOUCHER || errorTranspted.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_REWARDS){
                getBasketStateObject().setWasCheckBasketCallDone(false);
                BasketHelper.onClearBasketResponse();
                getBasketStateObject().setBasketState(BasketStateObject.BasketState.MY_BASKET);
            }
        }

        // Whether or not there was an error, the payment screen is removed from the flow and the
        // flow stops before reporting back.
        getBasketStateObject().setCanAddPaymentScreenToFlow(false);
        getBasketStateObject().setContinueFLow(false);
        onTaskFinished();
    }

    @Override
    public void onMissingBasketData() {
        basketFlow.onSessionExpired(true);
    }

    @Override
    public void restartOrder() {
        Bundle bundle =new Bundle();
        // The flag tells TimeSlotActivity to go on to the menu after a time slot is chosen.
        bundle.putBoolean(TimeSlotActivity.REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY, true);
        baseActivity.openActivity(TimeSlotActivity.class,true, bundle);
    }
}
