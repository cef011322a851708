/*
 * Presenter for the card-entry screen, used either to pay the current basket or, in
 * card-saving-only mode, just to save a card. The constructor reads the launch intent, then
 * onCreatedViews registers the basket session, builds the toolbar and progress text, adds the
 * additional-info form when paying, and starts creditCardHelper with this object as its listener.
 * The helper later calls back onPaymentSettings, which decides which fields show, and then one of
 * the success or error callbacks. Text watchers, taps and lifecycle calls from the view arrive in
 * between. Field state is shared through the crediTCardFieldsList map, which setCreditCardFields
 * must fill before any formatting, scan or settings callback reads it.
 */
package com.alnomex.payment.creditcard.mvp.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.response.AddCardResponse;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.Authenticate3DSPaymentResponse;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.events.EventPaymentInformation;
import com.ixvonor.utilities.CardType;
import com.ixvonor.utilities.PasswordAbstraction;
import com.ixvonor.views.view.SlashSpan;
import com.ixvonor.views.view.SpaceSpan;
import com.obtavo.APIError;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.util.FontCacheHelper;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basketSession.BasketSession;
import com.alnomex.basketSession.BasketSessionListener;
import com.alnomex.carvery.CarveryHelper;
import com.alnomex.customeditfield.data.ConvertJsonIntoCustomFields;
import com.alnomex.customeditfield.data.CustomFieldDataType;
import com.alnomex.customeditfield.data.CustomFieldInterface;
import com.alnomex.customeditfield.fragment.CustomEditFieldFragment;
import com.alnomex.customkeyboard.IOnModifyKeyboardVisibility;
import com.alnomex.customkeyboard.SafeEditText;
import com.alnomex.deliverytolocation.DeliveryToLocationHelper;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.VaultedCardDialogsHelper;
import com.alnomex.payment.creditcard.CreditCardPaymentHelper;
import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsView;
import com.alnomex.payment.creditcard.util.CreditCardFieldType;
import com.alnomex.payment.creditcard.util.CreditCardFields;
import com.alnomex.payment.creditcard.util.CreditCardHelper;
import com.alnomex.payment.creditcard.util.CreditCardValidation;
import com.alnomex.payment.creditcard.util.SecureKeyboardHelper;
import com.alnomex.payment.util.ScanCardHelper;
import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.timeslotlist.TimeSlotActivity;
import com.alnomex.util.BaseDialogHelper;

import io.card.payment.CreditCard;

import java.net.UnknownHostException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class IOrderCardDetailsPresenterImpl implements IOrderCardDetailsPresenter, BasketSessionListener {

    /**
     * When true, onActivityResult skips the basket check and does not forward the result to
     * creditCardHelper.
     */
    private boolean ignoreEmptyBasket = false;
    private BasketSession basketSession = new BasketSession();
    /**
     * Activities reported through onBraintreeInjectedActivities; sessionExpired backs out of each
     * one before closing this screen.
     */
    private List<Activity> activitiesBraintree = new ArrayList<>();
    private IOrderCardDetailsView iOrderCardDetailsView;
    private AppCompatActivity activity;
    //Dynamic Fields
    private List<ApiAttribute> makePaymentAdditionalFields = new ArrayList<>();
    //Bools & ints
    private boolean mVaultWithoutPayment;
    /**
     * Whether the entered card is also saved; onResume forces it back to false whenever the save
     * switch is not offered.
     */
    private boolean mSavePaymentMethod = false;
    private int mUserNumberOfVaultedCards;
    /**
     * Set by onTextChanged on the expiry field before afterTextChanged runs, so month padding
     * happens only while typing, not while deleting.
     */
    private boolean mExpChangeWasAddition;
    private CustomEditFieldFragment dynamicFieldsFragment;
    /**
     * Holds the form's five EditTexts keyed by field type; empty until setCreditCardFields runs.
     */
    private Map<CreditCardFieldType, EditText> crediTCardFieldsList = new HashMap<>();
    private CreditCardPaymentHelper creditCardHelper;
    /**
     * The show flags are filled from payment settings and passed to validation and the card
     * scanner.
     */
    private boolean showCVV;
    private boolean showPostCode;
    private boolean showCardHolderName;

    private boolean hideSaveCard;
    private SecureKeyboardHelper secureKeyboardHelper;
    private PaymentResponse.PaymentProvider paymentProvider;
    private boolean isGuest;
    private String paymentToken;
    private WLAPaymentResponse wlaPaymentResponse;
    private boolean isCarveryBasket;

    public IOrderCardDetailsPresenterImpl(IOrderCardDetailsView iOrderCardDetailsView, Intent intent, AppCompatActivity activity) {
        creditCardHelper = new CreditCardPaymentHelper();
        this.iOrderCardDetailsView = iOrderCardDetailsView;
        this.activity = activity;
        secureKeyboardHelper = new SecureKeyboardHelper(iOrderCardDetailsView, activity);
        // setIntent already calls into the view, so the view must accept calls when the presenter
        // is built.
        setIntent(intent);
    }

    private void initBasketSession() {
        basketSession.register(this);
    }

    private void initVariables() {
        // Read before validateDynamicFields, which passes it to saveEmail.
        isGuest = !Accessor.getCurrent().getPreferences().getIsSignedIn();
    }

    @Override
    public void sessionExpired() {
        EventBus.getDefault().removeStickyEvent(EventPaymentInformation.class);
        for (Activity activity : activitiesBraintree) {
            try {
                activity.onBackPressed();
            } catch (Exception e) {
                Log.d("error", e.getMessage() + "");
            }
        }
        iOrderCardDetailsView.closeWithSessionExpiredResult();
    }

    private void setProgressView() {
        // Depends on mVaultWithoutPayment, so it must run after setIntent.
        String message = mVaultWithoutPayment ? "Adding card..." : "Verifying Payment";
        iOrderCardDetailsView.setProgressDialog(message);
    }

    private void setToolbar() {
        String text = mVaultWithoutPayment ? "Add payment method" : "Pay with debit/credit card";
        iOrderCardDetailsView.setBarTitleText(text);
    }

    @Override
    public void onClickSafeEditText(SafeEditText editText) {
        iOrderCardDetailsView.setSafeEditText(editText);
        if (editText.getId() == R.id.cardNumber || editText.getId() == R.id.cardExp) {
            iOrderCardDetailsView.reArrangeScrollPosition(0, secureKeyboardHelper.getHeightOffset(0));
        } else if (editText.getId() == R.id.cardCVV) {
            iOrderCardDetailsView.reArrangeScrollPosition(2, secureKeyboardHelper.getHeightOffset(2));
        }
    }

    @Override
    public void onScanCameraClicked(CoreActivity activity) {
        ScanCardHelper.withCameraPermissions(activity, new ScanCardHelper.WithCameraPermissions() {
            @Override
            public void onCameraPermissionsGranted(Context context) {
                super.onCameraPermissionsGranted(context);
                ScanCardHelper.onScanCard(activity, 710, showCVV, false, true);
            }

            @Override
            public void onCameraPermissionsDenied(Context context) {
                super.onCameraPermissionsDenied(context);
                iOrderCardDetailsView.setScanViewVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onAfterTextChanged(Editable s, EditText editText, Context context) {
        if (editText.getId() == R.id.cardNumber) {
            setCardNumber(s, editText, context);
        } else if (editText.getId() == R.id.cardExp) {
            setExpirateDateInfo(s);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count, EditText editText) {
        if (editText.getId() == R.id.cardExp) {
            mExpChangeWasAddition = count > before;
        }
    }

    @Override
    public void onTouchedPostCode() {
        secureKeyboardHelper.setkeyboardFlag(false);
    }

    @Override
    public void setTxtBasketTotal(TextView txtTotal, Context context, ImageView imgLock) {
        if (mVaultWithoutPayment) {
            iOrderCardDetailsView.setBasketTotalContainerVisiblity(View.GONE);
            iOrderCardDetailsView.setButtonText("Add Card");
        } else {
            if (!BasketHelper.basketReadyToPay()) {
                sessionExpired();
                return;
            }
            Double totalAmount = Accessor.getCurrent().getCurrentBasket().grandTotal;
            if (totalAmount != null) {
                // Formatted in the venue's locale, so a total of 12.5 in a UK locale shows as
                // "£12.50" and the button as " Pay £12.50".
                String amount = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(totalAmount);
                txtTotal.setText(amount);
                txtTotal.setTypeface(FontCacheHelper.getFont(context.getAssets(), "Roboto-Medium"));

                String buttonText = " Pay " + amount;
                StyleHelper.getInstance().setRowDetailedStyleSelectedImage(context, imgLock, R.drawable.baseline_lock_24);
                iOrderCardDetailsView.setButtonText(buttonText);
            } else {
                sessionExpired();
            }
        }
    }

    private void setExpirateDateInfo(Editable s) {
        //If the slash is already there, re-insert it in place
        if (s.toString().contains("/")) {
            int slashIndex = s.toString().indexOf("/");
            s.replace(slashIndex, slashIndex + 1, "/");
        }

        // we can handle the case where a users enters 2-9
        // eg, 8 would automatically be 08
        if (mExpChangeWasAddition && s.length() == 1 && Character.getNumericValue(s.charAt(0)) >= 2) {
            char originalValue = s.charAt(0);
            s.replace(0, 1, "0").append(originalValue);
        }

        //Remove all the spans, otherwise we get mad nesting
        Object[] spans = s.getSpans(0, s.length(), SlashSpan.class);
        for (Object object : spans) {
            s.removeSpan(object);
        }

        //Show a slash after the month when no literal slash was typed
        if (2 <= s.length() && !s.toString().contains("/")) {
            s.setSpan(new SlashSpan(), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void setCardNumber(Editable s, EditText editText, Context context) {
        //Remove all the spans, otherwise we get mad nesting
        Object[] spans = s.getSpans(0, s.length(), SpaceSpan.class);
        for (Object object : spans) {
            s.removeSpan(object);
        }

        // The card type is detected from the digits alone, so any literal spaces are removed
        // before detection.
        String cardNumber = editText.getText().toString().replace(" ", "");
        CardType cardType = CardType.forCardNumber(cardNumber);

        int cursorPosition = s.length();
        // A span goes on the character just before each space index within the current length, so
        // spaces appear only once enough digits have been typed.
        for (int index : cardType.getSpaceIndices()) {
            if (index <= cursorPosition) {
                s.setSpan(new SpaceSpan(), index - 1, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        Drawable drawable = ContextCompat.getDrawable(context, cardType.getFrontResource());
        int dp22 = StyleHelper.getInstance().dp2px(22);
        // The brand logo is drawn about 1.51 times as wide as it is tall. For example, if 22dp is
        // 66 px, the logo is 99 px wide, while the square error icon keeps 66 px.
        int width = (int) (dp22 * 1.51f);

        // With three digits or fewer an unknown type is not yet flagged, so the user can finish
        // typing the prefix.
        if (cardNumber.length() > 3 && CardType.UNKNOWN == cardType) {
            drawable = ContextCompat.getDrawable(context, R.drawable.empty_error_black);
            drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
            editText.setError("Invalid card number", null);
            width = dp22;
        } else {
            editText.setError(null, null);
            if (CardType.UNKNOWN != cardType) {
                // The length limit follows the detected brand. If the text is already longer than
                // the new limit, the field shows "Card number too long".
                s.setFilters(new InputFilter[]{new InputFilter.LengthFilter(cardType.getMaxCardLength())});
                if (cardType.getMaxCardLength() < cardNumber.length()) {
                    editText.setError("Card number too long");
                }
            }
        }

        drawable.setBounds(StyleHelper.getInstance().dp2px(2), StyleHelper.getInstance().dp2px(2), width, dp22);
        editText.setCompoundDrawables(null, null, drawable, null);
        // The CVV hint follows the detected brand, for example ending in "(3 digit security code)"
        // when the security code length is 3. It needs the CVV entry from setCreditCardFields.
        crediTCardFieldsList.get(CreditCardFieldType.CVV).setHint(context.getString(cardType.getSecurityCodeName()) + " (" + cardType.getSecurityCodeLength() + " digit security code)");
    }

    private void setIntent(Intent inIntent) {
        // Without extras every flag keeps its default, which is payment mode with the save switch
        // left as initialised.
        if (inIntent.getExtras() != null) {
            hideSaveCard = inIntent.getBooleanExtra("INTENTKEY_HIDE_SAVE_CARD", false);
            ignoreEmptyBasket = inIntent.getBooleanExtra("INTENTKEY_IGNORE_EMPTY_BASKET", false);
            mVaultWithoutPayment = inIntent.getExtras().getBoolean("INTENTKEY_USER_VAULT_CARD_ONLY") &&
                    inIntent.getExtras().getBoolean("INTENTKEY_USER_VAULT_CARD_ONLY");
            paymentToken = inIntent.getStringExtra("INTENTKEY_PAYMENT_TOKEN");
            paymentProvider = (PaymentResponse.PaymentProvider) inIntent.getSerializableExtra("INTENTKEY_PAYMENT_PROVIDER");
            // The save switch is preset from the intent only when that key is present; onResume
            // may still hide it and reset the value.
            if (inIntent.hasExtra("INTENTKEY_ENABLE_VAULTEDPAYMENTS_ON_LOAD")) {
                mSavePaymentMethod = inIntent.getBooleanExtra("INTENTKEY_ENABLE_VAULTEDPAYMENTS_ON_LOAD", false);
                iOrderCardDetailsView.setVaultedCardSwitcher(mSavePaymentMethod);
            }

            if (inIntent.hasExtra("INTENTKEY_USER_NUM_VAULTED_CARDS")) {
                mUserNumberOfVaultedCards = inIntent.getIntExtra("INTENTKEY_USER_NUM_VAULTED_CARDS", mUserNumberOfVaultedCards);
            }
        }
    }

    private void setScanCard() {
        // Refreshed on resume and after every activity result, so the scan button follows the
        // current device and permission state.
        if (ScanCardHelper.canShowCameraScanView(activity)) {
            iOrderCardDetailsView.setScanViewVisibility(View.VISIBLE);
        } else {
            iOrderCardDetailsView.setScanViewVisibility(View.GONE);
        }
    }

    private void injectAdditionalInfoFields(JSONArray paymentJsonFieldValues, FragmentActivity activity) {
        // Builds the additional-info form from the stored field definitions. The fragment
        // reference is kept so validateDynamicFields can check it at pay time.
        ArrayList<CustomFieldInterface.CustomFieldDataInterface> additionalInfoPaymentFields = DeliveryToLocationHelper
                .getDeliveryToLocationPaymentFields(paymentJsonFieldValues);
        dynamicFieldsFragment = new CustomEditFieldFragment();
        dynamicFieldsFragment.setCustomFieldsList(additionalInfoPaymentFields, null, true);
        // Added without a back stack entry, so pressing back never removes the form on its own.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.additionalInfoContainer, dynamicFieldsFragment, "dynamicfields")
                .disallowAddToBackStack()
                .commit();
    }

    @Override
    public final void onDefineScrollAction(ScrollView scrollView, View focusedView, LinearLayout btnPay) {

        // Replaces any existing focus listener on the view. When focus is gained it waits 300 ms,
        // then scrolls to the view's on-screen y position and keeps the horizontal scroll.
        focusedView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View focusedView, boolean hasFocus) {
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int buttonPayTop[] = new int[2];
                            int focusedHeightPosition[] = new int[2];
                            btnPay.getLocationOnScreen(buttonPayTop);
                            focusedView.getLocationOnScreen(focusedHeightPosition);
                            scrollView.smoothScrollTo(scrollView.getScrollX(), focusedHeightPosition[1]);
                        }
                    }, 300);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The payment helper sees the result only while the basket still has a grand total; an
        // empty basket ends the session unless ignoreEmptyBasket is set.
        if (!ignoreEmptyBasket) {
            if (((Accessor.getCurrent().getCurrentBasket() != null) ? Accessor.getCurrent().getCurrentBasket().grandTotal : null) != null) {
                creditCardHelper.onActivityResult(requestCode, resultCode, data);
            } else {
                sessionExpired();
            }
        }

        setScanCard();
        // Request code 710 matches the scan started in onScanCameraClicked; 433 sends the view to
        // its redirect screen.
        switch (requestCode) {
            case 433:
                iOrderCardDetailsView.redirectScreen();
                break;

            case 710:
                if (data != null && data.hasExtra("io.card.payment.scanResult")) {
                    onScanCreditCard(data);
                }
                break;
        }

    }

    private void onScanCreditCard(Intent data) {
        // Fields are filled only when the scan provides them: the number always, the expiry only
        // if valid, and CVV and postcode only when not null.
        CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

        // Spaces are removed because the number field stores digits only and shows spacing through
        // spans.
        setCardFieldText(scanResult.cardNumber.replaceAll(" ", ""), CreditCardFieldType.CREDIT_CARD);


        if (scanResult.isExpiryValid()) {
            setCardFieldText(CreditCardHelper.getExpiryData(scanResult), CreditCardFieldType.EXP_DATE);
        }

        if (scanResult.cvv != null) {
            setCardFieldText(scanResult.cvv, CreditCardFieldType.CVV);
        }

        if (scanResult.postalCode != null) {
            setCardFieldText(scanResult.postalCode, CreditCardFieldType.POSTCODE);
        }
    }

    private void setCardFieldText(String value, CreditCardFieldType type) {
        // Moves the cursor to the end after setting the text. The field type must already be in
        // the map.
        crediTCardFieldsList.get(type).setText(value);
        crediTCardFieldsList.get(type).setSelection(crediTCardFieldsList.get(type).getText().length());
    }

    @Override
    public void onPayButtonClicked(EditText cardHolderName,
                                   EditText creditCardEditText,
                                   EditText expDateEditText,
                                   EditText cvvEditText,
                                   EditText postCodeEditText) {


        // Validation uses the same show flags as the layout, so hidden CVV or postcode fields are
        // not checked.
        CreditCardFields creditCardFields = new CreditCardFields(
                cardHolderName,
                creditCardEditText,
                expDateEditText,
                cvvEditText,
                postCodeEditText,
                showCardHolderName,
                showCVV,
                showPostCode
        );
        CreditCardValidation creditCardValidation = CreditCardHelper.validateCreditCardFields(activity,
                creditCardFields);
        // Runs even when the card fields fail, so errors appear on both the card fields and the
        // additional-info form at once.
        boolean areAllDynamicFieldsValid = validateDynamicFields();


        if (creditCardValidation.isValid() && areAllDynamicFieldsValid) {
            try {
                String cvv = (cvvEditText != null) ? cvvEditText.getText().toString() : "";
                // The amount is 0.0 in card-saving-only mode or when there is no basket; otherwise
                // it is the basket grand total.
                double amount = (Accessor.getCurrent()
                        .getCurrentBasket() != null && !mVaultWithoutPayment) ? Accessor
                        .getCurrent().getCurrentBasket().grandTotal : 0.0;
                if (!mVaultWithoutPayment) {
                    // Posted as a sticky event before the helper starts, so later subscribers
                    // still get the extra fields and the save choice. Error callbacks and
                    // sessionExpired remove it.
                    EventBus.getDefault()
                            .postSticky(new EventPaymentInformation(makePaymentAdditionalFields, mSavePaymentMethod));
                }
                creditCardHelper.onCreditCardPayButtonClicked(mVaultWithoutPayment,
                        mSavePaymentMethod,
                        cardHolderName.getText().toString(),
                        creditCardEditText.getText().toString(),
                        expDateEditText,
                        cvv,
                        postCodeEditText,
                        amount,
                        makePaymentAdditionalFields);
            } catch (Exception e) {
                // A failure while starting payment is only logged; no error is shown to the user.
                Log.e("TXD/API", "aerror " + e.getMessage());
            }
        } else {
            // Shows the card-field errors only; the additional-info form marks its own errors
            // during validation.
            showCreditCardFieldsValidationError(creditCardValidation);
        }
    }

    @Override
    public void onBackButton() {
        secureKeyboardHelper.onBackButton();
    }

    @Override
    public IOnModifyKeyboardVisibility getKeyboardListener() {
        return secureKeyboardHelper.getKeyboardListener();
    }

    @Override
    public void setCreditCardFields(EditText cardHolderName, EditText etCardNumber, EditText expDateEditText, EditText cvvEditText, EditText postCodeEditText) {
        crediTCardFieldsList.put(CreditCardFieldType.CREDIT_CARD_HOLDER_NAME, cardHolderName);
        crediTCardFieldsList.put(CreditCardFieldType.CREDIT_CARD, etCardNumber);
        crediTCardFieldsList.put(CreditCardFieldType.EXP_DATE, expDateEditText);
        crediTCardFieldsList.put(CreditCardFieldType.CVV, cvvEditText);
        crediTCardFieldsList.put(CreditCardFieldType.POSTCODE, postCodeEditText);
    }

    @Override
    public void onCreatedViews() {
        initBasketSession();
        initVariables();
        setToolbar();
        setProgressView();
        if (!mVaultWithoutPayment) {
            injectAdditionalInfoFields(DeliveryToLocationHelper
                    .getD2LIValuesWithExposedUIInDatabse("additionalInformation"), activity);
        }
        initPaymentProcess(activity);
    }

    @Override
    public void onPauseBasketsession() {
        if (basketSession != null) {
            basketSession.onPause();
        }
    }

    @Override
    public void onResumeBasketSession() {
        if (basketSession != null) {
            basketSession.register(this);
            basketSession.onResume();
        }
    }

    @Override
    public void onResume() {
        // Registers again on each resume, matching the pause in onPauseBasketsession.
        onResumeBasketSession();
        setScanCard();

        //Saving the card is only offered to signed-in users below the vaulted card limit
        if (Accessor.getCurrent().isSignedIn() &&
                Accessor.getCurrent().getPreferences().getXAuthToken() != null &&
                !Accessor.getCurrent().getPreferences().getXAuthToken().isEmpty() &&
                mUserNumberOfVaultedCards < 5 &&
                !hideSaveCard) {
            iOrderCardDetailsView.setVaultedCardSwitcherVisibility(View.VISIBLE);
        } else {
            mSavePaymentMethod = false;
            iOrderCardDetailsView.setVaultedCardSwitcherVisibility(View.GONE);
        }

        // Syncs the switch with the flag, which may have just been forced to false.
        iOrderCardDetailsView.setVaultedCardSwitcher(mSavePaymentMethod);

        // Checked after the visibility rule so card-saving-only mode always hides the switch,
        // while mSavePaymentMethod keeps its value.
        if (mVaultWithoutPayment) {
            iOrderCardDetailsView.setVaultedCardSwitcherVisibility(View.GONE);
        }

        if (creditCardHelper != null) {
            creditCardHelper.onResumePayment();
        }
    }

    @Override
    public void outsideFormTapped() {
        // Closes the custom keyboard only if it is open, but always closes the system keyboard.
        if (secureKeyboardHelper.ismIsCustomKeyboardOpened()) {
            iOrderCardDetailsView.hideKeyboard(View.GONE, true);
        }
        iOrderCardDetailsView.closeNativeKeyboard();
        secureKeyboardHelper.setkeyboardFlag(true);
    }

    @Override
    public void onDestroy() {
        // Clears the preference that marks a payment in progress and detaches from the basket
        // session.
        Accessor.getCurrent().getPreferences().setIsMiddlePayment(false);
        basketSession.unregister(this);
    }

    @Override
    public void onPause(ProgressDialog progressDialog) {
        // While the progress dialog is showing, the session is reset instead of paused.
        if (progressDialog != null && progressDialog.isShowing()) {
            basketSession.reset();
        } else {
            onPauseBasketsession();
        }
    }

    @Override
    public void onVaultedCardSwitchChanged(boolean isChecked) {
        // Saving a card is allowed only on a device with a lock set. Otherwise the switch is
        // turned back off, a dialog is shown, and mSavePaymentMethod stays unchanged.
        if (isChecked) {
            if (PasswordAbstraction.isDeviceSecure(activity)) {
                mSavePaymentMethod = isChecked;
            } else {
                iOrderCardDetailsView.setVaultedCardSwitcher(false);
                VaultedCardDialogsHelper.showInsecureFailDialog(false, activity);
            }
        } else {
            mSavePaymentMethod = isChecked;
        }
    }

    private void showCreditCardFieldsValidationError(CreditCardValidation creditCardValidation) {
        // Each field error is shown only when its message is non-empty, so valid fields keep their
        // current state.
        if (creditCardValidation.getCardHolderNameError().length() > 0) {
            iOrderCardDetailsView.setCardHoldernameError(creditCardValidation.getCardHolderNameError());
        }
        if (creditCardValidation.getCardNumberError().length() > 0) {
            iOrderCardDetailsView.setCardNumberError(creditCardValidation.getCardNumberError());
        }
        if (creditCardValidation.getExpDateError().length() > 0) {
            iOrderCardDetailsView.setExpDateError(creditCardValidation.getExpDateError());
        }
        if (creditCardValidation.getCvvError().length() > 0) {
            iOrderCardDetailsView.setCvvError(creditCardValidation.getCvvError());
        }
        if (creditCardValidation.getPostCodeError().length() > 0) {
            iOrderCardDetailsView.setPostcodeError(creditCardValidation.getPostCodeError());
        }
    }

    /**
     * Returns true when no dynamic fields fragment exists, as in card-saving-only mode. On success
     * the email is saved and the field values replace those in makePaymentAdditionalFields.
     */
    private boolean validateDynamicFields() {
        boolean isValid = true;
        if (dynamicFieldsFragment != null) {
            Pair<Boolean, List<CustomFieldInterface.CustomFieldDataInterface>> result = dynamicFieldsFragment.validateAllFields();
            boolean isFormValid = result.component1();
            isValid = isFormValid;
            if (isFormValid) {
                String email = ConvertJsonIntoCustomFields.Companion
                        .getValue(result.component2(), CustomFieldDataType.CustomFieldInputType.EMAIL);
                DeliveryToLocationHelper.saveEmail(isGuest, email);
                makePaymentAdditionalFields.clear();
                makePaymentAdditionalFields.addAll(ConvertJsonIntoCustomFields.Companion
                        .convertFieldsIntoApiAttribute(result.component2()));
            } else {
                // On failure the form scrolls to the top so the first errors are visible.
                iOrderCardDetailsView.fullScroll(View.FOCUS_UP);
                iOrderCardDetailsView.invalidateDecorView();
            }
        }
        return isValid;
    }

    private void setSecurityTextViews(ConfigurationSettings configurationSettings) {

        // These flags are read later by onPayButtonClicked and the card scanner, so both depend on
        // this callback having arrived.
        showCVV = configurationSettings.isCvvChallengePresent();
        showPostCode = configurationSettings.isPostalCodeChallengePresent();
        showCardHolderName = configurationSettings.isHolderNameChallengePresented();

        //The last visible field closes the keyboard on its editor action
        EditText lastEditText;
        // The editor action on the last visible field closes the system keyboard and consumes the
        // event.
        if (showPostCode) {
            lastEditText = crediTCardFieldsList.get(CreditCardFieldType.POSTCODE);
        } else {
            lastEditText = crediTCardFieldsList.get(CreditCardFieldType.CVV);
        }
        lastEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                iOrderCardDetailsView.closeNativeKeyboard();
                return true;
            }
        });

        //CARD HOLDER NAME
        if (showCardHolderName) {
            iOrderCardDetailsView.showCardHolderName();
            // Fields are registered with the secure keyboard in form order: holder name, number,
            // expiry, then CVV and postcode when shown.
            secureKeyboardHelper.addEdittextToList(crediTCardFieldsList.get(CreditCardFieldType.CREDIT_CARD_HOLDER_NAME));
        }

        //CARD NUMBER
        secureKeyboardHelper.addEdittextToList(crediTCardFieldsList.get(CreditCardFieldType.CREDIT_CARD));
        //Exp date
        secureKeyboardHelper.addEdittextToList(crediTCardFieldsList.get(CreditCardFieldType.EXP_DATE));
        //CVV
        if (!showCVV) {
            iOrderCardDetailsView.hideCvv();
        } else {
            secureKeyboardHelper.addEdittextToList(crediTCardFieldsList.get(CreditCardFieldType.CVV));
        }
        //PostCode
        if (!showPostCode) {
            iOrderCardDetailsView.hidePostCode();
        } else {
            secureKeyboardHelper.addEdittextToList(crediTCardFieldsList.get(CreditCardFieldType.POSTCODE));
        }

        iOrderCardDetailsView.showCardDetails();
    }

    private void initPaymentProcess(AppCompatActivity activity) {
        creditCardHelper.init(activity, paymentToken, this, paymentProvider);
    }

    private final void onSupportedCardTypesUpdated(final ConfigurationSettings configurationSettings) {

        // Runs on the UI thread whichever thread delivers the settings.
        activity.runOnUiThread(() ->
                iOrderCardDetailsView
                        .setSupportedCardList(CreditCardHelper.getSupportedCardList(activity,
                                configurationSettings)));
    }

    @Override
    public void onBraintreeInjectedActivities(Activity activity) {
        activitiesBraintree.add(activity);
    }

    @Override
    public void onPaymentError(Exception ex, String message, Boolean shouldHideError) {
        EventBus.getDefault().removeStickyEvent(EventPaymentInformation.class);
        Runnable myRunnable = () -> {
            String errorMessage = message;
            iOrderCardDetailsView.hideProgressBar();
            String errorTitle = "Card Payment Error";
            if (ex == null) {
                errorTitle = shouldHideError ? "" : errorTitle;
                if (errorMessage.length() <= 0) {
                    errorMessage = Authenticate3DSPaymentResponse.AuthenticationStatus.AUTHENTICATION_FAILED.getErrorMessage();
                }
                setCardFieldText("", CreditCardFieldType.CVV);
            } else {
                if (ex instanceof UnknownHostException) {
                    errorTitle = APIError.noInternetConnectionError().getTitle();
                    errorMessage = APIError.noInternetConnectionError().getMessage();
                } else {
                    if (ex.getMessage() != null && !shouldHideError) {
                        if (errorMessage.length() <= 0) {
                            errorMessage = ex.getMessage();
                        }
                        setCardFieldText("", CreditCardFieldType.CVV);
                    } else {
                        errorTitle = "";
                        errorMessage = "";
                    }
                }
            }
            if (errorTitle.length() > 0) {
                iOrderCardDetailsView.showErrorAlert(errorTitle, errorMessage,
                        "Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        },
                        true);
            }
        };
        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.post(myRunnable);
    }

    @Override
    public void onPaymentError(ApiError apiError) {
        EventBus.getDefault().removeStickyEvent(EventPaymentInformation.class);
        iOrderCardDetailsView.hideProgressBar();
        if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_VOUCHER || apiError.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_REWARDS) {
            Intent intent = new Intent();
            intent.putExtra("apiErrorHttp", apiError.getHttpCode());
            intent.putExtra("apiErrorMsg", apiError.getMessage());
            intent.putExtra("apiErrorTitle", "Payment Error");
            iOrderCardDetailsView.closeScreen(300, intent);
        } else {
            // A missing-additional-info error gets a fixed title and a "Restart order" button that
            // reopens the time slot screen and redirects to the menu afterwards.
            String title = apiError.getHttpCode() == APIErrorHandler.API_ERROR_MISSING_ADDITIONAL_INFO ? "Card Payment Error" :
                    apiError.getTitle();
            String btnTitle = apiError.getHttpCode() == APIErrorHandler.API_ERROR_MISSING_ADDITIONAL_INFO ? "Restart order" : "Ok";

            DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // An expired time slot closes the screen with code 300 after the user
                    // confirms; any other error just dismisses.
                    if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_EXPIRED_TIMESLOT) {
                        Intent intent = new Intent();
                        intent.putExtra("apiErrorHttp", apiError.getHttpCode());
                        iOrderCardDetailsView.closeScreen(300, intent);
                    } else if (apiError.getHttpCode() == APIErrorHandler.API_ERROR_MISSING_ADDITIONAL_INFO) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(TimeSlotActivity.REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY, true);
                        ((BaseActivity) activity).openActivity(TimeSlotActivity.class, true, bundle);
                    }
                }
            };
            iOrderCardDetailsView.showErrorAlert(title, apiError.getMessage(), btnTitle,
                    clickListener, false);
        }
    }

    @Override
    public void onPaymentSettings(ConfigurationSettings configurationSettings) {
        onSupportedCardTypesUpdated(configurationSettings);
        setSecurityTextViews(configurationSettings);
        iOrderCardDetailsView.invalidateDecorView();
    }

    @Override
    public void showProgressDialog() {
        iOrderCardDetailsView.showProgressBar();
    }

    @Override
    public void hideProgressDialog() {
        iOrderCardDetailsView.hideProgressBar();
    }

    @Override
    public void onSuccessfulPayment(WLAPaymentResponse wlaPaymentResponse) {
        // Stored so getSuccessfulResponse and isCarveryBasket can expose them, and so
        // onInstanceRestored can show the prompt again.
        this.wlaPaymentResponse = wlaPaymentResponse;
        isCarveryBasket = CarveryHelper.isCarveryMessagePrompt();
        showConfirmationPrompt(wlaPaymentResponse, isCarveryBasket);
    }

    public void showConfirmationPrompt(WLAPaymentResponse wlaPaymentResponse, boolean isCarveryBasket) {
        iOrderCardDetailsView.hideProgressBar();
        PaymentHelper.ConfirmationPaymentListener confirmationPaymentListener = new PaymentHelper.ConfirmationPaymentListener() {
            @Override
            public void confirmButtonClicked(List<String> paymentWLOrderIDList, String receiptUrl) {
                iOrderCardDetailsView.onFinishActivity(PaymentHelper.getSuccessPaymentIntent(paymentWLOrderIDList,
                        receiptUrl, activity));
            }
        };
        PaymentHelper.showPaymentConfirmation(activity, wlaPaymentResponse, confirmationPaymentListener, isCarveryBasket);
    }

    @Override
    public void onSuccessfulAddedCard(AddCardResponse addCardResponse) {
        iOrderCardDetailsView.hideProgressBar();
        // The dialog appears for both outcomes, but only a successful save finishes the screen,
        // passing an empty order list and "myPaymentMethods" as the link argument.
        final String dialogMessage = addCardResponse.isSuccess() ? "Card added successfully" :
                "Unfortunately, there has been an issue adding your card. Please try again.";
        Runnable myRunnable = () -> {
            DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
                if (addCardResponse.isSuccess()) {
                    iOrderCardDetailsView.onFinishActivity(PaymentHelper.getSuccessPaymentIntent(new ArrayList<>(),
                            "myPaymentMethods", activity));
                }
            };
            BaseDialogHelper.openDialog((CoreActivity) activity, "", dialogMessage, "Continue", dialogClickListener);
        };
        Handler myHandler = new Handler(Looper.getMainLooper());
        myHandler.post(myRunnable);
    }

    @Override
    public void onInstanceRestored(Bundle savedInstanceState) {
        WLAPaymentResponse wlaPaymentResponse = savedInstanceState.getParcelable("paymentSuccess");
        boolean isCarveryBasket = savedInstanceState.getBoolean("isCarveryBasket");
        if (wlaPaymentResponse != null) {
            this.wlaPaymentResponse = wlaPaymentResponse;
            showConfirmationPrompt(wlaPaymentResponse, isCarveryBasket);
        }
    }

    @Override
    public List<ApiAttribute> getAdditionalInfoAttributes() {
        // Returns the live list, so later validations change what callers see.
        return makePaymentAdditionalFields;
    }

    @Override
    public WLAPaymentResponse getSuccessfulResponse() {
        return wlaPaymentResponse;
    }

    @Override
    public boolean isCarveryBasket() {
        return isCarveryBasket;
    }
}
