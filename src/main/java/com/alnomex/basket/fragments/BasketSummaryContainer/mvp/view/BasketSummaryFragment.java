/*
 * Hosts the basket price summary list and carries out the view calls its presenter makes.
 * onCreateView inflates the layout, finds the list, styles the summary area and only then lets the
 * presenter attach its adapter, because the presenter calls back into setPrizeSummaryAdapter at
 * once.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.basket.fragments.BasketSummaryContainer.mvp.presenter.BasketSummaryPresenter;
import com.alnomex.basket.fragments.BasketSummaryContainer.mvp.presenter.BasketSummaryPresenterImpl;
import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.BasketPriceSummaryRowAdapter;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

public class BasketSummaryFragment extends Fragment implements BasketSummaryView {
    private BasketSummaryPresenter presenter;
    private RecyclerView recyclerViewSubtotalList;
    private RelativeLayout rlAreaSubtotalLayout;

    /**
     * Creates no presenter, so onCreateView attaches no adapter and the summary list stays empty.
     */
    public BasketSummaryFragment(){}

    /**
     * The presenter registers with the basket presenter before any view exists, so
     * setBasketSummaryVisibility needs onCreateView to have set rlAreaSubtotalLayout first.
     */
    public BasketSummaryFragment(BasketPresenter basketPresenter){
        presenter = new BasketSummaryPresenterImpl(basketPresenter, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket_summary, container, false);
        recyclerViewSubtotalList = view.findViewById(R.id.subtotalList);
        setSummaryStyle(view);
        if(presenter != null){
            // The presenter calls setPrizeSummaryAdapter from inside this call, which uses
            // recyclerViewSubtotalList found above.
            presenter.onCreateScreen((CoreActivity) getActivity());
        }
        return view;
    }

    private void setSummaryStyle(View view){
        rlAreaSubtotalLayout = view.findViewById(R.id.rlAreaSubtotalLayout);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewRow(rlAreaSubtotalLayout, false, false);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).styleSeparators(rlAreaSubtotalLayout, "setBackgroundColor=tableView.row.separatorColor");
    }

    @Override
    public void setPrizeSummaryAdapter(BasketPriceSummaryRowAdapter basketPriceSummaryRowAdapter){
        // A new vertical LinearLayoutManager is set on every call, replacing any earlier one.
        recyclerViewSubtotalList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewSubtotalList.setAdapter(basketPriceSummaryRowAdapter);
    }

    @Override
    public void setBasketSummaryVisibility(int visibility) {
        rlAreaSubtotalLayout.setVisibility(visibility);
    }
}
