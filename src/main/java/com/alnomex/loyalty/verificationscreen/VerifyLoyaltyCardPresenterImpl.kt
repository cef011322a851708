/*
 * Drives the loyalty-card screen. A signed-out user gets an empty view whose button opens sign-in;
 * a signed-in user gets a dynamic form for card number and PIN. When the form validates, the card
 * is verified with the server and its number stored in the preferences. If the reply carries the
 * user's phone number, the balance is fetched before a confirmation dialog closes the screen.
 * Server replies reach the view through a main-looper handler, and basket-session pause and resume
 * go to a BasketSession registered with the activity when it is a listener.
 */
package com.alnomex.loyalty.verificationscreen

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.alnomex.basketSession.BasketSession
import com.alnomex.basketSession.BasketSessionListener
import com.alnomex.basketSession.BasketSessionPresenter
import com.alnomex.dynamicfields.DynamicFieldsSetting
import com.alnomex.dynamicfields.mvp.DynamicFieldsListener
import com.alnomex.dynamicfields.mvp.view.DynamicFieldsFragment
import com.alnomex.stylehelper.StyleHelperStyleKeys
import com.ixvonor.activity.signup.NativeSignInActivity
import com.ixvonor.activity.signup.constants.ApiAttribute
import com.ixvonor.api.callback.LoyaltyBalanceCallback
import com.ixvonor.api.callback.VerifyLoyaltyCardCallback
import com.ixvonor.api.iOrderClient
import com.ixvonor.api.response.ApiError
import com.ixvonor.api.response.ApiResponse
import com.ixvonor.api.response.LoginUserResponse
import com.ixvonor.api.response.LoyaltyBalanceResponse
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.txdvenues.R
import org.json.JSONArray
import org.json.JSONObject
import java.text.NumberFormat

/**
 * Links a loyalty card to the signed-in user (userVerifyLoyaltyNumber) and shows its balance
 * (viewBalance). A signed-out user is sent to sign in first.
 */
class VerifyLoyaltyCardPresenterImpl(private val view: VerifyLoyaltyCardView, private val activity: BaseActivity, intent: Intent) :
    BasketSessionPresenter, DynamicFieldsListener {

    private val basketSession = BasketSession()
    /**
     * Bound to the main looper, so view updates from server callbacks are posted to the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val client: iOrderClient<*> = activity.txdApplication.iOrderClient

    init {
        if (activity is BasketSessionListener) {
            basketSession.register(activity)
        }
        view.setToolbarTitle(StyleHelperStyleKeys.getLoyaltyCardPhrase() ?: "Loyalty card")
        showScreen()
    }

    private fun showScreen() {
        if (!Accessor.getCurrent().isSignedIn) {
            view.showEmptyView("Sign in", "Sign in to link your " + (StyleHelperStyleKeys.getLoyaltyCardPhrase() ?: "loyalty card") + ".",
                R.drawable.ic_add_card, "Sign in") {
                val bundle = Bundle()
                bundle.putBoolean("KEY_EXTRAS_FINIS_AFTER_SIGNIN", true)
                // The request code lets onActivityReturned rebuild this screen when sign-in
                // returns.
                view.openActivity(NativeSignInActivity::class.java, bundle, REQUEST_SIGN_IN)
            }
            return
        }
        val fields = JSONArray()
            .put(JSONObject("{\"name\":\"userLoyaltyCard\",\"required\":1,\"label\":\"Card number\",\"type\":\"loyalty\",\"placeholder\":\"Card number\"}"))
            .put(JSONObject("{\"name\":\"pin\",\"required\":1,\"label\":\"PIN\",\"type\":\"pin\",\"placeholder\":\"PIN\"}"))
        val code = Accessor.getCurrent().preferences.loyaltyCode
        // A card number stored earlier prefills the card field; with none stored, no autofill list
        // is passed.
        val autofill = if (code.isNullOrEmpty()) null else listOf(ApiAttribute("loyalty", "userLoyaltyCard", code))
        view.setFragment(DynamicFieldsFragment(DynamicFieldsSetting(fields, autofill, true, null, "Verify", this)))
    }

    override fun onValidation(attributeList: List<ApiAttribute>, isForce: Boolean) {
        val details = HashMap<String, Any>()
        // Each attribute value is sent as a string under its key, with null becoming an empty
        // string. The stored card number is read back from this map's userLoyaltyCard entry.
        attributeList.forEach { details[it.key] = it.value?.toString() ?: "" }
        client.verifyLoyaltyCard(false, details, object : VerifyLoyaltyCardCallback() {
            override fun onRequestResult(pClient: iOrderClient<*>?, pResponse: ApiResponse<*>?, pResult: LoginUserResponse?) {
                val number = details["userLoyaltyCard"]?.toString()
                // Stored only after a successful verification, so the next visit prefills the
                // verified number. It is null when the map has no userLoyaltyCard entry.
                Accessor.getCurrent().preferences.loyaltyCode = number
                val phone = pResult?.user?.optString("phoneNumber", "") ?: ""
                // Without a phone number no balance can be requested, so the dialog shows only the
                // link message. Otherwise showBalance makes a second request, whose callbacks post
                // to the main thread themselves.
                if (phone.isEmpty()) handler.post { showVerified(null) } else showBalance(phone)
            }

            override fun onRequestFailed(pJson: JSONObject?, pError: ApiError) {
                handler.post { view.showAlertDialog(pError.title ?: "", pError.message ?: "", "Ok", DialogInterface.OnClickListener { d, _ -> d.dismiss() }) }
            }
        })
    }

    private fun showBalance(phone: String) {
        client.getLoyaltyBalance(phone, object : LoyaltyBalanceCallback() {
            override fun onRequestResult(pClient: iOrderClient<*>?, pResponse: ApiResponse<*>?, pResult: LoyaltyBalanceResponse?) {
                handler.post { showVerified(pResult) }
            }

            override fun onRequestFailed(pJson: JSONObject?, pError: ApiError) {
                // A failed balance request still shows the success dialog, only without a balance,
                // because the card is already linked.
                handler.post { showVerified(null) }
            }
        })
    }

    private fun showVerified(balance: LoyaltyBalanceResponse?) {
        var message = "Your card has been linked to your account."
        if (balance != null) {
            // Formatted in the current venue's locale, or the UK locale when there is no venue.
            // For example, a monetaryBalance of 12.5 in the UK locale gives £12.50.
            val money = NumberFormat.getCurrencyInstance(Accessor.getCurrent().currentVenue?.venueLocale ?: java.util.Locale.UK).format(balance.monetaryBalance)
            message += "\nBalance: $money (${balance.points} points)"
        }
        view.showAlertDialog("Card verified", message, "Continue", DialogInterface.OnClickListener { _, _ -> view.onFinish() })
    }

    /** The fields are shown; nothing waits on them. */
    override fun onCreateDynamicScreen() {
    }

    fun onActivityReturned(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SIGN_IN) {
            // Any result of the sign-in request re-checks the sign-in state; a user who backed out
            // stays on the sign-in prompt.
            if (Accessor.getCurrent().isSignedIn) showScreen()
        } else if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("SESSION_EXPIRED_KEY")) {
            // For other requests, a RESULT_OK carrying SESSION_EXPIRED_KEY is handed to the view.
            view.onSessionExpiredResult()
        }
    }

    override fun onPauseBasketSession() {
        basketSession.onPause()
    }

    override fun onResumeBasketSession() {
        basketSession.onResume()
    }

    companion object {
        private const val REQUEST_SIGN_IN = 566
    }
}
