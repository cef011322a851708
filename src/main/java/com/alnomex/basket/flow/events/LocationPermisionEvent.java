/*
 * isTaskCompleted treats the permission as handled when it was asked for in the basket before or
 * precise location is granted. executeEvent asks only when neither holds.
 */
package com.alnomex.basket.flow.events;

import android.Manifest;

import androidx.core.app.ActivityCompat;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.location.LocationHelper;

/**
 * Run when the basket opens, outside the ordered chain: asks for the location permission the
 * first time the basket is shown without it.
 */
public class LocationPermisionEvent extends BasketEvent implements IBasketEvent {

    /**
     * Differs from the 74 used by LocationEvent.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 72;

    public LocationPermisionEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        setBasketStateObject(basketStateObject);
        // The guard makes a repeat run do nothing once the question was asked or the permission is
        // granted.
        if (!isTaskCompleted(basketStateObject)) {
            // Recorded in the preferences before the system prompt appears, whatever the user then
            // answers.
            Accessor.getCurrent().getPreferences().setAskedForLocationInBasket(true);
            // No onTaskFinished follows: the answer goes to the activity's permission result
            // callback with code 72.
            ActivityCompat.requestPermissions(baseActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        }
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject basketStateObject) {
        // Either condition is enough to skip the prompt.
        return Accessor.getCurrent().hasAskedForLocationInbasket() || LocationHelper.Companion.isPreciseLocationPermissionsGranted(baseActivity);
    }
}
