/*
 * Runs a basket checkout as an ordered chain of events that share one BasketStateObject, and each
 * event judges from that object whether its task is done. A step picks the first incomplete event
 * in list order and runs it only while the state's continue flag is set. When an event reports
 * back through onEventFinished, the listener hears that the basket changed and the next incomplete
 * event runs. A basket check and a location permission check can also be started outside the
 * chain.
 */
package com.alnomex.basket.flow;

import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.events.CheckBasketEvent;
import com.alnomex.basket.flow.events.IBasketEvent;
import com.alnomex.basket.flow.events.InternetCheckEvent;
import com.alnomex.basket.flow.events.LocationEvent;
import com.alnomex.basket.flow.events.LocationPermisionEvent;
import com.alnomex.basket.flow.events.LoginEvent;
import com.alnomex.basket.flow.events.PaymentEvent;
import com.alnomex.basket.flow.events.TableEvent;

import java.util.ArrayList;
import java.util.List;

public class BasketFlow implements BasketEventListener
{
    private BasketStateListener basketStateListener;
    private List<IBasketEvent> basketListEvent = new ArrayList<>();

    public BasketFlow(BaseActivity activity, BasketStateListener basketStateListener)
    {
        this.basketStateListener = basketStateListener;
        initEventList(activity);
    }

    /**
     * List order is run order: internet check, table, login, location, basket check, payment.
     * Reordering changes which unmet requirement is handled first.
     */
    private void initEventList(BaseActivity activity)
    {
        basketListEvent.add(new InternetCheckEvent(this, activity));
        basketListEvent.add(new TableEvent(this, activity));
        basketListEvent.add(new LoginEvent(this, activity));
        basketListEvent.add(new LocationEvent(this, activity));
        basketListEvent.add(new CheckBasketEvent(this, activity));
        basketListEvent.add(new PaymentEvent(this, activity));
    }

    /**
     * Allows the flow to continue and runs the first event whose task is not yet completed.
     */

    public void onExecuteFlowStep(BasketStateObject basketStateObject)
    {
        // Setting the flag here reopens a chain that executeCheckBasketCall stopped.
        basketStateObject.setContinueFLow(true);
        executeNextBasketEvent(basketStateObject);
    }

    @Override
    public void onEventFinished(BasketStateObject basketStateObject)
    {
        basketStateListener.basketChanged(basketStateObject);
        executeNextBasketEvent(basketStateObject);
    }

    @Override
    public void onSessionExpired(boolean expired)
    {
       basketStateListener.onSessionExpired(expired);
    }


    private void executeNextBasketEvent(BasketStateObject basketStateObject)
    {
        IBasketEvent event = getNextBasketEvent(basketStateObject);
        // An event runs only if one is pending and the flag is set, so nothing runs once every
        // task is complete.
        if(event != null && basketStateObject.isContinueFLow())
            event.executeEvent(basketStateObject);
    }


    private IBasketEvent getNextBasketEvent(BasketStateObject basketStateObject)
    {
        for(IBasketEvent e: basketListEvent)
        {
            if(!e.isTaskCompleted(basketStateObject))
                return e;
        }

        return null;
    }

    public void executeCheckBasketCall(BasketStateObject stateObject, BaseActivity activity)
    {
        // With the flag cleared, later calls to executeNextBasketEvent run nothing until
        // onExecuteFlowStep sets it again.
        stateObject.setContinueFLow(false);
        new CheckBasketEvent(this, activity).executeEvent(stateObject);
    }

    public void executeInitEvents(BasketStateObject stateObject, BaseActivity activity)
    {
        // This event is not in the list, so getNextBasketEvent never selects it.
        new LocationPermisionEvent(this, activity).executeEvent(stateObject);
    }


    public interface BasketStateListener
    {
        void basketChanged(BasketStateObject basketStateObject);
        void onSessionExpired(boolean valid);
    }
}
