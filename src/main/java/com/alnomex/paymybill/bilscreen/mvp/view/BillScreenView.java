/*
 * Contract the bill screen presenter uses to drive its screen: progress, the bill contents and
 * total, the payment sheet and errors.
 */
package com.alnomex.paymybill.bilscreen.mvp.view;

import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.ixvonor.data.BillItem;

import java.util.List;
import java.util.Map;

public interface BillScreenView {
    void showProgress(boolean show);

    void setBill(List<BillItem> items, Map<Integer, Integer> courseCounts, String total);

    void showPaymentSheet(BottomSheetPaymentView sheet);

    void showError(String title, String message);
}
