/*
 * Wraps a new BasketInteractorImpl so that checkBasketSuccess and onError reach the caller's
 * callback through runOnUiThread, while onJsonError is passed on directly on whichever thread
 * reports it. The nested CheckBasketCallback adds nothing to BasketInteractor.CheckBasketCallback
 * and gives callers a type in this package.
 */
package com.alnomex.calls.checkBasket;

import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.IBasketableVisitor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basketscreen.mvp.interactor.BasketInteractor;
import com.alnomex.basketscreen.mvp.interactor.BasketInteractorImpl;

import java.util.List;

/**
 * Checks the current basket with the server (checkBasket) through the basket interactor; the
 * server's answer reaches the callback on the main thread.
 */
public class CheckBasketCall {

    public static void checkBasket(final CheckBasketCallback callback, final BaseActivity activity) {
        // A new interactor is made for each call, so this class keeps no state between checks.
        new BasketInteractorImpl().checkBasket(new BasketInteractor.CheckBasketCallback() {
            @Override
            public void checkBasketSuccess(List<IBasketableVisitor.Basketable> basketables) {
                activity.runOnUiThread(() -> callback.checkBasketSuccess(basketables));
            }

            @Override
            public void onError(ApiError apiError) {
                activity.runOnUiThread(() -> callback.onError(apiError));
            }

            @Override
            public void onJsonError() {
                callback.onJsonError();
            }
        }, activity);
    }

    public interface CheckBasketCallback extends BasketInteractor.CheckBasketCallback {
    }
}
