/*
 * isTaskCompleted returns true when the network is available. executeEvent is the path for a
 * missing connection: it stops the flow, shows the no-connection error and reports back at once.
 */
package com.alnomex.basket.flow.events;

import com.obtavo.APIError;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.util.dialogs.BasketDialog;

/**
 * First basket flow step: without a connection the flow stops with the no-connection error.
 */
public class InternetCheckEvent extends BasketEvent implements IBasketEvent {

    public InternetCheckEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        setBasketStateObject(basketStateObject);
        // The stop flag is set before reporting, so the flow sees it when onEventFinished is
        // called.
        basketStateObject.setContinueFLow(false);
        // The dialog is posted to the UI thread so executeEvent can run on any thread;
        // onTaskFinished follows straight away without waiting for the dialog to close.
        baseActivity.runOnUiThread(() -> BasketDialog.showErrorDialog(baseActivity, APIError.noInternetConnectionError()));
        onTaskFinished();
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject basketStateObject) {
        return Accessor.getCurrent().isNetworkAvailable();
    }
}
