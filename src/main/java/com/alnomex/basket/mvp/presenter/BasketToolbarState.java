/*
 * BasketActivity shows edit in MY_BASKET, done and delete in EDIT_MODE.
 */
package com.alnomex.basket.mvp.presenter;

public enum BasketToolbarState {
    EMPTY_BASKET, EDIT_MODE, MY_BASKET, MY_ORDER
}
