/*
 * Contract of a flow step: a check whether its goal is met, and the action that works towards it.
 */
package com.alnomex.basket.flow.events;

import com.alnomex.basket.flow.BasketStateObject;

public interface IBasketEvent {
    void executeEvent(BasketStateObject basketStateObject);

    boolean isTaskCompleted(BasketStateObject basketStateObject);
}
