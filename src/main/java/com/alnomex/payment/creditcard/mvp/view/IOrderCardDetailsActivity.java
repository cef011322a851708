/*
 * Hosts a card payment form and hands almost all logic to an IOrderCardDetailsPresenter, so the
 * activity mostly finds, styles and wires views. onCreate builds the presenter from the launching
 * intent, then runs setup steps that depend on each other's fields, and calls
 * presenter.onCreatedViews last. The presenter drives the screen back through the view interface
 * methods: field errors, the progress dialog, scrolling, keyboard visibility and closing with a
 * result. Card number, expiry and CVV are SafeEditText fields tied to an in-app CustomKeyboard,
 * while the postcode uses the native keyboard. Lifecycle callbacks, activity results and the
 * saved-state bundle are all forwarded to the same presenter.
 */
package com.alnomex.payment.creditcard.mvp.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import com.google.android.material.textfield.TextInputLayout;
import com.ixvonor.analytics.TXDAnalytics;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.VenueActivity;
import com.alnomex.customkeyboard.CustomKeyboard;
import com.alnomex.customkeyboard.SafeEditText;
import com.alnomex.payment.creditcard.mvp.presenter.IOrderCardDetailsPresenter;
import com.alnomex.payment.creditcard.mvp.presenter.IOrderCardDetailsPresenterImpl;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.List;

/**
 * Every public override below is a command the presenter can issue; the activity adds little logic
 * of its own beyond view lookups and thread posting.
 */
public class IOrderCardDetailsActivity extends BaseActivity implements IOrderCardDetailsView {

    /**
     * Created once in onCreate and used by every listener and lifecycle callback, so it must exist
     * before any setup method attaches listeners.
     */
    private IOrderCardDetailsPresenter presenter;

    //UI Elements
    private TextInputLayout postcodeWrapper;
    private TextInputLayout cardNumberWrapper;
    private TextInputLayout expiryDateWrapper;
    private TextInputLayout cardHolderWrapper;
    private TextInputLayout cvvWrapper;
    private EditText txtCardExp;
    private EditText txtPostCode;
    /**
     * Stays null until the presenter calls setProgressDialog; showProgressBar and hideProgressBar
     * use it inside try blocks that log any exception, and onPause passes it to the presenter as
     * it stands.
     */
    private ProgressDialog progD;
    /**
     * Declared as SafeEditText and assigned in setSafeEditTextViews, not in setViews, because it
     * must be attached to the custom keyboard.
     */
    private SafeEditText txtCardNumber;
    private EditText txtCVV;
    private EditText txtCardHolderName;
    private LinearLayout containerScanCard;
    private LinearLayout cardDetailsLayout;
    private ProgressBar progressBarCardDetails;
    private LinearLayout btnPay;
    private TextView txtPay;
    private LinearLayout layoutScan;
    private TextView btnScanText;

    private ScrollView lScrollView;
    //End UI Elements

    private MenuItem mCameraItem;

    /**
     * In-app keyboard shared by the three SafeEditText fields; it is hidden on resume and whenever
     * the postcode field is touched.
     */
    private CustomKeyboard mCustomKeyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pan mode moves the window instead of resizing it when the native keyboard opens; scroll
        // position is otherwise managed by reArrangeScrollPosition and smoothScroll.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_card_details);
        // Built after setContentView but before the setup steps, because those steps ask it for
        // the keyboard listener and register callbacks that call it.
        presenter = new IOrderCardDetailsPresenterImpl(this, getIntent(), this);

        // Order matters: setViews finds lScrollView, mCustomKeyboard and txtCardHolderName, which
        // setSafeEditTextViews needs, and setSafeEditTextViews assigns txtCardNumber, which
        // setEditTextInfo then uses.
        setViews();

        setStyles();

        /*
         * set the toolbar
         */
        setToolbar();

        // Assigns containerScanCard, whose height reArrangeScrollPosition uses as the scroll base
        // and which setScanViewVisibility toggles.
        setScanCardButton();

        setSafeEditTextViews();

        setEditTextInfo();

        // Assigns txtPay, which setButtonText writes into, so a presenter call to setButtonText
        // needs this step to have run first.
        setPayButton();

        setAmountTextStyle();

        TXDAnalytics.getInstance().screenView(this, "Card Payment");

        /*
        IMPORTANT - leave this at the end
         */
        presenter.onCreatedViews();
    }

    private void setViews() {
        lScrollView = findViewById(R.id.sv_card_details);
        mCustomKeyboard = findViewById(R.id.keyboard_bottom_sheet);

        // The supported card logos stay hidden until setSupportedCardList fills and reveals this
        // container.
        findViewById(R.id.ll_cards_container).setVisibility(View.GONE);

        postcodeWrapper = findViewById(R.id.postcodeWrapper);
        cardNumberWrapper = findViewById(R.id.cardNumberWrapper);
        expiryDateWrapper = findViewById(R.id.expiryDateWrapper);
        cardHolderWrapper = findViewById(R.id.cardHolderWrapper);
        cvvWrapper = findViewById(R.id.cvvWrapper);

        txtCardExp = findViewById(R.id.cardExp);

        txtCVV = findViewById(R.id.cardCVV);
        txtCVV.setHint("CVV (3 digit security code)");

        txtPostCode = findViewById(R.id.cardPostCode);

        txtCardHolderName = findViewById(R.id.cardHolder);

        btnPay = findViewById(R.id.layout_pay);

        cardDetailsLayout = findViewById(R.id.cardDetailsLayout);

        progressBarCardDetails = findViewById(R.id.progressBarCardDetails);
        // This spinner shows while card details load; showCardDetails hides it and reveals
        // cardDetailsLayout.
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).setStyledProgressBar(this, progressBarCardDetails);

        RelativeLayout contentContainer = findViewById(R.id.rl_contentContainer);
        StyleHelper.getInstance().setStyledViewBackground(contentContainer);

        TextView tvVaultYourCard = findViewById(R.id.tv_vault_your_card);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW)
                .setStyledListViewSubHeader(tvVaultYourCard);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();

        // Runs on every resume; setOnCheckedChangeListener replaces any earlier listener, so
        // repeated resumes still leave one active listener.
        setVaultedCardSwitcher();

        /*
        Clear focus from whatever view currently holds it.
         */
        if (this.getCurrentFocus() != null) {
            getCurrentFocus().clearFocus();
        }

        // Hides both the native keyboard and the custom one, so the form comes back from pause
        // with neither open.
        closeAllKeyboards();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // progD is passed even if setProgressDialog was never called, in which case it is null.
        presenter.onPause(progD);
    }

    public void onPauseBasketsession() {
        presenter.onPauseBasketsession();
    }

    public void onResumeBasketSession() {
        presenter.onResumeBasketSession();
    }

    public void onBraintreeInjectedActivities(Activity pActivity) {
        presenter.onBraintreeInjectedActivities(pActivity);
    }

    private void setVaultedCardSwitcher() {
        SwitchCompat vaultedPaymentSwitcher = findViewById(R.id.sw_vault_payment);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).setStyledSwitchCompat(vaultedPaymentSwitcher);
        TextView vaultYourCardTextView = findViewById(R.id.tv_vault_your_card);
        vaultYourCardTextView.setText(StyleHelperStyleKeys.Companion.getVaultedPaymentPhrase());
        // Besides user taps, this also fires when setVaultedCardSwitcher(boolean) changes the
        // checked state, because setChecked notifies the change listener.
        vaultedPaymentSwitcher.setOnCheckedChangeListener((buttonView, isChecked) -> presenter.onVaultedCardSwitchChanged(isChecked));
    }

    private void setPayButton() {
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledViewButton(btnPay, false);

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The native keyboard is closed before the five field views are handed over in
                // holder, number, expiry, CVV, postcode order.
                closeKeyboard();
                presenter.onPayButtonClicked(txtCardHolderName, txtCardNumber, txtCardExp, txtCVV, txtPostCode);
            }
        });

        txtPay = findViewById(R.id.txt_pay);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setCompleteStyledButtonText(txtPay);
    }

    private void setAmountTextStyle() {

        TextView txtBasketTotal = findViewById(R.id.basket_total);
        TextView txtBasketTotalSubtitle = findViewById(R.id.basket_total_subtitle);

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TYPOGRAPHY).setTypographyLargeTitleTextViewStyled(txtBasketTotal);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TYPOGRAPHY).setTypographySubtitleTextViewStyled(txtBasketTotalSubtitle, null, "");
        // Applied after the typography style call so this pixel size, read from a dimension
        // resource, is the one that takes effect.
        txtBasketTotal.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(R.dimen.simple_bottom_sheet_title_text_size_big)); //Make total bigger
        ImageView imgSecure = findViewById(R.id.img_padlock_pay);
        // The presenter fills in the total text and receives the padlock image alongside it.
        presenter.setTxtBasketTotal(txtBasketTotal, this, imgSecure);
    }

    /**
     * Attaches a {@link TextWatcher} to all fields:
     * {@link #cardNumberWrapper} with {@link #txtCardNumber}
     * {@link #expiryDateWrapper} with {@link #txtCardExp}
     * {@link #cvvWrapper} with {@link #txtCVV}
     * {@link #postcodeWrapper} with {@link #txtPostCode}
     * {@link #cardHolderWrapper} with {@link #txtCardHolderName}
     */
    private void setEditTextInfo() {
        txtCardNumber.addTextChangedListener(getEditTextChangeListener(cardNumberWrapper, txtCardNumber));
        txtCardExp.addTextChangedListener(getEditTextChangeListener(expiryDateWrapper, txtCardExp));
        txtCVV.addTextChangedListener(getEditTextChangeListener(cvvWrapper, txtCVV));
        txtPostCode.addTextChangedListener(getEditTextChangeListener(postcodeWrapper, txtPostCode));
        txtCardHolderName.addTextChangedListener(getEditTextChangeListener(cardHolderWrapper, txtCardHolderName));

        // The presenter keeps the same five views that the text watchers above report on.
        presenter.setCreditCardFields(txtCardHolderName, txtCardNumber, txtCardExp, txtCVV, txtPostCode);

        txtPostCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the postcode hides the scroll spacer and the custom keyboard so the
                // native keyboard can take over.
                findViewById(R.id.ll_scrollable).setVisibility(View.GONE);
                mCustomKeyboard.hideKeyboard(false);
                presenter.onTouchedPostCode();
                // Returning false leaves the touch unconsumed, so the EditText still takes focus
                // and handles the event normally.
                return false;
            }
        });
    }

    private void setStyles() {
        // Taps on either area outside the form go to the same presenter callback.
        findViewById(R.id.ll_outside_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.outsideFormTapped();
            }
        });

        findViewById(R.id.rl_bottom_out_of_form).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.outsideFormTapped();
            }
        });

        TextView txtOr = findViewById(R.id.textViewOr);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(txtOr, false);

        TextView textViewWeAccept = findViewById(R.id.textViewWeAccept);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(textViewWeAccept, false);
    }

    private void setScanCardButton() {

        layoutScan = findViewById(R.id.layout_scan);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledViewButton(layoutScan, true);

        containerScanCard = findViewById(R.id.ll_card_scan);
        btnScanText = findViewById(R.id.txt_scan);

        ImageView imgCardScan = findViewById(R.id.img_scan_btn);

        StyleHelper.getInstance().setRowDetailedStyleSelectedImage(this, imgCardScan, R.drawable.ic_photo_camera_black_24dp);

        // Setup the text and image
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setCompleteStyledButtonText(btnScanText);
        // The padding spaces separate the text from the camera icon styled above.
        btnScanText.setText("  Scan your debit/credit card  ");

        layoutScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity is passed so the presenter can start the scan, whose result returns
                // through onActivityResult.
                presenter.onScanCameraClicked(IOrderCardDetailsActivity.this);
            }
        });
    }

    /**
     * This method links the {@link SafeEditText} to the views where the custom keyboard can be used i.e
     * {@link #txtCardNumber}, etc.
     * <p>
     * It also sets the click listeners to each of the {@link SafeEditText} fields.
     */
    private void setSafeEditTextViews() {
        // cardExp and cardCVV are looked up again here as SafeEditText; they are the same views as
        // txtCardExp and txtCVV, so the layout must declare them as SafeEditText or the assignment
        // fails with a cast error.
        txtCardNumber = findViewById(R.id.cardNumber);
        SafeEditText etCardExp = findViewById(R.id.cardExp);
        SafeEditText etCardCVV = findViewById(R.id.cardCVV);

        // All three fields share one keyboard and one presenter-supplied listener.
        txtCardNumber.onAttachKeyboard(mCustomKeyboard, presenter.getKeyboardListener());
        etCardExp.onAttachKeyboard(mCustomKeyboard, presenter.getKeyboardListener());
        etCardCVV.onAttachKeyboard(mCustomKeyboard, presenter.getKeyboardListener());


        txtCardNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSafeEditText(txtCardNumber);
            }
        });

        etCardExp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSafeEditText(etCardExp);
            }
        });

        etCardCVV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.onClickSafeEditText(etCardCVV);
            }
        });

        // txtCardExp and txtCVV here are the same views as etCardExp and etCardCVV above.
        presenter.onDefineScrollAction(lScrollView, txtCardNumber, btnPay);
        presenter.onDefineScrollAction(lScrollView, txtCardExp, btnPay);
        presenter.onDefineScrollAction(lScrollView, txtCVV, btnPay);

        txtCardHolderName.setOnEditorActionListener((view, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                // The "next" action on the holder name simulates a tap on the card number, so
                // focus moves through presenter.onClickSafeEditText and the custom keyboard.
                // Returning false keeps the default IME handling too.
                txtCardNumber.performClick();
            }
            return false;
        });
    }

    /**
     * Scroll the {@link ScrollView} to the correct position
     *
     * @param inputIndex        - The position of the text field in the EditText list.
     * @param inputHeightOffset - The height offset of each input
     */
    @Override
    public void reArrangeScrollPosition(final int inputIndex, final int inputHeightOffset) {
        // The spacer is shown first so the scroll view has enough content height to reach the
        // target position.
        findViewById(R.id.ll_scrollable).setVisibility(View.VISIBLE);
        // The height is read before posting; the scroll itself is posted so it runs after the
        // pending layout pass.
        final int offset = containerScanCard.getHeight();

        lScrollView.post(new Runnable() {
            @Override
            public void run() {
                // The target is the scan container height plus one input height per field; e.g.
                // offset 120, inputHeightOffset 80 and inputIndex 2 scroll to 120 + 160 = 280.
                int l = offset + (inputHeightOffset * inputIndex);
                lScrollView.scrollTo(0, l);
            }
        });
    }

    @Override
    public void setSafeEditText(SafeEditText editText) {
        // Points the custom keyboard's keystrokes at the given field.
        mCustomKeyboard.setSafeEditText(editText, this);
    }

    private void setToolbar() {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public void setBarTitleText(String pText) {
        setBarTitle(pText);
    }

    @Override
    public void setScanViewVisibility(int pVisibility) {
        containerScanCard.setVisibility(pVisibility);
    }

    @Override
    public void setProgressDialog(String pText) {
        // Each call builds a new dialog and replaces progD; it is not cancelable, so back presses
        // and outside taps do not dismiss it.
        progD = new ProgressDialog(this);
        StyleHelper.getInstance().setStyledProgressDialog(this, progD);
        progD.setTitle(pText);
        progD.setCancelable(false);
    }

    @Override
    public void setButtonText(String pText) {
        txtPay.setText(pText);
    }

    @Override
    public void setBasketTotalContainerVisiblity(int visiblity) {
        findViewById(R.id.ll_basket_total_container).setVisibility(visiblity);
    }

    @Override
    public void redirectScreen() {
        onFinishActivity();
    }

    @Override
    public void showErrorAlert(final String title, final String msg, final String positiveButton, final DialogInterface.OnClickListener listener, final boolean pIsCancelable) {
        final Runnable showAlert = new Runnable() {
            public void run() {
                alert(title, msg, positiveButton, listener, pIsCancelable);
            }
        };
        // Posted to the main looper so the presenter may call this from any thread while the alert
        // is still built on the UI thread.
        new Handler(Looper.getMainLooper()).post(showAlert);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cardinputlist, menu);
        mCameraItem = menu.findItem(R.id.action_capture_card);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TOOLBAR).setItemDrawable(mCameraItem.getIcon());
        // The camera action starts hidden; only setCameraItemVisibility can show it.
        mCameraItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    //region Interface Functions
    @Override
    public void setCameraItemVisibility(boolean pVisibility) {
        if (mCameraItem != null) {
            mCameraItem.setVisible(pVisibility);
        }
    }

    @Override
    public void setSupportedCardList(List<CardView> pCards) {
        findViewById(R.id.ll_cards_container).setVisibility(View.VISIBLE);
        LinearLayout cardsContainer = findViewById(R.id.ll_card_images);
        // Clearing first means repeated calls replace the logos instead of appending duplicates.
        cardsContainer.removeAllViews();

        for (CardView card : pCards) {
            cardsContainer.addView(card);
        }
        // Requests a fresh layout and redraw so the newly added cards appear.
        cardsContainer.forceLayout();
        cardsContainer.invalidate();
    }

    @Override
    public void invalidateDecorView() {
        Window window = getWindow();
        // Invalidates the root content view to force a full redraw of the screen.
        View view = window.getDecorView().findViewById(android.R.id.content);
        view.invalidate();
    }

    /**
     * Opens VenueActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities above an
     * existing VenueActivity instance in the task, then finishes this screen.
     */
    private void onFinishActivity() {
        Intent intent = new Intent(this, VenueActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Returns a {@link TextWatcher} dynamic to the parameters.  Inside the methods,
     * we unify the {@link TextInputLayout} and {@link EditText} fields so they always match
     * those passed into this method.  Finally, this method returns the {@link TextWatcher}
     * populated with business logic as required.
     *
     * @param textInputLayout {@link TextInputLayout} we are referencing in this listener
     * @param editText        {@link EditText} we are referencing in this listener
     * @return {@link TextWatcher}
     */

    private TextWatcher getEditTextChangeListener(final TextInputLayout textInputLayout, final EditText editText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Every keystroke goes to the presenter together with the field that changed, so
                // one watcher class serves all five fields.
                presenter.onTextChanged(sequence, start, before, count, editText);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                presenter.onAfterTextChanged(editable, editText, IOrderCardDetailsActivity.this);
                // Runs after the presenter's callback, so each edit ends with this wrapper's error
                // text cleared and the error space disabled.
                textInputLayout.setError("");
                textInputLayout.setErrorEnabled(false);
            }
        };
    }

    private void closeAllKeyboards() {
        closeKeyboard();
        mCustomKeyboard.hideKeyboard(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow, drawn as a clear icon, cancels with an empty intent after hiding both
        // keyboards.
        if (item.getItemId() == android.R.id.home) {
            setResult(RESULT_CANCELED, new Intent());
            closeAllKeyboards();
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //endregion

    //region card scan
    @Override
    protected final void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // Declared final; scan results and any other returning results are all interpreted by the
        // presenter.
        super.onActivityResult(pRequestCode, pResultCode, pData);
        presenter.onActivityResult(pRequestCode, pResultCode, pData);
    }

    //endregion
    @Override
    public void hideProgressBar() {
        final Runnable hide = () -> {
            try {
                // Dismisses only when showing and the activity is not finishing, so no dismiss is
                // sent to a window that is going away.
                if (progD.isShowing() && !isFinishing())
                    progD.dismiss();
            } catch (Exception pE) {
                Log.e("error", "Couldn't close the progress dialog " + pE.getMessage());
            }
        };
        new Handler(Looper.getMainLooper()).post(hide);
    }

    @Override
    public void showProgressBar() {
        // Despite the variable name, this runnable shows the dialog, and only when it is not
        // already showing.
        final Runnable hide = () -> {
            try {
                if (!progD.isShowing() && !isFinishing())
                    progD.show();
            } catch (Exception pE) {
                Log.e("error", "Couldn't show the progress dialog " + pE.getMessage());
            }
        };
        new Handler(Looper.getMainLooper()).post(hide);
    }

    /**
     * Back button click
     */
    @Override
    public void onBackClick() {
        // The only route to the platform back behaviour, since the onBackPressed override below
        // sends back presses to the presenter instead.
        super.onBackPressed();
    }

    /**
     * Delegates back button handling to the presenter
     */
    @Override
    public void onBackPressed() {
        presenter.onBackButton();
    }

    @Override
    public void hidePostCode() {
        postcodeWrapper.setVisibility(View.GONE);
    }

    @Override
    public void hideCvv() {
        cvvWrapper.setVisibility(View.GONE);
    }

    @Override
    public void showCardHolderName() {
        cardHolderWrapper.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCardDetails() {
        cardDetailsLayout.setVisibility(View.VISIBLE);
        progressBarCardDetails.setVisibility(View.GONE);
    }

    @Override
    public void closeNativeKeyboard() {
        closeKeyboard();
    }

    @Override
    public void setCardHoldernameError(String pError) {
        // Error space is enabled before the message is set; the text watcher disables it again on
        // the next edit. The four setters below follow the same pattern.
        cardHolderWrapper.setErrorEnabled(true);
        cardHolderWrapper.setError(pError);
    }

    @Override
    public void setCardNumberError(String pError) {
        cardNumberWrapper.setErrorEnabled(true);
        cardNumberWrapper.setError(pError);
    }

    @Override
    public void setExpDateError(String pError) {
        expiryDateWrapper.setErrorEnabled(true);
        expiryDateWrapper.setError(pError);
    }

    @Override
    public void setCvvError(String pError) {
        cvvWrapper.setErrorEnabled(true);
        cvvWrapper.setError(pError);
    }

    @Override
    public void setPostcodeError(String pError) {
        postcodeWrapper.setErrorEnabled(true);
        postcodeWrapper.setError(pError);
    }

    @Override
    public void fullScroll(int pFocus) {
        lScrollView.fullScroll(pFocus);
    }

    @Override
    public void smoothScroll(final int scrollHeight) {
        // Runs after a 200 ms delay and scrolls relative to the current position; e.g. at y 300
        // with scrollHeight 150 it moves to 450, keeping x unchanged.
        lScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                lScrollView.smoothScrollTo(lScrollView.getScrollX(), lScrollView.getScrollY() + scrollHeight);
            }
        }, 200);
    }

    @Override
    public void hideKeyboard(int pVisibility, boolean pIsNativeKeyboardActive) {
        // The caller chooses the spacer visibility, while the flag tells the custom keyboard
        // whether the native keyboard is active.
        findViewById(R.id.ll_scrollable).setVisibility(pVisibility);
        mCustomKeyboard.hideKeyboard(pIsNativeKeyboardActive);
    }

    @Override
    public void setVaultedCardSwitcher(boolean on) {
        ((SwitchCompat) findViewById(R.id.sw_vault_payment)).setChecked(on);
    }

    @Override
    public void setVaultedCardSwitcherVisibility(int visibility) {
        findViewById(R.id.ll_vault_options).setVisibility(visibility);
    }

    @Override
    public void closeWithSessionExpiredResult() {
        // Closes through the base activity's session-expired result path.
        this.onSessionExpiredResult(true);
    }

    @Override
    public void onFinishActivity(Intent pIntent) {
        // Unlike the private onFinishActivity, this starts whatever intent the presenter built,
        // without adding flags.
        startActivity(pIntent);
        finish();
    }

    //endregion


    @Override
    public void closeScreen(int resultCode, Intent resultIntent) {
        // The result code and intent go back to the activity that started this screen.
        this.setResult(resultCode, resultIntent);
        finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // parcelable successful payment response
        outState.putParcelable("paymentSuccess", presenter.getSuccessfulResponse());

        // is Carvery boolean
        outState.putBoolean("isCarveryBasket", presenter.isCarveryBasket());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Runs after super has restored view state, so the presenter sees the views already
        // restored.
        presenter.onInstanceRestored(savedInstanceState);
    }
}
