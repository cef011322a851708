// A stand-in for the 3-D Secure authentication SDK, a billing service that is not available here.
// The cardholder is taken as authenticated: it hands back the given reference as the result
// ("PaRes") at once, with no screen and no network call.
package com.paymentproviders.threedsecure;

public final class ThreeDSecureClient {
    public interface Callback {
        void onResult(String authenticationResult, Exception error);
    }

    private ThreeDSecureClient() {
    }

    public static void authenticate(String reference, String amount, Callback callback) {
        callback.onResult(reference, null);
    }
}
