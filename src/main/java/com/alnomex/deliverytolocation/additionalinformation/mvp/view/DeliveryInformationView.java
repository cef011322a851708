/*
 * The screen operations a presenter drives for delivery additional information: the header texts
 * and toolbar, the body fragment, an empty state with one action button, and closing.
 */
package com.alnomex.deliverytolocation.additionalinformation.mvp.view;

import android.view.View;

import androidx.fragment.app.Fragment;

public interface DeliveryInformationView {
    void setToolbar(int drawableIcon);

    void setFragment(Fragment fragment);

    void setTitle(String title);

    void setSubtitle(String subtitle, String bulletType, String bulletString);

    void setSupportText(String supportText);

    void showEmptyView(String title, String text, String buttonText, View.OnClickListener clickListener);

    void closeScreen();

    void hideCloseToolbarIcon();
}
