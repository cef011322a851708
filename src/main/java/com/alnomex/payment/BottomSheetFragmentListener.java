package com.alnomex.payment;

import com.ixvonor.api.response.ApiError;

/**
 * The host of the payment sheet, told when the sheet leaves for another screen or ends.
 */
public interface BottomSheetFragmentListener {
    void openIOrderActivity();

    void onBraintreeFragmentDismissed(ApiError error);

    void onMissingBasketData();

    void restartOrder();
}
