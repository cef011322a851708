/*
 * Actions a pay-my-bill screen forwards to its presenter: fetching a bill, paying it, activity
 * results and resume.
 */
package com.alnomex.paymybill.bilscreen.mvp.presenter;

import android.content.Intent;

public interface BillScreenPresenter {
    void onFetchBill(String accountNumber);

    void onPayClicked();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onResume();
}
