/*
 * Drives the pay-my-bill screen. onFetchBill parses the typed account number and asks the server
 * for its bill. In onBill the items are sorted and totalled, the account and total are written
 * onto the current basket, and the view gets the list and the formatted total. onPayClicked reads
 * that total back from the basket, makes sure the payment configuration is loaded and opens the
 * payment sheet with this presenter as its listener. While the sheet exists, activity results and
 * resumes are forwarded to it. When the sheet is dismissed with an error, or the order is
 * restarted, the bill is fetched again for the stored account.
 */
package com.alnomex.paymybill.bilscreen.mvp.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alnomex.calls.payment.GetPaymentConfigurationCall;
import com.alnomex.payment.BottomSheetFragmentListener;
import com.alnomex.payment.PaymentHelper;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentFragment;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.alnomex.paymybill.bilscreen.mvp.view.BillScreenView;
import com.ixvonor.api.callback.FetchBillCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.PaymentConfigResponse;
import com.ixvonor.data.Basket;
import com.ixvonor.data.BillItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pay my bill: fetches the bill of an open account (fetchBill), lists it by course, and pays its
 * total through the payment sheet, with the account on the current pay-my-bill basket.
 */
public class BillScreenPresenterImpl implements BillScreenPresenter, BottomSheetFragmentListener {

    private final BillScreenView view;
    private final BaseActivity activity;
    /**
     * Server replies are posted here so that view calls run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set when the sheet opens and cleared when it is dismissed; the forwarding methods check it
     * for null.
     */
    private BottomSheetPaymentView paymentSheet;
    /**
     * The account from the last number that parsed, kept so the bill can be fetched again.
     */
    private Long accountNumber;

    public BillScreenPresenterImpl(BillScreenView view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
    }

    @Override
    public void onFetchBill(String account) {
        try {
            // Surrounding spaces are trimmed, so " 1042 " gives 1042, while "10a" or an empty
            // entry shows the error. A failed parse assigns nothing, so the previous account
            // number stays in place.
            accountNumber = Long.parseLong(account.trim());
        } catch (NumberFormatException e) {
            view.showError("Sorry", "Please enter the number of your bill.");
            return;
        }
        // Progress is turned off again on every outcome, including a request that could not be
        // built.
        view.showProgress(true);
        long venueId = Accessor.getCurrent().getCurrentVenue().getId();
        try {
            activity.getTXDApplication().getIOrderClient().fetchBill(venueId, venueId, accountNumber, new FetchBillCallback() {
                @Override
                public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, List<BillItem> pItems) {
                    handler.post(() -> onBill(pItems));
                }

                @Override
                public void onRequestFailed(JSONObject pJson, ApiError pError) {
                    handler.post(() -> {
                        view.showProgress(false);
                        view.showError(pError.getTitle(), pError.getMessage());
                    });
                }
            });
        } catch (JSONException e) {
            view.showProgress(false);
            view.showError("Sorry", e.getMessage());
        }
    }

    /** Items of one course are put together, courses in the order of their ids. */
    private void onBill(List<BillItem> items) {
        view.showProgress(false);
        // Sorted on a copy; List.sort is stable, so items of one course keep the order the server
        // sent them in.
        List<BillItem> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingInt(BillItem::getCourseId));
        // Insertion order follows the sort, so courses come out in ascending id order: courses 3,
        // 1, 3 give {1=1, 3=2}.
        Map<Integer, Integer> courseCounts = new LinkedHashMap<>();
        double total = 0;
        for (BillItem item : sorted) {
            courseCounts.merge(item.getCourseId(), 1, Integer::sum);
            // An item with a positive quantity adds quantity times price, and any other item adds
            // its price once: 2 at 3.50 adds 7.00, 0 at 1.20 adds 1.20.
            total += item.getQuantity() > 0 ? item.getQuantity() * item.getTariffPrice() : item.getTariffPrice();
        }
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        // The basket keeps the account and the total for onPayClicked to read.
        basket.accountNumber = accountNumber;
        basket.grandTotal = total;
        // The total is formatted as currency in the venue's locale.
        view.setBill(sorted, courseCounts, NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(total));
    }

    @Override
    public void onPayClicked() {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        // A null or non-positive total stops here, before any configuration call.
        if (basket.grandTotal == null || basket.grandTotal <= 0) {
            view.showError("Sorry", "There is nothing to pay on this bill.");
            return;
        }
        // With a payment token already held, the sheet opens at once. Otherwise the payment
        // configuration is loaded first, and the sheet opens only if that succeeds.
        if (PaymentHelper.getPaymentToken() != null) {
            showPaymentSheet();
            return;
        }
        GetPaymentConfigurationCall.getPaymentConfiguration(new GetPaymentConfigurationCall.PaymentConfigurationListener() {
            @Override
            public void success(PaymentConfigResponse response) {
                handler.post(() -> showPaymentSheet());
            }

            @Override
            public void onError(ApiError apiError) {
                handler.post(() -> view.showError("Unable to retrieve available payment methods", apiError.getMessage()));
            }
        }, activity.getTXDApplication().getIOrderClient());
    }

    private void showPaymentSheet() {
        // A new sheet is made each time, and it reports back to this presenter.
        paymentSheet = new BottomSheetPaymentFragment();
        paymentSheet.setPaymentListener(this);
        view.showPaymentSheet(paymentSheet);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (paymentSheet != null) {
            // Results reach the sheet only while one is open.
            paymentSheet.onActResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        // Resumes are forwarded only while the sheet is also attached to its host.
        if (paymentSheet != null && paymentSheet.isAdded()) {
            paymentSheet.onScreenResume();
        }
    }

    /** The card screen opened from the sheet; a bill has no basket session to keep alive. */
    @Override
    public void openIOrderActivity() {
    }

    @Override
    public void onBraintreeFragmentDismissed(ApiError error) {
        // Cleared first so that results and resumes stop going to the dismissed sheet.
        paymentSheet = null;
        // An error fetches the stored account's bill again, which refreshes the list and the
        // basket total.
        if (error != null && accountNumber != null) {
            onFetchBill(String.valueOf(accountNumber));
        }
    }

    @Override
    public void onMissingBasketData() {
        view.showError("Sorry", "Please fetch your bill again.");
    }

    @Override
    public void restartOrder() {
        // Does nothing until a number has parsed.
        if (accountNumber != null) {
            onFetchBill(String.valueOf(accountNumber));
        }
    }
}
