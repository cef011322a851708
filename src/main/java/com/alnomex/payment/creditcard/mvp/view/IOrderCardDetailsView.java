/*
 * Lists what the card-details screen does when its presenter asks. It shows titles, totals,
 * progress and error alerts, and shows or hides the optional fields, the scan option and the
 * keyboards. It also scrolls the form, marks each field's error, and closes with a result or a
 * session-expired outcome. The presenter drives the screen only through these calls.
 */
package com.alnomex.payment.creditcard.mvp.view;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.cardview.widget.CardView;

import com.alnomex.customkeyboard.SafeEditText;

import java.util.List;

public interface IOrderCardDetailsView {
    void reArrangeScrollPosition(int inputIndex, int inputHeightOffset);

    void setSafeEditText(SafeEditText editText);

    void setBarTitleText(String text);

    void setScanViewVisibility(int visibility);

    void setProgressDialog(String text);

    void setButtonText(String text);

    void setBasketTotalContainerVisiblity(int visibility);

    void redirectScreen();

    void showErrorAlert(String title, String msg, String positiveButton, DialogInterface.OnClickListener listener, boolean cancelable);

    void setCameraItemVisibility(boolean visible);

    void setSupportedCardList(List<CardView> cards);

    void invalidateDecorView();

    void hideProgressBar();

    void showProgressBar();

    void onBackClick();

    void hidePostCode();

    void hideCvv();

    void showCardHolderName();

    void showCardDetails();

    void closeNativeKeyboard();

    /**
     * Each per-field error setter matches one message of CreditCardValidation, where an empty
     * string stands for a field with no error.
     */
    void setCardHoldernameError(String error);

    void setCardNumberError(String error);

    void setExpDateError(String error);

    void setCvvError(String error);

    void setPostcodeError(String error);

    void fullScroll(int focus);

    void smoothScroll(int scrollHeight);

    void hideKeyboard(int visibility, boolean isNativeKeyboardActive);

    void setVaultedCardSwitcher(boolean on);

    void setVaultedCardSwitcherVisibility(int visibility);

    void closeWithSessionExpiredResult();

    void onFinishActivity(Intent intent);

    void closeScreen(int resultCode, Intent resultIntent);
}
