/*
 * Every overload ends in the eight-argument openDialog. That method fills a TXDAlertDialogBuilder,
 * applies StyleHelper's alert styling and shows the dialog through RootDialogHandler on the given
 * activity. The shorter forms give only a positive button and leave the dialog cancelable.
 */
package com.alnomex.util;

import android.content.DialogInterface;

import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.alnomex.stylehelper.StyleHelper;

/**
 * Opens the app's styled alerts on a screen. An empty title shows none.
 */
public final class BaseDialogHelper {

    private BaseDialogHelper() {
    }

    public static void openDialog(final CoreActivity pActivity, final String pTitle, final String pBody, final String pPositive) {
        // This form passes a null positive listener, so the button has no action of its own.
        openDialog(pActivity, pTitle, pBody, pPositive, null);
    }

    public static void openDialog(final CoreActivity pActivity, final String pTitle, final String pBody, final String pPositive,
                                  final DialogInterface.OnClickListener pPositiveListener) {
        // Null negative text means the negative button is skipped.
        openDialog(pActivity, pTitle, pBody, null, null, pPositive, pPositiveListener, true);
    }

    /** A negative and a positive button (the negative left out when it has no text). */
    public static void openDialog(final CoreActivity pActivity, final String pTitle, final String pBody,
                                  final String pNegative, final DialogInterface.OnClickListener pNegativeListener,
                                  final String pPositive, final DialogInterface.OnClickListener pPositiveListener, final boolean pCancelable) {
        final TXDAlertDialogBuilder lBuilder = new TXDAlertDialogBuilder(pActivity);
        if (pTitle != null && !pTitle.isEmpty()) {
            lBuilder.setTitle(pTitle);
        }
        // The message, cancelability and positive button are set on every call. Only the title and
        // the negative button depend on their text.
        lBuilder.setMessage(pBody).setCancelable(pCancelable).setPositiveButton(pPositive, pPositiveListener);
        if (pNegative != null && !pNegative.isEmpty()) {
            lBuilder.setNegativeButton(pNegative, pNegativeListener);
        }
        // Styling is applied only after all buttons are set, and RootDialogHandler then shows the
        // styled dialog for pActivity.
        RootDialogHandler.getSingleton().show(pActivity, StyleHelper.getInstance().styleAlert(lBuilder));
    }
}
