/*
 * Hosts the additional information screen as the passive view for the presenter. It creates the
 * presenter with itself and its intent, forwards resume, back and home events to it, and carries
 * out the display calls the presenter makes. Field forms arrive as fragments placed in a single
 * container. Error states hide the heading texts and show a styled empty view. Changes to the
 * empty view and the toolbar icon are posted to the main thread.
 */
package com.alnomex.deliverytolocation.additionalinformation.mvp.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.deliverytolocation.additionalinformation.mvp.presenter.DeliveryAdditionalInfoPresenter;
import com.alnomex.deliverytolocation.additionalinformation.mvp.presenter.DeliveryAdditionalInfoPresenterImpl;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

public class DeliveryAdditionalInfoActivity extends BaseActivity implements DeliveryInformationView {

    private TextView mTitle;
    private TextView mSubtitle;
    private TextView mSupportText;
    private RelativeLayout mEmptyView;

    private DeliveryAdditionalInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_deliverytolcoation_additionalinformation);
        // The layout and views must be ready before the presenter is built, because its
        // constructor calls setToolbar straight away.
        setViews();
        //set the current page info
        presenter = new DeliveryAdditionalInfoPresenterImpl(this, this, getIntent());
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    private void setViews() {
        mTitle = findViewById(R.id.txt_title);
        mSubtitle = findViewById(R.id.txt_subtitle);
        mSupportText = findViewById(R.id.txt_supportText);
        mEmptyView = findViewById(R.id.rl_emptyView);
    }

    @Override
    public void setFragment(Fragment customFragment) {
        try {

            // Any form already in the container is removed before the new one replaces it under
            // the tag dynamicfields; exceptions, such as a commit after state has been saved, are
            // logged and swallowed.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.additionalInfoContainer);

            if (fragment != null)
                getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            getSupportFragmentManager().beginTransaction().replace(R.id.additionalInfoContainer, customFragment, "dynamicfields").disallowAddToBackStack().commit();
        } catch (Exception e) {
            Log.d("API", "error " + e.getMessage());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StyleHelper.getInstance().setStyledViewBackground(findViewById(R.id.ll_activity_delivery_to_location_information));
        // The presenter rebuilds its fields on every resume, not only the first.
        if (presenter != null)
            presenter.onResume();
    }

    @Override
    public void setTitle(String s) {
        mTitle.setText(s);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TYPOGRAPHY).setTypographyLargeTitleTextViewStyled(mTitle);
    }

    @Override
    public void setSubtitle(String s, String bulletType, String bulletString) {
        mSubtitle.setText(s);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TYPOGRAPHY).setTypographySubtitleTextViewStyled(mSubtitle, bulletType, bulletString);
    }

    @Override
    public void setSupportText(String s) {
        mSupportText.setText(s);
        // Adds no extra spacing but applies a 1.2 line-height multiplier.
        mSupportText.setLineSpacing(0, 1.2f);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewSubHeader(mSupportText);

    }

    @Override
    public void showEmptyView(final String title, final String text, final String btn, final View.OnClickListener clickListener) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                mTitle.setVisibility(View.GONE);
                mSubtitle.setVisibility(View.GONE);
                mSupportText.setVisibility(View.GONE);
                mEmptyView.setVisibility(View.VISIBLE);

                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(mEmptyView, false);

                StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(mEmptyView, title, text, btn, R.drawable.empty_error_black, clickListener, null, false);
            }
        };
        // Posting to the main looper lets the presenter call this from its network callback; the
        // title, subtitle and support text are hidden so that only the empty view shows.
        Handler h = new Handler(Looper.getMainLooper());
        h.post(r);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void hideCloseToolbarIcon() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (getSupportActionBar() != null) {
                    // Sets the back arrow and then turns off the home button, so no navigation
                    // icon is left visible.
                    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
                    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                }
            }
        };
        Handler h = new Handler(Looper.getMainLooper());
        h.post(r);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home counts as a cancel: the presenter restores its saved values before the
                // activity finishes.
                setResult(RESULT_CANCELED);
                presenter.onClose();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void setToolbar(int drawableIcon) {
        // The toolbar becomes the action bar, with the given home icon and an empty title.
        setSupportActionBar((Toolbar) $(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeAsUpIndicator(drawableIcon);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setBarTitle("");
    }

    @Override
    public void onBackPressed() {
        // Unlike home, back sets no result; onClose still runs after the default back handling.
        super.onBackPressed();
        presenter.onClose();
    }
}
