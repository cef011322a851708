/*
 * The presenter calls setBackground when an image URL is configured and setBackgroundColor
 * otherwise, and after sign-in or verification calls onFinish with an empty intent or
 * onSessionExpiredResult.
 */
package com.alnomex.loginuser

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.obtavo.txdvenues.BaseActivity

/**
 * Contract the presenter uses to drive the login screen.
 */
interface LoginUserView {
    fun setBackground(url: String, color: Int)

    fun setBackgroundColor(color: Int)

    fun setHeaderImage(url: String)

    fun hideKeyboard()

    fun setFragment(fieldsFragment: Fragment)

    fun showAlertDialog(title: String, message: String, buttonText: String, listener: DialogInterface.OnClickListener)

    fun openActivity(activity: Class<out BaseActivity>?, bundle: Bundle, codeRequest: Int)

    fun onFinish(intent: Intent)

    fun onSessionExpiredResult()
}
