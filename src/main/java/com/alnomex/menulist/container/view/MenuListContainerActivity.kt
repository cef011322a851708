/*
 * Screen that sets up a toolbar and a search bar and passes the search bar's touch, text and close
 * events to a presenter. The presenter calls back through MenuListContainerView to swap fragments
 * in the container and to refresh the options menu. The presenter is created last in onCreate, and
 * the listeners dereference it with !!, so they rely on user input arriving only after onCreate
 * has finished.
 */
package com.alnomex.menulist.container.view

import android.app.Fragment
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.ixvonor.analytics.TXDAnalytics
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.txdvenues.R
import com.obtavo.util.Util
import com.alnomex.menulist.container.presenter.MenuListContainerPresenter
import com.alnomex.menulist.container.presenter.MenuListContainerPresenterImpl
import com.alnomex.stylehelper.StyleHelperStyleKeys

class MenuListContainerActivity : BaseActivity(), MenuListContainerView {

    var searchToolbarMenuList: RelativeLayout? = null
    var mainLinearLayout: LinearLayout? = null
    var presenter: MenuListContainerPresenter? = null

    fun isResumedSecondTime():Boolean{
        return super.isMultiResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_menu_list)
        setViews()
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
        // The presenter's constructor calls addFragment and refreshToolbar on this activity at
        // once, so the layout with the fragment container must already be set.
        presenter = MenuListContainerPresenterImpl(this)
    }

    override fun addFragment(containerViewId: Int, fragment: Fragment, withTag: String) {
        // replace removes whatever fragment the container holds, so the list and the search
        // fragment are never shown together.
        fragmentManager.beginTransaction().replace(containerViewId, fragment, withTag).commit()
    }

    override fun refreshToolbar() {
        // Causes onPrepareOptionsMenu to run again, which updates the basket count and icon.
        invalidateOptionsMenu()
    }

    fun setViews(){
        mainLinearLayout = findViewById(R.id.root)
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)
        searchToolbarMenuList =  findViewById(R.id.searchtoolbar)
        setSearchToolbar(searchToolbarMenuList!!)
        setSupportActionBar(mToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setHomeActionContentDescription("Home")
        setBarTitleWithVenueName("Available Menus")
    }

    /** Invalidates the toolbar options whenever the activity is resumed.
     */
    public override fun onResume() {
        super.onResume()
        invalidateOptionsMenu()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.ordering, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        val basketItem = menu.findItem(R.id.action_basket)
        refreshBasketCount(basketItem, true)
        refreshBasketIcon(basketItem)
        menu.findItem(R.id.action_showmenufilter).isVisible = false
        val actionView = basketItem.actionView
        // A custom action view receives clicks itself and does not route them to
        // onOptionsItemSelected, so the basket needs its own listener here.
        actionView?.setOnClickListener { openBasket() }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val i = item.itemId
        if (i == android.R.id.home) {
            finish()
            return true
        } else if (i == R.id.action_basket) {
            TXDAnalytics.getInstance().logSelectedContentEvent("menu_basket_press",
                    null, "Basket Icon - Available Menus")
            openBasket()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    fun setSearchToolbar(pParent: RelativeLayout) {

        val searchToolbar = pParent.findViewById<RelativeLayout>(R.id.searchtoolbar)!!
        searchToolbar.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.getToolbarBackgroundColor()))
        val mToolbar = findViewById<Toolbar>(R.id.toolbar)

        val edittxtSearch = searchToolbar.findViewById<EditText>(R.id.edittextsearch)!!
        edittxtSearch.hint = "Search all menus"

        val textViewClose = searchToolbar.findViewById<TextView>(R.id.closeSearching)!!
        textViewClose.setTextColor(Util.findColor(StyleHelperStyleKeys.getToolbarItemTintColor()))

        val ivcancelSearch = searchToolbar.findViewById<ImageView>(R.id.closeView)!!

        // Only empties the field. The text watcher then sends an empty query, but the search
        // fragment stays and the toolbars do not change.
        ivcancelSearch.setOnClickListener {
            if (edittxtSearch.text.toString().length > 0) {
                edittxtSearch.setText("")
            }
        }

        // Leaves search completely: the presenter restores the list, the close controls and
        // keyboard are hidden, and the main toolbar is shown again.
        textViewClose.setOnClickListener {
            clearSearch(edittxtSearch, textViewClose)
            ivcancelSearch.visibility = View.GONE
            showToolbar(mToolbar, mainLinearLayout)
        }

        // Runs when the finger lifts. It shows the close controls, lets the presenter activate the
        // search toolbar and hides the main toolbar. Returning false lets the EditText still
        // handle the touch for focus and the cursor.
        edittxtSearch.setOnTouchListener { _, motionEvent ->
            val action = motionEvent.action
            if (MotionEvent.ACTION_UP == action) {
                textViewClose.visibility = View.VISIBLE
                ivcancelSearch.visibility = View.VISIBLE
                presenter!!.onSearchTouch(this@MenuListContainerActivity)
                hideToolbar(mToolbar, mainLinearLayout)
            }
            false
        }


        edittxtSearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // Every edit sends the whole current text to the presenter as the query.
                presenter!!.onSearchTextChanged(edittxtSearch, charSequence)
            }

            override fun beforeTextChanged(arg0: CharSequence, arg1: Int,
                                           arg2: Int, arg3: Int) {

            }

            override fun afterTextChanged(arg0: Editable) {
                // Sends the resulting length to the presenter, which swaps in the search fragment
                // on the first non-empty text.
                presenter!!.afterSearchTextChanged(edittxtSearch.length())
            }

        })

    }

    fun clearSearch(searchEditText: EditText, textViewClose: TextView) {
        // The presenter runs first, while the field may still hold text, because it empties the
        // field only when it is not empty.
        presenter!!.clearSearch(searchEditText)
        textViewClose.visibility = View.GONE
        hideKeyboard(searchEditText)
    }

}
