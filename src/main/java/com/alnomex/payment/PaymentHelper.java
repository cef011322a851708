package com.alnomex.payment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsActivity;
import com.alnomex.payment.util.VaultedCardHelper;
import com.alnomex.paymentsdk.base.PaymentFlow;
import com.alnomex.paymentsdk.base.listeners.PaymentListener;
import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.alnomex.paymentsdk.base.objects.PaymentResponse;
import com.alnomex.paymentsdk.braintree.BraintreePaymentFlow;
import com.alnomex.paymentsdk.worldpay.WorldpayPaymentFlow;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.ixvonor.api.response.WLAPaymentResponse;
import com.ixvonor.data.Basket;
import com.ixvonor.data.DaoVaultedCard;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.VenueActivity;
import com.obtavo.txdvenues.prefs.Preferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The payment configuration of the current venue and the steps every payment screen shares.
 */
public final class PaymentHelper {

    public static final int REQUEST_TRANSACTION = 712;
    private static PaymentConfigResponse configuration;

    public interface ConfirmationPaymentListener {
        void confirmButtonClicked(List<String> values, String fragmentKey);
    }

    private PaymentHelper() {
    }

    public static void setPaymentConfiguration(PaymentConfigResponse response) {
        configuration = response;
    }

    public static String getPaymentToken() {
        return configuration == null ? null : configuration.getPaymentToken();
    }

    public static PaymentResponse.PaymentProvider getPaymentProvider() {
        for (PaymentResponse.PaymentProvider provider : PaymentResponse.PaymentProvider.values()) {
            if (configuration != null && provider.name().equalsIgnoreCase(configuration.getPaymentProvider())) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The configuration names no wallets, so PayPal and Google Pay stay off. The CVV is always
     * asked, the postcode never, the holder's name only for card sessions (Worldpay).
     */
    public static ConfigurationSettings getConfigurationSettings() {
        if (configuration == null) {
            return null;
        }
        return new ConfigurationSettings(false, false, configuration.isVaultedCardEnabled(), configuration.getSupportedCardTypes(),
                true, false, getPaymentProvider() == PaymentResponse.PaymentProvider.WORLDPAY);
    }

    public static PaymentFlow getPaymentFlow(PaymentResponse.PaymentProvider provider, AppCompatActivity activity, String token, PaymentListener listener) {
        if (provider == PaymentResponse.PaymentProvider.WORLDPAY) {
            return new WorldpayPaymentFlow(activity, token, listener);
        }
        return provider == PaymentResponse.PaymentProvider.BRAINTREE ? new BraintreePaymentFlow(activity, token, listener) : null;
    }

    /**
     * Opens the card screen for REQUEST_TRANSACTION. With enableVaultOnLoad the save-card switch
     * starts on; extras (may be null) are added as they are, e.g. for saving a card only.
     */
    public static void openCardDetailsActivity(AppCompatActivity activity, boolean enableVaultOnLoad, boolean hideSaveCard, int numberOfCards,
                                               String token, PaymentResponse.PaymentProvider provider, Bundle extras) {
        Intent intent = new Intent(activity, IOrderCardDetailsActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("INTENTKEY_ENABLE_VAULTEDPAYMENTS_ON_LOAD", enableVaultOnLoad);
        intent.putExtra("INTENTKEY_HIDE_SAVE_CARD", hideSaveCard);
        intent.putExtra("INTENTKEY_USER_NUM_VAULTED_CARDS", numberOfCards);
        intent.putExtra("INTENTKEY_PAYMENT_TOKEN", token);
        intent.putExtra("INTENTKEY_PAYMENT_PROVIDER", provider);
        activity.startActivityForResult(intent, REQUEST_TRANSACTION);
    }

    /** Saving a card is not offered where the configuration disables saved cards. */
    public static boolean shouldHideVaultedCard() {
        ConfigurationSettings settings = getConfigurationSettings();
        return settings == null || !settings.isVaultedCardEnabled();
    }

    /** The amount as providers take it, e.g. 12.5 gives "12.50". */
    public static String getPaymentAmount(Double amount) {
        return String.format(Locale.US, "%.2f", amount == null ? 0.0 : amount);
    }

    /** The given details, or else the signed-in user's as far as they are known. */
    public static CustomerDetails createBillingAddress(CustomerDetails details) {
        if (details != null) {
            return details;
        }
        Preferences preferences = Accessor.getCurrent().getPreferences();
        return new CustomerDetails(preferences.getFirstName(), null, preferences.getEmailAddress(), null, null, null, null);
    }

    public static boolean ifShippingDataIsNeeded(boolean isPayPal) {
        return isPayPal && ifPhoneDataIsNeeded();
    }

    public static boolean ifPhoneDataIsNeeded() {
        return Accessor.getCurrent().getOrderingMode() == Basket.EOrderingMode.DELIVERY_TO_LOCATION;
    }

    /** Attributes for the named fields ("email", "phone", "firstName", ...) taken from the details. */
    public static List<ApiAttribute> getDeliveryToLocationDataFromNonce(CustomerDetails details, List<String> fieldNames) {
        List<ApiAttribute> attributes = new ArrayList<>();
        if (details == null || fieldNames == null) {
            return attributes;
        }
        for (String name : fieldNames) {
            String value;
            switch (name) {
                case "email": value = details.getEmail(); break;
                case "phone": value = details.getPhone(); break;
                case "firstName": value = details.getFirstName(); break;
                case "lastName": value = details.getLastName(); break;
                case "address": value = details.getAddressLine1(); break;
                case "city": value = details.getCity(); break;
                case "postcode": value = details.getPostcode(); break;
                default: value = null;
            }
            if (value != null) {
                attributes.add(new ApiAttribute(name, name, value));
            }
        }
        return attributes;
    }

    /**
     * Thanks the user for the order and names its references. Confirming empties the basket and
     * hands the references to the listener, with My Orders for a signed-in user and home for a guest.
     */
    public static void showPaymentConfirmation(AppCompatActivity activity, WLAPaymentResponse response, ConfirmationPaymentListener listener, boolean isCarveryBasket) {
        List<String> orderIds = response.getOrderIds();
        StringBuilder message = new StringBuilder();
        if (!orderIds.isEmpty()) {
            message.append("Your order reference: ").append(android.text.TextUtils.join(", ", orderIds));
        }
        if (isCarveryBasket && StyleHelperStyleKeys.Companion.getCarveryMessage() != null) {
            message.append(message.length() > 0 ? "\n\n" : "").append(StyleHelperStyleKeys.Companion.getCarveryMessage());
        }
        new Handler(Looper.getMainLooper()).post(() -> ((BaseActivity) activity).alert("Thank you for your order.", message.toString(), "Continue", (dialog, which) -> {
            Basket basket = Accessor.getCurrent().getCurrentBasket();
            if (basket != null) {
                basket.emptyBasket();
            }
            listener.confirmButtonClicked(orderIds, Accessor.getCurrent().isSignedIn() ? "myOrders" : "home");
        }, false));
    }

    /** Back to the venue screen, opening the fragment named by fragmentKey. */
    public static Intent getSuccessPaymentIntent(List<String> values, String fragmentKey, AppCompatActivity activity) {
        Intent intent = new Intent(activity, VenueActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(VenueActivity.INTENTKEY_LOAD_FRAGMENT, fragmentKey);
        intent.putStringArrayListExtra("uniqueRef", new ArrayList<>(values));
        return intent;
    }

    /** The cards whose brand the provider takes; all of them when there is no flow. */
    public static List<DaoVaultedCard> getFilteredCards(PaymentFlow flow, List<DaoVaultedCard> cards, List<String> supportedCardTypes) {
        if (flow == null || supportedCardTypes == null) {
            return cards;
        }
        List<String> supported = new ArrayList<>();
        for (String type : supportedCardTypes) {
            supported.add(VaultedCardHelper.key(type));
        }
        List<DaoVaultedCard> filtered = new ArrayList<>();
        for (DaoVaultedCard card : cards) {
            if (supported.contains(VaultedCardHelper.key(card.getCardType()))) {
                filtered.add(card);
            }
        }
        return filtered;
    }
}
