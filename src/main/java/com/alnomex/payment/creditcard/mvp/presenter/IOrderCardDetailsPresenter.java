/*
 * Declares what the card-details screen's presenter handles: keyboard and field events, scanning,
 * scroll placement, the pay and back buttons, lifecycle calls and saved instance state. Because it
 * extends CreditCardPaymentListener, it also receives the payment flow's progress, settings,
 * errors and server outcomes. An implementation can therefore be passed straight to
 * CreditCardPaymentHelper.init. After a payment it exposes the successful response and the extra
 * attributes sent with the order.
 */
package com.alnomex.payment.creditcard.mvp.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnomex.customkeyboard.IOnModifyKeyboardVisibility;
import com.alnomex.customkeyboard.SafeEditText;
import com.alnomex.payment.creditcard.CreditCardPaymentHelper;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.obtavo.txdvenues.CoreActivity;

import java.util.List;

public interface IOrderCardDetailsPresenter extends CreditCardPaymentHelper.CreditCardPaymentListener {
    void onClickSafeEditText(SafeEditText editText);

    void onScanCameraClicked(CoreActivity activity);

    void onAfterTextChanged(Editable s, EditText editText, Context context);

    void onTextChanged(CharSequence s, int start, int before, int count, EditText editText);

    void onTouchedPostCode();

    void setTxtBasketTotal(TextView txtTotal, Context context, ImageView imgLock);

    void onDefineScrollAction(ScrollView scrollView, View focusedView, LinearLayout btnPay);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Takes the form's raw fields, so reading and checking their text is left to the
     * implementation.
     */
    void onPayButtonClicked(EditText cardHolderName, EditText creditCardEditText, EditText expDateEditText, EditText cvvEditText, EditText postCodeEditText);

    void onBackButton();

    IOnModifyKeyboardVisibility getKeyboardListener();

    /**
     * Hands over the same five fields as onPayButtonClicked, in the same order: holder name,
     * number, expiry, CVV and postcode.
     */
    void setCreditCardFields(EditText cardHolderName, EditText etCardNumber, EditText expDateEditText, EditText cvvEditText, EditText postCodeEditText);

    void onCreatedViews();

    void onPauseBasketsession();

    void onResumeBasketSession();

    void onResume();

    void outsideFormTapped();

    void onDestroy();

    void onPause(ProgressDialog progressDialog);

    void onVaultedCardSwitchChanged(boolean isChecked);

    void onBraintreeInjectedActivities(Activity activity);

    void onInstanceRestored(Bundle savedInstanceState);

    List<ApiAttribute> getAdditionalInfoAttributes();

    WLAPaymentResponse getSuccessfulResponse();

    boolean isCarveryBasket();
}
