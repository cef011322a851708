/*
 * Declares the calls a basket screen makes into its presenter: lifecycle and menu events, listener
 * registration, basket refresh and check-basket requests, session pause, resume and expiry,
 * activity results and Braintree activity tracking.
 */
package com.alnomex.basket.mvp.presenter;

import android.app.Activity;
import android.content.Intent;

import com.alnomex.basket.flow.BasketStateObject;

public interface BasketPresenter {
    void onBasketButtonClicked();

    void register(BasketChangeListener basketChangeListener);

    void unregister(BasketChangeListener basketChangeListener);

    void onMenuItemClicked(int menuItemId);

    /**
     * In the shown implementation, passing true forces the check-basket call even when live basket
     * is off.
     */
    void requireCheckbasketCall(boolean requireExplicitly);

    void refreshBasket();

    void showEmptyBasket();

    void onCreateScreen();

    void unregister();

    void onStart();

    void onStop();

    boolean isMakingPayment();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void forceScroll();

    void forceSessionExpired();

    void onResume();

    void onBraintreeInjectedActivities(Activity activity);

    void restartOrder();

    BasketStateObject getBasketStateObject();

    void onPauseBasketSession();

    void onResumeBasketSession();
}
