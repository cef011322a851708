package com.alnomex.util;

import com.obtavo.txdvenues.BaseActivity;

/**
 * Asks before something is taken out of the basket.
 */
public final class DeleteDialogHelper {

    public interface DeleteDialoglistener {
        void onConfirmRemoving();

        void onCancelRemoving();
    }

    private DeleteDialogHelper() {
    }

    /**
     * "Remove &lt;name&gt;?" for one thing, "Remove 3 &lt;name&gt;?" for several, or the whole basket
     * when it is being cleared; Remove confirms, Cancel (or back) cancels.
     */
    public static void onShowCountableDelete(final BaseActivity pActivity, final String pItemName, final int pCount,
                                             final DeleteDialoglistener pListener, final boolean pIsClearAllBasket) {
        final String lTitle = pIsClearAllBasket ? "Clear basket?" : (pCount > 1 ? "Remove " + pCount + " " + pItemName + "?" : "Remove " + pItemName + "?");
        final String lMessage = pIsClearAllBasket ? "Are you sure you want to remove everything from your basket?"
                : "Are you sure you want to remove " + (pCount > 1 ? "these" : "this") + " from your basket?";
        BaseDialogHelper.openDialog(pActivity, lTitle, lMessage,
                "Cancel", (pDialog, pWhich) -> pListener.onCancelRemoving(),
                "Remove", (pDialog, pWhich) -> pListener.onConfirmRemoving(), false);
    }
}
