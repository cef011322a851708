package com.alnomex.payment.creditcard.util;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.alnomex.customkeyboard.IOnModifyKeyboardVisibility;
import com.alnomex.customkeyboard.SafeEditText;
import com.alnomex.payment.creditcard.mvp.view.IOrderCardDetailsView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps track of the card screen's in-app keyboard, which the card fields type with, and of the
 * system keyboard the other fields use.
 */
public class SecureKeyboardHelper {

    private final IOrderCardDetailsView view;
    private final List<EditText> fields = new ArrayList<>();
    private boolean customKeyboardOpened;
    /** False while the system keyboard is in use (e.g. for the postcode). */
    private boolean keyboardFlag = true;

    public SecureKeyboardHelper(IOrderCardDetailsView view, AppCompatActivity activity) {
        this.view = view;
    }

    /** The height one field takes in the form, or 0 before the fields are laid out. */
    public int getHeightOffset(int index) {
        if (fields.isEmpty()) {
            return 0;
        }
        View field = fields.get(Math.min(index, fields.size() - 1));
        return field.getParent() instanceof View ? ((View) field.getParent()).getHeight() : field.getHeight();
    }

    public void setkeyboardFlag(boolean flag) {
        keyboardFlag = flag;
    }

    /** Back closes whichever keyboard is open before it leaves the screen. */
    public void onBackButton() {
        if (customKeyboardOpened) {
            view.hideKeyboard(View.GONE, false);
        } else if (!keyboardFlag) {
            view.closeNativeKeyboard();
            keyboardFlag = true;
        } else {
            view.onBackClick();
        }
    }

    public IOnModifyKeyboardVisibility getKeyboardListener() {
        return new IOnModifyKeyboardVisibility() {
            @Override
            public void onKeyboardShown(SafeEditText editText) {
                customKeyboardOpened = true;
                keyboardFlag = true;
            }

            @Override
            public void onKeyboardHidden(boolean isNativeKeyboardActive) {
                customKeyboardOpened = false;
                keyboardFlag = !isNativeKeyboardActive;
            }
        };
    }

    public boolean ismIsCustomKeyboardOpened() {
        return customKeyboardOpened;
    }

    public void addEdittextToList(EditText editText) {
        if (!fields.contains(editText)) {
            fields.add(editText);
        }
    }
}
