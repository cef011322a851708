/*
 * Shows the login screen and acts as the LoginUserView that LoginUserPresenterImpl drives.
 * onCreate sets the layout before the toolbar and presenter look up views, registers the basket
 * session, then builds the presenter from this activity and its launching intent and hands it to
 * the base class as a BasketSessionPresenter. The presenter pushes the background, header, fields
 * fragment and dialogs through the view methods, and activity results return to it. The screen
 * closes with RESULT_OK through onFinish, with RESULT_CANCELED on home, or on any pause once
 * signed in.
 */
package com.alnomex.loginuser

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.facebook.drawee.view.SimpleDraweeView
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.txdvenues.R
import com.alnomex.basketSession.BasketSession
import com.alnomex.basketSession.BasketSessionActivity
import com.alnomex.basketSession.BasketSessionPresenter
import com.alnomex.util.FrescoHelper

open class LoginUserActivity : BasketSessionActivity(), LoginUserView {
    /**
     * Assigned in onCreate. onActivityResult reads it, so it must be set before any result
     * arrives.
     */
    lateinit var presenter: LoginUserPresenterImpl

    private val basketSession = BasketSession()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_login)

        // Registered with this activity before the presenter is built and passed to the base
        // class.
        basketSession.register(this)
        setToolbar()
        presenter = LoginUserPresenterImpl(this, this, intent)
        setPresenter(presenter as BasketSessionPresenter)
    }

    override fun setBackground(url: String, color: Int) {
        val background: SimpleDraweeView? = findViewById(R.id.background)
        // If the image fails to load, the view falls back to the given solid colour; a successful
        // load needs no extra step. The !! throws if the layout has no background view.
        FrescoHelper.loadImage(background!!, url, object : FrescoHelper.FrescoImageLoaderListener {
            override fun onSuccessLoadImage(view: SimpleDraweeView) {
            }

            override fun onFailedLoadImage(view: SimpleDraweeView) {
                setBackgroundColor(color)
            }
        })
    }

    override fun setBackgroundColor(color: Int) {
        val background: SimpleDraweeView? = findViewById(R.id.background)
        background!!.setBackgroundColor(color)
    }

    override fun setHeaderImage(url: String) {
        val header: SimpleDraweeView = findViewById(R.id.headerImage)!!
        header.visibility = View.VISIBLE
        FrescoHelper.loadImage(header, url)
    }

    override fun hideKeyboard() {
        closeKeyboard()
    }

    override fun setFragment(fieldsFragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragmentContainer,
                fieldsFragment, "fragmentInj").commit()
    }

    override fun showAlertDialog(title: String, message: String, buttonText: String, listener: DialogInterface.OnClickListener) {
        // Posting to the main looper lets the presenter call this from any thread. Even a call
        // made on the main thread shows the dialog on a later pass.
        Handler(Looper.getMainLooper()).post(Runnable {
            alert(title, message, buttonText, listener, true)
        })
    }

    override fun openActivity(activity: Class<out BaseActivity>?, bundle: Bundle, codeRequest: Int) {
        // Forwards to the base openActivity with false as the second argument and with the request
        // code, so the result comes back through onActivityResult to the presenter.
        openActivity(activity, false, null, null, codeRequest, bundle)
    }

    override fun onFinish(intent: Intent) {
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onActivityResult(pRequestCode: Int, pResultCode: Int, pData: Intent?) {
        super.onActivityResult(pRequestCode, pResultCode, pData)
        presenter.onActivityReturned(pRequestCode, pResultCode, pData)
    }

    /**
     * **See Also:** [BasketSessionActivity]
     */
    override fun onSessionExpiredResult() {
        onSessionExpiredResult(false)
    }

    /**
     * Set up the toolbar; shows a close icon when opened for loyalty verification
     */
    fun setToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        toolbar.background = null
        setBarTitle("")
        val intent = intent
        var verifyLoyalty: Boolean? = null
        if (intent.extras != null) {
            // getBoolean gives false when the key is missing, so only an explicit true swaps the
            // up arrow for the close icon.
            verifyLoyalty = intent.extras!!.getBoolean("verifyLoyaltyIntent")
        }
        if (verifyLoyalty == true) {
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp)
        }
    }

    /**
     * Select back arrow
     *
     * @param pMenuItem - menu item selected
     * @return - true if success, false otherwise
     */
    override fun onOptionsItemSelected(pMenuItem: MenuItem): Boolean {
        when (pMenuItem.itemId) {
            android.R.id.home -> {
                // Home reports RESULT_CANCELED. A completed login leaves through onFinish instead,
                // with RESULT_OK and the presenter's intent.
                setResult(RESULT_CANCELED)
                finish()
                return true
            }
            else -> {
            }
        }
        return false
    }

    override fun onPause() {
        super.onPause()
        // Any pause while a user is signed in finishes this screen, so it does not stay behind
        // whatever screen the login opened.
        if (Accessor.getCurrent().isSignedIn) {
            finish()
        }

    }
}
