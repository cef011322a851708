/*
 * Builds the rows of the basket price summary and keeps them in step with the basket. The
 * constructor registers with the basket presenter, which then drives onBasketChanged and the
 * edit-mode callbacks. Each of these rebuilds one shared row list, and onCreateScreen hands that
 * same list to the row adapter. Before the check-basket call only a subtotal row is shown; after
 * it, taxes, an optional tip and the total follow. Removing an optional tax marks it removed,
 * stores it and asks the basket presenter for a check-basket call.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.mvp.presenter;

import android.view.View;

import com.ixvonor.data.Tax;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.CoreActivity;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.fragments.BasketSummaryContainer.mvp.view.BasketSummaryView;
import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.BasketPriceSummaryRowAdapter;
import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.BasketPriceSummaryRowItem;
import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.BasketTaxSummaryRowItem;
import com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter.TaxHelper;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.TaxLogsType;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BasketSummaryPresenterImpl implements BasketSummaryPresenter {
    /**
     * Serves both as the total row's label and as the key getCurrentTotalCost searches for, so the
     * two uses must stay the same text.
     */
    private final String TOTAL_COST = "Total Cost";
    private BasketSummaryView basketSummaryView;
    /**
     * Created once and never reassigned; the adapter holds this same object, so it is cleared and
     * refilled rather than replaced.
     */
    private List<BasketPriceSummaryRowItem> basketPriceSummaryRowItemList;
    private BasketPriceSummaryRowAdapter basketPriceSummaryRowAdapter;
    private BasketPresenter basketPresenter;

    /**
     * The adapter gets the same list object that refreshSummaryPrizeList clears and refills, so
     * notifyDataSetChanged alone is enough. A refresh before this runs only fills the list, which
     * the adapter then shows.
     */
    private void setBasketPrizeSummaryRowAdapter(CoreActivity activity) {
        BasketPriceSummaryRowAdapter.BasketRowSummaryListener listener = new BasketPriceSummaryRowAdapter.BasketRowSummaryListener() {
            @Override
            public void onInfoIconClicked(Tax tax) {
                TaxHelper.Companion.showTaxInformationDialog(tax, activity);
            }

            @Override
            public void onRemoveIconClicked(Tax tax) {
                FirebaseAnalyticsLogs.logEventRegister(activity, TaxLogsType.SERVICECHARGE_REMOVE_BUTTON_CLICKED, 1L);
                TaxHelper.RemoveDialogListener removeDialogListener = new TaxHelper.RemoveDialogListener() {
                    @Override
                    public void onRemoveTax(Tax tax) {
                        FirebaseAnalyticsLogs.logEventRegister(activity, TaxLogsType.SERVICECHARGE_CONFIRM_REMOVE_BUTTON_CLICKED, 1L);
                        // The tax is flagged and written through the DAO before the check-basket
                        // request, so whatever runs after that request already finds the change
                        // stored.
                        tax.setWasRemoved(true);
                        Accessor.getCurrent().getDaoSession().getTaxDao().insertOrReplace(tax);
                        basketPresenter.requireCheckbasketCall(true);
                    }
                };
                TaxHelper.Companion.showTaxRemoveDialog(tax, activity, removeDialogListener);
            }
        };

        basketPriceSummaryRowAdapter = new BasketPriceSummaryRowAdapter(basketPriceSummaryRowItemList, listener);
        basketSummaryView.setPrizeSummaryAdapter(basketPriceSummaryRowAdapter);
    }

    /**
     * Leaves basketPresenter and basketSummaryView null and registers with nothing, so a refresh
     * or edit-mode callback on such an instance has no view or basket presenter to use.
     */
    public BasketSummaryPresenterImpl() {
        basketPriceSummaryRowItemList = new ArrayList<>();
    }

    public BasketSummaryPresenterImpl(BasketPresenter basketPresenter, BasketSummaryView basketSummaryView) {
        basketPriceSummaryRowItemList = new ArrayList<>();
        this.basketPresenter = basketPresenter;
        this.basketSummaryView = basketSummaryView;
        // Registering is what lets the basket presenter call onBasketChanged, onShowEditMode and
        // onHideEditMode on this object.
        basketPresenter.register(this);
    }

    private void refreshSummaryPrizeList() {
        // Each call rebuilds from empty, so rows never pile up; the order of the adds is the order
        // shown: subtotal, taxes, tip, total.
        basketPriceSummaryRowItemList.clear();
        double subtotalPrice = BasketHelper.getSubtotalPrice();

        // The subtotal row is bold only before the check-basket call, when it is the only row in
        // the list.
        basketPriceSummaryRowItemList.add(
                new BasketPriceSummaryRowItem(
                        "Subtotal",
                        NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(subtotalPrice),
                        !Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()
                )
        );

        List<BasketTaxSummaryRowItem> taxList = TaxHelper.Companion.getAllNotRemovedTaxForCurrentBasket();
        // Taxes, tip and total all depend on the check-basket call having happened; an empty tax
        // list adds nothing.
        if(taxList.size() > 0 && Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()){
            basketPriceSummaryRowItemList.addAll(taxList);
        }

        if(StyleHelperStyleKeys.Companion.getSupportTip() && Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()) {
                basketPriceSummaryRowItemList.add(new BasketPriceSummaryRowItem("Tip",
                        NumberFormat.getCurrencyInstance(Accessor.getCurrent().getCurrentVenue().getVenueLocale()).format(
                                BasketHelper.getTip())
                        , false
                        )
                );
        }

        if(Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()){
            // A null final price after the check-basket call adds no total row and instead ends
            // the session through the basket presenter.
            if(BasketHelper.getFinalPrice() != null) {
                basketPriceSummaryRowItemList.add(
                        new BasketPriceSummaryRowItem(
                                 TOTAL_COST,
                                 BasketHelper.getFinalPrice(),
                                 true
                        )
                );
            }else{
                basketPresenter.forceSessionExpired();
            }
        }

        if (basketPriceSummaryRowAdapter != null) {
            basketPriceSummaryRowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the value text of the first row labelled TOTAL_COST, or an empty string when no
     * total row exists, as before the check-basket call.
     */
    private String getCurrentTotalCost(){
        for(BasketPriceSummaryRowItem basketPriceSummaryRowItem : basketPriceSummaryRowItemList){
            if(basketPriceSummaryRowItem.getRowLabel().equals(TOTAL_COST)){
                return basketPriceSummaryRowItem.getRowValue();
            }
        }
        return "";
    }

    /**
     * True when the total text in the list differs from the current final price; for example,
     * 10.00 still listed and a final price of 12.50 gives true, so the view is scrolled.
     */
    private boolean shouldScroll(){
        return !getCurrentTotalCost().equals(BasketHelper.getFinalPrice());
    }

    private void checkIfScrollNeeded(){
        if(shouldScroll()){
            basketPresenter.forceScroll();
        }
    }

    @Override
    public void onBasketChanged(BasketStateObject basketStateObject) {
        // The scroll check has to run before the rebuild: it compares the total still in the list
        // with the new final price, and after a refresh that adds a total row the two would always
        // match.
        checkIfScrollNeeded();
        refreshSummaryPrizeList();
    }

    @Override
    public void onShowEditMode() {
        // Hides the whole summary while editing; onHideEditMode rebuilds the rows before showing
        // it again, so edits made meanwhile appear.
        basketSummaryView.setBasketSummaryVisibility(View.GONE);
    }

    @Override
    public void onHideEditMode() {
        refreshSummaryPrizeList();
        basketSummaryView.setBasketSummaryVisibility(View.VISIBLE);
    }

    @Override
    public void onCreateScreen(CoreActivity activity) {
        setBasketPrizeSummaryRowAdapter(activity);
    }

    @Override
    public void onShowEmptyBasket(){

    }

    @Override
    public void unregisterBasketListening(){

    }
}
