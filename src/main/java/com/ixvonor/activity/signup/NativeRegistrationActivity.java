/*
 * Loads the server's sign-up field list in onCreate. showForm then turns each field's JSON into a
 * view with its validators through buildFormFields and onEmbed, which also append one ApiAttribute
 * per field to mAttributes. Listeners on each input keep its attribute's value and its validators'
 * state current as the user types or toggles, so mAttributes and mValidationObjects are the state
 * that building and submitting share. onSubmit checks the fields in order, sends every attribute
 * that holds a value to the register or update call, and on success hands on to onSignedIn.
 */
package com.ixvonor.activity.signup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alnomex.autofill.AutoFillEditText;
import com.alnomex.calls.login.LoginCall;
import com.alnomex.calls.login.SignUpConfigCall;
import com.alnomex.dynamicfields.mvp.DynamicFieldsListener;
import com.alnomex.loginuser.LoginHelper;
import com.alnomex.signup.ValidationObject;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.adapter.HeterogeneousAdapter;
import com.ixvonor.api.callback.LoginUserCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.LoginUserResponse;
import com.ixvonor.wla.ElementProcessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Creates an account (signup) from the fields the server's sign-up configuration names, or with
 * isUpdateUser changes the signed-in user's details (userDetails). Its static parts build the
 * form rows other screens share.
 */
public class NativeRegistrationActivity extends BaseActivity {

    /** One rule of a form field. */
    public interface IValidator {
        /** Checks the value and remembers the outcome: the message when it breaks the rule, else null. */
        String onValidate(String pValue);

        /** Whether the value last checked broke the rule. */
        boolean isActive();
    }

    /**
     * One attribute per built field, appended in field order by buildFormFields; the field
     * listeners write into these same objects and onSubmit reads them.
     */
    private final List<ApiAttribute> mAttributes = new ArrayList<>();
    /**
     * Replaced by showForm; entry i is also adapter row i because the field rows are added first,
     * which onSubmit relies on when it scrolls to a failing field.
     */
    private List<ValidationObject> mValidationObjects = new ArrayList<>();
    private Class<? extends BaseActivity> mReturnScreen;
    private boolean mFinishAfterSignIn;
    /**
     * Chooses between updating and registering throughout: the title, button label, progress text,
     * success and failure messages, and which client call is made.
     */
    private boolean mIsUpdateUser;
    private RecyclerView mRecyclerView;

    /**
     * The progress prompt shown here is dismissed in both config callbacks, success or error,
     * before the form or the alert appears.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        setContentView(R.layout.activity_login_native);
        findViewById(R.id.rl_wla_background).setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getLoginBackgroundColor()));
        findViewById(R.id.iv_wla_background).setVisibility(View.GONE);
        findViewById(R.id.srl_registration).setEnabled(false);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Missing extras act as an empty bundle, so both flags default to false and the lookups
        // below to null.
        Bundle lExtras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        mIsUpdateUser = lExtras.getBoolean("isUpdateUser");
        mFinishAfterSignIn = lExtras.getBoolean("KEY_EXTRAS_FINIS_AFTER_SIGNIN");
        try {
            if (lExtras.containsKey("KEY_EXTRAS_RETURN_SCREEN")) {
                // The cast is unchecked; the extra must name a BaseActivity subclass.
                mReturnScreen = (Class<? extends BaseActivity>) Class.forName(lExtras.getString("KEY_EXTRAS_RETURN_SCREEN"));
            }
        } catch (ClassNotFoundException pE) {
            // A name that cannot be loaded is only logged, and mReturnScreen stays null, so
            // onSignedIn starts no screen.
            pE.printStackTrace();
        }
        setBarTitle(mIsUpdateUser ? "My details" : "Create account");
        mRecyclerView = findViewById(R.id.rv_login);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        List<ApiAttribute> lInitial = (List<ApiAttribute>) lExtras.getSerializable("userInitialDetails");
        final ProgressDialog lProgress = showProgressPrompt("Loading...");
        SignUpConfigCall.getSignUpConfig(new SignUpConfigCall.JsonCallListener() {
            @Override
            public void success(JSONObject pResponse) {
                // UI work is posted with runOnUiThread so the dialog and form are touched on the
                // main thread whichever thread the callback uses.
                runOnUiThread(() -> {
                    lProgress.dismiss();
                    // A response with no fields array gives a form holding only the button and
                    // spacers.
                    showForm(pResponse.optJSONArray("fields"), lInitial);
                });
            }

            @Override
            public void onError(ApiError pError) {
                runOnUiThread(() -> {
                    lProgress.dismiss();
                    alert(pError.getTitle(), pError.getMessage());
                });
            }
        }, getTXDApplication().getIOrderClient());
    }

    private void showForm(JSONArray pFields, List<ApiAttribute> pInitial) {
        List<HeterogeneousAdapter.Element> lElements = new ArrayList<>();
        try {
            // If a field's JSON throws, the assignment is skipped and mValidationObjects keeps its
            // old list, while mAttributes may already hold the attributes of the fields built
            // before it.
            mValidationObjects = buildFormFields(null, this, false, false, mAttributes, pInitial != null ? pInitial : new ArrayList<>(),
                    pFields != null ? pFields : new JSONArray());
        } catch (JSONException pE) {
            alert("Sorry", pE.getMessage());
        }
        for (ValidationObject lObject : mValidationObjects) {
            lElements.add(getFrame(lObject, null, true));
        }
        lElements.add(getSpace());
        // The click listener is set each time the button row is bound, through the format hook.
        lElements.add(getButton(this, mIsUpdateUser ? "Save" : StyleHelperStyleKeys.Companion.getLoginCreateAccountButtonTitle(),
                pViewHolder -> pViewHolder.itemView.findViewById(R.id.btn_wla).setOnClickListener(v -> onSubmit()), true));
        lElements.add(getSpace());
        mRecyclerView.setAdapter(new HeterogeneousAdapter(lElements));
    }

    private void onSubmit() {
        // Fields are checked in order and the first failure stops the submit; since field i is row
        // i, the list scrolls straight to it.
        for (int i = 0; i < mValidationObjects.size(); i++) {
            ValidationObject lObject = mValidationObjects.get(i);
            // A non-null result from ElementProcessor means this field fails.
            if (ElementProcessor.onValidate(this, lObject.getView(), lObject.getiValidationList(), false, true, true) != null) {
                mRecyclerView.smoothScrollToPosition(i);
                return;
            }
        }
        Map<String, Object> lDetails = new HashMap<>();
        // Only attributes holding a value are sent: html rows hold null and are skipped, untouched
        // text fields go as an empty string, and switches go as "true" or "false". If two fields
        // share a key, the later one wins in the map.
        for (ApiAttribute lAttribute : mAttributes) {
            if (lAttribute.getValue() != null) {
                lDetails.put(lAttribute.getKey(), lAttribute.getValue());
            }
        }
        closeKeyboard();
        final ProgressDialog lProgress = showProgressPrompt(mIsUpdateUser ? "Saving..." : "Creating account...");
        // The callbacks may arrive off the main thread, so the dialog work is posted to the main
        // looper.
        Handler lHandler = new Handler(Looper.getMainLooper());
        LoginUserCallback lCallback = new LoginUserCallback() {
            @Override
            public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, LoginUserResponse pResult) {
                // Runs on the callback's thread before any UI; its second argument is true only
                // when a new account was created.
                LoginCall.onSignedIn(pResult, !mIsUpdateUser);
                lHandler.post(() -> {
                    lProgress.dismiss();
                    // Continue passes pGuest false to onSignedIn, so with no return screen and no
                    // finish-after flag the user is sent to the venue.
                    alert(LoginHelper.INSTANCE.getSuccessTitle(mIsUpdateUser), LoginHelper.INSTANCE.getSuccessMessage(mIsUpdateUser), "Continue",
                            (pDialog, pWhich) -> onSignedIn(NativeRegistrationActivity.this, mReturnScreen, mFinishAfterSignIn, false), false);
                });
            }

            @Override
            public void onRequestFailed(JSONObject pJson, ApiError pError) {
                lHandler.post(() -> {
                    lProgress.dismiss();
                    alert(LoginHelper.INSTANCE.getFailedTitle(mIsUpdateUser), pError.getMessage());
                });
            }
        };
        try {
            if (mIsUpdateUser) {
                getTXDApplication().getIOrderClient().onUpdateUser(lDetails, lCallback);
            } else {
                getTXDApplication().getIOrderClient().onRegisterUser(lDetails, lCallback);
            }
        } catch (JSONException pE) {
            // The prompt opened above is closed here because this failure is thrown before any
            // callback runs.
            lProgress.dismiss();
            alert("Sorry", pE.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        if (pItem.getItemId() == android.R.id.home) {
            // The up arrow finishes with RESULT_FIRST_USER, a code apart from the RESULT_OK that
            // onSignedIn sets, so a caller can tell the two outcomes apart.
            setResult(RESULT_FIRST_USER);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

    /**
     * After a sign-in or sign-up: on to the return screen, or back to the caller when asked to
     * finish, or else to the venue with its menu open. A guest with a return screen goes there too;
     * a guest without one goes back to the caller, never to the venue.
     */
    public static void onSignedIn(Activity pActivity, Class<? extends BaseActivity> pReturnScreen, boolean pFinishAfter, boolean pGuest) {
        if (pReturnScreen != null) {
            Intent lIntent = new Intent(pActivity, pReturnScreen);
            // CLEAR_TOP with SINGLE_TOP brings forward an instance of the return screen already in
            // the task, closing the activities above it, instead of stacking a new copy.
            lIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            lIntent.putExtra("KEY_EXTRAS_ENABLE_GUEST_CHECKOUT", pGuest);
            pActivity.startActivity(lIntent);
        } else if (!pFinishAfter && !pGuest) {
            // This branch casts pActivity to CoreActivity, so callers reaching it must pass one.
            LoginHelper.INSTANCE.redirectAfterSuccessfulLogin((CoreActivity) pActivity);
        }
        // Every path ends here with RESULT_OK and finish; for example, no return screen,
        // pFinishAfter true and pGuest false start nothing and only return OK to the caller.
        pActivity.setResult(RESULT_OK, new Intent());
        pActivity.finish();
    }

    /** A row holding a field's view; with pPadded it gets side margins. */
    public static HeterogeneousAdapter.Element getFrame(ValidationObject pValidationObject, HeterogeneousAdapter.IBindFormat pFormat, boolean pPadded) {
        return getFrame(false, pValidationObject.getView(), pFormat, pPadded);
    }

    /** A row holding a view; pOutlined is kept for the callers, the row is plain. */
    public static HeterogeneousAdapter.Element getFrame(boolean pOutlined, View pView, HeterogeneousAdapter.IBindFormat pFormat, boolean pPadded) {
        return new HeterogeneousAdapter.Element() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder) {
                FrameLayout lFrame = (FrameLayout) pViewHolder.itemView;
                // A field's view is built once and outlives recycling, so the frame it is bound to
                // may differ from last time: the frame is emptied and the view removed from its
                // old parent first, since adding a view that still has a parent throws.
                if (pView.getParent() != lFrame) {
                    lFrame.removeAllViews();
                    if (pView.getParent() != null) {
                        ((ViewGroup) pView.getParent()).removeView(pView);
                    }
                    lFrame.addView(pView);
                }
                // Padding is set on every bind, to 0 for unpadded rows, because a recycled frame
                // may come from a padded row.
                int lPadding = pPadded ? StyleHelper.getInstance().dp2px(16) : 0;
                lFrame.setPadding(lPadding, 0, lPadding, 0);
                if (pFormat != null) {
                    pFormat.onBindViewHolder(pViewHolder);
                }
            }

            @Override
            public int getResourceId() {
                return R.layout.listitem_wla_frame;
            }
        };
    }

    public static HeterogeneousAdapter.Element getButton(Context pContext, String pTitle, HeterogeneousAdapter.IBindFormat pFormat, boolean pRounded) {
        return getButton(false, pContext, pTitle, pFormat, pRounded);
    }

    /** A full-width button row; pOutlined is kept for the callers, the button is styled as primary. */
    public static HeterogeneousAdapter.Element getButton(boolean pOutlined, Context pContext, String pTitle, HeterogeneousAdapter.IBindFormat pFormat, boolean pRounded) {
        return new HeterogeneousAdapter.Element() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder) {
                Button lButton = pViewHolder.itemView.findViewById(R.id.btn_wla);
                lButton.setText(pTitle);
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(lButton, pRounded);
                // Unlike getFrame, pFormat is called without a null check, so every caller must
                // pass one.
                pFormat.onBindViewHolder(pViewHolder);
            }

            @Override
            public int getResourceId() {
                return R.layout.listitem_wla_button;
            }
        };
    }

    public static HeterogeneousAdapter.Element getSpace() {
        return new HeterogeneousAdapter.Element() {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder pViewHolder) {
            }

            @Override
            public int getResourceId() {
                return R.layout.listitem_wla_margin_short;
            }
        };
    }

    /**
     * Builds one form field from its JSON (name, type, label, placeholder, required, min, max): a
     * caption and an input, pre-filled from pAutofill by name, with its rules. Its value is kept
     * in an attribute added to pAttributes; with pReadOnly it cannot be edited. The field's kind
     * (pProcessorType, as ElementProcessor names it) is read from the JSON type.
     */
    public static ValidationObject onEmbed(Activity pActivity, Object pProcessorType, List<ApiAttribute> pAttributes, List<ApiAttribute> pAutofill,
                                           JSONObject pField, boolean pReadOnly) throws JSONException {
        // type is optional, and an empty one builds a plain text input; name is required, and
        // getString throws when it is missing, which stops the whole form in buildFormFields.
        String lType = pField.optString("type");
        String lName = pField.getString("name");
        // The label defaults to the name and is itself the default placeholder.
        String lLabel = pField.optString("label", lName);
        // An html row is static text with no rules; its attribute holds null, so it is listed but
        // never sent.
        if ("html".equals(lType)) {
            View lView = LayoutInflater.from(pActivity).inflate(R.layout.listitem_wla_textview, null, false);
            ((TextView) lView.findViewById(R.id.tv_text)).setText(Html.fromHtml(pField.optString("content")));
            pAttributes.add(new ApiAttribute(lType, lName, null));
            return new ValidationObject(lView, new ArrayList<>());
        }
        if ("switch".equals(lType)) {
            return onEmbedSwitch(pActivity, pAttributes, pAutofill, pField, lName, lLabel, pReadOnly);
        }
        boolean lPassword = "password".equals(lType);
        View lView = LayoutInflater.from(pActivity).inflate(lPassword ? R.layout.listitem_wla_password : R.layout.listitem_wla_input, null, false);
        ((TextView) lView.findViewById(R.id.tv_wla_caption)).setText(lLabel);
        EditText lEditText = ((AutoFillEditText) lView.findViewById(lPassword ? R.id.et_password : R.id.et_wla_input)).getEditText();
        lEditText.setHint(pField.optString("placeholder", lLabel));
        // A field counts as email by its type or by its name; either gives it the email keyboard
        // and the email rule below.
        if ("email".equals(lType) || "email".equals(lName)) {
            lEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("telephone".equals(lType) || "pin".equals(lType)) {
            lEditText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
        lEditText.setEnabled(!pReadOnly);

        List<IValidator> lValidators = new ArrayList<>();
        // The required rule trims, so a value of only spaces counts as empty.
        if (Util.getBool(pField, "required")) {
            lValidators.add(rule(pValue -> pValue.trim().isEmpty() ? "Please enter your " + lLabel.toLowerCase() + "." : null));
        }
        // With no min or max the range is 0 to Integer.MAX_VALUE, which any value passes. An empty
        // value skips this rule so optional fields may stay blank; for example, min 2 and max 20
        // with label Name turn "A" into "Name must have 2 to 20 characters."
        int lMin = pField.optInt("min", 0);
        int lMax = pField.optInt("max", Integer.MAX_VALUE);
        lValidators.add(rule(pValue -> !pValue.isEmpty() && (pValue.length() < lMin || pValue.length() > lMax)
                ? lLabel + " must have " + lMin + " to " + lMax + " characters." : null));
        if ("email".equals(lType) || "email".equals(lName)) {
            // The address is matched after trimming, so surrounding spaces do not fail it.
            lValidators.add(rule(pValue -> !pValue.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(pValue.trim()).matches() ? "Invalid email address." : null));
        }

        // The value starts as an empty string, so an untouched text field is still sent.
        ApiAttribute lAttribute = new ApiAttribute(lType, lName, "", !lPassword);
        pAttributes.add(lAttribute);
        // The listener is added before the prefill loop so that setText below also updates the
        // attribute and the rules.
        lEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence pS, int pStart, int pCount, int pAfter) { }

            @Override
            public void onTextChanged(CharSequence pS, int pStart, int pBefore, int pCount) { }

            @Override
            public void afterTextChanged(Editable pEditable) {
                lAttribute.setValue(pEditable.toString());
                for (IValidator lValidator : lValidators) {
                    lValidator.onValidate(pEditable.toString());
                }
            }
        });
        // Every matching prefill is applied in turn, so when several match the last one wins.
        for (ApiAttribute lPrefill : pAutofill) {
            // The sign-in form's email (type "email") fills the email field whatever the server names it.
            if ((lName.equals(lPrefill.getKey()) || "email".equals(lType) && lType.equals(lPrefill.getType())) && lPrefill.getValue() != null) {
                lEditText.setText(lPrefill.getValue().toString());
            }
        }
        // Run once on the starting text so each rule's isActive is right before any typing; a
        // required field left empty starts active.
        for (IValidator lValidator : lValidators) {
            lValidator.onValidate(lEditText.getText().toString());
        }
        return new ValidationObject(lView, lValidators);
    }

    /** A yes/no field whose value is "true" or "false"; a required one must be switched on. */
    private static ValidationObject onEmbedSwitch(Activity pActivity, List<ApiAttribute> pAttributes, List<ApiAttribute> pAutofill, JSONObject pField,
                                                  String pName, String pLabel, boolean pReadOnly) {
        View lView = LayoutInflater.from(pActivity).inflate(R.layout.listitem_wla_switch, null, false);
        CompoundButton lSwitch = lView.findViewById(R.id.sw_wla);
        lSwitch.setText(pLabel);
        lSwitch.setEnabled(!pReadOnly);
        List<IValidator> lValidators = new ArrayList<>();
        if (Util.getBool(pField, "required")) {
            lValidators.add(rule(pValue -> "true".equals(pValue) ? null : "Please accept: " + pLabel));
        }
        // Starts as "false", so an untouched switch is sent as "false".
        ApiAttribute lAttribute = new ApiAttribute("switch", pName, "false", true);
        pAttributes.add(lAttribute);
        // Added before the prefill so setChecked updates the attribute; a prefill of false on a
        // switch that is already off fires nothing, and the value stays "false".
        lSwitch.setOnCheckedChangeListener((pButton, pChecked) -> {
            lAttribute.setValue(String.valueOf(pChecked));
            for (IValidator lValidator : lValidators) {
                lValidator.onValidate(String.valueOf(pChecked));
            }
        });
        for (ApiAttribute lPrefill : pAutofill) {
            if (pName.equals(lPrefill.getKey()) && lPrefill.getValue() != null) {
                // parseBoolean gives true only for "true" in any letter case; any other text
                // leaves the switch off.
                lSwitch.setChecked(Boolean.parseBoolean(lPrefill.getValue().toString()));
            }
        }
        // Sets each rule's state for the starting position, so a required switch that is off
        // starts active.
        for (IValidator lValidator : lValidators) {
            lValidator.onValidate(String.valueOf(lSwitch.isChecked()));
        }
        return new ValidationObject(lView, lValidators);
    }

    private interface Rule {
        String check(String pValue);
    }

    /**
     * Wraps a Rule as an IValidator that remembers whether its last check failed.
     */
    private static IValidator rule(Rule pRule) {
        return new IValidator() {
            private boolean mActive;

            @Override
            public String onValidate(String pValue) {
                // null becomes an empty string so rules may call trim and isEmpty on it.
                String lError = pRule.check(pValue == null ? "" : pValue);
                mActive = lError != null;
                return lError;
            }

            @Override
            public boolean isActive() {
                return mActive;
            }
        };
    }

    /**
     * Builds every field of a form in order, adding each field's attribute to pAttributes (same
     * order as the result). pListener and pEnableLoyalty are kept for the callers; with pReadOnly
     * the fields cannot be edited.
     */
    public static List<ValidationObject> buildFormFields(DynamicFieldsListener pListener, CoreActivity pActivity, boolean pReadOnly, boolean pEnableLoyalty,
                                                         List<ApiAttribute> pAttributes, List<ApiAttribute> pAutofill, JSONArray pFields) throws JSONException {
        // Fields are built in array order; a JSONException at field i stops the loop, with the
        // attributes of the fields before i already appended to pAttributes.
        List<ValidationObject> lObjects = new ArrayList<>();
        for (int i = 0; i < pFields.length(); i++) {
            JSONObject lField = pFields.getJSONObject(i);
            lObjects.add(onEmbed(pActivity, ElementProcessor.MAP_PROCESSOR_TYPE.get(lField.optString("type")), pAttributes, pAutofill, lField, pReadOnly));
        }
        return lObjects;
    }
}
