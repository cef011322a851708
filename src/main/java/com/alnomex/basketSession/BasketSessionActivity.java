package com.alnomex.basketSession;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;

/**
 * Base of the screens opened during the basket flow. The presenter's basket session is resumed on
 * start and paused on stop; an expiry after the basket check ends the screen as session expired.
 */
public abstract class BasketSessionActivity extends BaseActivity implements BasketSessionListener {

    private BasketSessionPresenter presenter;

    public void setPresenter(BasketSessionPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onResumeBasketSession();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onPauseBasketSession();
        }
    }

    @Override
    public void sessionExpired() {
        if (Accessor.getCurrent().getCurrentBasket() != null && Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()) {
            onSessionExpiredResult();
        }
    }
}
