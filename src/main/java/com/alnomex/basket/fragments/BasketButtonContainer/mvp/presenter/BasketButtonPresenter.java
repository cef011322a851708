package com.alnomex.basket.fragments.BasketButtonContainer.mvp.presenter;

/**
 * Presenter side of the basket button: click handling and detaching from basket updates.
 */
public interface BasketButtonPresenter {
    void onBasketButtonClicked();

    void unregisterBasketListening();
}
