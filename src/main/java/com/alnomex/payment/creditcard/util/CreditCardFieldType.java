/*
 * Names the five card form fields: holder name, number, expiry, CVV, postcode.
 */
package com.alnomex.payment.creditcard.util;

public enum CreditCardFieldType {
    CREDIT_CARD_HOLDER_NAME, CREDIT_CARD, EXP_DATE, CVV, POSTCODE
}
