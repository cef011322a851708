/*
 * Holds shared login texts and request codes, and routes a CoreActivity onward after login to the
 * venue screen, loyalty card verification or one-time password entry. The OTP route is started
 * under REQUEST_VERIFY_CODE, so the calling activity receives its outcome in onActivityResult.
 * ifContainsLoyaltyField lets callers check a JSON list of fields for a loyalty-type entry.
 */
package com.alnomex.loginuser

import android.os.Bundle
import com.ixvonor.data.ChallengeLogin
import com.obtavo.txdvenues.CoreActivity
import com.obtavo.txdvenues.VenueActivity
import com.alnomex.customeditfield.data.CustomFieldDataType
import com.alnomex.otp.OTPHelper
import com.alnomex.otp.mvp.presenter.OneTimePasswordPresenterImpl
import com.alnomex.otp.mvp.view.OneTimePasswordActivity
import org.json.JSONArray

/**
 * Use this object for constants regarding logins
 */
object LoginHelper {
    var MESSAGE_LOGIN_SUCCESSFUL: String = "Successfully logged in."

    /**
     * Request code for the OTP screen. It is declared var, so changing it also changes what
     * redirectToOTP sends and what callers must match in onActivityResult.
     */
    var REQUEST_VERIFY_CODE = 564

    var CODE_REQUEST_REGISTRATION = 22

    fun getFailedTitle(editUser: Boolean): String {
        return if (editUser) {
            "Failed to update details"
        } else {
            "Failed to register"
        }
    }

    fun getSuccessTitle(editUser: Boolean): String {
        return if (editUser) {
            "Success"
        } else {
            "Thank you for signing up."
        }
    }

    fun getSuccessMessage(editUser: Boolean): String {
        return if (editUser) {
            "Your profile has been updated successfully"
        } else {
            ""
        }
    }

    fun redirectAfterSuccessfulLogin(context: CoreActivity) {
        val bundle = Bundle()
        bundle.putBoolean("INTENTKEY_OPEN_REAR_MENU_ON_LOAD", true)
        context.openActivity(VenueActivity::class.java, true, bundle)
    }

    fun redirectToVerifyLoyalty(context: CoreActivity) {
        context.openLoyaltyCardVerificationScreen(false)
    }

    fun redirectToOTP(context: CoreActivity, challengeLogin: ChallengeLogin, openFromBasket: Boolean) {
        val bundle = Bundle()
        bundle.putParcelable(OneTimePasswordPresenterImpl.CHALLENGE_INTENT_KEY, challengeLogin)
        bundle.putSerializable(OneTimePasswordPresenterImpl.OTP_INFO_INTENT_KEY, OTPHelper.getSignedInOTPInfo())
        bundle.putBoolean("KEY_EXTRAS_TRIGGERED_FROM_BASKET", openFromBasket)
        context.openActivity(OneTimePasswordActivity::class.java, false, 0,
                null, REQUEST_VERIFY_CODE, bundle)
    }

    /**
     * Detect whether a LOYALTY field exists within an array of fields
     * @param jsonArray of fields
     */
    fun ifContainsLoyaltyField(jsonArray: JSONArray?): Boolean {
        // A null array counts as having no loyalty field. getJSONObject throws if an element is
        // not an object, and optString gives an empty string for a missing type, which never
        // matches. For [{"type":"text"}, {"type": LOYALTY name}] the loop returns true at index 1.
        if (jsonArray != null) {
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val type = jsonObject.optString("type")
                if (type == CustomFieldDataType.CustomFieldInputType.LOYALTY.nameAttribute) {
                    return true
                }
            }
        }
        return false
    }
}
