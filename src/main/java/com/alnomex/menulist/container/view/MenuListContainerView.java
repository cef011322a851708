/*
 * Lets a presenter add a tagged fragment and refresh the toolbar.
 */
package com.alnomex.menulist.container.view;

import android.app.Fragment;

public interface MenuListContainerView {
    void addFragment(int containerViewId, Fragment fragment, String withTag);

    void refreshToolbar();
}
