// A stand-in for the PayPal and Google Pay wallets, billing services that are not available here:
// no wallet is ever ready and every payment request is refused.
package com.paymentproviders.wallet;

public final class WalletClient {
    public static final String PAYPAL = "PayPal";
    public static final String GOOGLE_PAY = "Google Pay";

    private WalletClient() {
    }

    public static boolean isReadyToPay(String wallet) {
        return false;
    }

    public static Exception requestPayment(String wallet) {
        return new UnsupportedOperationException(wallet + " is not available");
    }
}
