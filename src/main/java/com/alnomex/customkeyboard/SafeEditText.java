package com.alnomex.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A field typed into only through the in-app keyboard, never the system one.
 */
public class SafeEditText extends AppCompatEditText {

    private IOnModifyKeyboardVisibility mListener;

    public SafeEditText(Context pContext) {
        super(pContext);
    }

    public SafeEditText(Context pContext, AttributeSet pAttributes) {
        super(pContext, pAttributes);
    }

    public SafeEditText(Context pContext, AttributeSet pAttributes, int pDefStyle) {
        super(pContext, pAttributes, pDefStyle);
    }

    /**
     * The field opens the keyboard when it takes focus; the listener hears of it opening and
     * closing.
     */
    public void onAttachKeyboard(final CustomKeyboard pKeyboard, IOnModifyKeyboardVisibility pListener) {
        mListener = pListener;
        setShowSoftInputOnFocus(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View pView, boolean pHasFocus) {
                if (pHasFocus && getContext() instanceof Activity) {
                    pKeyboard.setSafeEditText(SafeEditText.this, (Activity) getContext());
                }
            }
        });
    }

    IOnModifyKeyboardVisibility getKeyboardListener() {
        return mListener;
    }
}
