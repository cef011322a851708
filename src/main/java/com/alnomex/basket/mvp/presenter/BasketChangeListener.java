package com.alnomex.basket.mvp.presenter;

import com.alnomex.basket.flow.BasketStateObject;

/**
 * A part of the basket screen that follows the basket state. Each registers with the
 * BasketPresenter.
 */
public interface BasketChangeListener {
    void onBasketChanged(BasketStateObject basketStateObject);

    void onShowEditMode();

    void onHideEditMode();

    void onShowEmptyBasket();

    void unregisterBasketListening();
}
