package com.alnomex.payment.creditcard.util;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.alnomex.payment.util.VaultedCardHelper;
import com.alnomex.paymentsdk.base.objects.ConfigurationSettings;
import com.alnomex.stylehelper.StyleHelper;
import com.ixvonor.utilities.CardType;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.card.payment.CreditCard;

/**
 * Checks of the card form, and the card brands shown as accepted.
 */
public final class CreditCardHelper {

    private CreditCardHelper() {
    }

    /**
     * The number must be of a known brand, of at least 12 digits and no more than the brand
     * allows, and pass the Luhn check; the expiry must read MM/YY with a month from 01 to 12; the
     * CVV must have the brand's length. Holder name, CVV and postcode count only when shown.
     */
    public static CreditCardValidation validateCreditCardFields(AppCompatActivity activity, CreditCardFields fields) {
        String holderError = fields.showCardHolderName && text(fields.cardHolderName).isEmpty() ? "Please enter the name on the card" : "";

        String number = digits(fields.cardNumber);
        CardType cardType = CardType.forCardNumber(number);
        String numberError = "";
        if (number.isEmpty()) {
            numberError = "Please enter your card number";
        } else if (cardType == CardType.UNKNOWN || number.length() < 12 || number.length() > cardType.getMaxCardLength() || !isLuhnValid(number)) {
            numberError = "Invalid card number";
        }

        String expiry = digits(fields.expDate);
        String expDateError = "";
        if (expiry.isEmpty()) {
            expDateError = "Please enter the expiry date";
        } else if (expiry.length() != 4 || Integer.parseInt(expiry.substring(0, 2)) < 1 || Integer.parseInt(expiry.substring(0, 2)) > 12) {
            expDateError = "Invalid expiry date (MM/YY)";
        }

        String cvvError = "";
        if (fields.showCvv) {
            String cvv = digits(fields.cvv);
            int length = cardType == CardType.UNKNOWN ? 3 : cardType.getSecurityCodeLength();
            if (cvv.isEmpty()) {
                cvvError = "Please enter the security code";
            } else if (cvv.length() != length) {
                cvvError = "The security code has " + length + " digits";
            }
        }

        String postCodeError = fields.showPostCode && text(fields.postCode).isEmpty() ? "Please enter your postcode" : "";
        return new CreditCardValidation(holderError, numberError, expDateError, cvvError, postCodeError);
    }

    static boolean isLuhnValid(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /** The digits of a field, without the spaces and slash the form shows. */
    public static String digits(android.widget.EditText editText) {
        return text(editText).replaceAll("\\D", "");
    }

    private static String text(android.widget.EditText editText) {
        return editText == null ? "" : editText.getText().toString().trim();
    }

    /** A scanned expiry as the form holds it, e.g. "0727" (the slash is only drawn). */
    public static String getExpiryData(CreditCard card) {
        return String.format(Locale.ROOT, "%02d%02d", card.expiryMonth, card.expiryYear % 100);
    }

    /** One small card per accepted brand that has an image. */
    public static List<CardView> getSupportedCardList(AppCompatActivity activity, ConfigurationSettings settings) {
        List<CardView> cards = new ArrayList<>();
        if (settings.getSupportedCardTypes() == null) {
            return cards;
        }
        for (String type : settings.getSupportedCardTypes()) {
            for (CardType cardType : CardType.values()) {
                if (cardType != CardType.UNKNOWN && VaultedCardHelper.key(cardType.name()).equals(VaultedCardHelper.key(type))) {
                    CardView card = new CardView(activity);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(StyleHelper.getInstance().dp2px(36), StyleHelper.getInstance().dp2px(24));
                    params.setMarginEnd(StyleHelper.getInstance().dp2px(6));
                    card.setLayoutParams(params);
                    ImageView image = new ImageView(activity);
                    image.setImageResource(cardType.getFrontResource());
                    image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    card.addView(image);
                    cards.add(card);
                }
            }
        }
        return cards;
    }
}
