/*
 * Drives the basket's main button: it registers with the shared basket presenter when built, and
 * every basket change rewrites the button text. Edit-mode and empty-basket events hide or show the
 * button. Clicks go back to the basket presenter, and the owner calls unregisterBasketListening to
 * stop updates. The text is the proceed-to-payment label with the final price when the state is
 * MY_ORDER, or when live basket is enabled and the current basket has had its check-basket call.
 * Otherwise the text is the configured confirm-order phrase.
 */
package com.alnomex.basket.fragments.BasketButtonContainer.mvp.presenter;

import android.view.View;

import com.obtavo.model.Accessor;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.fragments.BasketButtonContainer.mvp.view.BasketButtonView;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basket.mvp.presenter.BasketChangeListener;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

public class BasketButtonPresenterImpl implements BasketButtonPresenter, BasketChangeListener {

    private BasketPresenter basketPresenter;
    private BasketButtonView basketButtonView;

    public BasketButtonPresenterImpl(BasketPresenter basketPresenter, BasketButtonView basketButtonView) {
        this.basketPresenter = basketPresenter;
        this.basketButtonView = basketButtonView;
        // Registering in the constructor means callbacks can arrive as soon as the object exists;
        // unregisterBasketListening is the matching call that stops them.
        this.basketPresenter.register(this);
    }

    @Override
    public void onBasketChanged(BasketStateObject basketStateObject) {
        // Only the text changes here; visibility is set only by the edit-mode and empty-basket
        // callbacks.
        basketButtonView.onSetButtonText(getButtonText(basketStateObject.getBasketState()));
    }

    @Override
    public void onShowEditMode() {
        basketButtonView.setButtonVisibility(View.GONE);
    }

    @Override
    public void onHideEditMode() {
        basketButtonView.setButtonVisibility(View.VISIBLE);
    }

    @Override
    public void onShowEmptyBasket() {
        basketButtonView.setButtonVisibility(View.GONE);
    }

    @Override
    public void unregisterBasketListening() {
        basketPresenter.unregister(this);
    }

    @Override
    public void onBasketButtonClicked() {
        basketPresenter.onBasketButtonClicked();
    }

    private String getButtonText(BasketStateObject.BasketState basketState) {

        boolean shouldShowPayButton = basketState == BasketStateObject.BasketState.MY_ORDER;

        // Example: state MY_BASKET, live basket enabled and isAfterCheckbasketCall true still
        // gives the payment label; with live basket disabled only MY_ORDER does.
        if (!shouldShowPayButton && StyleHelperStyleKeys.Companion.isLiveBasketEnabled() && Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()) {
            shouldShowPayButton = true;
        }

        return (shouldShowPayButton || basketState == BasketStateObject.BasketState.MY_ORDER) ?
                getProceedToPaymentText() :
                StyleHelperStyleKeys.Companion.getConfirmOrderButtonTitlePhrase();
    }

    private String getProceedToPaymentText(){
        if (BasketHelper.getFinalPrice() != null) {
            return String.format("Proceed to Payment (%s)", BasketHelper.getFinalPrice()); // Proceed To Payment
        }
        // Without a final price the basket presenter is told the session has expired, and the
        // button gets empty text rather than a label with no amount.
        basketPresenter.forceSessionExpired();
        return "";
    }
}
