package com.alnomex.autofill;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A text field that offers itself to the system's autofill, with the hint (e-mail address or
 * password) that its input type calls for.
 */
public class AutoFillEditText extends AppCompatEditText {

    public AutoFillEditText(final Context pContext) {
        super(pContext);
        init();
    }

    public AutoFillEditText(final Context pContext, final AttributeSet pAttributes) {
        super(pContext, pAttributes);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
        final int lVariation = getInputType() & InputType.TYPE_MASK_VARIATION;
        if (lVariation == InputType.TYPE_TEXT_VARIATION_PASSWORD || lVariation == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD) {
            setAutofillHints(View.AUTOFILL_HINT_PASSWORD);
        } else if (lVariation == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS || lVariation == InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS) {
            setAutofillHints(View.AUTOFILL_HINT_EMAIL_ADDRESS);
        }
    }

    /** The field that holds the text: this view itself. */
    public EditText getEditText() {
        return this;
    }
}
