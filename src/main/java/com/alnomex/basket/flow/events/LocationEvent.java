/*
 * executeEvent opens the details screen through BasketHelper and returns at once. The step
 * finishes only from the result callback, and only when details are then stored. The flow hears
 * nothing if the user comes back without them.
 */
package com.alnomex.basket.flow.events;

import android.content.Intent;

import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.deliverytolocation.additionalinformation.mvp.presenter.DeliveryAdditionalInfoPresenterImpl;
import com.alnomex.deliverytolocation.additionalinformation.mvp.view.DeliveryAdditionalInfoActivity;

/**
 * Basket flow step for delivery to a location: the location details must have been given before
 * the basket is checked. Without valid details the details screen opens; the step completes once
 * it comes back with them.
 */
public class LocationEvent extends BasketEvent implements IBasketEvent {

    /**
     * Request code for the details screen; it differs from the 72 used by LocationPermisionEvent,
     * so the two results can be told apart.
     */
    private static final int REQUEST_LOCATION_DETAILS = 74;

    public LocationEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        setBasketStateObject(basketStateObject);
        Intent intent = new Intent(baseActivity, DeliveryAdditionalInfoActivity.class);
        intent.putExtra(DeliveryAdditionalInfoPresenterImpl.REDIRECT_TO_MENU_KEY, false);
        intent.putExtra(DeliveryAdditionalInfoPresenterImpl.FORCE_GET_ADDITIONAL_CALL_KEY, true);
        BasketHelper.openActivityForResult(baseActivity, intent, REQUEST_LOCATION_DETAILS, (isFinishNeeded, resultCode) -> {
            // When a finish is needed or the details are still empty, nothing happens, and the
            // step stays unfinished.
            if (!isFinishNeeded && hasLocationDetails()) {
                // Recording the flag lets later isTaskCompleted calls return true without reading
                // the preferences.
                getBasketStateObject().setWasLocationSet(true);
                onTaskFinished();
            }
        });
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject basketStateObject) {
        // True in any of three cases: the flag is already set, the ordering mode is anything other
        // than delivery to location, or valid details are already stored. For example, in table
        // ordering the step is passed over.
        return basketStateObject.wasLocationSet()
                || Accessor.getCurrent().getOrderingMode() != Basket.EOrderingMode.DELIVERY_TO_LOCATION
                || hasLocationDetails();
    }

    private boolean hasLocationDetails() {
        // An empty list of valid additional info means no location details have been given.
        return !Accessor.getCurrent().getPreferences().getValidAdditionalInfo().isEmpty();
    }
}
