/*
 * Plain mutable holder with no locking, so it should be used from one thread or guarded by its
 * callers. Flags start false, apart from continueFLow, which starts true, and basketState, which
 * starts at MY_BASKET. The session and both lists are final, created with the object and returned
 * directly, so callers read and change them in place.
 */
package com.alnomex.basket.flow;

import androidx.core.util.Pair;

import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.DaoVaultedCard;
import com.alnomex.basketSession.BasketSession;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * State of one basket screen, shared by the presenter, the flow events and the fragments.
 */
public class BasketStateObject {

    /**
     * Each constant carries a display label, returned by getName.
     */
    public enum BasketState {
        MY_BASKET("My Basket"), MY_ORDER("My Order");

        /**
         * Shadows Enum.name() only inside the constant; name() still returns the constant's
         * identifier, such as MY_BASKET.
         */
        private final String name;

        BasketState(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Starts true; a step sets it to false to stop the flow, as InternetCheckEvent does when there
     * is no connection.
     */
    private boolean continueFLow = true;
    private boolean wasLoginSet;
    /**
     * Set by TableEvent once a table has been chosen; TableEvent.isTaskCompleted then returns true
     * without any further checks.
     */
    private boolean wasTableSet;
    /**
     * Set by LocationEvent once the details screen comes back and valid location details are
     * stored.
     */
    private boolean wasLocationSet;
    private boolean guest;
    /**
     * TableEvent clears this after a table is chosen, so the basket is checked again with the
     * table.
     */
    private boolean wasCheckBasketCallDone;
    private boolean needsInitBasket;
    private boolean canAddPaymentScreenToFlow;
    private boolean inEditMode;
    private boolean editWasDone;
    /**
     * Null until a step stores an error.
     */
    private ApiError lastapierror;
    private BasketState basketState = BasketState.MY_BASKET;
    /**
     * Null until set; this class never creates it.
     */
    private BottomSheetPaymentView paymentFragment;
    /**
     * Final: the same instances live as long as this object, and there is no setter to swap them.
     */
    private final BasketSession basketSession = new BasketSession();
    private final ArrayList<DaoVaultedCard> vaultedCardList = new ArrayList<>();
    /**
     * Each entry pairs a string key with a serializable value; duplicate keys are not prevented.
     */
    private final List<Pair<String, Serializable>> resultData = new ArrayList<>();

    public boolean isContinueFLow() { return continueFLow; }
    public void setContinueFLow(boolean continueFLow) { this.continueFLow = continueFLow; }

    public void setWasLoginSet(boolean wasLoginSet) { this.wasLoginSet = wasLoginSet; }

    public boolean wasTableSet() { return wasTableSet; }
    public void setWasTableSet(boolean wasTableSet) { this.wasTableSet = wasTableSet; }

    public boolean wasLocationSet() { return wasLocationSet; }
    public void setWasLocationSet(boolean wasLocationSet) { this.wasLocationSet = wasLocationSet; }

    public boolean isGuest() { return guest; }
    public void setGuest(boolean guest) { this.guest = guest; }

    public boolean wasCheckBasketCallDone() { return wasCheckBasketCallDone; }
    public void setWasCheckBasketCallDone(boolean done) { this.wasCheckBasketCallDone = done; }

    public boolean isNeedsInitBasket() { return needsInitBasket; }
    public void setNeedsInitBasket(boolean needsInitBasket) { this.needsInitBasket = needsInitBasket; }

    public boolean isCanAddPaymentScreenToFlow() { return canAddPaymentScreenToFlow; }
    public void setCanAddPaymentScreenToFlow(boolean can) { this.canAddPaymentScreenToFlow = can; }

    public boolean isInEditMode() { return inEditMode; }
    public void setInEditMode(boolean inEditMode) { this.inEditMode = inEditMode; }

    public boolean editWasDone() { return editWasDone; }
    public void setEditWasDone(boolean editWasDone) { this.editWasDone = editWasDone; }

    public ApiError getLastapierror() { return lastapierror; }
    public void setLastapierror(ApiError lastapierror) { this.lastapierror = lastapierror; }

    public BasketState getBasketState() { return basketState; }
    public void setBasketState(BasketState basketState) { this.basketState = basketState; }

    public BottomSheetPaymentView getPaymentFragment() { return paymentFragment; }
    public void setPaymentFragment(BottomSheetPaymentView paymentFragment) { this.paymentFragment = paymentFragment; }

    public BasketSession getBasketSession() { return basketSession; }

    public ArrayList<DaoVaultedCard> getVaultedCardList() { return vaultedCardList; }

    public List<Pair<String, Serializable>> getResultData() { return resultData; }
}
