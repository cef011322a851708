package com.alnomex.basketSession;

/**
 * A presenter whose basket session follows its BasketSessionActivity's start and stop.
 */
public interface BasketSessionPresenter {
    void onPauseBasketSession();

    void onResumeBasketSession();
}
