/*
 * Carries one error message per card field, where an empty string means that field passed, and
 * says whether the whole form passed.
 */
package com.alnomex.payment.creditcard.util;

/**
 * The outcome of checking the card form: one message per field, empty when the field is fine.
 */
public class CreditCardValidation {
    private final String cardHolderNameError;
    private final String cardNumberError;
    private final String expDateError;
    private final String cvvError;
    private final String postCodeError;

    /**
     * Messages must be non-null; CreditCardHelper passes "" for each field with no error.
     */
    public CreditCardValidation(String cardHolderNameError, String cardNumberError, String expDateError, String cvvError, String postCodeError) {
        this.cardHolderNameError = cardHolderNameError;
        this.cardNumberError = cardNumberError;
        this.expDateError = expDateError;
        this.cvvError = cvvError;
        this.postCodeError = postCodeError;
    }

    public boolean isValid() {
        // Valid only when every message is empty. Because the messages are concatenated, a null
        // message would read as "null" and count as an error.
        return (cardHolderNameError + cardNumberError + expDateError + cvvError + postCodeError).isEmpty();
    }

    public String getCardHolderNameError() { return cardHolderNameError; }
    public String getCardNumberError() { return cardNumberError; }
    public String getExpDateError() { return expDateError; }
    public String getCvvError() { return cvvError; }
    public String getPostCodeError() { return postCodeError; }
}
