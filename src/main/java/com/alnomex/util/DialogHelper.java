/*
 * Builds a styled prompt with optional positive and negative buttons and a cancel listener, then
 * shows it through RootDialogHandler. Unlike BaseDialogHelper, the title is always set and
 * cancelability is left to the builder.
 */
package com.alnomex.util;

import android.app.Activity;
import android.content.DialogInterface;

import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.stylehelper.StyleHelper;

/**
 * Prompts the user for a choice on a screen of the app.
 */
public final class DialogHelper {

    private DialogHelper() {
    }

    /** A button is left out when its text is empty; cancelling (back) calls the cancel listener. */
    public static void onShouldPromptUser(final Activity pActivity, final String pTitle, final String pMessage,
                                          final String pPositive, final String pNegative,
                                          final DialogInterface.OnClickListener pPositiveListener,
                                          final DialogInterface.OnClickListener pNegativeListener,
                                          final DialogInterface.OnCancelListener pCancelListener) {
        final TXDAlertDialogBuilder lBuilder = new TXDAlertDialogBuilder(pActivity);
        // setTitle is called even with a null or empty title.
        lBuilder.setTitle(pTitle).setMessage(pMessage).setOnCancelListener(pCancelListener);
        if (pPositive != null && !pPositive.isEmpty()) {
            lBuilder.setPositiveButton(pPositive, pPositiveListener);
        }
        if (pNegative != null && !pNegative.isEmpty()) {
            lBuilder.setNegativeButton(pNegative, pNegativeListener);
        }
        // The cast needs a CoreActivity. Any other Activity throws ClassCastException here, after
        // the dialog has been built but before it is shown.
        RootDialogHandler.getSingleton().show((CoreActivity) pActivity, StyleHelper.getInstance().styleAlert(lBuilder));
    }
}
