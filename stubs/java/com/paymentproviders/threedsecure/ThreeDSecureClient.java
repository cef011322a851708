// A stand-in for the 3-D Secure authentication SDK, a billing service that is not available here.
// Like the server stand-in's card payments, it answers unpaid (the cardholder is not authenticated)
// unless a test has set StubServer.paid; then it hands back the given reference as the result
// ("PaRes") at once, with no screen and no network call.
package com.paymentproviders.threedsecure;

import com.obtavo.stubserver.StubServer;

public final class ThreeDSecureClient {
    public interface Callback {
        void onResult(String authenticationResult, Exception error);
    }

    private ThreeDSecureClient() {
    }

    public static void authenticate(String reference, String amount, Callback callback) {
        if (StubServer.paid) {
            callback.onResult(reference, null);
        } else {
            callback.onResult(null, new Exception("Your card could not be authenticated. Please use another card."));
        }
    }
}
