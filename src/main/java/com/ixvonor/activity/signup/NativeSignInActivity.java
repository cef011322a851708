/*
 * Shows a native email and password sign-in screen built as one RecyclerView whose rows are
 * HeterogeneousAdapter elements, assembled in onCreate from style keys and intent extras. Text
 * watchers on the email and password rows copy each edit into two ApiAttribute fields, and
 * onSignIn reads those fields once the field validators pass. It then sends a LoginCall, and
 * onReactToSignIn either opens the one-time-password screen or shows a success dialog that hands
 * off to NativeRegistrationActivity.onSignedIn. The registration and verification screens are
 * opened for a result, which onActivityResult matches by request code. A BasketSession is
 * registered, resumed, paused, reset and unregistered in step with the activity's own lifecycle.
 */
package com.ixvonor.activity.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.adapter.HeterogeneousAdapter;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.callback.ApiCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.utilities.RootDialogHandler;
import com.ixvonor.wla.ElementProcessor;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.obtavo.util.Util;
import com.alnomex.autofill.AutoFillEditText;
import com.alnomex.basketSession.BasketSession;
import com.alnomex.basketSession.BasketSessionListener;
import com.alnomex.calls.login.LoginCall;
import com.alnomex.otp.OTPHelper;
import com.alnomex.otp.mvp.presenter.OneTimePasswordPresenterImpl;
import com.alnomex.otp.mvp.view.OneTimePasswordActivity;
import com.alnomex.paymybill.bilscreen.mvp.view.BillScreenActivity;
import com.alnomex.signup.ValidationObject;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.FrescoHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in activity that also acts as the BasketSessionListener for its own basketSession, so the
 * session can call back into sessionExpired while this screen is registered.
 */
public class NativeSignInActivity extends BaseActivity implements BasketSessionListener
{
    /**
     * Public text used as the title of the alert shown after a login that needs no
     * one-time-password challenge.
     */
    public static final String MESSAGE_LOGIN_SUCCESSFUL = "Successfully logged in.";

    /**
     * Holds every row of the sign-in list. It is built once in onCreate and its item order is
     * fixed there.
     */
    private HeterogeneousAdapter mHeterogenousAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Live values of the two form fields. The TextWatchers set up in onCreate keep them current,
     * onSignIn sends them to the login call and onRegistration forwards the email to the
     * registration screen.
     */
    private ApiAttribute mEmailAttribute;
    private ApiAttribute mPasswordAttribute;
    private boolean mIsSubmitBasket;

    /**
     * Starts as true in onCreate and can be replaced by the
     * INTENTKEY_SIGNUP_SHOULD_SHOW_BACKBUTTON extra. It is read only once, after the extras are
     * processed, to decide whether the toolbar shows the up arrow.
     */
    private boolean mShowBackButton;
    /**
     * When signup is finished, return to this page
     */
    private Class<? extends BaseActivity> mReturnScreen;


    //  used for indicating login redirect for loyalty linking
    private boolean redirectToLoyaltyCard = false;
    //  forwarded to registration and to the sign-in completion
    private boolean finishAfterSignIn = false;

    /**
     * Set from the KEY_EXTRAS_ENABLE_GUEST_CHECKOUT extra. It is one of the ways to meet the last
     * condition for adding the continue-as-guest row; a return screen of BillScreenActivity also
     * meets it.
     */
    private boolean isGuestCheckoutEnableOnScreen = false;
    /**
     * True when the KEY_EXTRAS_TRIGGERED_FROM_BASKET extra asked for it. It is passed on to the
     * registration and OTP screens, makes a successful sign-in finish the flow, and is the gate
     * that sessionExpired checks first.
     */
    private boolean openFromBasket = false;
    /**
     * Created with the activity. It is registered with this listener in onCreate, follows onResume
     * and onPause, is reset whenever a registration or verification result comes back, and is
     * unregistered in onDestroy.
     */
    private BasketSession basketSession = new BasketSession();

    /**
     * Request codes for the two screens opened for a result. onActivityResult tells registration
     * and OTP verification results apart by comparing against them.
     */
    private static final int CODE_REQUEST_REGISTRATION = 22;
    private static final int REQUEST_VERIFY_CODE = 564;

    /**
     * Gives the toolbar tint from the login caption color key. The same value also colors the
     * forgotten-password and continue-as-guest texts, so all three always match.
     */
    @Override
    public int getApplyToolbarTintColor()
    {
        return Util.findColor(StyleHelperStyleKeys.Companion.getLoginCaptionColor());
    }

    /**
     * Setup order matters here. The extras must be read before the adapter is built, because the
     * guest-checkout row depends on the return screen and on isGuestCheckoutEnableOnScreen. The
     * toolbar is set up afterwards, because it reads mShowBackButton.
     */
    @Override
    protected final void onCreate(Bundle pSavedInstanceState)
    {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_login_native);

        // Registers at once, so session callbacks reach this activity from creation onward.
        // onDestroy undoes this.
        basketSession.register(this);

        ((RelativeLayout) findViewById(R.id.rl_wla_background)).setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getLoginBackgroundColor()));

        mSwipeRefreshLayout = findViewById(R.id.srl_registration);
        // The SwipeRefreshLayout serves only as a container here; turning it off stops the pull
        // gesture from starting a refresh on the sign-in form.
        getSwipeRefreshLayout().setEnabled(false);

        mRecyclerView = findViewById(R.id.rv_login);

        // Both attributes start with a null value. Until the user types into a field, getValue()
        // stays null, and onRegistration checks for that before it forwards the email.
        mEmailAttribute = new ApiAttribute("email", "email", null, true);
        mPasswordAttribute = new ApiAttribute("password", "password", null, false);

        mIsSubmitBasket = false;

        mShowBackButton = true;

        // Each known key is read from lExtras, a Bundle taken before any removal. The removeExtra
        // calls below therefore only affect later reads through getIntent(), such as the one
        // onRegistration makes.
        if (getIntent().getExtras() != null)
        {
            Bundle lExtras = getIntent().getExtras();
            if (lExtras.containsKey("KEY_EXTRAS_RETURN_SCREEN"))
            {
                try
                {
                    // Turns the class name stored by addReturnScreenToBundle back into a Class. If
                    // the name cannot be found, the exception is printed and mReturnScreen stays
                    // null.
                    setReturnScreen((Class<? extends BaseActivity>) Class.forName(lExtras.getString("KEY_EXTRAS_RETURN_SCREEN")));
                }
                catch (ClassNotFoundException pE)
                {
                    pE.printStackTrace();
                }
            }

            if (lExtras.containsKey("INTENTKEY_SIGNUP_SHOULD_SHOW_BACKBUTTON"))
            {
                setShowBackButton(lExtras.getBoolean("INTENTKEY_SIGNUP_SHOULD_SHOW_BACKBUTTON"));
            }

            if (lExtras.containsKey("verifyLoyaltyIntent"))
            {
                redirectToLoyaltyCard = lExtras.getBoolean("verifyLoyaltyIntent");
                // Removing the key means that, when onRegistration rebuilds its extras from
                // getIntent(), this flag comes back only if it is passed in explicitly. The same
                // applies to the three removals below.
                getIntent().removeExtra("verifyLoyaltyIntent");
            }

            if (lExtras.containsKey("KEY_EXTRAS_FINIS_AFTER_SIGNIN"))
            {
                finishAfterSignIn = lExtras.getBoolean("KEY_EXTRAS_FINIS_AFTER_SIGNIN");
                getIntent().removeExtra("KEY_EXTRAS_FINIS_AFTER_SIGNIN");
            }

            if (lExtras.containsKey("KEY_EXTRAS_ENABLE_GUEST_CHECKOUT"))
            {
                isGuestCheckoutEnableOnScreen = lExtras.getBoolean("KEY_EXTRAS_ENABLE_GUEST_CHECKOUT");
                getIntent().removeExtra("KEY_EXTRAS_ENABLE_GUEST_CHECKOUT");
            }

            if (lExtras.containsKey("KEY_EXTRAS_TRIGGERED_FROM_BASKET"))
            {
                openFromBasket = lExtras.getBoolean("KEY_EXTRAS_TRIGGERED_FROM_BASKET");
                getIntent().removeExtra("KEY_EXTRAS_TRIGGERED_FROM_BASKET");
            }
        }

        //  background image
        final SimpleDraweeView lImageView = findViewById(R.id.iv_wla_background);
        final RelativeLayout lBackground = findViewById(R.id.rl_wla_background);
        // With a non-empty background image URL, the solid background becomes transparent and the
        // image view is shown. A null or empty URL takes the else branch and uses the plain login
        // background color.
        if (StyleHelperStyleKeys.Companion.getLoginBackgroundImageUrl() != null && !StyleHelperStyleKeys.Companion.getLoginBackgroundImageUrl().isEmpty())
        {
            lBackground.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
            lImageView.setVisibility(View.VISIBLE);

            FrescoHelper.FrescoImageLoaderListener listener = new FrescoHelper.FrescoImageLoaderListener()
            {
                @Override
                public void onSuccessLoadImage(SimpleDraweeView pSimpleDraweeView)
                {
                }

                // A failed load undoes the earlier setup: the image view is hidden and the solid
                // login background color comes back, so the screen never ends up with a
                // transparent background and no image.
                @Override
                public void onFailedLoadImage(SimpleDraweeView pSimpleDraweeView)
                {
                    lImageView.setVisibility(View.GONE);
                    lBackground.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getLoginBackgroundColor()));
                }
            };
            FrescoHelper.Companion.loadImage(lImageView, StyleHelperStyleKeys.Companion.getLoginBackgroundImageUrl(), listener);
        }
        else
        {
            lBackground.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getLoginBackgroundColor()));
            lImageView.setVisibility(View.GONE);
        }

        // The list is filled in an instance initializer of an anonymous ArrayList, so the order of
        // the add calls is the order of the rows: margin, optional banner, email, password,
        // sign-in button, forgotten password, short margin, create account, then optional guest
        // checkout.
        mHeterogenousAdapter = new HeterogeneousAdapter(new ArrayList<HeterogeneousAdapter.Element>()
        {{
            // Top spacer row. Its binding does nothing, because the layout resource alone provides
            // the margin.
            add(new HeterogeneousAdapter.Element()
            {
                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                {
                }

                @Override
                public final int getResourceId()
                {
                    return R.layout.listitem_wla_margin_standard;
                }
            });

            // The banner row is added only when the header image URL is non-empty. Its binding
            // builds a Fresco controller from that URL with animation autoplay turned on.
            if (StyleHelperStyleKeys.Companion.getLoginHeaderImageUrl() != null && !StyleHelperStyleKeys.Companion.getLoginHeaderImageUrl().isEmpty())
            {
                add(new HeterogeneousAdapter.Element()
                {
                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                    {
                        SimpleDraweeView lImageView = pViewHolder.itemView.findViewById(R.id.iv_banner_image);
                        DraweeController lDraweeController = Fresco.newDraweeControllerBuilder()
                                .setUri(Uri.parse(StyleHelperStyleKeys.Companion.getLoginHeaderImageUrl()))
                                .setAutoPlayAnimations(true)
                                .build();

                        lImageView.setController(lDraweeController);
                    }

                    @Override
                    public final int getResourceId()
                    {
                        return R.layout.listitem_wla_banner;
                    }
                });
            }
            else
            {
                // With no header URL the list starts straight with the email field after the
                // margin, and only this log entry shows that the banner was skipped.
                Log.e("TXD/API", "Missing banner image.");
            }

            // Built here but added near the end of the list. If JSON parsing in the try block
            // below throws, this button is never added, because that add call is inside the same
            // try.
            final HeterogeneousAdapter.Element lCreateAccountButton = NativeRegistrationActivity.getButton(NativeSignInActivity.this, StyleHelperStyleKeys.Companion.getLoginCreateAccountButtonTitle(), new HeterogeneousAdapter.IBindFormat()
            {
                /**
                 * Create account button, opening the registration screen.
                 */
                @Override
                public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                {
                    RelativeLayout lButton = pViewHolder.itemView.findViewById(R.id.rl_wla_button_container);

                    // The container's layout params are read and set again without being changed.
                    FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) lButton.getLayoutParams();
                    lButton.setLayoutParams(lParams);

                    pViewHolder.itemView.findViewById(R.id.btn_wla).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(View pView)
                        {
                            // Passes null attributes, so onRegistration falls back to the email
                            // typed so far. The loyalty redirect flag from the intent goes with
                            // it.
                            onRegistration(null, redirectToLoyaltyCard);
                        }
                    });
                }
            }, false);

            /* Sign-in form: email and password fields, sign-in button,
             * forgotten password link and the optional guest checkout. */
            try
            {
                // Empty, unmodifiable list passed as the autofill argument to every onEmbed call
                // in this screen, including the one in the forgotten-password dialog.
                final List lNoAutofill = Collections.unmodifiableList(new ArrayList<>(0));

                // Each field's validators come from a JSON field spec passed to onEmbed. The email
                // spec marks the field required; the password spec also gives min 1 and max 128.
                // onSignIn later reads these ValidationObjects to decide whether the form is
                // valid.
                final ValidationObject lUsernameValidator = NativeRegistrationActivity.onEmbed(NativeSignInActivity.this, ElementProcessor.MAP_PROCESSOR_TYPE.get("email"), new ArrayList(0), lNoAutofill, new JSONObject("{\"name\":\"email\",\"required\":1,\"label\":\"Email\",\"type\":\"text\",\"placeholder\":\"Email Address\"}"), false);
                final ValidationObject lPasswordValidator = NativeRegistrationActivity.onEmbed(NativeSignInActivity.this, ElementProcessor.MAP_PROCESSOR_TYPE.get("password"), new ArrayList(0), lNoAutofill, new JSONObject("{\"name\":\"password\",\"min\":1,\"max\":128,\"required\":1,\"label\":\"Password\",\"type\":\"password\",\"placeholder\":\"Password\"}"), false);

                //  embedding the view objects into the adapter
                add(NativeRegistrationActivity.getFrame(lUsernameValidator, new HeterogeneousAdapter.IBindFormat()
                {
                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                    {
                        ((TextView) pViewHolder.itemView.findViewById(R.id.tv_wla_caption)).setText("Email Address");
                        // The caption text is set and then hidden right away, so the placeholder
                        // inside the input is the only label the user sees.
                        pViewHolder.itemView.findViewById(R.id.tv_wla_caption).setVisibility(View.GONE);

                        //  passing the objects into the anonymous class savestate
                        final AutoFillEditText lEditText = pViewHolder.itemView.findViewById(R.id.et_wla_input);
                        lEditText.getEditText().addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public final void beforeTextChanged(CharSequence pS, int pI, int pI1, int pI2) { }
                            @Override
                            public final void onTextChanged(CharSequence pS, int pI, int pI1, int pI2) { }

                            @Override
                            public final void afterTextChanged(Editable pEditable)
                            {
                                // Copies the whole current text on every edit, so mEmailAttribute
                                // always holds the field's latest content, untrimmed. onSignIn
                                // trims it later; the password is sent exactly as typed.
                                getEmailAttribute().setValue(lEditText.getEditText().getText().toString());
                            }
                        });
                    }
                }, false));

                add(NativeRegistrationActivity.getFrame(lPasswordValidator, new HeterogeneousAdapter.IBindFormat()
                {
                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                    {
                        ((TextView) pViewHolder.itemView.findViewById(R.id.tv_wla_caption)).setText("Password");
                        pViewHolder.itemView.findViewById(R.id.tv_wla_caption).setVisibility(View.GONE);

                        final AutoFillEditText lEditText = pViewHolder.itemView.findViewById(R.id.et_password);
                        lEditText.getEditText().addTextChangedListener(new TextWatcher()
                        {
                            @Override
                            public final void beforeTextChanged(CharSequence pS, int pI, int pI1, int pI2) { }
                            @Override
                            public final void onTextChanged(CharSequence pS, int pI, int pI1, int pI2) { }

                            @Override
                            public final void afterTextChanged(Editable pEditable)
                            {
                                // Same pattern for the password row, except that it looks up
                                // R.id.et_password instead of R.id.et_wla_input, matching the view
                                // onSignIn reads back when it builds its error message.
                                getPasswordAttribute().setValue(lEditText.getEditText().getText().toString());
                            }
                        });
                    }
                }, false));

                add(NativeRegistrationActivity.getButton(NativeSignInActivity.this, StyleHelperStyleKeys.Companion.getLoginButtonTitle(),
                                                         new HeterogeneousAdapter.IBindFormat() {
                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                    {
                        pViewHolder.itemView.findViewById(R.id.btn_wla).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public final void onClick(View pView)
                            {
                                // The validators created above are captured by this listener, so
                                // onSignIn checks the same ValidationObjects whose views were
                                // embedded in the list.
                                onSignIn(NativeSignInActivity.this, lUsernameValidator, lPasswordValidator);
                            }
                        });
                    }
                }, false));

                // Forgotten-password row. Its text opens a dialog that holds its own small
                // RecyclerView with an email field, a reset button and a short margin.
                add(new HeterogeneousAdapter.Element()
                {
                    @Override
                    public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                    {
                        ((TextView) pViewHolder.itemView.findViewById(R.id.tv_text)).setText(StyleHelperStyleKeys.Companion.getLoginForgottenPasswordButtonTitle());

                        // Only the bottom padding is made visible here; the continue-as-guest row
                        // further down hides both paddings.
                        pViewHolder.itemView.findViewById(R.id.fl_pseudo_padding_bottom).setVisibility(View.VISIBLE);

                        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON)
                                .styleTitleTextView((TextView) pViewHolder.itemView.findViewById(R.id.tv_text), 16);

                        ((TextView) pViewHolder.itemView.findViewById(R.id.tv_text)).setTextColor(getApplyToolbarTintColor());

                        ((TextView) pViewHolder.itemView.findViewById(R.id.tv_text)).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public final void onClick(View pView)
                            {
                                try
                                {
                                    // A separate validator and view are created for the dialog, so
                                    // validating the reset email never touches the main form's
                                    // email field.
                                    final ValidationObject emailValidator = NativeRegistrationActivity.onEmbed(NativeSignInActivity.this, ElementProcessor.MAP_PROCESSOR_TYPE.get("email"), new ArrayList(0), lNoAutofill, new JSONObject("{\"name\":\"email\",\"required\":1,\"label\":\"Email\",\"type\":\"text\",\"placeholder\":\"Email Address\"}"), false);
                                    AlertDialog.Builder lBuilder = new AlertDialog.Builder(pView.getContext());
                                    RecyclerView lView = new RecyclerView(pView.getContext());
                                    lView.setPadding(0, StyleHelper.getInstance().dp2px(pView.getContext(), 15), 0, 0);

                                    // The dialog reads and writes lApiAttribute, which comes from
                                    // clone(null) on the main email attribute. Its current value
                                    // prefills the dialog input.
                                    final ApiAttribute lApiAttribute = getEmailAttribute().clone(null);

                                    // One-element arrays let the anonymous listeners below reach
                                    // the dialog and the edit text, even though those are only
                                    // assigned after the listeners are created.
                                    final AlertDialog[] lAlertBuffer = new AlertDialog[1];
                                    final EditText[] lEditBuffer = new EditText[1];

                                    HeterogeneousAdapter adapter = new HeterogeneousAdapter(new ArrayList<HeterogeneousAdapter.Element>())
                                    {{
                                        HeterogeneousAdapter.Element e = NativeRegistrationActivity.getFrame(emailValidator, new HeterogeneousAdapter.IBindFormat()
                                        {
                                            @Override
                                            public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                                            {
                                                pViewHolder.itemView.findViewById(R.id.tv_wla_caption).setVisibility(View.VISIBLE);
                                                ((TextView) pViewHolder.itemView.findViewById(R.id.tv_wla_caption)).setText("Email Address:");

                                                EditText lEditText = pViewHolder.itemView.findViewById(R.id.et_wla_input);
                                                lEditBuffer[0] = lEditText;
                                                lEditText.setHint("Email Address");

                                                if (lApiAttribute.getValue() != null && !lApiAttribute.getValue().toString().isEmpty())
                                                {
                                                    lEditText.append(lApiAttribute.getValue().toString());
                                                }

                                                lEditText.addTextChangedListener(new TextWatcher()
                                                {
                                                    @Override
                                                    public final void beforeTextChanged(CharSequence pS, int pI, int pI1, int pI2) { }
                                                    @Override
                                                    public final void onTextChanged(CharSequence pS, int pI, int pI1, int pI2) { }
                                                    @Override
                                                    public final void afterTextChanged(Editable pEditable)
                                                    {
                                                        // Keeps lApiAttribute in step with the dialog's
                                                        // field, because the reset request reads its value
                                                        // instead of reading the view.
                                                        lApiAttribute.setValue(lEditText.getText().toString());
                                                    }
                                                });

                                                // Waits 300 ms before asking for the keyboard, which
                                                // gives the dialog time to be shown and the edit
                                                // text time to be attached. SHOW_IMPLICIT marks the
                                                // request as implicit rather than one the user asked
                                                // for.
                                                lEditBuffer[0].postDelayed(new Runnable()
                                                {
                                                    @Override
                                                    public void run()
                                                    {
                                                        final InputMethodManager imm =
                                                                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                                                        imm.showSoftInput(lEditBuffer[0], InputMethodManager.SHOW_IMPLICIT);
                                                    }
                                                }, 300);
                                            }
                                        }, false);

                                        // Row order inside the dialog is the email frame, the
                                        // reset button, then a short margin.
                                        getItems().add(e);
                                        getItems().add(NativeRegistrationActivity.getButton(pView.getContext(), StyleHelperStyleKeys.Companion.getLoginResetPasswordButtonTitle(), new HeterogeneousAdapter.IBindFormat()
                                        {
                                            @Override
                                            public final void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                                            {
                                                pViewHolder.itemView.findViewById(R.id.btn_wla).setOnClickListener(new View.OnClickListener()
                                                {
                                                    @Override
                                                    public final void onClick(View pView)
                                                    {
                                                        // A null result from ElementProcessor.onValidate
                                                        // means the dialog's email passed its validators.
                                                        // Any other result skips the request, so an invalid
                                                        // email sends nothing.
                                                        boolean lEmailValid = ElementProcessor.onValidate(pView.getContext(), emailValidator.getView(), emailValidator.getiValidationList(), false, true, true) == null;

                                                        if (lEmailValid)
                                                        {
                                                            try
                                                            {
                                                                // Sends the dialog's email as a string. The call is
                                                                // wrapped because it can throw JSONException, which
                                                                // is only printed.
                                                                getTXDApplication().getIOrderClient().onResetPassword(lApiAttribute.getValue().toString(), new ApiCallback<Boolean>()
                                                                {
                                                                    @Override
                                                                    public void onRequestResult(final iOrderClient pClient, final ApiResponse pApiResponse, final Boolean pBoolean)
                                                                    {
                                                                        // API callbacks may arrive off the main thread, so
                                                                        // building and showing the dialog is moved to the UI
                                                                        // thread.
                                                                        NativeSignInActivity.this.runOnUiThread(new Runnable()
                                                                        {
                                                                            @Override
                                                                            public void run()
                                                                            {
                                                                                TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(NativeSignInActivity.this);
                                                                                builder.setTitle("Request sent");
                                                                                builder.setMessage("Thank you for your request. If this email address exists in our database we will reset your password and email you.");
                                                                                StyleHelper.getInstance().styleAlert(builder);
                                                                                RootDialogHandler.getSingleton().show(NativeSignInActivity.this, builder, new HashMap<Integer, Pair<String, DialogInterface.OnClickListener>>()
                                                                                {
                                                                                    {
                                                                                        put(DialogInterface.BUTTON_POSITIVE, new Pair<>("Continue", new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {

                                                                                            }
                                                                                        }));

                                                                                        // The second entry in the button map is keyed -503
                                                                                        // and its listener runs onCallToAction, which drops
                                                                                        // focus from the dialog field and closes the reset
                                                                                        // dialog.
                                                                                        put(-503, new Pair<>("~~~~~~", new DialogInterface.OnClickListener()
                                                                                        {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which)
                                                                                            {
                                                                                                onCallToAction();
                                                                                            }
                                                                                        }));
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }

                                                                    @Override
                                                                    public void onRequestFailed(final JSONObject pApiError, final ApiError pError)
                                                                    {
                                                                        // The failure path shows the same title and message
                                                                        // as the success path, so what the user sees does
                                                                        // not depend on the server's answer.
                                                                        NativeSignInActivity.this.runOnUiThread(new Runnable()
                                                                        {
                                                                            @Override
                                                                            public void run()
                                                                            {
                                                                                TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(NativeSignInActivity.this);
                                                                                builder.setTitle("Request sent");
                                                                                builder.setMessage("Thank you for your request. If this email address exists in our database we will reset your password and email you.");
                                                                                StyleHelper.getInstance().styleAlert(builder);
                                                                                RootDialogHandler.getSingleton().show(NativeSignInActivity.this, builder, new HashMap<Integer, Pair<String, DialogInterface.OnClickListener>>()
                                                                                {
                                                                                    {
                                                                                        put(DialogInterface.BUTTON_POSITIVE, new Pair<>("Continue", new DialogInterface.OnClickListener() {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which) {

                                                                                            }
                                                                                        }));

                                                                                        put(-503, new Pair<>("~~~~~~", new DialogInterface.OnClickListener()
                                                                                        {
                                                                                            @Override
                                                                                            public void onClick(DialogInterface dialog, int which)
                                                                                            {
                                                                                                onCallToAction();
                                                                                            }
                                                                                        }));
                                                                                    }
                                                                                });
                                                                            }
                                                                        });
                                                                    }

                                                                    // Shared by both callbacks. It reads the two
                                                                    // buffers, which hold the dialog's edit text and
                                                                    // dialog by the time any response arrives.
                                                                    private void onCallToAction()
                                                                    {
                                                                        //  drop the input focus and close the reset dialog
                                                                        lEditBuffer[0].clearFocus();

                                                                        // Dismisses only a dialog that was created and is
                                                                        // still showing, so a second call or an already
                                                                        // closed dialog has no effect.
                                                                        if (lAlertBuffer[0] != null && lAlertBuffer[0].isShowing())
                                                                        {
                                                                            lAlertBuffer[0].dismiss();
                                                                        }
                                                                    }
                                                                });
                                                            }
                                                            catch (JSONException e1)
                                                            {
                                                                e1.printStackTrace();
                                                            }
                                                        }
                                                    }
                                                });
                                            }
                                        }, false));

                                        getItems().add(new HeterogeneousAdapter.Element()
                                        {
                                            @Override
                                            public int getResourceId()
                                            {
                                                return R.layout.listitem_wla_margin_short;
                                            }

                                            @Override
                                            public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder) {

                                            }
                                        });
                                    }};

                                    lView.setAdapter(adapter);
                                    lView.setLayoutManager(new LinearLayoutManager(NativeSignInActivity.this));
                                    // Called right after the adapter is set, so the three rows are
                                    // laid out once the RecyclerView is attached.
                                    adapter.notifyDataSetChanged();

                                    lBuilder.setView(lView);

                                    // Filling the buffer here makes the dialog visible to
                                    // onCallToAction and to the show listener below.
                                    lAlertBuffer[0] = lBuilder.create();
                                    lAlertBuffer[0].setOnShowListener(new DialogInterface.OnShowListener()
                                    {
                                        @Override
                                        public final void onShow(DialogInterface pDialogInterface)
                                        {
                                            //  allow the soft keyboard inside the dialog
                                            int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
                                            // Clearing these two window flags when the dialog
                                            // appears lets its window take focus and input-method
                                            // input, so the soft keyboard requested after the 300
                                            // ms delay can target the dialog's edit text.
                                            lAlertBuffer[0].getWindow().clearFlags(flags);
                                        }
                                    });

                                    // Both the reset dialog and every alert in this screen are
                                    // shown through the RootDialogHandler singleton rather than
                                    // directly.
                                    RootDialogHandler.getSingleton().show(NativeSignInActivity.this, lAlertBuffer[0]);
                                }
                                catch (JSONException pE)
                                {
                                    pE.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public final int getResourceId()
                    {
                        return R.layout.listitem_wla_textview;
                    }
                });

                // Short spacer between the forgotten-password row and the create account button.
                add(new HeterogeneousAdapter.Element()
                {
                    @Override
                    public int getResourceId()
                    {
                        return R.layout.listitem_wla_margin_short;
                    }

                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                    {
                    }
                });

                // The create account button built earlier goes in here, after the short margin.
                add(lCreateAccountButton);

                //  guest checkout when is native login enabled
                if ( StyleHelper.getInstance().isUseNativeLogin(NativeSignInActivity.this) &&
                        StyleHelperStyleKeys.Companion.isUseGuestCheckout() &&
                        Accessor.getCurrent().getOrderingMode().isSupportsGuestCheckout() &&
                        ( isGuestCheckoutEnableOnScreen || BillScreenActivity.class.equals(NativeSignInActivity.this.getReturnScreen()) ) )
                {

                    // Added only when all four conditions hold: native login is in use, guest
                    // checkout is enabled in the style keys, the current ordering mode supports
                    // it, and either the extra asked for it or the return screen is
                    // BillScreenActivity.
                    add(new HeterogeneousAdapter.Element()
                    {
                        @Override
                        public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder)
                        {
                            ((TextView) pViewHolder.itemView.findViewById(R.id.tv_text)).setText(StyleHelperStyleKeys.Companion.getLoginContinueAsGuestButtonTitle());
                            ((TextView) pViewHolder.itemView.findViewById(R.id.tv_text)).setContentDescription("aID_txt_guest_checkout");

                            // Both pseudo paddings are hidden. The top one is hidden again a few
                            // lines down, which has no further effect.
                            pViewHolder.itemView.findViewById(R.id.fl_pseudo_padding_top).setVisibility(View.GONE);
                            pViewHolder.itemView.findViewById(R.id.fl_pseudo_padding_bottom).setVisibility(View.GONE);

                            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON)
                                    .styleTitleTextView((TextView) pViewHolder.itemView.findViewById(R.id.tv_text), 16);

                            ((TextView) pViewHolder.itemView.findViewById(R.id.tv_text)).setTextColor(getApplyToolbarTintColor());
                            pViewHolder.itemView.findViewById(R.id.fl_pseudo_padding_top).setVisibility(View.GONE);

                            pViewHolder.itemView.findViewById(R.id.tv_text).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View v)
                                {
                                    // Marks the user as not signed in, then calls onSignedIn with
                                    // the return screen, finishAfterSignIn and true as its last
                                    // flag. This differs from the normal sign-in path, which
                                    // passes false.
                                    Accessor.getCurrent().getPreferences().setIsSignedIn(false);
                                    NativeRegistrationActivity.onSignedIn(NativeSignInActivity.this, NativeSignInActivity.this.getReturnScreen(), NativeSignInActivity.this.finishAfterSignIn, true);
                                    Intent returnIntent = new Intent();
                                    returnIntent.putExtra("KEY_EXTRAS_ENABLE_GUEST_CHECKOUT", true);
                                    // Returns RESULT_OK together with the guest-checkout extra, so
                                    // the caller can tell a guest continuation apart from a
                                    // cancel.
                                    setResult(Activity.RESULT_OK, returnIntent);
                                    finish();
                                }
                            });
                        }

                        @Override
                        public int getResourceId()
                        {
                            return R.layout.listitem_wla_textview;
                        }
                    });
                }
            }

            catch (JSONException pE)
            {
                pE.printStackTrace();
            }
        }});

        // The adapter's list is complete by this point, so the RecyclerView gets every row when it
        // is first laid out.
        getRecyclerView().setLayoutManager(new LinearLayoutManager(this));
        getRecyclerView().setAdapter(getHeterogeneousAdapter());

        TXDAnalytics.getInstance().screenView(this, "User Sign Up Native");

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setBarTitle("");
        // The up arrow appears only when mShowBackButton is still true after the extras were read.
        // onOptionsItemSelected handles its tap.
        if (isShowBackButton())
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // ADJUST_PAN moves the window content up instead of resizing it, so the focused field
        // stays visible when the keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        getSwipeRefreshLayout().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
            }
        });
    }

    /**
     * If the current Accessor already reports a signed-in user when the screen resumes, the
     * activity finishes itself. The basket session still gets its onResume call in either case.
     */
    @Override
    public final void onResume()
    {
        super.onResume();

        if (Accessor.getCurrent().isSignedIn())
        {
            finish();
        }

        this.basketSession.onResume();
    }

    /**
     * Pauses the basket session in step with the activity.
     */
    @Override
    public final void onPause() {
        super.onPause();

        this.basketSession.onPause();
    }

    /**
     * Unregisters the listener that onCreate registered, so basketSession no longer calls back
     * into this destroyed activity.
     */
    @Override
    public final void onDestroy()
    {
        super.onDestroy();

        basketSession.unregister(this);
    }

    /**
     * Both known request codes reset the basket session first. Any other code only reaches the log
     * line.
     */
    @Override
    protected final void onActivityResult(int pRequestCode, int pResultCode, Intent pData)
    {
        super.onActivityResult(pRequestCode, pResultCode, pData);

        Log.d("TXD/API", "Delegating activity result, code "+pRequestCode+", "+pResultCode);

        switch(pRequestCode)
        {
            case CODE_REQUEST_REGISTRATION:
            {
                this.basketSession.reset();
                // Results other than RESULT_FIRST_USER are checked for SESSION_EXPIRED_KEY. When
                // it is present, sessionExpired decides whether to act, which it does only for
                // basket-triggered sign-ins.
                if(pResultCode != RESULT_FIRST_USER)
                {
                    if( pData != null && pData.hasExtra("SESSION_EXPIRED_KEY"))
                    {
                        sessionExpired();
                    }
                    else
                    {
                        Log.d("TXD/API", "got request return");
                    }
                }
                break;
            }
            case REQUEST_VERIFY_CODE:
            {
                this.basketSession.reset();
                // A verification result other than RESULT_OK ends handling here, and this screen
                // stays open.
                if (pResultCode != RESULT_OK)
                    break;
                else {

                    // On success, a session-expired extra leads straight to
                    // onSessionExpiredResult. Without it, this screen reports RESULT_OK with an
                    // empty intent and finishes.
                    if(pData.hasExtra("SESSION_EXPIRED_KEY"))
                    {
                        onSessionExpiredResult();
                    }
                    else
                    {
                        this.setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }
            }
        }
    }

    /**
     * Called when the user presses the sign-in button.
     * Validates both input fields; when they are valid the login request is sent,
     * otherwise a message describing the missing or invalid input is shown.
     */
    private void onSignIn(NativeSignInActivity pNativeSignInActivity, final ValidationObject pEmailValidationObject, final ValidationObject pPasswordValidationObject)
    {
        // Each ValidationObject's validators are passed through getActiveValidators. The login
        // runs only when both returned lists are empty, whatever the local variable's name
        // suggests.
        List<NativeRegistrationActivity.IValidator> lList0 = ElementProcessor.getActiveValidators(pEmailValidationObject.getiValidationList());
        List<NativeRegistrationActivity.IValidator> lList1 = ElementProcessor.getActiveValidators(pPasswordValidationObject.getiValidationList());
        boolean lIsPasswordAndEmailFieldEmpty = lList0.isEmpty() && lList1.isEmpty();
        if(lIsPasswordAndEmailFieldEmpty)
        {
            // The progress dialog is shown before the call starts. Both the success and the error
            // callback dismiss it on the UI thread.
            final ProgressDialog lProgressDialog = new ProgressDialog(this);
            lProgressDialog.setTitle("Signing In...");
            StyleHelper.getInstance().setStyledProgressDialog(this, lProgressDialog);
            RootDialogHandler.getSingleton().show(this, lProgressDialog);

            final NativeSignInActivity lNativeSignInActivity = pNativeSignInActivity;
            // The email is trimmed before sending while the password is not, so a password with
            // spaces at either end is sent exactly as typed.
            LoginCall.login(new LoginCall.LoginListener()
            {
                @Override
                public void success(final LoginUserResponse pLoginUserResponse)
                {
                    lNativeSignInActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // The response is handled before the progress dialog is dismissed, so
                            // the OTP screen or success alert is already on its way when the
                            // spinner goes.
                            onReactToSignIn(pLoginUserResponse);

                            dismissProgressDialog(lProgressDialog);
                        }
                    });
                }

                @Override
                public void onError(final ApiError pApiError)
                {
                    lNativeSignInActivity.runOnUiThread(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            TXDAlertDialogBuilder builder = new TXDAlertDialogBuilder(NativeSignInActivity.this);
                            builder.setTitle(getSignInFailedTitle());
                            // The error alert shows the ApiError message as-is, under the fixed
                            // "Couldn't sign in" title.
                            builder.setMessage(pApiError.getMessage());
                            StyleHelper.getInstance().styleAlert(builder);

                            dismissProgressDialog(lProgressDialog);

                            RootDialogHandler.getSingleton().show(NativeSignInActivity.this, builder, new HashMap<Integer, Pair<String, DialogInterface.OnClickListener>>()
                            {
                                {
                                    put(DialogInterface.BUTTON_POSITIVE, new Pair<>("Continue", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    }));
                                }
                            });
                        }
                    });
                }
            }, getEmailAttribute().getValue().toString().trim(), getPasswordAttribute().getValue().toString(), NativeSignInActivity.this);

        }

        else
        {
            // At least one field failed, so exactly one message is chosen and shown with a single
            // Continue button.
            TXDAlertDialogBuilder alertBuilder = new TXDAlertDialogBuilder(this);
            alertBuilder.setTitle("Sorry");

            // build message string
            EditText lEmail = pEmailValidationObject.getView().findViewById(R.id.et_wla_input);
            EditText lPassword = pPasswordValidationObject.getView().findViewById(R.id.et_password);

            // Both fields empty gives the combined prompt. Otherwise the email is checked first:
            // with email "abc" failing and password empty, the user sees "Invalid email address."
            // and nothing about the password.
            if (lEmail.getText().toString().isEmpty() && lPassword.getText().toString().isEmpty())
            {
                alertBuilder.setMessage("Please enter your email address and password.");
            }
            else
            {
                // A non-empty email validator list decides the message from the email text alone.
                // Only when the email passed does the message describe the password, as empty or
                // invalid.
                if (!lList0.isEmpty())
                {
                    if (lEmail.getText().toString().isEmpty()) {
                        alertBuilder.setMessage("Please enter your email address.");
                    } else {
                        alertBuilder.setMessage("Invalid email address.");
                    }
                } else
                {
                    if (lPassword.getText().toString().isEmpty()) {
                        alertBuilder.setMessage("Please enter your password.");
                    } else {
                        alertBuilder.setMessage("Invalid password.");
                    }
                }
            }

            StyleHelper.getInstance().styleAlert(alertBuilder);

            RootDialogHandler.getSingleton().show(this, alertBuilder, new HashMap<Integer, Pair<String, DialogInterface.OnClickListener>>()
            {
                {
                    put(DialogInterface.BUTTON_POSITIVE, new Pair<>("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }));
                }
            });
        }
    }

    /**
     * Acts only when the dialog is still showing, so it does nothing if the dialog was already
     * closed. It calls hide and then dismiss.
     */
    private void dismissProgressDialog(ProgressDialog pProgressDialog)
    {
        if( pProgressDialog.isShowing() )
        {
            pProgressDialog.hide();
            pProgressDialog.dismiss();
        }
    }

    private String getSignInFailedTitle()
    {
        return "Couldn't sign in";
    }

    /**
     * Routes a successful login. A response with a challenge goes to one-time-password
     * verification, whose result comes back under REQUEST_VERIFY_CODE. Otherwise a success alert
     * is shown.
     */
    private void onReactToSignIn(LoginUserResponse pLoginUserResponse)
    {
        if(pLoginUserResponse.getChallengeLogin() != null)
        {
            Bundle bundle = new Bundle();
            bundle.putParcelable(OneTimePasswordPresenterImpl.CHALLENGE_INTENT_KEY, pLoginUserResponse.getChallengeLogin());
            // Besides the challenge, the OTP screen gets the signed-in OTP info from OTPHelper and
            // the basket-origin flag, so it can continue a basket flow.
            bundle.putSerializable(OneTimePasswordPresenterImpl.OTP_INFO_INTENT_KEY, OTPHelper.getSignedInOTPInfo());
            bundle.putBoolean("KEY_EXTRAS_TRIGGERED_FROM_BASKET", this.openFromBasket);
            openActivity(OneTimePasswordActivity.class, false, 0, null, REQUEST_VERIFY_CODE, bundle);
        }
        else
        {
            // The keyboard is closed before the success alert, so it does not cover the dialog.
            closeKeyboard();

            TXDAlertDialogBuilder alertBuilder = new TXDAlertDialogBuilder(this);
            alertBuilder.setTitle(MESSAGE_LOGIN_SUCCESSFUL);
            StyleHelper.getInstance().styleAlert(alertBuilder);

            RootDialogHandler.getSingleton().show(this, alertBuilder, new HashMap<Integer, Pair<String, DialogInterface.OnClickListener>>()
            {
                {
                    put(DialogInterface.BUTTON_POSITIVE, new Pair<>("Continue", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }));

                    // The listener mapped to key -503 decides where the user goes after a
                    // successful sign-in.
                    put(-503, new Pair<>("Continue", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface pDialogInterface, int pI)
                        {
                            // For a loyalty redirect, this screen finishes and the native sign-up
                            // flow is launched with isLinkLoyalty set to true.
                            if( redirectToLoyaltyCard == true )
                            {
                                NativeSignInActivity.this.finish();

                                Bundle lBundle = new Bundle();
                                lBundle.putBoolean("isLinkLoyalty", true );

                                NativeSignInActivity.this.onLaunchNativeSignUp(lBundle, false);
                            }
                            else
                            {
                                // Otherwise it hands off to onSignedIn with a finish flag of
                                // finishAfterSignIn OR openFromBasket. For example, with
                                // finishAfterSignIn false and openFromBasket true it passes true.
                                NativeRegistrationActivity.onSignedIn(NativeSignInActivity.this, NativeSignInActivity.this.getReturnScreen(), NativeSignInActivity.this.finishAfterSignIn || openFromBasket, false );
                            }
                        }
                    }));
                }
            });
        }
    }

    /**
     * Opens NativeRegistrationActivity for CODE_REQUEST_REGISTRATION. Its extras start from the
     * current intent's extras, which by now lack the four keys onCreate removed, or from a new
     * Bundle when there are none.
     */
    private void onRegistration(ArrayList<ApiAttribute> pAttributes, boolean pVerifyLoyaltyIntent)
    {
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        extras.putBoolean("KEY_EXTRAS_FINIS_AFTER_SIGNIN", this.finishAfterSignIn);

        // Attributes passed in take priority. Only when they are null or empty does the typed
        // email become the initial details.
        if( pAttributes != null && !pAttributes.isEmpty() )
        {
            extras.putSerializable("userInitialDetails", pAttributes);
        }
        else
        {
            if( getEmailAttribute().getValue() != null && !getEmailAttribute().getValue().toString().trim().isEmpty() )
            {
                ArrayList<ApiAttribute> lAttributes = new ArrayList<>();
                lAttributes.add(getEmailAttribute());
                extras.putSerializable("userInitialDetails", lAttributes );
            }
        }

        // The loyalty flag is added only when true; a false value leaves any existing key
        // unchanged.
        if( pVerifyLoyaltyIntent )
            extras.putBoolean("verifyLoyaltyIntent", pVerifyLoyaltyIntent );

        extras.putBoolean("isUpdateUser", false);
        if (getReturnScreen() != null)
        {
            // The return screen is written only when one was set, which keeps the class-name
            // string that onCreate parses with Class.forName.
            addReturnScreenToBundle(extras, getReturnScreen());
        }

        extras.putBoolean("KEY_EXTRAS_TRIGGERED_FROM_BASKET", this.openFromBasket);
        // The toolbar color comes from the style keys, and the slide animation pair is applied
        // right after the start.
        openActivity(NativeRegistrationActivity.class, false, Util.findColor(StyleHelperStyleKeys.Companion.getToolbarBackgroundColor()), null, CODE_REQUEST_REGISTRATION, extras);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_back_negative);
    }

    /**
     * Stores the fully qualified class name under KEY_EXTRAS_RETURN_SCREEN, the key that onCreate
     * reads back. It returns the same Bundle, so calls can be chained.
     */
    public static Bundle addReturnScreenToBundle(Bundle pBundle, Class<?> pScreenClass)
    {
        pBundle.putString("KEY_EXTRAS_RETURN_SCREEN", pScreenClass.getName());
        return pBundle;
    }

    //region Accessors

    @Override
    public final boolean onOptionsItemSelected(MenuItem pItem)
    {
        // The up arrow cancels: the caller gets RESULT_CANCELED and this screen finishes.
        switch(pItem.getItemId())
        {
            case android.R.id.home:
            {
                setResult(RESULT_CANCELED);
                this.finish();
                return true;
            }

            default:
            {
                // Other menu items return false without calling super, so this activity does not
                // handle them here.
                return false;
            }
        }
    }

    private HeterogeneousAdapter getHeterogeneousAdapter()
    {
        return mHeterogenousAdapter;
    }

    private RecyclerView getRecyclerView()
    {
        return mRecyclerView;
    }

    private SwipeRefreshLayout getSwipeRefreshLayout()
    {
        return mSwipeRefreshLayout;
    }

    private ApiAttribute getEmailAttribute()
    {
        return mEmailAttribute;
    }

    private ApiAttribute getPasswordAttribute()
    {
        return mPasswordAttribute;
    }

    /**
     * Sets the Activity to return to once this activity is finished.
     * @param pReturnScreen - Class extending BaseActivity to go to.
     */
    private void setReturnScreen(Class<? extends BaseActivity> pReturnScreen) {
        this.mReturnScreen = pReturnScreen;
    }

    /**
     * Retrieves the class of the activity to return to once this activity is finished.
     */
    private Class<? extends BaseActivity> getReturnScreen() {
        return this.mReturnScreen;
    }

    /**
     * Sets whether the back button is shown in the toolbar.
     * @param pShowBackButton - boolean to show back button
     */
    private void setShowBackButton(boolean pShowBackButton) {
        this.mShowBackButton = pShowBackButton;
    }

    private boolean isShowBackButton() { return this.mShowBackButton; }

    /**
     * The BasketSessionListener callback, also called from onActivityResult. It does nothing
     * unless this sign-in was opened from the basket.
     */
    @Override
    public void sessionExpired() {
        if( this.openFromBasket) { }
        else { return; }

        // Even for a basket sign-in, it acts only when the current basket exists and reports
        // isAfterCheckbasketCall; only then is onSessionExpiredResult run.
        if( Accessor.getCurrent().getCurrentBasket() != null && Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall())
        {
            onSessionExpiredResult();
        }
    }

    //endregion
}
