/*
 * Creates a ProgressDialog, sets its title, makes it non-cancelable, styles it and shows it
 * through RootDialogHandler, in that order. It then returns the dialog so the caller can dismiss
 * it.
 */
package com.alnomex.util;

import android.app.ProgressDialog;

import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.stylehelper.StyleHelper;

/**
 * Shows the app's styled, non-cancelable progress dialog; the caller dismisses it.
 */
public final class ProgressDialogHelper {

    private ProgressDialogHelper() {
    }

    public static ProgressDialog showProgressDialog(final BaseActivity pActivity, final String pTitle) {
        final ProgressDialog lDialog = new ProgressDialog(pActivity);
        lDialog.setTitle(pTitle);
        // Back cannot close the dialog, so it stays until the returned reference is dismissed.
        lDialog.setCancelable(false);
        // Styling is applied before the dialog is shown.
        StyleHelper.getInstance().setStyledProgressDialog(pActivity, lDialog);
        RootDialogHandler.getSingleton().show(pActivity, lDialog);
        return lDialog;
    }
}
