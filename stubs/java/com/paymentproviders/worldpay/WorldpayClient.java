// A stand-in for the Worldpay card-session SDK, a billing service that is not available here. It
// answers at once and makes no network call. The card session it returns carries the card's number
// and expiry, "session-<number>-<MM>-<YY>" (CVC session "cvc-<last4>"), so the ordering server
// stand-in can judge it.
package com.paymentproviders.worldpay;

public final class WorldpayClient {
    public interface SessionCallback {
        void onResult(String cardSession, String cvcSession, Exception error);
    }

    private WorldpayClient() {
    }

    public static void createSessions(String checkoutId, String number, String expiryMonth, String expiryYear, String cvv, SessionCallback callback) {
        if (checkoutId == null || checkoutId.isEmpty()) {
            callback.onResult(null, null, new IllegalStateException("Payment provider is not configured"));
        } else if (number == null || !number.matches("\\d{12,19}") || !expiryMonth.matches("\\d{2}") || !expiryYear.matches("\\d{2}")
                || (cvv != null && !cvv.isEmpty() && !cvv.matches("\\d{3,4}"))) {
            callback.onResult(null, null, new IllegalArgumentException("Card details are not valid"));
        } else {
            callback.onResult("session-" + number + "-" + expiryMonth + "-" + expiryYear, "cvc-" + number.substring(number.length() - 4), null);
        }
    }
}
