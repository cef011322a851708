package com.alnomex.customkeyboard;

/**
 * Told when the in-app keyboard opens for a field or closes.
 */
public interface IOnModifyKeyboardVisibility {
    void onKeyboardShown(SafeEditText pEditText);

    void onKeyboardHidden(boolean pIsNativeKeyboardActive);
}
