/*
 * Holds the flow and the activity a step needs. The state object is stored by the step when it
 * runs (each shown subclass does this first in executeEvent) and read back in onTaskFinished, so
 * it is null before the first run.
 */
package com.alnomex.basket.flow.events;

import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;

/**
 * A step of the basket flow. It reports back to the flow through onTaskFinished.
 */
public abstract class BasketEvent {
    protected BasketFlow basketFlow;
    protected BaseActivity baseActivity;
    /**
     * Replaced on every run, so onTaskFinished reports the state of the latest run.
     */
    private BasketStateObject basketStateObject;

    public BasketEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        this.basketFlow = basketFlow;
        this.baseActivity = baseActivity;
    }

    public abstract void onTaskFinished();

    public void setBasketStateObject(BasketStateObject basketStateObject) {
        this.basketStateObject = basketStateObject;
    }

    public BasketStateObject getBasketStateObject() {
        return basketStateObject;
    }
}
