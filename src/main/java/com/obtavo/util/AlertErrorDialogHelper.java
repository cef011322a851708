package com.obtavo.util;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.txdvenues.BaseActivity;

/**
 * Shows an API error as a styled alert with an OK button.
 */
public final class AlertErrorDialogHelper {

    private AlertErrorDialogHelper() {
    }

    public static void createAlertErrorDialog(final BaseActivity pActivity, final ApiError pError) {
        RootDialogHandler.getSingleton().show(pActivity, APIErrorHandler.build(pActivity, pError, null).create());
    }
}
