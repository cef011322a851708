/*
 * Shows the payment sheet for a basket with nothing to pay, using its own layout and a zero-pay
 * presenter. The base fragment asks for the layout and the presenter through the two overrides.
 * onViewCreated then binds the place-order button to that presenter.
 */
package com.alnomex.payment.bottompayment.mvp.view;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterZeroPayImpl;
import com.obtavo.txdvenues.R;

/**
 * The sheet for a basket with nothing to pay: the total and one button that places the order.
 */
public class BottomSheetPaymentFragmentZeroPay extends BottomSheetPaymentFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_bottom_sheet_payment_zero_pay;
    }

    @Override
    protected BottomSheetPaymentPresenterImpl createPresenter(Bundle savedInstanceState) {
        // requireActivity throws if the sheet is not attached to an activity. The cast needs the
        // host activity to be an AppCompatActivity.
        return new BottomSheetPaymentPresenterZeroPayImpl(this, (AppCompatActivity) requireActivity(), getArguments(), listener, null, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast needs presenter to be a BottomSheetPaymentPresenterZeroPayImpl, the type
        // createPresenter returns here.
        onClick(R.id.btn_place_order, v -> ((BottomSheetPaymentPresenterZeroPayImpl) presenter).onPlaceOrderClicked());
    }
}
