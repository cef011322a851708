/*
 * Registers with the BasketPresenter in its constructor and unregisters when destroyed.
 * refreshRows rebuilds a short label and value list from the current table and the current
 * basket's timeslot. Basket changes outside edit mode and leaving edit mode call refreshRows;
 * entering edit mode and an empty basket hide the list.
 */
package com.alnomex.basket.fragments.BasketRowsContainer.mvp.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.AztecTable;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.fragments.BasketRowsContainer.rowadapter.BasketPriceSummaryRowAdapter;
import com.alnomex.basket.fragments.BasketRowsContainer.rowadapter.BasketPriceSummaryRowItem;
import com.alnomex.basket.mvp.presenter.BasketChangeListener;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.table.TableHelper;
import com.alnomex.timeslotlist.TimeslotHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The order's details under the basket lines: the table and the timeslot, when set. Hidden in
 * edit mode, for an empty basket and when there is nothing to show.
 */
public class BasketRowListFragment extends Fragment implements BasketChangeListener {

    /**
     * Null in a fragment re-created through the empty constructor, which then neither registers
     * nor unregisters.
     */
    private BasketPresenter basketPresenter;
    private RecyclerView recyclerView;
    /**
     * One list, cleared and refilled on each refresh and then handed to the adapter.
     */
    private final List<BasketPriceSummaryRowItem> rows = new ArrayList<>();
    private BasketPriceSummaryRowAdapter adapter;

    public BasketRowListFragment() {
    }

    public BasketRowListFragment(BasketPresenter basketPresenter) {
        this.basketPresenter = basketPresenter;
        // Registration happens before any view exists, so callbacks can arrive before
        // onCreateView; refreshRows returns early while the adapter is null.
        basketPresenter.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket_row_list, container, false);
        recyclerView = view.findViewById(R.id.rv_basket_rows);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty and is filled by the refreshRows call that follows.
        adapter = new BasketPriceSummaryRowAdapter(new ArrayList<>(), null);
        recyclerView.setAdapter(adapter);
        refreshRows();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterBasketListening();
    }

    private void refreshRows() {
        if (adapter == null) {
            return;
        }
        rows.clear();
        AztecTable table = TableHelper.getCurrentTable();
        // The table row appears only when a table is set, with table.getNumber() as its value.
        if (table != null) {
            rows.add(new BasketPriceSummaryRowItem(StyleHelperStyleKeys.Companion.getTablePhrase(), table.getNumber(), false));
        }
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        // The timeslot row needs a current basket with a non-null, non-empty timeslot; with no
        // basket yet, at most the table row is shown.
        if (basket != null && basket.getTimeSlot() != null && !basket.getTimeSlot().isEmpty()) {
            rows.add(new BasketPriceSummaryRowItem(StyleHelperStyleKeys.Companion.getTimeslotFriendlyName(),
                    TimeslotHelper.getTimeslotFiendlyName(basket.getTimeSlot()), false));
        }
        adapter.updateData(rows);
        // With neither row added, for example no table and no timeslot, the whole list is hidden
        // instead of showing an empty area.
        recyclerView.setVisibility(rows.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBasketChanged(BasketStateObject basketStateObject) {
        // In edit mode the list stays hidden; the change is shown when onHideEditMode refreshes.
        if (!basketStateObject.isInEditMode()) {
            refreshRows();
        }
    }

    @Override
    public void onShowEditMode() {
        // Only hides the list; the rows are kept until the next refresh.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onHideEditMode() {
        refreshRows();
    }

    @Override
    public void onShowEmptyBasket() {
        // Hidden for an empty basket; the next refresh that finds a row shows it again.
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void unregisterBasketListening() {
        if (basketPresenter != null) {
            basketPresenter.unregister(this);
        }
    }
}
