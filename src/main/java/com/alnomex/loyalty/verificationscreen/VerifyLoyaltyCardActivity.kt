/*
 * Shows the loyalty card verification screen and acts as the VerifyLoyaltyCardView that
 * VerifyLoyaltyCardPresenterImpl drives. onCreate styles the root background, sets up the toolbar
 * and finds the empty view. It then builds the presenter from this activity and its intent and
 * hands it to the base class as a BasketSessionPresenter. The presenter switches between the empty
 * view and the fields fragment, sets the title, raises dialogs and opens other screens, and their
 * results are forwarded back from onActivityResult. onFinish closes with RESULT_OK, and the home
 * button closes with result code 1.
 */
package com.alnomex.loyalty.verificationscreen

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.txdvenues.R
import com.alnomex.basketSession.BasketSessionActivity
import com.alnomex.basketSession.BasketSessionListener
import com.alnomex.basketSession.BasketSessionPresenter
import com.alnomex.stylehelper.StyleHelper
import com.alnomex.stylehelper.StyleHelperEnum

class VerifyLoyaltyCardActivity : BasketSessionActivity(), VerifyLoyaltyCardView, BasketSessionListener {

    lateinit var presenter: VerifyLoyaltyCardPresenterImpl
    /**
     * Nullable: if the layout lacks rl_emptyView, setFragment still adds the fragment and
     * showEmptyView does nothing.
     */
    private var emptyView: RelativeLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment_container_with_toolbar)

        val layout = findViewById<FrameLayout>(R.id.root)
        StyleHelper.getInstance().setStyledViewBackground(layout)

        setToolbar()

        emptyView = findViewById(R.id.rl_emptyView)
        presenter = VerifyLoyaltyCardPresenterImpl(this, this, intent)
        setPresenter(presenter as BasketSessionPresenter)
    }

    fun setToolbar() {
        val toolbar: Toolbar = findViewById(R.id.toolbar)!!
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    }

    override fun setFragment(fieldsFragment: Fragment) {
        if(emptyView != null) {
            // Hiding is posted to the view's queue, like the showing in showEmptyView, so the two
            // run in call order on the main thread after the current pass. The fragment commit is
            // asynchronous as well.
            emptyView?.post {
                emptyView?.visibility = View.GONE
            }
        }
        supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, fieldsFragment, "fragmentInj")
                .commit()
    }

    override fun showAlertDialog(title: String, message: String, buttonText: String,
                                 listener: DialogInterface.OnClickListener, buttonTextNegative: String?,
                                 listenerNegative: DialogInterface.OnClickListener?,
                                 cancelable: Boolean) {
        Handler(Looper.getMainLooper()).post(Runnable {
            alert(title, message, buttonText, buttonTextNegative, listener, listenerNegative, cancelable)
        })
    }

    override fun openActivity(activity: Class<out BaseActivity>?, bundle: Bundle, codeRequest: Int) {
        // Unlike the login screen, this passes true as the second argument to the base
        // openActivity. The request code routes the result back through onActivityResult to the
        // presenter.
        openActivity(activity, true, null, null, codeRequest, bundle)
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

    override fun setToolbarTitle(title: String) {
        setBarTitle(title)
    }

    override fun onFinish() {
        closeKeyboard()
        setResult(RESULT_OK, Intent())
        finish()
    }

    override fun onOptionsItemSelected(pMenuItem: MenuItem): Boolean {
        when (pMenuItem.itemId) {
            android.R.id.home -> {
                // 1 equals Activity.RESULT_FIRST_USER, so the caller can tell a back press apart
                // from RESULT_OK in onFinish and from RESULT_CANCELED. The slide transition is set
                // after finish so that it applies to this exit.
                setResult(1)
                finish()
                overridePendingTransition(R.anim.slide_back_positive, R.anim.slide_forward_positive)
                return true
            }
            else -> {
            }
        }
        return false
    }

    override fun showEmptyView(title: String, message: String, image: Int, button: String, onClickListener: View.OnClickListener) {
        if(emptyView != null) {
            emptyView?.post {
                emptyView?.visibility = View.VISIBLE
                // The empty view is styled first, then filled with the texts, image and click
                // listener, and finally its button is styled with a 5f value.
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW)
                        .setStyledEmptyView(emptyView, false)
                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(emptyView!!,
                        title,
                        message,
                        button,
                        image,
                        onClickListener,
                        null, false)

                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(emptyView!!.findViewById(R.id.btn_emptyView), true, 5f)
            }
        }
    }
}
