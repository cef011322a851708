/*
 * Declares the contract a basket screen presenter fulfils: lifecycle hooks, checkbox and edit or
 * delete handling for vouchers, rewards and basket items, submit and payment actions, and flags
 * for table and location selection. Callers work only through these methods, so any implementation
 * can stand behind it.
 */
package com.alnomex.basketscreen.mvp.presenter;

import android.content.Intent;

import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DaoVaultedCard;
import com.ixvonor.data.DaoVoucher;
import com.ixvonor.data.IBasketableVisitor;
import com.ixvonor.data.RewardItem;

import java.util.ArrayList;
import java.util.List;

public interface BasketPresenter {


    public void onCreate();

    void onDelete();

    void setTablePromptLeavingScreenFlag();

    void setTablePromptSession();

    public boolean isBasketLineCorrect();

    public void onVoucherCheckBoxVisit(DaoVoucher voucher, boolean check);

    public void onRewardCheckBoxVisit(RewardItem reward, boolean check);

    public void onBasketItemCheckBoxVisit(BasketItem item,boolean check);

    /**
     * Position and Basketable together identify the row being edited; onDeleteButtonClicked takes
     * the same pair.
     */
    public void onEditButtonClicked(int position, IBasketableVisitor.Basketable basketable);

    public void onToggleEdit();

    public void onDeleteButtonClicked(int position, IBasketableVisitor.Basketable basketable);

    public void updateSubmitButton();

    public void checkLocation();

    public void onbtnOrderResponsePlaceOrderClick();

    public void onBackTOMyBasketScreen();

    public boolean isVoucherToDelete(DaoVoucher v);

    public boolean isRewardItemToDelete(RewardItem reward);

    public boolean isBasketItemToDelete(BasketItem item);

    /**
     * Receives the current editing state and hands a boolean result back to the menu caller.
     */
    public boolean onEditDoneMenuClicked(boolean isEditing);

    public void onDestroy();

    public void setPendingBasket(boolean pendingBasket);

    void checkIntentRedirection();

    void onSubmitButtonClicked();

    void submitBasketNoChecks();

    void checkIfShowUnavailiblity();

    public void showUnavailableDialog(String msg);

    /**
     * Returns rows as the Basketable type, the same type the edit and delete callbacks receive.
     */
    public List<IBasketableVisitor.Basketable> getListData();

    public void onUpdateSubTotal();

    public void setIntent(Intent intent);

    public void setConfirmLocation(boolean value);

    public void setSelectedTableInCurrectActivitySession(boolean value);

    public void onClickMenuDelete();

    public ArrayList<DaoVaultedCard> getVaultedCardsBuffer();
}
