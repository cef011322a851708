/*
 * Declares what the basket screen must provide to its presenter: refreshing the list and option
 * menu, switching edit mode, showing subtotal and submit-button text, showing error, alert and
 * confirmation dialogs, and leaving for payment, sign-in, a table picker or another activity.
 */
package com.alnomex.basketscreen.mvp.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;

import com.obtavo.txdvenues.CoreActivity;

public interface BasketView {

    public void setBasketables();

    public void refreshData();

    public void updateOptionMenu();

    public void notifyAdapter();

    public int getbtnOrderResponseVisibility();

    public boolean getIsEditing();

    public void toggleEditing(boolean iseditable);

    public void backFromMyBasketToMyOrder();

    public void closeActivity();

    public void changeTimeSlotBackground(TransitionDrawable drawable);

    public void closeErrorDialog();


    public void updateWaitingTime();

    public void updateSubTotalText(String subtotal);

    /**
     * This overload takes one click listener for the positive button plus a cancel listener; the
     * next one takes two button labels with a click listener for each.
     */
    public void showErrorDialog(String title, String msg, DialogInterface.OnClickListener onPositiveLisener
            , DialogInterface.OnCancelListener onCancelLisener);

    public void showErrorDialog(String title, String msg, String reenterCardMasterPass, String dismiss, DialogInterface.OnClickListener onClickListener
            , DialogInterface.OnClickListener onClickListener2);

    public void showAlert(String title,String errorMsg);

    public void showConfirmationDialog(String message, String title, String cancel, DialogInterface.OnClickListener onClickListener);

    void enableProceedToPaymentButton();

    void disableProceedToPaymentButton();

    public void refreshBasketList();

    /**
     * Takes a request code with a CoreActivity result listener, to pair with startIntent, which
     * also launches using a request code.
     */
    public void onAnticipateResult(Integer requestCode, CoreActivity.IActivityResultListener resultListener);

    public void startIntent(Intent intent, int requestCode);

    /**
     * Returns the AlertDialog it builds; the confirm and cancel actions arrive as Runnables.
     */
    public AlertDialog onShowCountableDelete(CoreActivity activity, String msg, int atLeast, Runnable onConfirmAll, Runnable onCancel);

    public void notifyBasketRemoveItems(int position);

    public void hideBottomFragment();

    public void proceedToPayment();

    void goToSignInScreen(String title, String message);

    public void updateSubmitButton(String speedStr, String itemsSubtotal, String payeeUrl);

    void onNavigateToSignInScreen(Bundle b);

    public void openTablePicker(int tableId);
}
