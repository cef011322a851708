/*
 * Renders the payment sheet and forwards taps and lifecycle events to a
 * BottomSheetPaymentPresenterImpl. The presenter calls back through the view methods to set the
 * amount, progress, buttons and saved-card list, and to close the sheet. Subclasses swap the
 * layout and presenter through getLayoutId and createPresenter. The host must call
 * setPaymentListener before the view is created, because the presenter receives the listener when
 * it is built. Views a layout lacks are skipped, except the amount text and payment progress bar,
 * which must exist.
 */
package com.alnomex.payment.bottompayment.mvp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.payment.BottomSheetFragmentListener;
import com.alnomex.payment.bottompayment.VaultedCardAdapter;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.util.VaultedCardInfo;
import com.ixvonor.data.DaoVaultedCard;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;

import java.util.List;
import java.util.Map;

/**
 * The payment sheet: the amount, saved cards, and the card, PayPal, Google Pay and charge-to-room
 * choices. Its presenter does the work; views missing from a variant's layout are skipped.
 */
public class BottomSheetPaymentFragment extends BottomSheetPaymentView {

    /**
     * Null until onViewCreated; the forwarding methods check it, so calls made earlier are
     * ignored.
     */
    protected BottomSheetPaymentPresenterImpl presenter;
    /**
     * Handed to the presenter at creation and told when the user cancels the sheet.
     */
    protected BottomSheetFragmentListener listener;
    /**
     * Set in onCreateView; every view lookup goes through it.
     */
    private View root;

    protected int getLayoutId() {
        return R.layout.fragment_bottom_sheet_payment;
    }

    /**
     * Subclasses override this to supply another presenter; this one passes no saved cards (null).
     */
    protected BottomSheetPaymentPresenterImpl createPresenter(Bundle savedInstanceState) {
        return new BottomSheetPaymentPresenterImpl(this, (AppCompatActivity) requireActivity(), getArguments(), listener, null, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(getLayoutId(), container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is optional in a layout; setAdapter also skips it when absent.
        RecyclerView cards = view.findViewById(R.id.rv_vaulted_cards);
        if (cards != null) {
            cards.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        // savedInstanceState is passed on with the keys written in onSaveInstanceState.
        presenter = createPresenter(savedInstanceState);
        onClick(R.id.btn_credit_card, v -> presenter.onCreditCardButtonClicked());
        onClick(R.id.btn_paypal, v -> presenter.onPayPalButtonClicked());
        onClick(R.id.btn_google_pay, v -> presenter.onGooglePayButtonClicked());
        onClick(R.id.btn_charge_to_room, v -> presenter.onChargeToRoomClicked());
    }

    /**
     * root must already be set; unlike show and enable it does not check for null.
     */
    protected final void onClick(int id, View.OnClickListener clickListener) {
        View view = root.findViewById(id);
        if (view != null) {
            view.setOnClickListener(clickListener);
        }
    }

    /**
     * Does nothing before the view exists or when the layout has no view with this id.
     */
    private void show(int id, int visibility) {
        View view = root == null ? null : root.findViewById(id);
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    private void enable(int id, boolean enabled) {
        View view = root == null ? null : root.findViewById(id);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            // The response may be null when no payment has succeeded; the bundle keeps the key
            // with a null value.
            outState.putParcelable(BottomSheetPaymentPresenterImpl.SAVE_PAYMENT_SUCCESS, presenter.getSuccessfulResponse());
            outState.putBoolean(BottomSheetPaymentPresenterImpl.SAVE_PAYMENT_SUCCESS_CARVERY_BASKET, presenter.isCarveryBasket());
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // A user cancel, by back or a touch outside, reports null as the error, so the host can
        // tell it from a failure.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onBraintreeFragmentDismissed(null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Passed on after the fragment's own teardown.
            presenter.onDestroy();
        }
    }

    @Override
    public void setPaymentListener(BottomSheetFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isMakingExtendedPayment() {
        // False while no presenter exists.
        return presenter != null && presenter.isMakingExtendedPayment();
    }

    @Override
    public boolean isDuringPayment() {
        return presenter != null && presenter.isDuringPayment();
    }

    @Override
    public void onActResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onScreenResume() {
        if (presenter != null) {
            presenter.onScreenResume();
        }
    }

    @Override
    public void setAmountToPay(String amount) {
        ((TextView) root.findViewById(R.id.tv_payment_amount)).setText(amount);
    }

    @Override
    public void hideProgressBar() {
        show(R.id.pb_payment, View.GONE);
    }

    @Override
    public void handleProgressBar() {
        // Each call flips the bar, so visible becomes gone and gone becomes visible. Callers must
        // pair their calls, and the bar must be in the layout.
        View progress = root.findViewById(R.id.pb_payment);
        progress.setVisibility(progress.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setPlaceOrderButtonEnabled(boolean enabled) {
        // Covers both button ids, since a layout may have either.
        enable(R.id.btn_credit_card, enabled);
        enable(R.id.btn_place_order, enabled);
    }

    @Override
    public void setVaultedCardProgressBarVisibility(int visibility) {
        show(R.id.pb_vaulted_cards, visibility);
    }

    @Override
    public void setCreditCardEnable(boolean enabled) {
        enable(R.id.btn_credit_card, enabled);
    }

    @Override
    public void setAdapter(List<DaoVaultedCard> cards, Map<String, VaultedCardInfo> info, VaultedCardAdapter.VaultedCardAdapterListener adapterListener) {
        RecyclerView list = root.findViewById(R.id.rv_vaulted_cards);
        if (list != null) {
            list.setAdapter(new VaultedCardAdapter(cards, info, adapterListener));
        }
    }

    @Override
    public void finishWithSessionExpired() {
        // Taken before dismissing, so the reference no longer depends on the fragment still being
        // attached.
        BaseActivity activity = (BaseActivity) getActivity();
        dismissAllowStateLoss();
        if (activity != null) {
            activity.onSessionExpiredResult(true);
        }
    }

    @Override
    public void setGooglePayButtonVisibility(int visibility) {
        show(R.id.btn_google_pay, visibility);
    }

    @Override
    public void setPayPalButtonVisibility(int visibility) {
        show(R.id.btn_paypal, visibility);
    }

    @Override
    public void onFinishActivity(AppCompatActivity activity, Intent intent) {
        // The sheet closes first, then the next screen starts and the given activity finishes.
        dismissAllowStateLoss();
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void setChargeToRoomButtonVisibility(int visibility) {
        show(R.id.btn_charge_to_room, visibility);
    }

    @Override
    public void setChargeToRoomTitle(String title) {
        // Looked up as a TextView so the label can be set; a layout without the button is skipped.
        TextView button = root.findViewById(R.id.btn_charge_to_room);
        if (button != null) {
            button.setText(title);
        }
    }
}
