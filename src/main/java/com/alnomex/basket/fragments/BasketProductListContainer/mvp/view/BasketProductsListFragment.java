/*
 * Leaves the decisions to BasketProductsListPresenterImpl. onCreateView sets up the RecyclerView,
 * then calls onFragmentCreated, from which the presenter is expected to call setAdapter. List
 * updates come after that, and ones that arrive earlier are dropped. Menu clicks and activity
 * results are forwarded to the presenter, which stops listening to the basket when the fragment is
 * destroyed.
 */
package com.alnomex.basket.fragments.BasketProductListContainer.mvp.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.BasketItem;
import com.ixvonor.data.IBasketableVisitor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.adapters.BasketableListAdapter;
import com.alnomex.basket.fragments.BasketProductListContainer.mvp.presenter.BasketProductsListPresenter;
import com.alnomex.basket.fragments.BasketProductListContainer.mvp.presenter.BasketProductsListPresenterImpl;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basket.mvp.presenter.BasketPresenter;

import java.util.List;

/**
 * The basket lines: items, vouchers, rewards and gift cards. Only the BasketPresenter constructor
 * creates a presenter.
 */
public class BasketProductsListFragment extends Fragment implements BasketProductListView {

    /**
     * Null in a fragment re-created through the empty constructor; onCreateView and onDestroy
     * check for it, so such a fragment shows an empty list.
     */
    private BasketProductsListPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Null until setAdapter runs; each call replaces it with a new instance.
     */
    private BasketableListAdapter adapter;

    public BasketProductsListFragment() {
    }

    public BasketProductsListFragment(BasketPresenter basketPresenter) {
        // Created with this fragment as its view before any view exists, so the presenter must not
        // touch the view until onFragmentCreated.
        presenter = new BasketProductsListPresenterImpl(basketPresenter, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basket_products_list, container, false);
        recyclerView = view.findViewById(R.id.rv_basket_items);
        // The layout manager is set before the presenter is told, so setAdapter can attach its
        // adapter straight away.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (presenter != null) {
            // The host activity must be a BaseActivity, or this cast throws ClassCastException.
            presenter.onFragmentCreated((BaseActivity) getActivity());
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Stops basket updates when the fragment itself is destroyed, not when only its view
            // is.
            presenter.unregisterBasketListening();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after the framework's own handling; the presenter reads the request code.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    public void onDeleteMenuItemClicked() {
        presenter.onDeleteMenuItemClicked();
    }

    @Override
    public void setAdapter(BasketableListAdapter.OnBasketableClickListener onBasketableClickListener,
                           BasketableListAdapter.OnBasketableCheckBoxToggleListener onCheckBoxToggleListener,
                           BasketableListAdapter.OnBasketItemStepperListener onStepperListener,
                           boolean editSwipeEnabled, boolean deleteSwipeEnabled) {
        // Each call builds a new adapter, so the lines held by the old one are gone until the next
        // updateBasketItemsList.
        adapter = new BasketableListAdapter(getActivity(), onBasketableClickListener, onCheckBoxToggleListener, onStepperListener,
                editSwipeEnabled, deleteSwipeEnabled);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateBasketItemsList(List<IBasketableVisitor.Basketable> basketables, List<String> unavailableMenuProductList) {
        if (adapter == null) {
            return;
        }
        // Every update makes the list visible again, undoing an earlier setVisibility(View.GONE).
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setBasketables(basketables, unavailableMenuProductList);
    }

    @Override
    public void isInEditMode(boolean inEditMode) {
        adapter.setEditMode(inEditMode);
    }

    @Override
    public void setVisibility(int visibility) {
        recyclerView.setVisibility(visibility);
    }

    @Override
    public void setEditable(boolean editable) {
        if (adapter == null) {
            return;
        }
        adapter.setEditable(editable);
    }

    /**
     * The item's product opens in the portion and choice screen of its menu entry.
     */
    @Override
    public void openChoiceSelectionScreen(int requestCode, BasketItem basketItem) {
        // requireActivity throws when the fragment is not attached, and the host must be a
        // BaseActivity.
        BaseActivity activity = (BaseActivity) requireActivity();
        activity.openPortionFragment(BasketHelper.getMenuDisplayItemFromBasketItem(basketItem), activity);
    }

    @Override
    public void smoothOpenSwipe(int position) {
        // Passes the position to the adapter, which opens that row's swipe.
        adapter.smoothOpenSwipe(position);
    }
}
