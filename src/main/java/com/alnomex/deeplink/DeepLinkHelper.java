/*
 * Decides who handles the Uri carried by the launching Intent. A Uri that passes the custom
 * deep-link check is run at once by a DeepLinkManager on the given activity. Any other value,
 * including a null Uri, goes to onReceiveDeepLink. A runtime exception on the way is logged and
 * reported through onFailReceiveDeepLink instead.
 */
package com.alnomex.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.obtavo.txdvenues.CoreActivity;
import com.alnomex.deeplink.customdeeplink.CustomDepLinkParserHelper;

/**
 * Reads the link the app was opened with. Custom deep links run at once; any other link goes to
 * the caller, who runs the reset-password ones (iorder://resetpassword...).
 */
public class DeepLinkHelper {

    public static final String HOST_RESET_PASSWORD = "resetpassword";

    public interface DeepLinkListener {
        void onReceiveDeepLink(Uri uri);

        void onFailReceiveDeepLink();
    }

    public static void getDeepLinkUrl(Activity pActivity, Intent pIntent, DeepLinkListener pListener) {
        try {
            Uri lUri = pIntent != null ? pIntent.getData() : null;
            if (lUri != null && CustomDepLinkParserHelper.Companion.isCustomDeepLink(lUri)) {
                // The cast needs pActivity to be a CoreActivity; otherwise the ClassCastException
                // is caught below and reported as a failure.
                new DeepLinkManager(lUri, (CoreActivity) pActivity).execute();
            } else {
                // This is also reached with null when the Intent is null or has no data, so
                // listeners must accept a null Uri.
                pListener.onReceiveDeepLink(lUri);
            }
        } catch (RuntimeException e) {
            Log.e("TXD/DeepLink", "Deep link could not be read", e);
            pListener.onFailReceiveDeepLink();
        }
    }

    public static boolean isValidateResetPasswordLink(Uri pUri) {
        // Scheme and host are compared without regard to case, and the path and query are not
        // checked.
        return pUri != null && "iorder".equalsIgnoreCase(pUri.getScheme()) && HOST_RESET_PASSWORD.equalsIgnoreCase(pUri.getHost());
    }

    public static void logInvalidUrl(Uri pUri) {
        Log.w("TXD/DeepLink", "Unsupported deep link: " + pUri);
    }
}
