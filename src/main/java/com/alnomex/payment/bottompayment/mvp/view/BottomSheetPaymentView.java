/*
 * Declares what a payment bottom sheet offers to its presenter and its host: queries on payment
 * state, forwarding of activity results and screen resumes, and setters that show or hide the
 * amount, progress, payment buttons, saved cards and room-charge options. Subclasses supply each
 * abstract method; only dismissAllowStateLoss has a body here.
 */
package com.alnomex.payment.bottompayment.mvp.view;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.payment.BottomSheetFragmentListener;
import com.alnomex.payment.bottompayment.VaultedCardAdapter;
import com.alnomex.payment.util.VaultedCardInfo;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.ixvonor.data.DaoVaultedCard;

import java.util.List;
import java.util.Map;

/**
 * The payment sheet as its presenter and the basket see it.
 */
public abstract class BottomSheetPaymentView extends BottomSheetDialogFragment {

    public abstract void setPaymentListener(BottomSheetFragmentListener listener);

    public abstract boolean isMakingExtendedPayment();

    public abstract boolean isDuringPayment();

    public abstract void onActResult(int requestCode, int resultCode, Intent data);

    public abstract void onScreenResume();

    public abstract void setAmountToPay(String amount);

    public abstract void hideProgressBar();

    /** Shows the progress bar when hidden and hides it when shown. */
    public abstract void handleProgressBar();

    public abstract void setPlaceOrderButtonEnabled(boolean enabled);

    public abstract void setVaultedCardProgressBarVisibility(int visibility);

    public abstract void setCreditCardEnable(boolean enabled);

    /**
     * Gives the saved-card list, the extra info for each card keyed by string, and the listener
     * the adapter reports to.
     */
    public abstract void setAdapter(List<DaoVaultedCard> cards, Map<String, VaultedCardInfo> info, VaultedCardAdapter.VaultedCardAdapterListener listener);

    public abstract void finishWithSessionExpired();

    public abstract void setGooglePayButtonVisibility(int visibility);

    public abstract void setPayPalButtonVisibility(int visibility);

    public abstract void onFinishActivity(AppCompatActivity activity, Intent intent);

    public abstract void setChargeToRoomButtonVisibility(int visibility);

    public abstract void setChargeToRoomTitle(String title);

    /**
     * Dismisses only while the fragment is added, so a detached sheet is left alone. State loss is
     * allowed, so this can run after the activity has saved its state.
     */
    public void dismissAllowStateLoss() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }
}
