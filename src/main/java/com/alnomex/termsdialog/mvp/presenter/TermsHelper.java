/*
 * Watches CoreActivity starts. For a signed-in user on a screen whose intent carries
 * INTENTKEY_SHOULD_REQUEST_TERMS, it asks the server which terms are outstanding. Only the first
 * returned term is shown, in an alert: Accept sends updateUserTerms, and Read opens the term's URL
 * or TermsActivity. Failures of either server call are silently dropped, so the user is just not
 * prompted, or the acceptance is not confirmed.
 */
package com.alnomex.termsdialog.mvp.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.TermsActivity;
import com.alnomex.termsdialog.Term;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Asks a signed-in user to accept terms they have not yet accepted, once per screen opened with
 * CoreActivity's INTENTKEY_SHOULD_REQUEST_TERMS flag: the terms can be read and accepted.
 */
public class TermsHelper implements Accessor.IActivityLifeCycleListener {

    @Override
    public void onActivityStarted(final CoreActivity pCoreActivity) {
        Intent lIntent = pCoreActivity.getIntent();
        // All three conditions must hold. A missing intent, an absent flag or a signed-out user
        // makes the start a no-op.
        if (lIntent == null || !lIntent.getBooleanExtra(CoreActivity.INTENTKEY_SHOULD_REQUEST_TERMS, false) || !Accessor.getCurrent().isSignedIn()) {
            return;
        }
        // The extra is removed before the request, so a later start of the same screen, for
        // example on returning from the Read link, does not ask again.
        lIntent.removeExtra(CoreActivity.INTENTKEY_SHOULD_REQUEST_TERMS);
        try {
            getClient(pCoreActivity).checkTerms(new ApiCallback<List<Term>>() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, final List<Term> pTerms) {
                    // A null or empty result shows nothing; when several terms come back, only the
                    // first is prompted.
                    if (pTerms != null && !pTerms.isEmpty()) {
                        pCoreActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the UI thread because the alert creates and shows
                                // views.
                                onRequestTerm(pCoreActivity, pTerms.get(0));
                            }
                        });
                    }
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityFinished(CoreActivity pCoreActivity) {
    }

    private static iOrderClient getClient(CoreActivity pCoreActivity) {
        return ((TXDApplication) pCoreActivity.getApplication()).getIOrderClient();
    }

    private void onRequestTerm(final CoreActivity pCoreActivity, final Term pTerm) {
        // The request may finish after the screen has begun closing; in that case no alert is
        // shown.
        if (pCoreActivity.isFinishing()) {
            return;
        }
        pCoreActivity.alert(pTerm.getTitle(), String.format("Please read and accept our updated %s to continue.", pTerm.getTitle()),
                "Accept", "Read", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onAccept(pCoreActivity, pTerm);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null or empty URL falls back to the app's own TermsActivity. Read does
                        // not accept the term, and because the flag is already gone, this screen
                        // will not prompt again.
                        if (pTerm.getUrl() != null && pTerm.getUrl().length() > 0) {
                            pCoreActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pTerm.getUrl())));
                        } else {
                            pCoreActivity.startActivity(new Intent(pCoreActivity, TermsActivity.class));
                        }
                    }
                }, false);
    }

    private void onAccept(CoreActivity pCoreActivity, Term pTerm) {
        try {
            // true marks the term as accepted. Both the result and any failure are discarded, so
            // nothing reports the outcome to the user.
            getClient(pCoreActivity).updateUserTerms(pTerm.getTermCode(), pTerm.getTermVersion(), true, new ApiCallback<Boolean>() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, Boolean pResult) {
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
