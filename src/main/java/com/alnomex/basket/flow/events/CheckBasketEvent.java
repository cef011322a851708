/*
 * One step of the basket flow that checks the current basket with the server before the flow may
 * go on. executeEvent stores the shared BasketStateObject and looks for invalid items. If there
 * are none, it shows a progress dialog and runs CheckBasketCall. If there are some, it shows that
 * error instead, and clearing it ends the step. A successful check stores the response, marks the
 * call as done and settles any forfeited amount before the flow is told the step finished. A
 * failed check shows an alert, and leaving that alert clears the check result and stops the flow.
 */
package com.alnomex.basket.flow.events;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.IBasketableVisitor;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.mvp.BasketErrorHandler;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.calls.checkBasket.CheckBasketCall;
import com.alnomex.giftcard.GiftCardHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.ProgressDialogHelper;

import java.util.List;

public class CheckBasketEvent extends BasketEvent implements IBasketEvent{

    /**
     * Title of the progress dialog shown while CheckBasketCall is running.
     */
    private final String PROGRESS_DIALOG_TITLE = "Checking Price & Promotions";

    public CheckBasketEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        setBasketStateObject(basketStateObject);

        // With no current basket nothing is run and onTaskFinished is not called, so the flow is
        // not notified by this event.
        Basket currentBasket = Accessor.getCurrent().getCurrentBasket();
        if (currentBasket != null) {
            List<BasketItem> invalidAndedItems = BasketHelper.getInvalidItemsList(Accessor.getCurrent().getCurrentBasket().getItems());
            // The server check runs only when BasketHelper reports no invalid items; otherwise the
            // user must deal with the error first.
            if(invalidAndedItems.size() == 0){
                doCheckBasketCall();
            }
            else{
                // Runs once the user clears the invalid-items error, and ends the step as a failed
                // check so the flow does not continue.
                BasketHelper.OnClearInvalidAndedUpsellOrChoicesListener onClearInvalidAndedUpsellOrChoicesListener = () -> {
                    setCheckbasketErrorSteps();
                };

                BasketHelper.showMissingAndedUpsellError(baseActivity,invalidAndedItems,onClearInvalidAndedUpsellOrChoicesListener);
            }
        }
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject stateObject) {
        Basket currentBasket = Accessor.getCurrent().getCurrentBasket();
        boolean isTaskComplete = false;
        if (currentBasket != null) {
            isTaskComplete = stateObject.wasCheckBasketCallDone() || (Accessor.getCurrent().getCurrentBasket().getItems().size() == 0 && Accessor.getCurrent().getCurrentBasket().getVouchers().size() == 0);
        } else {
            // With no basket there is nothing to check, so the basket session is marked expired
            // and the method returns false.
            stateObject.getBasketSession().updateSessionExpired();
        }

        return isTaskComplete;
    }

    /**
     * The dialog and the call are started from a Runnable posted to the main looper, because a
     * ProgressDialog must be created on the UI thread. Each of the three callbacks dismisses that
     * same dialog.
     */
    private void doCheckBasketCall(){
        Runnable runnable = new Runnable() {
            public void run() {
                ProgressDialog progressDialog  = ProgressDialogHelper.showProgressDialog(baseActivity, PROGRESS_DIALOG_TITLE);

                CheckBasketCall.checkBasket(new CheckBasketCall.CheckBasketCallback() {
                    @Override
                    public void checkBasketSuccess(List<IBasketableVisitor.Basketable> basketableVisitorList) {
                        onCheckBasketSuccess(progressDialog, basketableVisitorList);
                    }

                    @Override
                    public void onError(ApiError apiError) {
                        onCheckBasketError(progressDialog, apiError);
                    }

                    @Override
                    public void onJsonError() {
                        // The dialog is closed and the user is told; clearing the alert ends the flow.
                        progressDialog.dismiss();
                        // Tapping "Review basket" runs the same error steps as a failed check, so
                        // the next run of the flow repeats the check.
                        DialogInterface.OnClickListener onReviewClicked = (dialogInterface, i) -> setCheckbasketErrorSteps();
                        new Handler(Looper.getMainLooper()).post(() -> baseActivity.alert("Error with Basket", "We could not check your basket. Please try again.", "Review basket", false, onReviewClicked));
                    }
                },baseActivity);
            }};
        Handler uiHandler;
        uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(runnable);
    }

    /**
     * The response is written into memory before checkBasketCallScenarios runs, because that
     * method reads forfeitedAmount from the current basket.
     */
    private void onCheckBasketSuccess(ProgressDialog progressDialog, List<IBasketableVisitor.Basketable> basketableVisitorList){
        BasketHelper.setBasketItemFromResponseIntoMemory(basketableVisitorList);
        updateBasketStateObject(basketableVisitorList);
        progressDialog.dismiss();
        checkBasketCallScenarios();
    }

    private void onCheckBasketError(ProgressDialog progressDialog, ApiError apiError){
        progressDialog.dismiss();

        // The HTTP code picks which title and message the alert shows.
        int errorCode = apiError.getHttpCode();

        Runnable runnable = new Runnable() {
            public void run() {
                DialogInterface.OnClickListener onMenuNowClicked = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The error is saved in the state object only when the user taps the alert
                        // button, just before the step ends.
                        getBasketStateObject().setLastapierror(apiError);
                        setCheckbasketErrorSteps();
                    }
                };

                // The server's title is kept unless a case below replaces it; "Error with Basket"
                // is used only when the server sent no title.
                String title = apiError.getTitle() != null ? apiError.getTitle() : "Error with Basket";
                String message = apiError.getMessage();
                // Only the listed codes change the alert. For example, a product-not-available
                // code marks the product with the returned ingredient id as out of stock and sets
                // the title to "Product Unavailable". Any other code keeps the server's title and
                // message.
                switch (errorCode){
                    case APIErrorHandler.API_ERROR_PRODUCT_NOT_AVAILABLE:
                        BasketHelper.setOutOfStockProduct(apiError.getIngredientId());
                        title = "Product Unavailable";
                        break;
                    case APIErrorHandler.API_ERROR_VOUCHER_PAYMENT_EXCEEDED:
                    case APIErrorHandler.API_ERROR_FINAL_BALANCE_ZERO:
                        title = "Voucher Error";
                        break;
                    case APIErrorHandler.API_ERROR_GIFT_CARD_REDEMPTION_HIGHER_THAN_BASKET:
                    case APIErrorHandler.API_ERROR_GIFT_CARD_REDEMPTION_BALANCE_ZERO:
                        // Gift card errors get a custom title and message only when GiftCardHelper
                        // says the redemption is higher than the balance; otherwise the server's
                        // text is kept.
                        if(GiftCardHelper.INSTANCE.isHigherBalanceThanRedeemError(apiError)) {
                            title = StyleHelperStyleKeys.Companion.getPluralGiftCardPhrase() + " in Basket";
                            message = String.format("It looks like you have a %s in your basket that is higher than the total cost of your items.", StyleHelperStyleKeys.Companion.getGiftCardPhrase());
                        }
                        break;
                }

                baseActivity.alert(title, message, "Review basket", false, onMenuNowClicked);

            }
        };

        Handler uiHandler;
        uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(runnable);
    }

    /**
     * Clears wasCheckBasketCallDone and the stored response, so isTaskCompleted returns false and
     * the next run of the flow calls the server again. It then stops the flow and reports back.
     */
    private void setCheckbasketErrorSteps(){
        getBasketStateObject().setWasCheckBasketCallDone(false);
        BasketHelper.onClearBasketResponse();
        getBasketStateObject().setContinueFLow(false);
        onTaskFinished();
    }

    /**
     * Setting the done flag is what makes isTaskCompleted return true later. When the live basket
     * is disabled, the state also moves on to MY_ORDER.
     */
    private BasketStateObject updateBasketStateObject(List<IBasketableVisitor.Basketable> basketableList){
        getBasketStateObject().setWasCheckBasketCallDone(true);
        if(!StyleHelperStyleKeys.Companion.isLiveBasketEnabled()){
            getBasketStateObject().setBasketState(BasketStateObject.BasketState.MY_ORDER);
        }
        return getBasketStateObject();
    }

    private void checkBasketCallScenarios(){
        Basket currentBasket = Accessor.getCurrent().getCurrentBasket();

        // A positive forfeited amount needs the user's choice before the step ends. Any amount of
        // zero or less finishes the step at once.
        if(currentBasket.forfeitedAmount > 0){
            BasketErrorHandler.ForfeitAmountListener forfeitAmountListener;
            forfeitAmountListener = new BasketErrorHandler.ForfeitAmountListener() {
                @Override
                public void reviewBasket() {
                    // Choosing to review marks the basket for re-initialisation and stops the
                    // flow. Choosing to continue leaves the continue flag as it was.
                    getBasketStateObject().setNeedsInitBasket(true);
                    getBasketStateObject().setContinueFLow(false);
                    onTaskFinished();
                }

                @Override
                public void continueFlow() {
                    onTaskFinished();
                }
            };
            BasketErrorHandler.onCheckForfeitedInformation(baseActivity,forfeitAmountListener);
        }
        else{
            onTaskFinished();
        }
    }
}
