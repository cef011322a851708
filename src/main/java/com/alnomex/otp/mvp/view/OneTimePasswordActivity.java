/*
 * Shows the one-time password screen and lets its presenter drive it through the
 * OneTimePasswordView callbacks. The presenter is built from the launching intent. Tapping verify
 * hides the keyboard and passes the typed code to it. The presenter answers with texts, a progress
 * dialog, error alerts and finally onFinish. The screen closes with RESULT_OK, through the base
 * activity's session-expired path, or with RESULT_CANCELED when the user navigates Up.
 */
package com.alnomex.otp.mvp.view;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alnomex.otp.mvp.presenter.OneTimePasswordPresenter;
import com.alnomex.otp.mvp.presenter.OneTimePasswordPresenterImpl;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;

/**
 * Asks for the one-time password of a sign-in challenge. It ends with RESULT_OK once confirmed,
 * carrying SESSION_EXPIRED_KEY when the session ran out instead.
 */
public class OneTimePasswordActivity extends BaseActivity implements OneTimePasswordView {

    private OneTimePasswordPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_time_password);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setBarTitle("");
        // Created only after the layout is set, since the view callbacks below look up views in
        // it.
        presenter = new OneTimePasswordPresenterImpl(this, this, getIntent());
        EditText code = findViewById(R.id.et_otp_code);
        // The code is read when the button is tapped, not here, so the presenter gets whatever the
        // field holds then, which may be empty.
        findViewById(R.id.btn_otp_verify).setOnClickListener(v -> {
            closeKeyboard();
            presenter.onVerifyClicked(code.getText().toString());
        });
    }

    @Override
    public void setTexts(String title, String message) {
        ((TextView) findViewById(R.id.tv_otp_title)).setText(title);
        ((TextView) findViewById(R.id.tv_otp_message)).setText(message);
    }

    @Override
    public void showProgress(boolean show) {
        // Each show stores a new dialog in place of the old one, so hiding dismisses only the
        // latest. Hiding does nothing when none exists or it is already gone.
        if (show) {
            progressDialog = showProgressPrompt("Verifying...");
        } else if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(String title, String message) {
        alert(title, message, "Ok", (dialog, which) -> dialog.dismiss(), true);
    }

    @Override
    public void onFinish(boolean sessionExpired) {
        if (sessionExpired) {
            // An expired session leaves through the base activity's handler rather than by setting
            // a result here.
            onSessionExpiredResult();
        } else {
            // A confirmed code returns RESULT_OK with an empty intent and no extras.
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation counts as a cancel, so the caller can tell it from a confirmation.
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
