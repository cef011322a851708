/*
 * Basket summary presenter: follows basket changes as a BasketChangeListener; onCreateScreen
 * supplies the activity.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.mvp.presenter;

import com.obtavo.txdvenues.CoreActivity;
import com.alnomex.basket.mvp.presenter.BasketChangeListener;

public interface BasketSummaryPresenter extends BasketChangeListener {
    void onCreateScreen(CoreActivity activity);
}
