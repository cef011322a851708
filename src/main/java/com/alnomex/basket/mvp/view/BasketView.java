/*
 * Contract the basket presenter uses to drive BasketActivity: placing fragments into containers,
 * the wait time label, the title, two-button alerts, menu state, the result intent, default back
 * handling, scrolling down and the empty state. In showAlert, the negative text comes before the
 * positive text.
 */
package com.alnomex.basket.mvp.view;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alnomex.basket.mvp.presenter.BasketToolbarState;
import com.alnomex.util.EmptyViewText;

public interface BasketView {
    void addFragment(int containerId, Fragment fragment, String tag);

    void setWaitingTime();

    void hideWaitingTime();

    void setToolbarTitle(String title);

    void showAlert(String title, String message, String negativeText, String positiveText,
                   DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener);

    void showMenuIconVisibility(BasketToolbarState basketToolbarState);

    void setResult(Intent intent);

    void onBackButtonPressed();

    void performScrollingAnimation();

    void showEmptyView(EmptyViewText emptyViewText);
}
