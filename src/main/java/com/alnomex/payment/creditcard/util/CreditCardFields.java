/*
 * Holds the card form's five fields together with flags for which optional ones are shown, for the
 * checks in CreditCardHelper.
 */
package com.alnomex.payment.creditcard.util;

import android.widget.EditText;

/**
 * The card form's fields, and which of the optional ones the provider asks for.
 */
public class CreditCardFields {
    /**
     * Package-private, so only code in this package reads them. A null field is read as empty text
     * by CreditCardHelper.
     */
    final EditText cardHolderName;
    final EditText cardNumber;
    final EditText expDate;
    final EditText cvv;
    final EditText postCode;
    final boolean showCardHolderName;
    final boolean showCvv;
    final boolean showPostCode;

    public CreditCardFields(EditText cardHolderName, EditText cardNumber, EditText expDate, EditText cvv, EditText postCode,
                            boolean showCardHolderName, boolean showCvv, boolean showPostCode) {
        this.cardHolderName = cardHolderName;
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.cvv = cvv;
        this.postCode = postCode;
        this.showCardHolderName = showCardHolderName;
        this.showCvv = showCvv;
        this.showPostCode = showPostCode;
    }
}
