/*
 * Switches one fragment container between a menu list and a single search fragment, driven by
 * events from the search box in the view. Construction immediately shows the list fragment and
 * refreshes the toolbar. The first non-empty text replaces the list with the search fragment, and
 * a flag stops later keystrokes from adding it again. Text changes are passed to the search
 * fragment as queries. Clearing resets the flag and restores the list.
 */
package com.alnomex.menulist.container.presenter

import android.widget.EditText
import com.obtavo.txdvenues.BaseActivity
import com.obtavo.txdvenues.R
import com.obtavo.txdvenues.fragments.venue.MenuSearchFragment
import com.alnomex.menulist.container.view.MenuListContainerView
import com.alnomex.menulist.mvp.view.MenuListFragment

class MenuListContainerPresenterImpl(private val menuListView: MenuListContainerView) : MenuListContainerPresenter {

    /**
     * One search fragment instance is created with the presenter and reused each time search is
     * shown again.
     */
    private var menuSearchFragment: MenuSearchFragment? = MenuSearchFragment()
    /**
     * Set once the search fragment has been added, and reset only by clearSearch.
     */
    private var wasSearchToolbarUpdate: Boolean = false

    init {
        setMenuFragment()
    }

    private fun setMenuFragment() {
        menuListView.addFragment(R.id.fragmentContainer, MenuListFragment(),
                "menuList")
        menuListView.refreshToolbar()
    }

    override fun afterSearchTextChanged(textLength: Int) {
        // For example, typing "a" and then "ab" gives lengths 1 and 2. Only the first one adds the
        // search fragment.
        if (!wasSearchToolbarUpdate && textLength > 0) {
            menuSearchFragment?.let {
                menuListView.addFragment(R.id.fragmentContainer, it,
                        "menuSearch")
            }
            wasSearchToolbarUpdate = true
        }
    }

    override fun clearSearch(searchEditText: EditText) {
        wasSearchToolbarUpdate = false
        setMenuFragment()
        // setText("") below fires the view's text watcher, which calls afterSearchTextChanged with
        // length 0. Because the length is 0, the search fragment is not added again over the
        // restored list.
        if (searchEditText.text.toString().isNotEmpty()) {
            searchEditText.setText("")
            menuSearchFragment!!.onQueryTextChange("")
        }
    }

    override fun onSearchTextChanged(searchEditText: EditText, charSequence: CharSequence) {
        if (menuSearchFragment != null) {
            if (searchEditText.length() >= 0) {
                menuSearchFragment!!.onQueryTextChange(charSequence.toString())
            }
        }
    }

    override fun onSearchTouch(baseActivity: BaseActivity) {
        menuSearchFragment!!.onActivateSearchToolbar(baseActivity)
    }


}
