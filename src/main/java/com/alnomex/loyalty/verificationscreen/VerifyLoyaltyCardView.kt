package com.alnomex.loyalty.verificationscreen

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.obtavo.txdvenues.BaseActivity

/**
 * Contract the presenter uses to drive the loyalty verification screen.
 */
interface VerifyLoyaltyCardView {
    /**
     * The implementation hides the empty view and adds the fragment to the container.
     */
    fun setFragment(fieldsFragment: Fragment)

    fun showEmptyView(title: String, subtitle: String, image: Int, button: String, onClickListener: View.OnClickListener)

    /**
     * set the title of the page
     */
    fun setToolbarTitle(title: String)

    /**
     * show an alert dialog
     *
     * @param title              The title
     * @param message            The message
     * @param buttonText         The button text
     * @param listener           The listener for the positive button
     * @param buttonTextNegative The button text for the negative button
     * @param listenerNegative   The listener for the negative button
     * @param cancelable         Whether the dialog is cancelable
     */
    fun showAlertDialog(
        title: String,
        message: String,
        buttonText: String,
        listener: DialogInterface.OnClickListener,
        buttonTextNegative: String? = null,
        listenerNegative: DialogInterface.OnClickListener? = null,
        cancelable: Boolean = false
    )

    /**
     * codeRequest is used as the request code, so the result comes back through onActivityResult.
     */
    fun openActivity(activity: Class<out BaseActivity>?, bundle: Bundle, codeRequest: Int)

    /**
     * Used to handle the session expired result
     */
    fun onSessionExpiredResult()

    /**
     * The implementation closes the keyboard and finishes with RESULT_OK.
     */
    fun onFinish()
}
