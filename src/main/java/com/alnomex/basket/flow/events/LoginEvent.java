/*
 * Sign-in step of the basket flow. It launches the native sign-up screen from the main thread and
 * listens for that screen's result. When the user comes back without an expired session, it
 * records whether they chose guest checkout, asks PaymentHelper for vaulted cards if they are
 * signed in, and reports the step finished when they are either signed in or a guest.
 * isTaskCompleted lets the flow skip the step for a user who is already signed in or already a
 * guest.
 */
package com.alnomex.basket.flow.events;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.mvp.PaymentHelper;

public class LoginEvent extends BasketEvent implements IBasketEvent{
    public LoginEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        // The flag is set on the incoming object before it becomes the stored state, so the flow
        // can see that login was offered even if the user never finishes.
        basketStateObject.setWasLoginSet(true);
        setBasketStateObject(basketStateObject);
        showLoginPage();
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject basketStateObject) {
        // Signing in elsewhere or choosing guest checkout completes this step without the login
        // screen being shown.
        return Accessor.getCurrent().getPreferences().getIsSignedIn() || basketStateObject.isGuest();
    }

    private void showLoginPage(){

        // The screen is launched from the main looper, because starting an activity must happen on
        // the UI thread.
        Runnable runnable = new Runnable() {
            public void run() {
                openNativeLogin();
            }
        };

        Handler uiHandler;
        uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(runnable);
    }

    private void openNativeLogin() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("KEY_EXTRAS_TRIGGERED_FROM_BASKET", true);
        // The sign-in screen offers guest checkout where the style and the ordering mode allow it.
        bundle.putBoolean("KEY_EXTRAS_ENABLE_GUEST_CHECKOUT", true);

        // 6 is the request code of the native login screen
        baseActivity.onLaunchNativeSignUp(bundle, false, 6);

        // The result listener is registered with the same request code used for the launch, so
        // onBackfromLoginScreen receives this screen's result.
        baseActivity.onAnticipateResult(6, new CoreActivity.IActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                onBackfromLoginScreen(requestCode, data);
            }
        });
    }

    private void onBackfromLoginScreen(int requestCode, Intent data) {
        // When the result carries SESSION_EXPIRED_KEY, nothing below runs and onTaskFinished is
        // not called.
        boolean isSessionExpired = (data != null && data.hasExtra("SESSION_EXPIRED_KEY"));

        if (requestCode == 6 && !isSessionExpired) {


            // Returned data without a sign-in counts as a guest choice. With null data the user is
            // neither, so the step does not report back.
            if (data != null && !Accessor.getCurrent().getPreferences().getIsSignedIn()) {
                getBasketStateObject().setGuest(true);
            }

            if (Accessor.getCurrent().getPreferences().getIsSignedIn()) {
                // PaymentHelper.getVaultedCards is given the shared state object; PaymentEvent
                // later reads getVaultedCardList from that same object.
                PaymentHelper.getVaultedCards(getBasketStateObject(), baseActivity);
            }

            if (Accessor.getCurrent().getPreferences().getIsSignedIn() || getBasketStateObject().isGuest()) {
                onTaskFinished();
            }
        }
    }
}
