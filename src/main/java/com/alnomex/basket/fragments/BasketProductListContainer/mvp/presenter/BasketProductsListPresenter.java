package com.alnomex.basket.fragments.BasketProductListContainer.mvp.presenter;

import android.content.Intent;

import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.mvp.presenter.BasketChangeListener;

/**
 * Presenter of the basket lines. It hears basket changes as a BasketChangeListener and is given
 * the fragment's creation, activity results and delete menu clicks.
 */
public interface BasketProductsListPresenter extends BasketChangeListener {
    void onFragmentCreated(BaseActivity baseActivity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onDeleteMenuItemClicked();
}
