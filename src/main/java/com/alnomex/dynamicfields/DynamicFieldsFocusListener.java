package com.alnomex.dynamicfields;

import android.view.View;

import com.alnomex.dynamicfields.mvp.DynamicFieldsListener;

/**
 * This interface define methods to pass events on different components
 */
public interface DynamicFieldsFocusListener extends DynamicFieldsListener {
    /**
     * A method called on focus changed
     * @param view is the view that has been in focus
     * @param hasError to check whether the filed has error due to incorrect input
     * @param isRequired to check if the filed is required or can be empty
     */
    void onFocusChanged(View view, boolean hasFocus, boolean hasError, int pos, boolean isRequired);

}
