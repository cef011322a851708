/*
 * Builds a numeric keypad in code as four rows of three equal-width buttons and writes each press
 * into whichever SafeEditText was last passed to setSafeEditText. The keypad starts hidden.
 * setSafeEditText hides the system keyboard, focuses the field and shows the keypad. hideKeyboard
 * hides it and tells the field's listener only if it had been visible. Each edit goes straight
 * into the field's Editable at its current selection, so the field's own cursor decides where
 * digits land.
 */
package com.alnomex.customkeyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A digit keypad drawn by the app, typing into one SafeEditText at a time: 1-9, delete, 0, done.
 */
public class CustomKeyboard extends LinearLayout {

    /**
     * The grid is filled row by row, three keys per row. onKey matches the delete and Done labels
     * by their text, so renaming a label here means changing it there too.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "⌫", "0", "Done"};

    private SafeEditText mEditText;

    public CustomKeyboard(Context pContext) {
        this(pContext, null);
    }

    public CustomKeyboard(Context pContext, AttributeSet pAttributes) {
        super(pContext, pAttributes);
        setOrientation(VERTICAL);
        // The keypad stays hidden until setSafeEditText shows it, and hideKeyboard uses this
        // visibility to decide whether to notify.
        setVisibility(GONE);
        LinearLayout lRow = null;
        for (int i = 0; i < KEYS.length; i++) {
            // A new row starts at index 0, 3, 6 and 9, giving four rows for twelve keys; index 0
            // always creates a row, so lRow is set before the first button is added.
            if (i % 3 == 0) {
                lRow = new LinearLayout(pContext);
                addView(lRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // A final copy lets each button's click listener capture its own label rather than the
            // loop counter.
            final String lKey = KEYS[i];
            Button lButton = new Button(pContext);
            lButton.setText(lKey);
            lButton.setGravity(Gravity.CENTER);
            lButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onKey(lKey);
                }
            });
            // Zero width with weight 1 splits each row evenly among its three buttons.
            lRow.addView(lButton, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private void onKey(String pKey) {
        // Done works even with no field attached, and passes false because the system keyboard is
        // not taking over.
        if (pKey.equals("Done")) {
            hideKeyboard(false);
            return;
        }
        if (mEditText == null) {
            return;
        }
        Editable lText = mEditText.getText();
        // A field with no selection reports -1, and clamping it to 0 makes the edit happen at the
        // start instead of throwing.
        int lStart = Math.max(mEditText.getSelectionStart(), 0);
        int lEnd = Math.max(mEditText.getSelectionEnd(), 0);
        if (pKey.equals("⌫")) {
            if (lStart != lEnd) {
                // The start comes after the end when text was selected backwards, hence min and
                // max.
                lText.delete(Math.min(lStart, lEnd), Math.max(lStart, lEnd));
            } else if (lStart > 0) {
                // With the cursor at 3 in "1234", this removes index 2, leaving "124"; with the
                // cursor at 0 nothing is deleted.
                lText.delete(lStart - 1, lStart);
            }
        } else {
            // Any selected range is replaced by the digit; with the cursor at 1 in "12", pressing
            // 5 gives "152".
            lText.replace(Math.min(lStart, lEnd), Math.max(lStart, lEnd), pKey);
        }
    }

    /**
     * Types into the field from now on, closing the system keyboard and opening this one.
     */
    public void setSafeEditText(SafeEditText pEditText, Activity pActivity) {
        // Focusing the same field again while the keypad is showing does nothing, so the listener
        // is not told twice.
        if (mEditText == pEditText && getVisibility() == VISIBLE) {
            return;
        }
        mEditText = pEditText;
        InputMethodManager lManager = (InputMethodManager) pActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (lManager != null) {
            // The field's window token is used to close the system keyboard before this one
            // appears.
            lManager.hideSoftInputFromWindow(pEditText.getWindowToken(), 0);
        }
        pEditText.requestFocus();
        setVisibility(VISIBLE);
        if (pEditText.getKeyboardListener() != null) {
            pEditText.getKeyboardListener().onKeyboardShown(pEditText);
        }
    }

    /**
     * Closes this keyboard; pIsNativeKeyboardActive tells the listener the system keyboard takes
     * over.
     */
    public void hideKeyboard(boolean pIsNativeKeyboardActive) {
        boolean lWasShown = getVisibility() == VISIBLE;
        setVisibility(GONE);
        // The listener comes from the last attached field, and nothing is sent if the keypad was
        // already hidden.
        if (lWasShown && mEditText != null && mEditText.getKeyboardListener() != null) {
            mEditText.getKeyboardListener().onKeyboardHidden(pIsNativeKeyboardActive);
        }
    }
}
