/*
 * Drives the app from a reset-password deep link, through the sign-in screen, to the server's
 * reset request, with ServerRule answering every request. A callback added to the application's
 * client records the method of each request that completes. The test reads that record only after
 * the confirmation dialog has appeared.
 */
package com.alnomex.deeplink;

import static com.obtavo.txdvenues.AppDriver.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.ixvonor.activity.signup.NativeSignInActivity;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.request.ApiRequest;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.ServerRule;
import com.obtavo.txdvenues.TXDApplication;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkManagerTest {
    @Rule public ServerRule server = new ServerRule();

    /** The app opened by a reset-password link shows the sign-in, whose reset form sends the reset to the server. */
    @Test
    public void resetPasswordLinkSendsAReset() throws Exception {
        // The list is thread-safe, so the callback can add to it from any thread while the test
        // reads it.
        List<String> done = new CopyOnWriteArrayList<>();
        ((TXDApplication) RuntimeEnvironment.getApplication()).getIOrderClient().getCallbackList().add(new ApiCallback<ApiRequest>() {
            // Only successful requests are recorded and failures are ignored, so a failed reset
            // leaves "resetPassword" out and the final assertion fails.
            public void onRequestResult(iOrderClient c, ApiResponse r, ApiRequest q) { done.add(q.getMethod()); }
            public void onRequestFailed(JSONObject j, ApiError e) { }
        });
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("iorder://resetpassword")));
        NativeSignInActivity s = next(NativeSignInActivity.class);
        tap(s.findViewById(R.id.rv_login), "Forgotten password?");
        View form = dialog("Reset password").getWindow().getDecorView();
        type(form, "Email Address", "alex@harbour.example");
        tap(form, "Reset password");
        // Waiting for the "Request sent" dialog means the reset request has already come back
        // before the record is checked.
        dialog("Request sent");
        assertTrue(done.contains("resetPassword"));
    }
}
