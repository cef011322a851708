/*
 * Whether the basket's final price calls for a payment or nothing is owed.
 */
package com.alnomex.zeroprice;

public enum EPaymentState {
    NON_ZERO_PAYMENT, ZERO_PAYMENT
}
