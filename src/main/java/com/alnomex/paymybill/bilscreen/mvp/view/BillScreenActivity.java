/*
 * Screen where the user types a bill number, fetches that bill and pays it. Each button press and
 * the onResume and onActivityResult callbacks go to the presenter. The presenter answers through
 * the BillScreenView methods: progress, the bill's items with per-course counts, the total, errors
 * and the payment sheet. The list starts empty and is filled only by setBill.
 */
package com.alnomex.paymybill.bilscreen.mvp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.alnomex.paymybill.bilscreen.adapter.BillAdapter;
import com.alnomex.paymybill.bilscreen.mvp.presenter.BillScreenPresenter;
import com.alnomex.paymybill.bilscreen.mvp.presenter.BillScreenPresenterImpl;
import com.ixvonor.data.BillItem;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pay my bill: the bill number, the bill's items by course, its total and the pay button.
 */
public class BillScreenActivity extends BaseActivity implements BillScreenView {

    /**
     * Created in onCreate; every user action and lifecycle callback after that is forwarded to it.
     */
    private BillScreenPresenter presenter;
    private BillAdapter adapter;
    /**
     * Holds the most recent dialog from showProgress(true), so a later showProgress(false) can
     * dismiss it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_screen);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setBarTitleWithVenueName("Pay my bill");
        // The activity is passed as both constructor arguments.
        presenter = new BillScreenPresenterImpl(this, this);
        // Starts with an empty list; setBill replaces its contents once the presenter has a bill.
        adapter = new BillAdapter(new ArrayList<>(), this);
        RecyclerView list = findViewById(R.id.rv_bill_items);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        EditText account = findViewById(R.id.et_bill_number);
        // The keyboard is closed before the fetch so it does not cover the progress dialog and the
        // results.
        findViewById(R.id.btn_fetch_bill).setOnClickListener(v -> {
            closeKeyboard();
            // The raw text of the bill number field is passed unchecked; the presenter gets an
            // empty string when the field is empty.
            presenter.onFetchBill(account.getText().toString());
        });
        findViewById(R.id.btn_pay_bill).setOnClickListener(v -> presenter.onPayClicked());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the presenter resume its work each time the screen returns to the foreground.
        presenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results of screens started from here to the presenter, which decides what each
        // one means.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showProgress(boolean show) {
        if (show) {
            progressDialog = showProgressPrompt("Fetching your bill...");
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setBill(List<BillItem> items, Map<Integer, Integer> courseCounts, String total) {
        adapter.updateData(items, courseCounts);
        ((TextView) findViewById(R.id.tv_bill_total)).setText(total);
        // The total row stays hidden until the first bill arrives and stays visible afterwards.
        findViewById(R.id.ll_bill_total).setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentSheet(BottomSheetPaymentView sheet) {
        // The sheet is shown under the payment presenter's fragment tag.
        sheet.show(getSupportFragmentManager(), BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT);
    }

    @Override
    public void showError(String title, String message) {
        alert(title, message, "Ok", (dialog, which) -> dialog.dismiss(), true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
