// A stand-in for the Braintree payment SDK (card tokenisation), a billing service that is not
// available here. It answers at once and makes no network call. A nonce it returns carries the
// card's number and expiry, "card-<number>-<MM>-<YY>", so the ordering server stand-in can judge it.
package com.paymentproviders.braintree;

public final class BraintreeClient {
    public interface Callback {
        void onResult(String nonce, Exception error);
    }

    private BraintreeClient() {
    }

    public static void tokenizeCard(String authorization, String number, String expiryMonth, String expiryYear, String cvv, Callback callback) {
        if (authorization == null || authorization.isEmpty()) {
            callback.onResult(null, new IllegalStateException("Payment provider is not configured"));
        } else if (number == null || !number.matches("\\d{12,19}") || !expiryMonth.matches("\\d{2}") || !expiryYear.matches("\\d{2}")
                || (cvv != null && !cvv.isEmpty() && !cvv.matches("\\d{3,4}"))) {
            callback.onResult(null, new IllegalArgumentException("Card details are not valid"));
        } else {
            callback.onResult("card-" + number + "-" + expiryMonth + "-" + expiryYear, null);
        }
    }
}
