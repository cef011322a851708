/*
 * Pairs a form field's view with the validators to run on it. Both are fixed at construction, and
 * the getter returns the list as stored, so changes made to that list through the getter are seen
 * by every holder of this object.
 */
package com.alnomex.signup;

import android.view.View;

import com.ixvonor.activity.signup.NativeRegistrationActivity;

import java.util.List;

/**
 * A form field's view together with the validators that check it.
 */
public class ValidationObject {
    private final View view;
    private final List<NativeRegistrationActivity.IValidator> iValidationList;

    public ValidationObject(View view, List<NativeRegistrationActivity.IValidator> iValidationList) {
        this.view = view;
        this.iValidationList = iValidationList;
    }

    public View getView() { return view; }

    public List<NativeRegistrationActivity.IValidator> getiValidationList() { return iValidationList; }
}
