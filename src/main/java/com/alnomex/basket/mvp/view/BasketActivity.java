/*
 * Thin view for BasketPresenterImpl: each lifecycle callback, menu click, back press and activity
 * result is forwarded to the presenter, which calls back through BasketView to place fragments and
 * set the title, wait time, menu items, alerts and empty state. The menu may not exist yet when
 * the presenter sets the toolbar state, so the state is kept in a field and applied whenever
 * either the menu or a new state arrives. Back presses go to the presenter first; the default back
 * handling runs only through onBackButtonPressed.
 */
package com.alnomex.basket.mvp.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.util.Util;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.basket.mvp.presenter.BasketPresenterImpl;
import com.alnomex.basket.mvp.presenter.BasketToolbarState;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.EmptyViewText;

/**
 * The basket screen: the basket lines, the order details, the tip, the price summary and the
 * button that runs the basket flow. The presenter adds the five parts and drives them.
 */
public class BasketActivity extends BaseActivity implements BasketView {

    private BasketPresenter presenter;
    private NestedScrollView scrollView;
    private TextView waitingTime;
    private RelativeLayout emptyView;
    private Menu menu;
    /**
     * Starts as EMPTY_BASKET, which hides edit, done and delete until the presenter sets another
     * state.
     */
    private BasketToolbarState toolbarState = BasketToolbarState.EMPTY_BASKET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        setSupportActionBar((Toolbar) $(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        scrollView = findViewById(R.id.sv_basket);
        waitingTime = findViewById(R.id.txt_waiting_time);
        emptyView = findViewById(R.id.rl_emptyView);
        StyleHelper.getInstance().setStyledViewBackground(findViewById(R.id.ll_basket_root));

        // BasketView methods such as setWaitingTime and showEmptyView use the fields found above,
        // so those fields are set before the presenter exists.
        presenter = new BasketPresenterImpl(this, this);
        presenter.onCreateScreen();
    }

    @Override
    public void onStart() {
        super.onStart();
        presenter.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregister();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.basket, menu);
        // The menu is kept so a later showMenuIconVisibility can update it, and applyMenuState
        // applies any state that was set before the menu existed.
        this.menu = menu;
        applyMenuState();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onMenuItemClicked(item.getItemId());
        // Every item, including home, goes to the presenter, which decides by id; returning true
        // marks the click handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here; the presenter decides, and leaving goes through
        // onBackButtonPressed.
        presenter.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void addFragment(int containerId, Fragment fragment, String tag) {
        // replace removes whatever fragment already sits in the container, so adding a part again
        // swaps it instead of stacking a second copy.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag).commit();
    }

    /**
     * The venue's wait time, when the ordering mode shows one and it is known.
     */
    @Override
    public void setWaitingTime() {
        // The wait time must be positive; 0 or less hides the label even when wait times are shown
        // and supported.
        int waitTime = Accessor.getCurrent().currentWaitTime();
        if (Accessor.getCurrent().isShowWaitingTime() && Accessor.getCurrent().getOrderingMode().isWaitTimeSupported() && waitTime > 0) {
            // e.g. a wait time of 15 reaches the description text as the string "15".
            waitingTime.setText(StyleHelperStyleKeys.Companion.getWaitTimeDescription(String.valueOf(waitTime)));
            waitingTime.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getWaitTimeTextColor()));
            waitingTime.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getWaitTimeBackgroundColor()));
            waitingTime.setVisibility(View.VISIBLE);
        } else {
            hideWaitingTime();
        }
    }

    @Override
    public void hideWaitingTime() {
        waitingTime.setVisibility(View.GONE);
    }

    @Override
    public void setToolbarTitle(String title) {
        setBarTitle(title);
    }

    @Override
    public void showAlert(String title, String message, String negativeText, String positiveText,
                          DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener) {
        // BasketView passes the negative text before the positive text, but alert takes the
        // positive text first, so the order is swapped here and each text stays paired with its
        // own listener.
        alert(title, message, positiveText, negativeText, positiveListener, negativeListener, true);
    }

    @Override
    public void showMenuIconVisibility(BasketToolbarState basketToolbarState) {
        toolbarState = basketToolbarState;
        applyMenuState();
    }

    /**
     * Edit is offered on a basket not yet ordered; done and delete while editing.
     */
    private void applyMenuState() {
        // Before onCreateOptionsMenu the menu is null; the stored toolbarState is applied there
        // instead.
        if (menu == null) {
            return;
        }
        // MY_ORDER and EMPTY_BASKET hide all three items.
        menu.findItem(R.id.action_editbasket).setVisible(toolbarState == BasketToolbarState.MY_BASKET);
        menu.findItem(R.id.action_done).setVisible(toolbarState == BasketToolbarState.EDIT_MODE);
        menu.findItem(R.id.action_delete).setVisible(toolbarState == BasketToolbarState.EDIT_MODE);
    }

    @Override
    public void setResult(Intent intent) {
        // The result code is fixed at RESULT_OK; only the intent varies.
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackButtonPressed() {
        // Runs the default back handling that onBackPressed skips, which normally finishes the
        // activity.
        super.onBackPressed();
    }

    /**
     * Scrolls down to the price summary.
     */
    @Override
    public void performScrollingAnimation() {
        // post runs the scroll after pending layout, so the child's height matches the current
        // content; scrolling by that full height stops at the bottom.
        scrollView.post(() -> scrollView.smoothScrollTo(0, scrollView.getChildAt(0).getHeight()));
    }

    @Override
    public void showEmptyView(EmptyViewText emptyViewText) {
        scrollView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        StyleHelper.getInstance().setStyledEmptyView(emptyView, false);
        StyleHelper.getInstance().showStyledEmptyView(emptyView, emptyViewText);
    }
}
