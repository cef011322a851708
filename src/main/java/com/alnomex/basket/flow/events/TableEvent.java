package com.alnomex.basket.flow.events;

import android.app.Activity;
import android.content.Intent;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.table.TableHelper;
import com.alnomex.table.mvp.view.TableListActivity;

/**
 * Basket flow step that asks for a table when the ordering mode needs one and none is set.
 */
public class TableEvent extends BasketEvent implements IBasketEvent {

    public TableEvent(BasketFlow basketFlow, BaseActivity baseActivity) {
        super(basketFlow, baseActivity);
    }

    @Override
    public void onTaskFinished() {
        basketFlow.onEventFinished(getBasketStateObject());
    }

    @Override
    public void executeEvent(BasketStateObject basketStateObject) {
        setBasketStateObject(basketStateObject);
        BasketHelper.openActivityForResult(baseActivity, new Intent(baseActivity, TableListActivity.class), TableListActivity.REQUEST_CODE,
                (isFinishNeeded, resultCode) -> {
                    // Only a chosen table completes the step; backing out leaves the flow waiting.
                    if (!isFinishNeeded && resultCode == Activity.RESULT_OK) {
                        getBasketStateObject().setWasTableSet(true);
                        // A basket checked before the table was chosen is checked again with it.
                        getBasketStateObject().setWasCheckBasketCallDone(false);
                        onTaskFinished();
                    }
                });
    }

    @Override
    public boolean isTaskCompleted(BasketStateObject basketStateObject) {
        return basketStateObject.wasTableSet()
                || !Accessor.getCurrent().getOrderingMode().isTableSelectionSupported()
                || TableHelper.getCurrentTable() != null
                || BasketHelper.canContinueWithoutTable();
    }
}
