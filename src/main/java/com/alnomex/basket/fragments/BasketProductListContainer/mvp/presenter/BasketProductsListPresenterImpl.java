/*
 * Drives the basket's product list. It registers with the basket presenter, and on each basket
 * change it stores the new state, reloads the shown items, sets whether rows are editable and
 * handles the last API error. Items picked for deletion collect in basketableToRemove, from
 * checkboxes or a swipe. After a check-basket call, swiped rows also go into
 * basketableFromResponseToRemove. deleteMultiBasketable passes copies of both to BasketHelper,
 * whose listener clears them and refreshes. The delete and edit flows use baseActivity from
 * onFragmentCreated and the stored basketStateObject, so both should be set first.
 */
package com.alnomex.basket.fragments.BasketProductListContainer.mvp.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixvonor.api.APIErrorHandler;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.GiftCard;
import com.ixvonor.data.IBasketableVisitor.Basketable;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.adapters.BasketableListAdapter;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.fragments.BasketProductListContainer.mvp.view.BasketProductListView;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basket.mvp.presenter.BasketPresenter;
import com.alnomex.giftcard.GiftCardHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.tip.TipHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BasketProductsListPresenterImpl implements BasketProductsListPresenter {

    private List<Basketable> itemsList = new ArrayList<Basketable>();
    private BasketStateObject basketStateObject;
    private BasketProductListView basketProductListView;
    /**
     * Items marked for removal, filled by checkbox toggles, by a swipe delete, or with rewards and
     * promotions when the last product goes.
     */
    private List<Basketable> basketableToRemove = new ArrayList<Basketable>();
    /**
     * Swiped rows keyed by the in-memory basket item's id, filled only after the basket has had
     * its check-basket call.
     */
    private Map<Long, Basketable> basketableFromResponseToRemove = new HashMap<Long, Basketable>();
    private BasketPresenter basketPresenter;

    /**
     * Main-looper handler, so list rebuilds and the upsell check run on the UI thread after the
     * current call returns.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private BaseActivity baseActivity;
    /**
     * Product ids taken from menu-not-available errors; passed to the view with every list update
     * and emptied once a check-basket call is recorded as done.
     */
    private List<String> unavailableMenuProductList = new ArrayList<>();

    public BasketProductsListPresenterImpl(BasketPresenter basketPresenter, BasketProductListView basketProductListView) {
        this.basketPresenter = basketPresenter;
        this.basketProductListView = basketProductListView;
        this.basketPresenter.register(this);
    }

    @Override
    public void onBasketChanged(BasketStateObject basketStateObject) {
        // Stored first because the task posted by updateBasketList reads it to choose between
        // edit-mode and normal list data.
        this.basketStateObject = basketStateObject;
        updateBasketList();
        updateEditableState(basketStateObject.getBasketState());
        handleBasketErrors(basketStateObject);
    }

    @Override
    public void onShowEditMode() {
        // Entering edit mode drops response-side entries and shows the full edit list from
        // getListData at once, not through the handler.
        basketableFromResponseToRemove.clear();
        basketProductListView.updateBasketItemsList(BasketHelper.getListData(), unavailableMenuProductList);
        basketProductListView.isInEditMode(true);
    }

    @Override
    public void onHideEditMode() {
        // Leaving edit mode drops checkbox selections so they don't carry into a later delete.
        basketableToRemove.clear();
        basketProductListView.isInEditMode(false);
    }

    @Override
    public void onShowEmptyBasket() {
        basketProductListView.setVisibility(View.GONE);
    }

    @Override
    public void unregisterBasketListening() {
        this.basketPresenter.unregister(this);
    }

    @Override
    public void onFragmentCreated(BaseActivity baseActivity) {
        this.baseActivity = baseActivity;
        setAdapter();
        updateBasketList();
        andedUpsellValidation();
    }

    /**
     * Runs only when live basket is disabled, posted to the handler; if BasketHelper flags any
     * current basket items as invalid, the missing-upsell alert is shown and the list is rebuilt
     * once it is dismissed.
     */
    private void andedUpsellValidation() {
        if(!StyleHelperStyleKeys.Companion.isLiveBasketEnabled()){
            Runnable runnable = () -> {
                List<BasketItem> unavailableBasketItems = BasketHelper.getInvalidItemsList(Accessor.getCurrent().getCurrentBasket().getItems());
                if(unavailableBasketItems.size() > 0){

                    BasketHelper.OnClearInvalidAndedUpsellOrChoicesListener doWhenDoneAlertShown = () -> {
                        updateBasketList();
                    };

                    BasketHelper.showMissingAndedUpsellError(baseActivity, unavailableBasketItems , doWhenDoneAlertShown);
                }
            };
            handler.post(runnable);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == Activity.RESULT_OK){
            // Request code 1 is the one onEditBasketableCLicked opens the choice screen with; the
            // edited parent item comes back in the result extras.
            if(requestCode == 1){
                BasketItem parentBasketItem = (BasketItem)data.getExtras().get("INTENTKEY_PARENT_BASKETITEM");
                onEditBasketItemFinished(parentBasketItem);
            }
        }
    }

    @Override
    public void onDeleteMenuItemClicked() {
        // With nothing selected this falls through to the delete-all flow; otherwise it removes
        // the selection with no check-basket afterwards.
        deleteMultiBasketable(false, true, false);
    }

    private void deleteMultiBasketable(boolean docheckBasketafter, boolean isNotBasketItem, boolean isAllBasketables){
        deleteMultiBasketable(docheckBasketafter, isNotBasketItem, isAllBasketables, false);
    }

    /**
     * An empty selection deletes everything through deleteAllItems and then refreshes the basket;
     * otherwise copies of both collections are passed, so clearing the fields later leaves the
     * passed lists unchanged.
     */
    private void deleteMultiBasketable(boolean docheckBasketafter, boolean isNotBasketItem, boolean isAllBasketables, boolean swipeRemove){

        BasketHelper.DeleteListener deleteItemsListener = new BasketHelper.DeleteListener() {
            @Override
            public void refreshList(boolean forceCheckBasket) {
                basketableToRemove.clear();
                basketableFromResponseToRemove.clear();

                // A deletion made in edit mode counts as an edit, which also clears the stored
                // basket response.
                if(basketStateObject.isInEditMode()){
                    setEditWasDone();
                }

                int basketItemsSize = Accessor.getCurrent().getCurrentBasket().getItems().size();

                // With no items left the basket is wound down: tip reset, rewards and promotions
                // removed, check-basket flag cleared, vouchers set to zero amount and refreshed,
                // and gift cards credited back through the order client.
                if (basketItemsSize == 0) {
                    clearBasketAfterRemoveLastProduct(forceCheckBasket, docheckBasketafter);
                    basketStateObject.setWasCheckBasketCallDone(false);
                    if (Accessor.getCurrent().getCurrentBasket().getVouchers().size() != 0){
                        BasketHelper.setAllVoucher0Amount();
                        basketPresenter.refreshBasket();
                    }
                    if (Accessor.getCurrent().getCurrentBasket().getGiftCards().size() > 0){
                        GiftCardHelper.INSTANCE.creditAllGiftCards(baseActivity.getTXDApplication().getIOrderClient());
                    }
                } else {
                    refreshBasketableList(forceCheckBasket, docheckBasketafter);
                }

            }

            @Override
            public void onCancelRemoving() {
                // Only a swipe delete drops its one-row selection on cancel; a cancelled checkbox
                // selection stays for another try.
                if (swipeRemove) {
                    basketableToRemove.clear();
                    basketableFromResponseToRemove.clear();
                }
            }
        };


        if(basketableToRemove.size() == 0){

            BasketHelper.DeleteListener deleteAllListener = new BasketHelper.DeleteListener() {
                @Override
                public void refreshList(boolean forceCheckBasket) {
                    basketPresenter.refreshBasket();
                }

                @Override
                public void onCancelRemoving() {
                    basketableToRemove.clear();
                    basketableFromResponseToRemove.clear();
                }
            };

            BasketHelper.deleteAllItems(baseActivity, deleteAllListener, true);

        }else{
            BasketHelper.removeSeletedBasketables(deleteItemsListener, baseActivity, new ArrayList<>(basketableToRemove), new HashMap<>(basketableFromResponseToRemove), isAllBasketables, isNotBasketItem);
        }
    }

    private void clearBasketAfterRemoveLastProduct(boolean forceCheckBasket, boolean docheckbasket){
        TipHelper.resetTip();

        // Rewards and promotions are removed together with the last product.
        if(Accessor.getCurrent().getCurrentBasket().getRewards().size() > 0){
            basketableToRemove.addAll(Accessor.getCurrent().getCurrentBasket().getRewards());
        }
        if(BasketHelper.getPromotionListItems().size() > 0){
            basketableToRemove.addAll(BasketHelper.getPromotionListItems());
        }
        BasketHelper.onClearBasketResponse();

        // docheckBasketafter false means the follow-up refresh calls refreshBasket, not a
        // check-basket call; with nothing queued the list is refreshed directly.
        if(basketableToRemove.size() > 0){
            deleteMultiBasketable(false, false, true);
        }else{
            refreshBasketableList(forceCheckBasket, docheckbasket);
        }
    }

    private BasketableListAdapter.OnBasketableClickListener onSwipeListener = new BasketableListAdapter.OnBasketableClickListener() {
        @Override
        public void onSwipeEditButtonClick(View view, int position, final Basketable item) {
            if (item instanceof BasketItem) {
                // The row is resolved to its in-memory basket item via getBasketItem; if none is
                // found the edit tap is ignored.
                BasketItem basketItem = BasketHelper.findBasketItemInMemory(item.getBasketItem());
                if(basketItem != null){
                    onEditBasketableCLicked(basketItem);
                }
            }
        }

        @Override
        public void onSwipeDeleteButtonClick(View view, int position, final Basketable item) {
           // A swipe delete replaces any pending selection with just this row.
           basketableToRemove.clear();
           basketableFromResponseToRemove.clear();

            boolean isNotBasketItem = false;
           if (item instanceof BasketItem) {
               BasketItem basketItem = BasketHelper.findBasketItemInMemory(item.getBasketItem());

               if (basketItem != null){
                   basketableToRemove.add(basketItem);

                   if(Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()){
                       basketableFromResponseToRemove.put(basketItem.getId(), item);
                   }

               } else {
                   // An unresolved basket item aborts the delete, leaving both selections empty.
                   return;
               }

           }else{
               basketableToRemove.add(item);
               isNotBasketItem = true;
           }

           // Outside edit mode docheckBasketafter is true, so a basket with items left gets a
           // check-basket call after removal; in edit mode it is only refreshed.
           deleteMultiBasketable(!basketStateObject.isInEditMode(), isNotBasketItem, false, true);
        }
    };

    private BasketableListAdapter.OnBasketableCheckBoxToggleListener checkBoxToggleListener = new BasketableListAdapter.OnBasketableCheckBoxToggleListener() {
        @Override
        public void onCheckBoxToggle(int index, Basketable item, boolean checked) {
            // On uncheck, remove uses equals on Basketable, so unchecking an item that was never
            // added changes nothing.
            if(checked == true){
                basketableToRemove.add(item);
            }else{
                basketableToRemove.remove(item);
            }
        }
    };

    private void setAdapter() {
        basketProductListView.setAdapter(onSwipeListener, checkBoxToggleListener, stepperListener, false, true);
    }

    private BasketableListAdapter.OnBasketItemStepperListener stepperListener = new BasketableListAdapter.OnBasketItemStepperListener() {

        @Override
        public void onStepperChanged(BasketItem itemBasket, int newAmount) {
            // Any quantity change marks the basket as edited and clears the stored basket
            // response; the basket is then checked again, as after an edit.
            setEditWasDone();
            basketPresenter.requireCheckbasketCall(false);
        }
    };

    private void updateBasketList(){

        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // itemsList is refilled in place; openSwipeOptionForGiftCards uses its indices to
                // find rows.
                itemsList.clear();
                boolean basketStateExists = basketStateObject != null;
                // Before the first basket change basketStateObject is null and the normal list is
                // used.
                boolean userInEditMode = basketStateExists && basketStateObject.isInEditMode();
                List<Basketable> items = userInEditMode  ? BasketHelper.getListData() : BasketHelper.getBasketableListItems();
                itemsList.addAll(items);

                // An empty list clears the basket's taxes status and switches to the empty-basket
                // display instead of updating the view.
                if (itemsList.size() == 0) {
                    if (Accessor.getCurrent().getCurrentBasket() != null){
                        Accessor.getCurrent().getCurrentBasket().removeTaxesStatus();
                    }
                    basketPresenter.showEmptyBasket();
                } else {
                    basketProductListView.updateBasketItemsList(itemsList, unavailableMenuProductList);
                }
            }
        };

        handler.post(runnable);
    }

    private void refreshBasketableList(final boolean forceCheckBasket, final boolean docheckbasket){

        // The task posts updateBasketList again, so the list rebuild runs only after the
        // check-basket or refresh request has been issued.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                updateBasketList();

                // Example: docheckbasket true with two items left asks for a check-basket call
                // with forceCheckBasket; with no items, or docheckbasket false, the basket is only
                // refreshed.
                if(docheckbasket && Accessor.getCurrent().getCurrentBasket().getItems().size() > 0){
                    basketPresenter.requireCheckbasketCall(forceCheckBasket);
                }else{
                    basketPresenter.refreshBasket();
                }
            }
        };

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);

    }

    private void updateEditableState(BasketStateObject.BasketState basketState) {
        // Rows are editable only in the MY_BASKET state.
        boolean isEditable = basketState == BasketStateObject.BasketState.MY_BASKET;
        basketProductListView.setEditable(isEditable);
    }

    private void onEditBasketableCLicked(BasketItem item){
        basketProductListView.openChoiceSelectionScreen(1, item);
    }

    /**
     * The edited item is written back, the list rebuilt and upsells checked again; the edit clears
     * the stored response, and outside edit mode a check-basket call without force follows.
     */
    private void onEditBasketItemFinished(BasketItem parentBasketItem) {

        BasketItem parentBasketItemEdited = parentBasketItem;
        BasketHelper.editBasketItem(parentBasketItemEdited);
        updateBasketList();
        andedUpsellValidation();
        setEditWasDone();

        if(!basketStateObject.isInEditMode()) {
            basketPresenter.requireCheckbasketCall(false);
        }
    }

    private void setEditWasDone(){
        basketStateObject.setEditWasDone(true);
        BasketHelper.onClearBasketResponse();
    }


    /**
     * A gift-card balance error opens swipe options on gift-card rows; a menu-not-available error
     * records the product id and rebuilds the list. Each handled error is cleared from the state
     * so it is handled once; other errors stay.
     */
    private void handleBasketErrors(final BasketStateObject basketStateObject) {

        if (basketStateObject.getLastapierror() != null){
            if (GiftCardHelper.INSTANCE.isHigherBalanceThanRedeemError(basketStateObject.getLastapierror())){
                openSwipeOptionForGiftCards();
                basketStateObject.setLastapierror(null);

            }else{
                if(basketStateObject.getLastapierror().getHttpCode() == APIErrorHandler.API_ERROR_MENU_NOT_AVAILABLE){
                    unavailableMenuProductList.add(BasketHelper.getUnavailableMenuProductId(basketStateObject.getLastapierror()));
                    basketStateObject.setLastapierror(null);
                    updateBasketList();
                }
            }
        }

        // This runs even after an id was recorded, so a state that also reports a completed
        // check-basket call empties the list again.
        if (basketStateObject.wasCheckBasketCallDone()) {
            unavailableMenuProductList.clear();
        }
    }

    private void openSwipeOptionForGiftCards() {
        // Every gift-card row in the last built list has its swipe opened by index.
        for( int i = 0; i< itemsList.size(); i++){
            if (itemsList.get(i) instanceof GiftCard){
                basketProductListView.smoothOpenSwipe(i);
            }
        }
    }
}
