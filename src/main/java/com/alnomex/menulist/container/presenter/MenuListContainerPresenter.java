/*
 * Presenter calls for the menu list container's search field: text changes, clearing, and a touch
 * that receives the activity.
 */
package com.alnomex.menulist.container.presenter;

import android.widget.EditText;

import com.obtavo.txdvenues.BaseActivity;

public interface MenuListContainerPresenter {
    void afterSearchTextChanged(int textLength);

    void clearSearch(EditText searchEditText);

    void onSearchTextChanged(EditText searchEditText, CharSequence charSequence);

    void onSearchTouch(BaseActivity baseActivity);
}
