/*
 * Told by BasketSession when the shared session time runs out.
 */
package com.alnomex.basketSession;

public interface BasketSessionListener {
    void sessionExpired();
}
