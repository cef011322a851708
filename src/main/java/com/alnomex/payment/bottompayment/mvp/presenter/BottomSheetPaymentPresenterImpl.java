/*
 * Runs a bottom-sheet checkout. It shows the basket total, builds a payment flow from the stored
 * provider token, and lets the user pay by PayPal, Google Pay, a new card, a saved (vaulted) card,
 * or charge to room. The provider's settings callback decides which buttons appear and fills the
 * saved-card list. Each route may first collect extra delivery fields and then reaches
 * makePaymentCall, whose result comes back to this presenter through onSuccessfulPayment or
 * onPaymentError. Several steps share state: the preference's middle-payment flag,
 * isMakingExtendedPayment, the collected user-information list and one progress dialog. If the
 * constructor receives a saved successful response, it skips setup and goes straight to the
 * confirmation screen.
 */
package com.alnomex.payment.bottompayment.mvp.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;

import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.response.AddCardResponse;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.DaoAppSetting;
import com.ixvonor.data.DaoVaultedCard;
import com.ixvonor.events.EventPaymentInformation;
import com.ixvonor.events.EventShouldPushUserBackToHome;
import com.ixvonor.utilities.PasswordAbstraction;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.calls.payment.GetNonceFromVaultedTokenCall;
import com.alnomex.carvery.CarveryHelper;
import com.alnomex.chargetoroom.ChargeToRoomHelper;
import com.alnomex.deliverytolocation.DeliveryToLocationHelper;
import com.alnomex.logs.ChargeToRoomLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.LoyaltyLogsType;
import com.alnomex.payment.BottomSheetFragmentListener;
import com.alnomex.payment.ExtraPaymentFieldsHelper;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.VaultedCardDialogsHelper;
import com.alnomex.payment.bottompayment.VaultedCardAdapter;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.alnomex.payment.util.PaymentCallHelper;
import com.alnomex.payment.util.PaymentResponseListener;
import com.alnomex.payment.util.VaultedCardHelper;
import com.alnomex.payment.util.VaultedCardInfo;
import com.alnomex.paymentsdk.base.PaymentFlow;
import com.alnomex.paymentsdk.base.listeners.PaymentListener;
import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is cast to BaseActivity in the constructor and in alerts, and to CoreActivity for
 * saved-card authentication and charge-to-room logging, so it must be both.
 */
public class BottomSheetPaymentPresenterImpl implements BottomSheetPaymentBasePresenter {

    /**
     * Fragment tag built from the class's simple name, so renaming the class changes the tag.
     */
    public static final String TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT = "~" + BottomSheetPaymentPresenterImpl.class.getSimpleName();
    /**
     * Bundle key that setBundle reads for a parcelable list of saved cards.
     */
    public static final String BUNDLE_INDEX_VAULTED_CARDS = "BUNDLE_INDEX_VAULTED_CARDS";
    /**
     * Used as the dialog's initial title and passed by every payment call started in this class.
     */
    public static final String PAYMENT_LOADING_TITLE = "Verifying Payment";
    public static final String ZERO_PAYMENT_LOADING_TITLE = "Placing order";
    public static final String MESSAGE_THANKS = "Thank you for your order.";
    /**
     * Saved-state keys read by the constructor: a parcelable successful response and a boolean
     * carvery flag.
     */
    public static final String SAVE_PAYMENT_SUCCESS = "paymentSuccess";
    public static final String SAVE_PAYMENT_SUCCESS_CARVERY_BASKET = "isCarveryBasket";
    /**
     * Filled from the constructor list and then the bundle list, and replaced by
     * updateVaultedCards. Its size is passed on as the card count to the expired-card dialog, the
     * card-details screen and the add-card limit.
     */
    private List<DaoVaultedCard> vaultedCards = new ArrayList<>();
    private BottomSheetPaymentView bottomSheetPaymentView;
    protected AppCompatActivity activity;
    private BottomSheetFragmentListener bottomSheetFragmentListener;
    /**
     * Stays null when the constructor restores a saved success, because setProgressDialog then
     * never runs. isDuringPayment checks for that.
     */
    private ProgressDialog progD;
    /**
     * Null until the provider reports its settings. updateVaultedCards checks it before it
     * rebuilds the list.
     */
    private ConfigurationSettings paymentConfigurationSettings;
    /**
     * Created only when a payment token exists, and it may still be null if the helper returns
     * none.
     */
    private PaymentFlow paymentFlow;
    private ChargeToRoomHelper chargeToRoomHelper;
    /**
     * Delivery fields gathered across steps. It is replaced when extra fields are confirmed,
     * appended to in continuePaymentWithToken, and cleared on a payment error.
     */
    private List<ApiAttribute> paymentUserInformationValues = new ArrayList<>();
    /**
     * Set on success and returned by getSuccessfulResponse. The constructor accepts the same type
     * under SAVE_PAYMENT_SUCCESS to rebuild the confirmation.
     */
    protected WLAPaymentResponse wlaPaymentResponse;
    private boolean isCarveryBasket = false;
    /**
     * True while the user is sent to an outside payment step (card entry, PayPal, Google Pay). It
     * is cleared by provider errors, onDestroy and the transaction result.
     */
    private boolean isMakingExtendedPayment;

    /**
     * The setup order matters. Cards are stored before createPaymentObject starts the flow,
     * because the settings callback filters vaultedCards. setProgressDialog disables the card
     * button before the flow can re-enable it.
     */
    public BottomSheetPaymentPresenterImpl(BottomSheetPaymentView bottomSheetPaymentView,
                                           AppCompatActivity activity,
                                           Bundle bundle,
                                           BottomSheetFragmentListener bottomSheetFragmentListener,
                                           List<DaoVaultedCard> listVaultedCards,
                                           Bundle save) {
        this.bottomSheetPaymentView = bottomSheetPaymentView;
        this.activity = activity;
        this.bottomSheetFragmentListener = bottomSheetFragmentListener;
        this.chargeToRoomHelper = new ChargeToRoomHelper((BaseActivity) activity);

        // Restore path: a saved success response means the order is already paid, so only the
        // confirmation is shown and no flow or dialog is created.
        if (save != null && save.getParcelable(SAVE_PAYMENT_SUCCESS) != null){
            showPaymentConfirmation(save.getParcelable(SAVE_PAYMENT_SUCCESS), save.getBoolean(SAVE_PAYMENT_SUCCESS_CARVERY_BASKET));
        } else {
            // Cards from the constructor go first and bundle cards are appended after them, with
            // no de-duplication.
            if (listVaultedCards != null) {
                this.vaultedCards.addAll(listVaultedCards);
            }

            setAmountToPay();
            setBundle(bundle);
            setChargeTorRoom();
            setProgressDialog();
            createPaymentObject();
        }
    }

    /**
     * Formats grandTotal as currency in the venue's locale. For example, 12.5 with a UK locale
     * becomes "£12.50". A null total instead reports the basket as not ready.
     */
    private void setAmountToPay() {
        if (Accessor.getCurrent().getCurrentBasket().grandTotal != null) {
            double doubleAmountToPay = Accessor.getCurrent().getCurrentBasket().grandTotal;
            NumberFormat format = NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale());
            String formattedAmountToPay = format.format(doubleAmountToPay);
            this.bottomSheetPaymentView.setAmountToPay(formattedAmountToPay);
        } else {
            basketIsNotReadyToPay();
        }
    }

    /**
     * Callbacks on this listener drive the rest of the sheet: settings enable the buttons, a
     * tokenised response continues to the server call, and errors reset the shared state.
     */
    private void createPaymentObject() {
        PaymentListener listener = new PaymentListener() {
            @Override
            public void onPaymentResponse(PaymentResponse paymentResponse) {
                bottomSheetPaymentView.hideProgressBar();
                continuePaymentWithToken(paymentResponse);
            }

            @Override
            public void onError(Exception error, String key, Boolean wasPaymentError) {
                // An error undoes everything a payment start set: the middle-payment flag, the
                // extended-payment flag and the disabled place-order button. The sticky
                // payment-information event is also dropped.
                Accessor.getCurrent().getPreferences().setIsMiddlePayment(false);
                bottomSheetPaymentView.hideProgressBar();
                setMakingExtendedPayment(false);
                bottomSheetPaymentView.setPlaceOrderButtonEnabled(true);
                EventBus.getDefault().removeStickyEvent(EventPaymentInformation.class);
                // An alert is shown only when the provider marks the failure as not a payment
                // error.
                if (!wasPaymentError) {
                    showErrorAlert("Card Payment Error", error.getMessage(), "Ok", (di, i) -> {
                        di.dismiss();
                    });
                }
            }

            @Override
            public void onPaymentSettings(ConfigurationSettings paymentSettings) {
                // Keeps the settings for later card updates, hides the saved-card spinner and
                // re-enables the card button that setProgressDialog disabled.
                paymentConfigurationSettings = paymentSettings;
                bottomSheetPaymentView.setVaultedCardProgressBarVisibility(View.GONE);
                setViewsFromConfig(paymentSettings);
                bottomSheetPaymentView.setCreditCardEnable(true);
            }

            @Override
            public void onStartPaymentFlow() {
                bottomSheetPaymentView.handleProgressBar();
            }
        };

        // Without a token no flow exists, so the PayPal and Google Pay buttons fall through to
        // basketIsNotReadyToPay.
        if (PaymentHelper.getPaymentToken() != null) {
            paymentFlow = PaymentHelper.getPaymentFlow(PaymentHelper.getPaymentProvider(), activity, PaymentHelper.getPaymentToken(), listener);
            if (paymentFlow != null) {
                paymentFlow.initPaymentProcess();
            }
        }
    }

    /**
     * Copies the filtered list so the add-card placeholder never enters it. For example, when
     * signed in with 4 stored cards, the adapter gets the filtered cards plus "Add New", while 5
     * stored cards get no placeholder. validCards receives the unfiltered count.
     */
    private void setVaultedCards(List<DaoVaultedCard> vaultedCards, int validCards, Map<String, VaultedCardInfo> vaultedCardInfo) {
        List<DaoVaultedCard> cards = new ArrayList<>(vaultedCards);
        VaultedCardAdapter.VaultedCardAdapterListener vaultedCardAdapterListener = new VaultedCardAdapter.VaultedCardAdapterListener() {
            @Override
            public void onVaultedCardClicked(DaoVaultedCard vaultedCard) {
                bottomSheetPaymentView.handleProgressBar();
                checkVaultedCardConditions(vaultedCard);
            }
        };
        if (validCards < 5 && Accessor.getCurrent().isSignedIn()) {
            cards.add(getAddVaultedCardObject());
        }
        bottomSheetPaymentView.setAdapter(cards, vaultedCardInfo, vaultedCardAdapterListener);
    }

    // Placeholder entry shown in the list that opens the add-card flow
    private DaoVaultedCard getAddVaultedCardObject() {
        DaoVaultedCard addCard = new DaoVaultedCard();
        addCard.setLastFourDigits("Card");
        addCard.setCardType("Add New");
        return addCard;
    }

    /**
     * Checks run in order: basket ready, device secure, card not expired, then add-card or saved
     * card. Each early exit repeats handleProgressBar to pair with the call made when the card was
     * tapped.
     */
    private void checkVaultedCardConditions(DaoVaultedCard vaultedCard) {

        if (!BasketHelper.basketReadyToPay()) {
            bottomSheetPaymentView.handleProgressBar();
            basketIsNotReadyToPay();
        } else if (!PasswordAbstraction.isDeviceSecure(activity)) {
            bottomSheetPaymentView.handleProgressBar();
            VaultedCardDialogsHelper.showInsecureFailDialog(true, activity);
        } else if (vaultedCard.getIsExpired()) {
            bottomSheetPaymentView.handleProgressBar();
            VaultedCardDialogsHelper.showExpiredCardDialog(activity, vaultedCards.size());
        } else {
            // The placeholder is recognised only by the card type string set in
            // getAddVaultedCardObject.
            if (vaultedCard.getCardType().equals("Add New")) {
                setItsExternalPayment();
                PaymentHelper.openCardDetailsActivity(activity,true, PaymentHelper.shouldHideVaultedCard(),vaultedCards.size(), PaymentHelper.getPaymentToken(), PaymentHelper.getPaymentProvider(),null);

            } else {
                // The global app setting picks the prompt: with fingerprint off the device
                // keyguard is used, otherwise the biometric prompt, which also requires a secure
                // device.
                DaoAppSetting appSetting = Accessor.getCurrent().getDaoSession().getDaoAppSettingDao().load(DaoAppSetting.GLOBAL_SETTING_ID);
                boolean fingerPrintPreference = appSetting.getFingerPrintSetting();
                PasswordAbstraction passwordAbstraction = new PasswordAbstraction((CoreActivity) activity);
                if (!fingerPrintPreference) {
                    showAuthenticationWithKeyGuard(vaultedCard, passwordAbstraction);
                } else if (PasswordAbstraction.isDeviceSecure(activity)) {
                    Accessor.getCurrent().getPreferences().setIsMiddlePayment(true);
                    showAuthenticationCard(vaultedCard, passwordAbstraction);
                } else {
                    bottomSheetPaymentView.handleProgressBar();
                    VaultedCardDialogsHelper.showInsecureFailDialog(true, activity);
                }
            }
        }
    }

    /**
     * Marks the payment as external and asks the listener to open the order activity before the
     * card-details screen is launched.
     */
    private void setItsExternalPayment(){
        setMakingExtendedPayment(true);
        if (bottomSheetFragmentListener != null) {
            bottomSheetFragmentListener.openIOrderActivity();
        }
    }

    private void showAuthenticationCard(DaoVaultedCard vaultedCard, PasswordAbstraction passwordAbstraction) {
        passwordAbstraction.auth("Secure Payment", "Please authenticate to continue.", new PasswordAbstraction.IAuthenticationListener() {
            @Override
            public void onAuthenticationResult(List<String> results, boolean bSuccess) {
                handleAuthenticationResult(vaultedCard, results, bSuccess);
            }
        });
    }

    private void showAuthenticationWithKeyGuard(DaoVaultedCard vaultedCard, PasswordAbstraction passwordAbstraction) {
        List<String> codes = new ArrayList<>();
        codes.add("keyguard");
        passwordAbstraction.onAuthenticateWithKeyGuard(codes, "Secure Payment", "Please authenticate to continue.", new PasswordAbstraction.IAuthenticationListener() {
            @Override
            public void onAuthenticationResult(List<String> results, boolean bSuccess) {
                handleAuthenticationResult(vaultedCard, results, bSuccess);
            }
        });
    }

    /**
     * Success needs both a true flag and at least one result. Anything else only undoes the
     * progress bar, and the flow stops there.
     */
    private void handleAuthenticationResult(DaoVaultedCard vaultedCard,
                                            List<String> results,
                                            boolean suceess) {
        if (suceess && !results.isEmpty()) {
            Accessor.getCurrent().getPreferences().setIsMiddlePayment(true);
            executeVaultedCardFlow(vaultedCard);
        } else {
            bottomSheetPaymentView.handleProgressBar();
        }
    }

    /**
     * When delivery-to-location needs confirmation, the fields dialog comes first and its confirm
     * callback calls getNonceFromVaultedToken.
     */
    private void executeVaultedCardFlow(DaoVaultedCard vaultedCard){
        if (DeliveryToLocationHelper.requiredConfirmAdditionalInfo()) {
            showExternalFields(vaultedCard);
        } else {
            getNonceFromVaultedToken(vaultedCard);
        }
    }

    /**
     * Exchanges the saved card's token for a payment nonce through the API client. A signed-in
     * user then starts a 3-D Secure check for the basket total. A user who has signed out
     * meanwhile is sent back to the home screen instead.
     */
    private void getNonceFromVaultedToken(DaoVaultedCard vaultedCard) {
        GetNonceFromVaultedTokenCall.getVaultedCard(new GetNonceFromVaultedTokenCall.GetNonceFromTokenListener() {
            @Override
            public void success(String paymentNonce) {
                if (Accessor.getCurrent().getPreferences().getIsSignedIn()) {
                    paymentFlow.generateThreeDSecureCheck(PaymentHelper.getPaymentAmount(Accessor.getCurrent().getCurrentBasket().grandTotal),PaymentHelper.createBillingAddress(null), paymentNonce, vaultedCard.getCardType());
                } else {
                    TXDApplication application = (TXDApplication) activity.getApplication();
                    application.getIOrderClient().showKickOffFromBasketScreen(new EventShouldPushUserBackToHome(true));
                }
            }

            @Override
            public void onError(ApiError apiError) {
                // An API error shows its own title and message, with no button text or listener.
                showErrorAlert(apiError.getTitle(), apiError.getMessage(), null, null);
            }
        }, ((TXDApplication) activity.getApplication()).getIOrderClient(), vaultedCard);
    }

    /**
     * Appends the bundle's saved cards only when the key is present.
     */
    private void setBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey(BUNDLE_INDEX_VAULTED_CARDS)) {
            ArrayList<DaoVaultedCard> listDaoVaultedCard = bundle.getParcelableArrayList(BUNDLE_INDEX_VAULTED_CARDS);
            this.vaultedCards.addAll(listDaoVaultedCard);
        }
    }

    /**
     * Only the extended-payment flag is reset. The dialog and the flow are left as they are.
     */
    @Override
    public void onDestroy() {
        setMakingExtendedPayment(false);
    }

    /**
     * Both the basket and a flow must exist. The middle-payment and extended flags are set before
     * the PayPal screen opens, and the shipping-data check gets true here but false for Google
     * Pay.
     */
    @Override
    public void onPayPalButtonClicked() {
        if (BasketHelper.basketReadyToPay() && paymentFlow != null) {
            Accessor.getCurrent().getPreferences().setIsMiddlePayment(true);
            setMakingExtendedPayment(true);
            paymentFlow.makePayPalPayment(PaymentHelper.getPaymentAmount(Accessor.getCurrent().getCurrentBasket().grandTotal), PaymentHelper.ifShippingDataIsNeeded(true));
        } else {
            basketIsNotReadyToPay();
        }
    }

    @Override
    public void onGooglePayButtonClicked() {
        if (BasketHelper.basketReadyToPay() && paymentFlow != null) {
            Accessor.getCurrent().getPreferences().setIsMiddlePayment(true);
            setMakingExtendedPayment(true);
            paymentFlow.makeGooglePayPayment(PaymentHelper.getPaymentAmount(Accessor.getCurrent().getCurrentBasket().grandTotal), PaymentHelper.createBillingAddress(null), PaymentHelper.ifPhoneDataIsNeeded(), PaymentHelper.ifShippingDataIsNeeded(false));
        } else {
            basketIsNotReadyToPay();
        }
    }

    /**
     * If extra delivery fields are required, the dialog opens with "    Continue" as extra text,
     * and its confirm callback opens the room screen.
     */
    @Override
    public void onChargeToRoomClicked() {
        if (DeliveryToLocationHelper.requiredConfirmAdditionalInfo()) {
            showExternalFields();
        } else {
            openChargeToRoomScreen();
        }
    }

    /**
     * Registers the helper on EventBus before the room screen opens, and passes the collected user
     * fields and this presenter. EventBus rejects a second registration of the same subscriber, so
     * this must not run while the helper is still registered.
     */
    private void openChargeToRoomScreen(){
        Accessor.getCurrent().getPreferences().setIsMiddlePayment(true);
        EventBus.getDefault().register(this.chargeToRoomHelper);
        this.chargeToRoomHelper.openFindMyRoomScreen(paymentUserInformationValues, this);
        this.chargeToRoomHelper.saveEvent((CoreActivity) this.activity, ChargeToRoomLogsType.TAP_CHARGE_TO_ROOM_BUTTON, false);
        FirebaseAnalyticsLogs.logClassViewEvent(this.activity, "Room Selector");
    }

    /**
     * Sets the middle-payment flag and the external flag, then opens card entry in new-card mode
     * (the second argument is false, unlike the add-card placeholder).
     */
    @Override
    public void onCreditCardButtonClicked() {
        if (BasketHelper.basketReadyToPay()) {
            Accessor.getCurrent().getPreferences().setIsMiddlePayment(true);
            setItsExternalPayment();
            PaymentHelper.openCardDetailsActivity(activity,false,PaymentHelper.shouldHideVaultedCard(),vaultedCards.size(),PaymentHelper.getPaymentToken(),PaymentHelper.getPaymentProvider(),null);
        } else {
            basketIsNotReadyToPay();
        }
    }


    /**
     * The Google Pay button becomes visible only when the flow reports Google Pay is enabled.
     */
    private void prepareGooglePayment(){
        PaymentListener.GoogleListener googleListener = new PaymentListener.GoogleListener() {
            @Override
            public void onGooglePayEnabled() {
                bottomSheetPaymentView.setGooglePayButtonVisibility(View.VISIBLE);
            }
        };
        paymentFlow.prepareGooglePayment(googleListener);
    }

    /**
     * A PayPal response that still needs delivery fields goes through the fields dialog first. Any
     * other response appends the extracted fields, and the Boolean from the helper becomes the
     * save-payment flag.
     */
    private void continuePaymentWithToken(PaymentResponse paymentResponse) {
        if (paymentResponse.getPaymentType() == PaymentResponse.PaymentType.PAYPAL && DeliveryToLocationHelper.requiredConfirmAdditionalInfo()) {
            showExternalFields(paymentResponse);
        } else {
            Pair<List<ApiAttribute>, Boolean> userInfo = DeliveryToLocationHelper.getExtraUserInformationForCreditCardResponse(paymentResponse);
            if (paymentUserInformationValues != null) {
                // This appends to any values confirmed in showExternalFields. The list is cleared
                // there and when a payment call fails.
                paymentUserInformationValues.addAll(userInfo.first);
            }

            List<ApiAttribute> info;
            // If nothing was collected, the delivery data is rebuilt from the response's shipping
            // details.
            if (paymentUserInformationValues == null || paymentUserInformationValues.size() == 0) {
                info = PaymentHelper.getDeliveryToLocationDataFromNonce(paymentResponse.getShippingDetails(), DeliveryToLocationHelper.getPaymentMethodList());
            } else {
                info = paymentUserInformationValues;
            }
            // The email is saved with the flag set to true only for users who are not signed in.
            DeliveryToLocationHelper.saveEmail(!Accessor.getCurrent().getPreferences().getIsSignedIn(), info);
            makePaymentCall(paymentResponse, userInfo.second, info, PAYMENT_LOADING_TITLE);
        }
    }

    /**
     * Disables the place-order button and toggles the dialog on. A Braintree call passes
     * savePayment through, a Worldpay submit-and-pay call passes false, and any other provider
     * makes no call here.
     */
    protected void makePaymentCall(PaymentResponse paymentResponse, boolean savePayment, List<ApiAttribute> info, String title){
        bottomSheetPaymentView.setPlaceOrderButtonEnabled(false);
        changeVerifyingPaymentDialogVisiblity(title);
        if (paymentResponse.getPaymentProvider() == PaymentResponse.PaymentProvider.BRAINTREE) {
            PaymentCallHelper.makePaymentCall(paymentResponse, activity, savePayment, info, this);
        } else if (paymentResponse.getPaymentProvider() == PaymentResponse.PaymentProvider.WORLDPAY) {
            PaymentCallHelper.makeSubmitOrderAndPayCall(paymentResponse, activity, false, info, this);
        }
    }

    /**
     * Dismisses the dialog and may close the sheet if the helper says the error belongs to the
     * basket. It then picks an alert: missing-info restarts the order, code -212 offers "Edit
     * Basket" which finishes the activity, and anything else shows the message with venue markers
     * replaced. The listener is informed in every case.
     */
    private void handleMakePaymentErrors(ApiError e, String title) {
        progD.dismiss();
        if (chargeToRoomHelper.ifErrorShouldBeRedirectedToBasket(e)) {
            bottomSheetPaymentView.dismissAllowStateLoss();
        }

        if ((e.getHttpCode() == APIErrorHandler.API_ERROR_MISSING_ADDITIONAL_INFO)) {
            handleMissingAdditionalInfoError(e, title);
        } else if (e.getHttpCode() == -212) {

            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    BottomSheetPaymentPresenterImpl.this.activity.finish();
                }
            };
            showErrorAlert(title, e.getMessage(), "Edit Basket", listener);
        } else {
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            };
            showErrorAlert(title, StyleHelper.getInstance().getTextWithVenueDynamicMarkers(e.getMessage()), "Ok", listener);
        }

        if (bottomSheetFragmentListener != null) {
            bottomSheetFragmentListener.onBraintreeFragmentDismissed(e);
        }
    }

    /**
     * With no listener there is nothing to return to, so the view ends with a session-expired
     * finish.
     */
    protected void basketIsNotReadyToPay() {
        if (bottomSheetFragmentListener != null) {
            bottomSheetFragmentListener.onMissingBasketData();
        } else {
            bottomSheetPaymentView.finishWithSessionExpired();
        }
    }


    /**
     * Posted to the main looper so it can be called from any thread. This alert is shown with
     * false as its last argument, unlike showErrorAlert, and its button restarts the order.
     */
    private void handleMissingAdditionalInfoError(ApiError e, String title){
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bottomSheetFragmentListener.restartOrder();
                    }
                };
                ((BaseActivity) activity).alert(title, e.getMessage(), "Restart order", listener, false);
            }
        });
    }

    /**
     * Drops the sticky payment-information event before alerting. The alert is posted to the main
     * looper with true as its last argument.
     */
    private void showErrorAlert(String title,
                                String message,
                                String buttonText,
                                DialogInterface.OnClickListener listener) {
        EventBus.getDefault().removeStickyEvent(EventPaymentInformation.class);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) activity).alert(title, message, buttonText, listener, true);
            }
        });
    }

    /**
     * Logs loyalty use, then shows the confirmation. Its confirm button finishes the activity with
     * a success intent built from the returned values and card token.
     */
    private void showPaymentConfirmation(WLAPaymentResponse successfulResponse, boolean isCarveryBasket) {
        sendLogs();
        PaymentHelper.ConfirmationPaymentListener listener = new PaymentHelper.ConfirmationPaymentListener() {
            @Override
            public void confirmButtonClicked(List<String> values, String creditCardToken) {
                onFinishActivity(values, creditCardToken);
            }
        };

        PaymentHelper.showPaymentConfirmation(activity, successfulResponse, listener, isCarveryBasket);
    }

    /**
     * One loyalty event is logged when the basket holds any reward, whatever the reward count.
     */
    private void sendLogs(){
        if (Accessor.getCurrent().getCurrentBasket().getRewards().size() > 0) {
            FirebaseAnalyticsLogs.logEventRegister(activity, LoyaltyLogsType.LOYALTY_SUCCESSFUL_PAYMENT, 1L);
        }
    }

    /**
     * The three overloads fix which follow-up runs after confirmation: a provider response, a
     * saved card, or charge to room.
     */
    private void showExternalFields(PaymentResponse paymentResponse){
        showExternalFields(paymentResponse, null, "");
    }

    private void showExternalFields(DaoVaultedCard vaultedCard){
        showExternalFields(null, vaultedCard, "");
    }

    private void showExternalFields(){
        showExternalFields(null, null, "    Continue");
    }

    /**
     * Confirmed values replace the collected list. A response then goes straight to the payment
     * call, adding the response's email for users who are not signed in. A card fetches its nonce,
     * and with neither the room screen opens.
     */
    private void showExternalFields(PaymentResponse paymentResponse,
                                    DaoVaultedCard vaultedCard,
                                    String extraText) {

        ExtraPaymentFieldsHelper.ExtraPaymentFieldsListener fieldsListener = new ExtraPaymentFieldsHelper.ExtraPaymentFieldsListener() {
            @Override
            public void onConfirmedFields(List<ApiAttribute> values) {
                paymentUserInformationValues.clear();
                paymentUserInformationValues.addAll(values);
                if (paymentResponse != null) {
                    if (!Accessor.getCurrent().getPreferences().getIsSignedIn()) {
                        paymentUserInformationValues.add(DeliveryToLocationHelper.getUserEmailApiAttribute(paymentResponse));
                    }
                    DeliveryToLocationHelper.saveEmail(!Accessor.getCurrent().getPreferences().getIsSignedIn(), paymentUserInformationValues);
                    makePaymentCall(paymentResponse, false, paymentUserInformationValues, PAYMENT_LOADING_TITLE);
                } else if (vaultedCard != null){
                    getNonceFromVaultedToken(vaultedCard);
                } else {
                    openChargeToRoomScreen();
                }
            }

            @Override
            public void onCancelled() {
                bottomSheetPaymentView.hideProgressBar();
            }
        };
        // Shipping details prefill the dialog only when a provider response exists.
        CustomerDetails customerDetails = paymentResponse == null ? null : paymentResponse.getShippingDetails();
        ExtraPaymentFieldsHelper.openExtraFieldsDialogForPaypalGooglePay(activity, customerDetails, fieldsListener, extraText);
    }

    /**
     * PayPal visibility follows the setting directly. Google Pay waits for the flow's readiness
     * callback, and saved cards are filtered by supported card types.
     */
    private void setViewsFromConfig(ConfigurationSettings paymentSettings) {
        bottomSheetPaymentView.setPayPalButtonVisibility(paymentSettings.isPayPalEnabled() ? View.VISIBLE : View.GONE);

        if (paymentSettings.isGooglePayEnabled()) {
            prepareGooglePayment();
        }

        if (paymentSettings.isVaultedCardEnabled()) {
            VaultedCardHelper eActivationDetailsAdapter = new VaultedCardHelper();
            setVaultedCards(PaymentHelper.getFilteredCards(paymentFlow, vaultedCards, paymentSettings.getSupportedCardTypes()),
                    vaultedCards.size(),
                    eActivationDetailsAdapter.getVaultedCardInfo());
        }
    }

    private void onFinishActivity(List<String> values, String creditCardToken) {
        bottomSheetPaymentView.onFinishActivity(activity, PaymentHelper.getSuccessPaymentIntent(values, creditCardToken, activity));
    }

    /**
     * The dialog cannot be cancelled, so the user cannot dismiss it mid-payment. The saved-card
     * spinner shows and the card button stays disabled until the provider settings arrive.
     */
    private void setProgressDialog() {
        progD = new ProgressDialog(activity);
        StyleHelper.getInstance().setStyledProgressDialog(activity, progD);
        progD.setTitle(PAYMENT_LOADING_TITLE);
        progD.setCancelable(false);
        bottomSheetPaymentView.setVaultedCardProgressBarVisibility(View.VISIBLE);
        bottomSheetPaymentView.setCreditCardEnable(false);
    }

    /**
     * Toggles the dialog rather than setting it, and the title changes either way. makePaymentCall
     * shows it and onSuccessfulPayment hides it, so calls must stay paired. Because both run later
     * on the main looper, two calls in a row end with the dialog in its first state.
     */
    protected void changeVerifyingPaymentDialogVisiblity(final String loadingDialogTitle) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                progD.setTitle(loadingDialogTitle);
                if (progD.isShowing()) {
                    progD.dismiss();
                } else {
                    progD.show();
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Reports a payment in progress only while the verifying dialog is on screen.
     */
    @Override
    public boolean isDuringPayment() {
        return progD != null && progD.isShowing();
    }

    /**
     * Request code that onActResult uses to pick out the transaction result from other results.
     */
    private static final int REQUEST_TRANSACTION = 712;
    @Override
    public void onActResult(int requestCode, int resultCode, Intent data) {
        if (Accessor.getCurrent().getCurrentBasket().grandTotal == null) {
            return;
        }
        // A cancelled screen clears the middle-payment flag before the flow handles the result.
        if (resultCode == Activity.RESULT_CANCELED) {
            Accessor.getCurrent().getPreferences().setIsMiddlePayment(false);
        }
        paymentFlow.onActResult(requestCode, resultCode, data, PaymentHelper.getPaymentAmount(Accessor.getCurrent().getCurrentBasket().grandTotal));
        if (requestCode == REQUEST_TRANSACTION) {
            bottomSheetPaymentView.hideProgressBar();
            isMakingExtendedPayment = false;
            int failureCode = 300;
            if (resultCode == failureCode) {
                // Error extras are read only when a listener exists. An http code of -1 or a
                // missing code means no error is built, but the sheet is still dismissed.
                if (bottomSheetFragmentListener != null && data.hasExtra("apiErrorHttp")) {
                    int apiError = data.getIntExtra("apiErrorHttp", -1);
                    if (apiError != -1) {
                        String apiErrorTitle = "";
                        String apiErrorMsg = "";

                        if (data.hasExtra("apiErrorTitle")) {
                            apiErrorTitle = data.getStringExtra("apiErrorTitle");
                        }
                        if (data.hasExtra("apiErrorMsg")) {
                            apiErrorMsg = data.getStringExtra("apiErrorMsg");
                        }

                        ApiError error = new ApiError(apiError, apiErrorTitle, apiErrorMsg);
                        bottomSheetFragmentListener.onBraintreeFragmentDismissed(error);

                        // Expired vouchers and rewards also get an alert on top of the listener
                        // callback.
                        if (apiError == APIErrorHandler.API_ERROR_EXPIRED_VOUCHER || apiError == APIErrorHandler.API_ERROR_EXPIRED_REWARDS) {
                            ((BaseActivity) activity).alert(error.getTitle(), error.getMessage());
                        }
                    }
                }
                bottomSheetPaymentView.dismiss();
            }
        }
    }

    /**
     * Hands this presenter to subclasses as the payment-result listener.
     */
    protected PaymentResponseListener getPaymentListener() {
        return this;
    }

    /**
     * The flow resumes first, then charge-to-room visibility is rechecked, because it may change
     * while the user is away.
     */
    @Override
    public void onScreenResume() {
        if (paymentFlow != null) {
            paymentFlow.onScreenResume();
        }
        setChargeTorRoom();
    }


    /**
     * Stores the response and the carvery flag so getSuccessfulResponse and isCarveryBasket can
     * return them. The dialog toggle hides the dialog that makePaymentCall showed before the
     * confirmation appears.
     */
    @Override
    public void onSuccessfulPayment(WLAPaymentResponse paymentResponse) {
        this.wlaPaymentResponse = paymentResponse;
        this.isCarveryBasket = CarveryHelper.isCarveryMessagePrompt();
        changeVerifyingPaymentDialogVisiblity(PAYMENT_LOADING_TITLE);
        showPaymentConfirmation(paymentResponse, isCarveryBasket);
    }

    @Override
    public void onSuccessfulAddedCard(AddCardResponse addCardResponse) {}

    @Override
    public void onPaymentError(ApiError e) {
        onPaymentError(e, "Payment Error");
    }

    /**
     * Clearing the collected fields makes the next attempt gather them again, and the place-order
     * button is re-enabled before the error is handled.
     */
    @Override
    public void onPaymentError(ApiError e, String title) {
        paymentUserInformationValues.clear();
        bottomSheetPaymentView.setPlaceOrderButtonEnabled(true);
        handleMakePaymentErrors(e, title);
    }

    /**
     * Posted to the main looper. The stored list is replaced even when saved cards are disabled,
     * but the adapter is rebuilt only once settings exist and enable vaulting.
     */
    @Override
    public void updateVaultedCards(final List<DaoVaultedCard> vaultedCards) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                BottomSheetPaymentPresenterImpl.this.vaultedCards.clear();
                BottomSheetPaymentPresenterImpl.this.vaultedCards.addAll(vaultedCards);
                if (paymentConfigurationSettings != null && paymentConfigurationSettings.isVaultedCardEnabled()) {
                    VaultedCardHelper eActivationDetailsAdapter = new VaultedCardHelper();
                    setVaultedCards(PaymentHelper.getFilteredCards(paymentFlow, vaultedCards, paymentConfigurationSettings.getSupportedCardTypes()),
                            vaultedCards.size(),
                            eActivationDetailsAdapter.getVaultedCardInfo());
                }
            }
        };
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * Rechecked on creation and on each resume. The button title comes from the style keys.
     */
    private void setChargeTorRoom(){
        if (chargeToRoomHelper != null) {
            boolean showChargeToRoomOption = chargeToRoomHelper.canShowChargeToRoomOption();
            int viewVisibility = showChargeToRoomOption ? View.VISIBLE : View.GONE;
            bottomSheetPaymentView.setChargeToRoomButtonVisibility(viewVisibility);
            bottomSheetPaymentView.setChargeToRoomTitle(StyleHelperStyleKeys.Companion.getChargeToRoomButtonTitle());
        }
    }

    @Override
    public WLAPaymentResponse getSuccessfulResponse() {
        return wlaPaymentResponse;
    }

    @Override
    public boolean isCarveryBasket() {
        return isCarveryBasket;
    }

    @Override
    public boolean isMakingExtendedPayment() {
        return isMakingExtendedPayment;
    }

    /**
     * Also set from outside. The onError, onDestroy and transaction-result paths reset it.
     */
    public void setMakingExtendedPayment(boolean makingExtendedPayment) {
        isMakingExtendedPayment = makingExtendedPayment;
    }

    /**
     * Reports false unconditionally.
     */
    @Override
    public boolean isBottomSheetOpen() {
        return false;
    }

}
