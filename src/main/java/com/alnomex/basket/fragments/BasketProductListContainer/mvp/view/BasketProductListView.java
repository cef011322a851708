package com.alnomex.basket.fragments.BasketProductListContainer.mvp.view;

import com.ixvonor.data.BasketItem;
import com.ixvonor.data.IBasketableVisitor;
import com.obtavo.txdvenues.adapters.BasketableListAdapter;

import java.util.List;

/**
 * Calls the presenter makes on the basket line list. setAdapter is expected first: in
 * BasketProductsListFragment, updateBasketItemsList and setEditable skip calls made before it.
 */
public interface BasketProductListView {
    /**
     * The second list is passed to the adapter together with the lines.
     */
    void updateBasketItemsList(List<IBasketableVisitor.Basketable> basketables, List<String> unavailableMenuProductList);

    void isInEditMode(boolean inEditMode);

    void setVisibility(int visibility);

    /**
     * The two flags are passed to the constructor of the adapter that is built, turning the edit
     * and delete swipes on or off.
     */
    void setAdapter(BasketableListAdapter.OnBasketableClickListener onBasketableClickListener,
                    BasketableListAdapter.OnBasketableCheckBoxToggleListener onCheckBoxToggleListener,
                    BasketableListAdapter.OnBasketItemStepperListener onStepperListener,
                    boolean editSwipeEnabled, boolean deleteSwipeEnabled);

    void setEditable(boolean editable);

    void openChoiceSelectionScreen(int requestCode, BasketItem basketItem);

    void smoothOpenSwipe(int position);
}
