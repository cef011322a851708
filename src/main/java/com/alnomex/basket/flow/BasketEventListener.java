/*
 * Callback through which a basket flow step reports back: finished or session expiry.
 */
package com.alnomex.basket.flow;

public interface BasketEventListener {
    void onEventFinished(BasketStateObject basketStateObject);

    void onSessionExpired(boolean expired);
}
