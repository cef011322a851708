/*
 * Full-screen list for choosing a sales area. It builds the presenter and loads the list straight
 * away in onCreate. The presenter then calls back either showSalesAreas or showEmptyView, and
 * later close once a choice is made. Row taps go back to the presenter.
 */
package com.alnomex.salesArea.mvp.view;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.salesArea.mvp.presenter.SalesAreaSelectionPresenterImpl;
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaAdapter;
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import java.util.List;

/**
 * The sales area choice for the ordering mode picked on the venue screen.
 */
public class SalesAreaSelectionActivity extends BaseActivity implements SalesAreaSelectionView {

    private SalesAreaSelectionPresenterImpl mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_area_selection);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A clear icon replaces the usual back arrow, as this screen is closed rather than
        // navigated back from.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white_24dp);
        // The title is left empty; showSalesAreas puts the heading in the layout instead.
        setBarTitle("");
        StyleHelper.getInstance().setStyledViewBackground(findViewById(R.id.root));
        mPresenter = new SalesAreaSelectionPresenterImpl(this, this);
        // Loading runs in onCreate, so the list or the empty state is set before the screen is
        // first drawn.
        mPresenter.onLoad();
    }

    @Override
    public void showSalesAreas(String pTitle, String pSubtitle, List<SalesAreaItem> pSalesAreaItems) {
        TextView lTitle = findViewById(R.id.txt_title);
        lTitle.setText(pTitle);
        StyleHelper.getInstance().setTypographyLargeTitleTextViewStyled(lTitle);
        TextView lSubtitle = findViewById(R.id.txt_subtitle);
        lSubtitle.setText(pSubtitle);
        StyleHelper.getInstance().setStyledListViewRowSecondaryText(lSubtitle);
        RecyclerView lList = findViewById(R.id.rv_salesAreas);
        lList.setLayoutManager(new LinearLayoutManager(this));
        // A new adapter is built for each call; row taps go straight to the presenter.
        lList.setAdapter(new SalesAreaAdapter(pSalesAreaItems, new SalesAreaAdapter.SalesAreaListener() {
            @Override
            public void onSalesAreaClicked(SalesAreaItem pItem) {
                mPresenter.onSalesAreaSelected(pItem);
            }
        }));
    }

    @Override
    public void showEmptyView(String pTitle, String pMessage) {
        RelativeLayout lEmptyView = findViewById(R.id.rl_emptyView);
        // Styled with the error drawable and no action button, then made visible; it is hidden
        // until this call.
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(lEmptyView, pTitle, pMessage, null,
                R.drawable.empty_error_black, null, null, false);
        lEmptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void close() {
        finish();
        // Leaves with a slide-down animation instead of the default close.
        overridePendingTransition(R.anim.stay, R.anim.slide_down);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        if (pItem.getItemId() == android.R.id.home) {
            // The toolbar button goes through close so it gets the same slide-down exit.
            close();
            return true;
        }
        return super.onOptionsItemSelected(pItem);
    }
}
