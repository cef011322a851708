/*
 * Drives the login screen: on creation it styles the view, builds the email and password form and
 * hands it to the view, then waits for the form's validation callback. A validated form calls
 * LoginCall.login; its success is moved to the main thread and leads either to the
 * one-time-password screen or to a success dialog that finishes the screen. Results of started
 * activities come back through onActivityReturned, and the basket session follows the activity's
 * pause and resume through this presenter.
 */
package com.alnomex.loginuser

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.alnomex.basketSession.BasketSession
import com.alnomex.basketSession.BasketSessionListener
import com.alnomex.basketSession.BasketSessionPresenter
import com.alnomex.calls.login.LoginCall
import com.alnomex.dynamicfields.DynamicFieldsSetting
import com.alnomex.dynamicfields.mvp.DynamicFieldsListener
import com.alnomex.dynamicfields.mvp.view.DynamicFieldsFragment
import com.alnomex.stylehelper.StyleHelperStyleKeys
import com.ixvonor.activity.signup.constants.ApiAttribute
import com.ixvonor.api.response.ApiError
import com.ixvonor.api.response.LoginUserResponse
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.util.Util
import org.json.JSONArray
import org.json.JSONObject

/**
 * Signs the user in with the email and password fields; a one-time-password challenge goes on to
 * the code screen, a loyalty sign-in on to the card verification.
 */
class LoginUserPresenterImpl(private val view: LoginUserView, private val activity: BaseActivity, intent: Intent) :
    BasketSessionPresenter, DynamicFieldsListener {

    private val basketSession = BasketSession()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read once at construction and passed on to redirectToOTP.
     */
    private val openFromBasket = intent.getBooleanExtra("KEY_EXTRAS_TRIGGERED_FROM_BASKET", false)
    /**
     * When set, the success dialog opens loyalty verification before finishing.
     */
    private val verifyLoyalty = intent.getBooleanExtra("verifyLoyaltyIntent", false)

    init {
        // Only an activity that listens for basket session events is registered.
        if (activity is BasketSessionListener) {
            basketSession.register(activity)
        }
        val color = Util.findColor(StyleHelperStyleKeys.getLoginBackgroundColor())
        val background = StyleHelperStyleKeys.getLoginBackgroundImageUrl()
        // A configured background image takes precedence, with the colour passed along; otherwise
        // only the colour is set.
        if (!background.isNullOrEmpty()) view.setBackground(background, color) else view.setBackgroundColor(color)
        val header = StyleHelperStyleKeys.getLoginHeaderImageUrl()
        if (!header.isNullOrEmpty()) view.setHeaderImage(header)
        // Field definitions in the dynamic-fields JSON format: both fields are required, and the
        // password must be 1 to 128 characters.
        val fields = JSONArray()
            .put(JSONObject("{\"name\":\"email\",\"required\":1,\"label\":\"Email\",\"type\":\"email\",\"placeholder\":\"Email Address\"}"))
            .put(JSONObject("{\"name\":\"password\",\"min\":1,\"max\":128,\"required\":1,\"label\":\"Password\",\"type\":\"password\",\"placeholder\":\"Password\"}"))
        view.setFragment(DynamicFieldsFragment(DynamicFieldsSetting(fields, null, true, null, StyleHelperStyleKeys.getLoginButtonTitle(), this)))
    }

    override fun onValidation(attributeList: List<ApiAttribute>, isForce: Boolean) {
        // A missing field becomes an empty string; the email is trimmed, while the password is
        // sent exactly as typed.
        val email = attributeList.firstOrNull { it.key == "email" }?.value?.toString()?.trim() ?: ""
        val password = attributeList.firstOrNull { it.key == "password" }?.value?.toString() ?: ""
        view.hideKeyboard()
        LoginCall.login(object : LoginCall.LoginListener {
            override fun success(response: LoginUserResponse) {
                // Posted to the main looper because onSignIn shows dialogs and starts activities.
                handler.post { onSignIn(response) }
            }

            override fun onError(apiError: ApiError) {
                // An error without a message shows an empty body; the button only dismisses,
                // leaving the form for another try.
                view.showAlertDialog("Couldn't sign in", apiError.message ?: "", "Ok", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
            }
        }, email, password, activity)
    }

    /** The fields are shown; nothing waits on them. */
    override fun onCreateDynamicScreen() {
    }

    private fun onSignIn(response: LoginUserResponse) {
        val challenge = response.challengeLogin
        // A challenge means the sign-in needs a code: no success dialog is shown, and this screen
        // waits for onActivityReturned.
        if (challenge != null) {
            LoginHelper.redirectToOTP(activity, challenge, openFromBasket)
            return
        }
        view.showAlertDialog(LoginHelper.MESSAGE_LOGIN_SUCCESSFUL, "", "Continue", DialogInterface.OnClickListener { _, _ ->
            if (verifyLoyalty) LoginHelper.redirectToVerifyLoyalty(activity)
            view.onFinish(Intent())
        })
    }

    fun onActivityReturned(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every returning activity resets the basket session first, whatever the request.
        basketSession.reset()
        if (requestCode == LoginHelper.REQUEST_VERIFY_CODE && resultCode == Activity.RESULT_OK) {
            // Only a successful verify-code result acts: an expired session goes to the view,
            // anything else finishes with an empty intent; other results leave the screen open.
            if (data != null && data.hasExtra("SESSION_EXPIRED_KEY")) view.onSessionExpiredResult() else view.onFinish(Intent())
        }
    }

    override fun onPauseBasketSession() {
        basketSession.onPause()
    }

    override fun onResumeBasketSession() {
        basketSession.onResume()
    }
}
