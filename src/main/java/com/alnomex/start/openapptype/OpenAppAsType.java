/*
 * Starts the app for a custom deep link. getVenues asks the order client for the link's venue.
 * Both the success and the failure path hand control, on the UI thread, to the link type's
 * execution class together with this object. openActivity and redirectToNearbyVenues then start
 * the next screen. getInitializationBundle carries the flag, set at construction, that asks a
 * screen to request terms.
 */
package com.alnomex.start.openapptype;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.ixvonor.api.callback.VenuesCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.VenuesResponse;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.NearbyVenueListActivity;
import com.alnomex.deeplink.customdeeplink.CustomDeepLink;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the app for a custom deep link as the start screen opens it: fetches the link's venue,
 * hands the outcome to the link's execution, and opens the screen it picks with the start's
 * initialisation bundle.
 */
public class OpenAppAsType {

    private final CustomDeepLink mCustomDeepLink;
    /**
     * Created along with the object, and the getter returns this same instance, so extras added by
     * one caller stay for every later use.
     */
    private final Bundle mInitializationBundle = new Bundle();

    public OpenAppAsType(CustomDeepLink pCustomDeepLink) {
        mCustomDeepLink = pCustomDeepLink;
        // Any screen opened with this bundle carries INTENTKEY_SHOULD_REQUEST_TERMS. TermsHelper
        // checks that flag when the screen starts and then removes it.
        mInitializationBundle.putBoolean(CoreActivity.INTENTKEY_SHOULD_REQUEST_TERMS, true);
    }

    public Bundle getInitializationBundle() {
        return mInitializationBundle;
    }

    /**
     * Loads the venue from the server; pShowLoading shows a progress prompt meanwhile.
     */
    public void getVenues(final BaseActivity pActivity, Long pVenueId, Boolean pShowLoading) {
        // When pShowLoading is false, lProgress stays null and each call to dismiss skips it.
        final ProgressDialog lProgress = pShowLoading ? pActivity.showProgressPrompt("Loading") : null;
        try {
            // The venue id fills both of the first two arguments, with -1L as the third. The
            // response body is not read here; only success or failure decides which
            // execution-class method runs.
            pActivity.getTXDApplication().getIOrderClient().getVenues(pVenueId, pVenueId, -1L, new VenuesCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, VenuesResponse pResult) {
                    super.onRequestResult(pClient, pResponse, pResult);
                    // The client callback may arrive off the main thread. Dismissing the dialog
                    // and handing over to the execution class are therefore posted to the UI
                    // thread.
                    pActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(lProgress);
                            mCustomDeepLink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().onVenueCallSucceed(pActivity, mCustomDeepLink, OpenAppAsType.this);
                        }
                    });
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    super.onRequestFailed(pJson, pError);
                    pActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(lProgress);
                            mCustomDeepLink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().onVenueCallFailed(pActivity, mCustomDeepLink, OpenAppAsType.this);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            // A JSONException raised while building the request goes through the same failure
            // method, but synchronously on the calling thread rather than posted.
            dismiss(lProgress);
            mCustomDeepLink.getCustomDeepLinkType().getCustomDeepLinkExecutionClass().onVenueCallFailed(pActivity, mCustomDeepLink, this);
        }
    }

    private static void dismiss(ProgressDialog pProgress) {
        if (pProgress != null) {
            pProgress.dismiss();
        }
    }

    public void redirectToNearbyVenues(BaseActivity pActivity, Bundle pBundle) {
        // Always finishes the current screen and never clears the task, so screens below it stay
        // on the back stack.
        openActivity(pActivity, NearbyVenueListActivity.class, true, pBundle, false);
    }

    /**
     * Opens the screen with the bundle; pFinish closes the current one, pClearTask makes the new
     * screen the only one.
     */
    public void openActivity(CoreActivity pActivity, Class<?> pClass, Boolean pFinish, Bundle pBundle, Boolean pClearTask) {
        Intent lIntent = new Intent(pActivity, pClass);
        if (pBundle != null) {
            lIntent.putExtras(pBundle);
        }
        // NEW_TASK together with CLEAR_TASK removes every other activity in the task, so the new
        // screen is the only one left.
        if (pClearTask) {
            lIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        pActivity.startActivity(lIntent);
        // The current screen is finished only after startActivity has been called for the new one.
        if (pFinish) {
            pActivity.finish();
        }
    }
}
