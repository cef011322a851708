/*
 * Every screen reports its start and stop to the process-wide Accessor, so Accessor.init must have
 * run before any screen starts. It counts its own resumes, and keeps one-shot listeners by request
 * code that onActivityResult hands the matching result to. openActivity starts other screens,
 * passing toolbar colours as extras that BaseActivity reads back, and alert builds styled dialogs
 * that are shown through RootDialogHandler, which tracks them for closing together.
 */
package com.obtavo.txdvenues;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.loyalty.verificationscreen.VerifyLoyaltyCardActivity;
import com.alnomex.stylehelper.StyleHelper;

/**
 * The root of every screen: registers itself with the Accessor while started, counts its resumes,
 * hands activity results to anticipated listeners, and opens other screens and alerts.
 */
public class CoreActivity extends AppCompatActivity {

    public static final String INTENTKEY_SHOULD_REQUEST_TERMS = "CoreActivity/INTENTKEY_SHOULD_REQUEST_TERMS";
    public static final String INTENTKEY_TOOLBAR_COLOR = "CoreActivity/INTENTKEY_TOOLBAR_COLOR";
    public static final String INTENTKEY_TOOLBAR_TINT_COLOR = "CoreActivity/INTENTKEY_TOOLBAR_TINT_COLOR";
    public static final String INTENTKEY_REDEEMED_COUNTER = "INTENTKEY_REDEEMED_COUNTER";
    /**
     * Request code under which openLoyaltyCardVerificationScreen asks for the verification
     * outcome.
     */
    public static final int REQUEST_LOYALTY_VERIFICATION = 565;

    public interface IActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    /**
     * Counts onResume calls of this instance only; a recreated screen starts again from 0.
     */
    private int mResumeCount = 0;
    /**
     * Keyed by request code, so anticipating a code again replaces the listener waiting on it.
     */
    private final SparseArray<IActivityResultListener> mResultListeners = new SparseArray<>();

    @Override
    protected void onStart() {
        super.onStart();
        // getCurrent returns null until Accessor.init has run, and this call would then throw.
        Accessor.getCurrent().registerActivityDidStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume makes this 1, so isMultiResume is false on the first showing and true
        // once the screen comes back, e.g. after returning from another screen.
        mResumeCount++;
    }

    @Override
    protected void onStop() {
        Accessor.getCurrent().registerActivityDidStop(this);
        super.onStop();
    }

    /**
     * @return True from the second resume of this instance on.
     */
    public boolean isMultiResume() {
        return mResumeCount > 1;
    }

    /**
     * @return True while this screen is part of ordering, where the current menu counts.
     */
    public boolean isOrderingProcess() {
        return false;
    }

    /**
     * The listener gets the next result delivered under this request code, once.
     */
    public void onAnticipateResult(Integer requestCode, IActivityResultListener resultListener) {
        // The Integer is unboxed for the SparseArray key, so a null request code throws.
        mResultListeners.put(requestCode, resultListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IActivityResultListener lListener = mResultListeners.get(requestCode);
        if (lListener != null) {
            // Removed before the call, so each listener runs once and may anticipate the same code
            // again inside its callback.
            mResultListeners.remove(requestCode);
            lListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void openActivity(Class<?> pClass, boolean pFinish) {
        openActivity(pClass, pFinish, null, null, -1, null);
    }

    public void openActivity(Class<?> pClass, boolean pFinish, Bundle pBundle) {
        openActivity(pClass, pFinish, null, null, -1, pBundle);
    }

    public void openActivity(Class<?> pClass, boolean pFinish, Integer pToolbarColor, Integer pToolbarTintColor, int pRequestCode) {
        openActivity(pClass, pFinish, pToolbarColor, pToolbarTintColor, pRequestCode, null);
    }

    /**
     * Starts the screen, for a result when the request code is not negative. Non-zero toolbar
     * colours travel as extras for the new screen's toolbar. With pFinish this screen closes.
     */
    public void openActivity(Class<?> pClass, boolean pFinish, Integer pToolbarColor, Integer pToolbarTintColor, int pRequestCode, Bundle pBundle) {
        Intent lIntent = new Intent(this, pClass);
        if (pBundle != null) {
            lIntent.putExtras(pBundle);
        }
        // A colour of 0 counts as none: no extra is added and the new screen uses the style's
        // colours.
        if (pToolbarColor != null && pToolbarColor != 0) {
            lIntent.putExtra(INTENTKEY_TOOLBAR_COLOR, pToolbarColor.intValue());
        }
        if (pToolbarTintColor != null && pToolbarTintColor != 0) {
            lIntent.putExtra(INTENTKEY_TOOLBAR_TINT_COLOR, pToolbarTintColor.intValue());
        }
        // Any non-negative code, 0 included, asks for a result; the overloads pass -1 for a plain
        // start.
        if (pRequestCode >= 0) {
            startActivityForResult(lIntent, pRequestCode);
        } else {
            startActivity(lIntent);
        }
        // This screen finishes after the new one is started, so the new one comes up as this one
        // closes.
        if (pFinish) {
            finish();
        }
    }

    public void openLoyaltyCardVerificationScreen(boolean pForResult) {
        openLoyaltyCardVerificationScreen(pForResult, 0);
    }

    /**
     * Opens the loyalty card verification; with pForResult its outcome comes back under
     * REQUEST_LOYALTY_VERIFICATION.
     */
    public void openLoyaltyCardVerificationScreen(boolean pForResult, int pRedeemedCounter) {
        Bundle lBundle = new Bundle();
        lBundle.putBoolean("verifyLoyaltyIntent", true);
        lBundle.putInt(INTENTKEY_REDEEMED_COUNTER, pRedeemedCounter);
        // Without pForResult the code is -1 and the outcome is not delivered back here.
        openActivity(VerifyLoyaltyCardActivity.class, false, null, null, pForResult ? REQUEST_LOYALTY_VERIFICATION : -1, lBundle);
    }

    public AlertDialog alert(String pTitle, String pMessage) {
        return alert(pTitle, pMessage, null, null, null, null, true);
    }

    public AlertDialog alert(String pTitle, String pMessage, String pButton, DialogInterface.OnClickListener pListener) {
        return alert(pTitle, pMessage, pButton, null, pListener, null, true);
    }

    public AlertDialog alert(String pTitle, String pMessage, String pButton, boolean pCancelable, DialogInterface.OnClickListener pListener) {
        return alert(pTitle, pMessage, pButton, null, pListener, null, pCancelable);
    }

    public AlertDialog alert(String pTitle, String pMessage, String pButton, DialogInterface.OnClickListener pListener, boolean pCancelable) {
        return alert(pTitle, pMessage, pButton, null, pListener, null, pCancelable);
    }

    /**
     * A styled alert with one button ("OK" when none is named) and an optional negative one.
     */
    public AlertDialog alert(String pTitle, String pMessage, String pButton, String pNegativeButton,
                             DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener pNegativeListener, boolean pCancelable) {
        TXDAlertDialogBuilder lBuilder = new TXDAlertDialogBuilder(this);
        lBuilder.setTitle(pTitle);
        lBuilder.setMessage(pMessage);
        lBuilder.setCancelable(pCancelable);
        // A null button text falls back to "OK", so every alert has a positive button even with no
        // listener.
        lBuilder.setPositiveButton(pButton != null ? pButton : "OK", pListener);
        // An empty negative text counts as none, so no negative button is added.
        if (pNegativeButton != null && pNegativeButton.length() > 0) {
            lBuilder.setNegativeButton(pNegativeButton, pNegativeListener);
        }
        AlertDialog lDialog = StyleHelper.getInstance().styleAlert(lBuilder);
        // Shown through the handler, which skips a finishing or destroyed screen and tracks the
        // dialog for dismissAllAlertDialogs; the dialog is returned either way.
        RootDialogHandler.getSingleton().show(this, lDialog);
        return lDialog;
    }
}
