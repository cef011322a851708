package com.ixvonor.wla;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.ixvonor.activity.signup.NativeRegistrationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checks the fields of the app's native forms (sign-in, registration, dynamic fields): the form
 * field types and how each is processed, and the validation of a field's view by its rules.
 */
public final class ElementProcessor {

    /** The field types of the server's form configurations and the kind of input each gets. */
    public static final Map<String, String> MAP_PROCESSOR_TYPE;

    static {
        final Map<String, String> lTypes = new HashMap<>();
        lTypes.put("text", "text");
        lTypes.put("email", "email");
        lTypes.put("password", "password");
        lTypes.put("telephone", "telephone");
        lTypes.put("pin", "telephone");
        lTypes.put("switch", "switch");
        lTypes.put("html", "html");
        MAP_PROCESSOR_TYPE = Collections.unmodifiableMap(lTypes);
    }

    /** Field types whose view has no outline to mark an error with. */
    public static final List<String> LIST_OUTLINE_LIMITED = Collections.unmodifiableList(Arrays.asList("switch", "html"));

    private ElementProcessor() {
    }

    /** The validators whose rule the value last checked broke. */
    public static List<NativeRegistrationActivity.IValidator> getActiveValidators(final List<NativeRegistrationActivity.IValidator> pValidators) {
        final List<NativeRegistrationActivity.IValidator> lActive = new ArrayList<>();
        for (final NativeRegistrationActivity.IValidator lValidator : pValidators) {
            if (lValidator.isActive()) {
                lActive.add(lValidator);
            }
        }
        return lActive;
    }

    /** Whether the field passes every rule (see the six-argument form). */
    public static boolean onValidate(final Context pContext, final View pView, final List<NativeRegistrationActivity.IValidator> pValidators,
                                     final boolean pOutline, final boolean pShowMessage) {
        return onValidate(pContext, pView, pValidators, pOutline, pShowMessage, false) == null;
    }

    /**
     * Checks the field's current value (its text, or "true"/"false" for a switch) against every
     * rule. Returns the first broken rule's message, or null when the value is valid. With
     * pOutline the field is outlined red while invalid, with pShowMessage the message is shown on
     * the field, and with pFocus an invalid field takes the focus.
     */
    public static Object onValidate(final Context pContext, final View pView, final List<NativeRegistrationActivity.IValidator> pValidators,
                                    final boolean pOutline, final boolean pShowMessage, final boolean pFocus) {
        final EditText lEditText = find(pView, EditText.class);
        final CompoundButton lSwitch = lEditText == null ? find(pView, CompoundButton.class) : null;
        final String lValue = lEditText != null ? lEditText.getText().toString() : lSwitch != null ? String.valueOf(lSwitch.isChecked()) : "";
        String lError = null;
        for (final NativeRegistrationActivity.IValidator lValidator : pValidators) {
            final String lMessage = lValidator.onValidate(lValue);
            if (lError == null) {
                lError = lMessage;
            }
        }
        final View lField = lEditText != null ? lEditText : lSwitch;
        if (lField != null) {
            if (pOutline && lField.getBackground() != null) {
                if (lError != null) {
                    lField.getBackground().mutate().setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                } else {
                    lField.getBackground().mutate().clearColorFilter();
                }
            }
            if (pShowMessage && lEditText != null) {
                lEditText.setError(lError);
            }
            if (pFocus && lError != null) {
                lField.requestFocus();
            }
        }
        return lError;
    }

    private static <T extends View> T find(final View pView, final Class<T> pClass) {
        if (pClass.isInstance(pView)) {
            return pClass.cast(pView);
        }
        if (pView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) pView).getChildCount(); i++) {
                final T lFound = find(((ViewGroup) pView).getChildAt(i), pClass);
                if (lFound != null) {
                    return lFound;
                }
            }
        }
        return null;
    }
}
