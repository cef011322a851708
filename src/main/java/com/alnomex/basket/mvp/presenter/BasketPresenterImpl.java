/*
 * Drives the basket screen: it builds and attaches five fragments, keeps a list of change
 * listeners, and pushes every basket update from BasketFlow to all of them on the main thread
 * through one shared BasketStateObject. Setup waits until six distinct listeners have registered,
 * then runs the flow's init events, an optional check-basket call and a reset to the MY_BASKET
 * state. Menu clicks, back navigation, activity results and lifecycle callbacks are routed into
 * the flow, the basket session or dialogs. Session expiry closes recorded Braintree activities,
 * dismisses the payment sheet, resets state and offers to clear the basket or re-check it.
 */
package com.alnomex.basket.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.util.Pair;

import com.ixvonor.events.EventPaymentInformation;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.basket.flow.BasketFlow;
import com.alnomex.basket.flow.BasketStateObject;
import com.alnomex.basket.fragments.BasketButtonContainer.mvp.view.BasketButtonFragment;
import com.alnomex.basket.fragments.BasketProductListContainer.mvp.view.BasketProductsListFragment;
import com.alnomex.basket.fragments.BasketRowsContainer.mvp.view.BasketRowListFragment;
import com.alnomex.basket.fragments.BasketSummaryContainer.mvp.view.BasketSummaryFragment;
import com.alnomex.basket.fragments.BasketTippingContainer.mvp.view.BasketTippingFragment;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.basket.mvp.PaymentHelper;
import com.alnomex.basket.mvp.view.BasketView;
import com.alnomex.basketSession.BasketSessionListener;
import com.alnomex.calls.chargetoroom.GetHotelsCall;
import com.alnomex.giftcard.GiftCardHelper;
import com.alnomex.payment.bottompayment.mvp.presenter.BottomSheetPaymentPresenterImpl;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentFragment;
import com.alnomex.payment.bottompayment.mvp.view.BottomSheetPaymentView;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.timeslotlist.TimeSlotActivity;
import com.alnomex.util.EmptyViewText;
import com.alnomex.util.dialogs.BasketDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Obsahuje hlavnu biznis logiku
 **/
public class BasketPresenterImpl implements BasketPresenter, BasketChangeListener, BasketSessionListener {

    /**
     * register runs the setup sequence only when the listener list size equals exactly this count.
     * Dropping below it and climbing back to six runs it again.
     */
    private final int fragmentNumber = 6;

    private BasketView basketView;
    private BaseActivity baseActivity;
    /**
     * Told of every basket change, edit-mode switch and empty basket; register skips duplicates,
     * so each listener is notified once per update.
     */
    private List<BasketChangeListener> basketChangeListenersList;
    /**
     * Shared mutable state handed to the flow, the payment helper, every listener and callers of
     * getBasketStateObject.
     */
    private final BasketStateObject basketStateObject;
    private BasketProductsListFragment basketProductsListFragment;
    private BasketRowListFragment basketRowListFragment;
    private BasketButtonFragment basketButtonFragment;
    private BasketSummaryFragment basketSummaryFragment;
    private BasketTippingFragment basketTippingFragment;
    private BasketFlow basketFlow;
    private BasketFlow.BasketStateListener basketStateListener;
    /**
     * Set once the scroll animation has run so later updates skip it; MY_ORDER updates reset it.
     */
    private boolean isAnimationDone = false;
    /**
     * Braintree activities reported through onBraintreeInjectedActivities, closed and cleared when
     * the session expires.
     */
    private List<Activity> activitiesBraintree = new ArrayList<>();

    public BasketPresenterImpl(BasketView basketView, BaseActivity baseActivity) {

        // Built before BasketFlow, which takes it in its constructor. A state flagged for init is
        // reset to MY_BASKET with gift cards credited; any other change is pushed to the
        // listeners.
        basketStateListener = new BasketFlow.BasketStateListener() {
            @Override
            public void basketChanged(BasketStateObject stateObject) {
                if (stateObject.isNeedsInitBasket()) {
                    initBasketState(true, true);
                    // initBasketState only posts the listener update, so this flag is already
                    // false when the listeners run.
                    stateObject.setNeedsInitBasket(false);
                } else {
                    updateFragmentsBasketChanged(stateObject);

                }
            }

            @Override
            public void onSessionExpired(boolean hasPayment) {
                // With a payment the dialog is shown at once; otherwise sessionExpired closes
                // Braintree activities first and shows the dialog only after a check-basket call.
                if (hasPayment){
                    showSessionExpiredDialog();
                } else {
                    sessionExpired();
                }


            }
        };

        this.basketView = basketView;
        this.baseActivity = baseActivity;

        basketChangeListenersList = new ArrayList<>();
        // Assigned before setWaitingTime and preparePayment, which both read it.
        basketStateObject = new BasketStateObject();
        // BasketFlow reports basket changes and session expiry back through basketStateListener.
        basketFlow = new BasketFlow(baseActivity, basketStateListener);

        setFragments();
        setWaitingTime();

        preparePayment();
        Accessor.getCurrent().resetCurrentBasket();
    }

    private void setFragments() {
        // Each fragment receives this presenter; the container IDs and tags below place them in
        // the screen layout.
        basketProductsListFragment = new BasketProductsListFragment(this);
        basketRowListFragment = new BasketRowListFragment(this);
        basketButtonFragment = new BasketButtonFragment(this);
        basketSummaryFragment = new BasketSummaryFragment(this);
        basketTippingFragment = new BasketTippingFragment(this);

        basketView.addFragment(R.id.contener_product_list, basketProductsListFragment, "BAKSET_PRODUCT");
        basketView.addFragment(R.id.contener_row_list, basketRowListFragment, "Row List");
        basketView.addFragment(R.id.contener_summary, basketSummaryFragment, "Summary");
        basketView.addFragment(R.id.contener_button, basketButtonFragment, "Button");
        basketView.addFragment(R.id.container_tipping_fragment, basketTippingFragment, "AddTip");
    }

    private void setWaitingTime() {
        // The waiting time is shown only outside edit mode; onShowEditMode hides it.
        if (basketStateObject != null && !basketStateObject.isInEditMode()) {
            basketView.setWaitingTime();
        }
    }

    private void updateToolbar() {
        basketView.setToolbarTitle(basketStateObject.getBasketState().getName());
    }

    @Override
    public void onBasketButtonClicked() {
        // After a check-basket call the flow may move on to the payment screen; otherwise the flag
        // keeps the value initBasketState left.
        if(Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()){
            basketStateObject.setCanAddPaymentScreenToFlow(true);
        }

        basketFlow.onExecuteFlowStep(basketStateObject);
    }

    @Override
    public void register(BasketChangeListener basketChangeListener) {
        // Duplicates are skipped so the size check below counts distinct listeners.
        if (!basketChangeListenersList.contains(basketChangeListener)) {
            basketChangeListenersList.add(basketChangeListener);
        }


        // Example: five other listeners plus this presenter from onCreateScreen make six, so init
        // events run, a check-basket call follows if live basket is on and the basket holds items,
        // then state resets.
        if (basketChangeListenersList.size() == fragmentNumber) {
            basketFlow.executeInitEvents(basketStateObject, baseActivity);

            if (StyleHelperStyleKeys.Companion.isLiveBasketEnabled()
            && Accessor.getCurrent().getCurrentBasket().getItems().size() > 0){
                basketFlow.executeCheckBasketCall(basketStateObject, baseActivity);
            }

            // false, false skips gift-card crediting and clears the table and location flags.
            initBasketState(false, false);
        }

    }

    @Override
    public void unregister(BasketChangeListener basketChangeListener) {
        basketChangeListenersList.remove(basketChangeListener);
    }

    @Override
    public void onMenuItemClicked(int menuItemId) {
        // IDs not listed here are ignored.
        if (menuItemId == android.R.id.home) {
            onHomeMenuClicked();
        } else if (menuItemId == R.id.action_editbasket) {
            updateFragmentsEditMode(true);
        } else if (menuItemId == R.id.action_done) {
            onDoneMenuClicked();
        } else if (menuItemId == R.id.action_delete) {
            onDeleteMenuItemClicked();
        }
    }

    private void onHomeMenuClicked() {
        // Both paths of backAndInitbasket credit all gift cards, so the user confirms first when
        // any are present.
        if(Accessor.getCurrent().getCurrentBasket().getGiftCards().size() > 0) {
            showCreditGiftCardBeforeBackDialog((a, b) -> backAndInitbasket());
        } else {
            backAndInitbasket();
        }

    }

    private void showCreditGiftCardBeforeBackDialog(DialogInterface.OnClickListener onClickListener) {

        String title = StyleHelperStyleKeys.Companion.getPluralGiftCardPhrase() + " in Basket";
        String message = String.format("It looks like you have a %s in your basket. All %s will be removed from your basket and will need to be re-added.\n\nAre you sure you want to close?",
                StyleHelperStyleKeys.Companion.getGiftCardPhrase(), StyleHelperStyleKeys.Companion.getPluralGiftCardPhrase());

        // The cancel listener only dismisses; onClickListener carries the action to run on
        // confirmation.
        DialogInterface.OnClickListener cancel = (dialog, which) -> dialog.dismiss();
        basketView.showAlert(title, message, "Cancel", "Close and Remove", onClickListener, cancel);
    }

    private void backAndInitbasket() {
        // Without live basket, home from any state other than MY_BASKET, such as MY_ORDER, returns
        // to MY_BASKET with gift cards credited; otherwise the screen closes.
        if (!StyleHelperStyleKeys.Companion.isLiveBasketEnabled() && basketStateObject.getBasketState() != BasketStateObject.BasketState.MY_BASKET){
            initBasketState(true, true);
        } else {
            onLeaveTheBasket();
        }
    }

    private void onDoneMenuClicked() {
        // Both updates are posted to the main looper in this order, so edit mode is cleared before
        // listeners see the basket change.
        updateFragmentsEditMode(false);
        updateFragmentsBasketChanged(basketStateObject);

        // Only edits made while live basket is on trigger a check-basket call; the flag is reset
        // either way so the next edit session starts false.
        if (StyleHelperStyleKeys.Companion.isLiveBasketEnabled()
        && basketStateObject.editWasDone()){
            requireCheckbasketCall(false);
        }

        basketStateObject.setEditWasDone(false);
    }

    private void onDeleteMenuItemClicked() {
        // Removal of the selected items is delegated to the product list fragment.
        basketProductsListFragment.onDeleteMenuItemClicked();
    }


    @Override
    public void requireCheckbasketCall(boolean explicitly) {

        // Listeners are refreshed first. The call runs when live basket is on or the caller forces
        // it, as onResume does.
        refreshBasket();

        if (StyleHelperStyleKeys.Companion.isLiveBasketEnabled() || explicitly) {
            basketFlow.executeCheckBasketCall(basketStateObject, baseActivity);
        }
    }

    @Override
    public void refreshBasket() {
        updateFragmentsBasketChanged(basketStateObject);
    }

    @Override
    public void showEmptyBasket() {
        updateFragmentsShowEmptyView();
    }

    @Override
        public void onCreateScreen() {
        // This registration counts toward fragmentNumber; the presenter also joins the basket
        // session's listeners.
        register(this);
        basketStateObject.getBasketSession().register(this);
        basketView.showMenuIconVisibility(BasketToolbarState.EMPTY_BASKET);
    }

    @Override
    public void unregister() {
        // Leaves both listener lists that onCreateScreen joined.
        unregister(this);
        basketStateObject.getBasketSession().unregister(this);
    }

    @Override
    public void onStart() {
        basketStateObject.getBasketSession().onResume();
    }

    @Override
    public void onStop() {
        // A stop during payment resets the session; any other stop pauses it, and onStart resumes
        // it.
        if (basketStateObject.getPaymentFragment() != null && isMakingPayment()){
            basketStateObject.getBasketSession().reset();
        } else {
            basketStateObject.getBasketSession().onPause();
        }
    }

    @Override
    public boolean isMakingPayment(){
        BottomSheetPaymentView paymentFragment = basketStateObject.getPaymentFragment();
        if (paymentFragment == null){
            return false;
        } else {
            // True during either an extended payment or a regular one.
            return basketStateObject.getPaymentFragment().isMakingExtendedPayment() || basketStateObject.getPaymentFragment().isDuringPayment();
        }
    }

    @Override
    public void onBackPressed() {
        if(Accessor.getCurrent().getCurrentBasket() != null && Accessor.getCurrent().getCurrentBasket().getGiftCards().size() > 0) {
            showCreditGiftCardBeforeBackDialog((a, b) -> onLeaveTheBasket());
        } else {
            onLeaveTheBasket();
        }
    }

    private void onLeaveTheBasket() {
        Intent intent = new Intent();
        // Result pairs gathered in the state object become extras returned to the calling screen.
        for (Pair<String, Serializable> item : basketStateObject.getResultData()) {
            intent.putExtra(item.first, item.second);
        }

        basketView.setResult(intent);
        // On every exit the basket response is cleared and all gift cards are credited before the
        // screen closes.
        BasketHelper.onClearBasketResponse();
        GiftCardHelper.INSTANCE.creditAllGiftCards(baseActivity.getTXDApplication().getIOrderClient());
        basketView.onBackButtonPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, resets the basket session.
        basketStateObject.getBasketSession().reset();
        if (data != null && data.hasExtra("SESSION_EXPIRED_KEY")){
            // The forced flag shows the dialog at once; otherwise sessionExpired shows it only
            // after a check-basket call. The payment fragment still receives the result
            // afterwards.
            if (data.hasExtra("SESSION_EXPIRED_FORCED_KEY")){
                showSessionExpiredDialog();
            } else {
                sessionExpired();
            }
        }
        if(basketStateObject.getPaymentFragment() != null) {
            basketStateObject.getPaymentFragment().onActResult(requestCode, resultCode, data);
        }
    }

    private void updateMenuItemsVisibility() {

        // Toolbar priority: empty basket, then edit mode, then MY_BASKET, with any other basket
        // state shown as MY_ORDER.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                if (BasketHelper.getBasketableListItems().size() == 0) {
                    basketView.showMenuIconVisibility(BasketToolbarState.EMPTY_BASKET);
                } else {
                    if (basketStateObject.isInEditMode()) {
                        basketView.showMenuIconVisibility(BasketToolbarState.EDIT_MODE);
                    } else {
                        if (basketStateObject.getBasketState() == BasketStateObject.BasketState.MY_BASKET) {
                            basketView.showMenuIconVisibility(BasketToolbarState.MY_BASKET);
                        } else {
                            basketView.showMenuIconVisibility(BasketToolbarState.MY_ORDER);
                        }
                    }
                }
            }
        };

        // Posted to the main looper, so when called from the update runnable it runs after that
        // runnable finishes.
        new Handler(Looper.getMainLooper())
                .post(runnable);
    }

    /**
     * Returns the state to the start of the flow. refreshBasket credits all gift cards at the end;
     * needsHotels sets the table and location flags, false clears them.
     */
    private void initBasketState(boolean refreshBasket, boolean needsHotels) {
        BasketHelper.onClearBasketResponse();
        basketStateObject.setWasTableSet(needsHotels);
        basketStateObject.setWasLocationSet(needsHotels);
        basketStateObject.setWasCheckBasketCallDone(false);
        // Payment is disallowed here and allowed again below only with live basket on.
        basketStateObject.setCanAddPaymentScreenToFlow(false);

        basketStateObject.setBasketState(BasketStateObject.BasketState.MY_BASKET);

        if(StyleHelperStyleKeys.Companion.isLiveBasketEnabled()) {
            basketStateObject.setCanAddPaymentScreenToFlow(true);
        }

        updateFragmentsBasketChanged(basketStateObject);

        getHotels();

        // Removing the sticky event means later EventBus subscribers no longer receive the last
        // posted payment information.
        EventBus.getDefault().removeStickyEvent(EventPaymentInformation.class);

        if (refreshBasket){
            GiftCardHelper.INSTANCE.creditAllGiftCards(baseActivity.getTXDApplication().getIOrderClient());
        }
    }

    /**
     * Notifies every listener on the main thread, including this presenter whose onBasketChanged
     * does nothing, then refreshes menu, toolbar and waiting time.
     */
    private void updateFragmentsBasketChanged(final BasketStateObject basketStateObject) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (BasketChangeListener basketChangeListener : basketChangeListenersList) {
                    basketChangeListener.onBasketChanged(basketStateObject);
                }

                updateMenuItemsVisibility();
                updateToolbar();
                setWaitingTime();

                // Example: the first MY_BASKET update animates and sets the flag, later MY_BASKET
                // updates skip it, and every MY_ORDER update clears then sets it again, so it
                // animates each time.
                if (basketStateObject.getBasketState() == BasketStateObject.BasketState.MY_ORDER && isAnimationDone) {
                    isAnimationDone = false;
                }

                performBasketScrollAnimation();
            }
        };

        new Handler(Looper.getMainLooper())
                .post(runnable);

    }

    private void performBasketScrollAnimation(){
        // With live basket on the animation also waits for a check-basket call; until then the
        // flag stays false and the next update retries.
        if (!isAnimationDone && (!StyleHelperStyleKeys.Companion.isLiveBasketEnabled()
                || (StyleHelperStyleKeys.Companion.isLiveBasketEnabled() && Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()))){
            basketView.performScrollingAnimation();
            isAnimationDone = true;
        }
    }

    @Override
    public void onBasketChanged(BasketStateObject stateObject) {

    }

    @Override
    public void forceScroll() {
        // Runs regardless of isAnimationDone and leaves the flag unchanged.
        basketView.performScrollingAnimation();
    }

    @Override
    public void onResume() {
        // Lets the payment sheet react to the screen resuming.
        if(basketStateObject.getPaymentFragment() != null) {
            basketStateObject.getPaymentFragment().onScreenResume();
        }
        // A basket changed elsewhere since this screen checked it (a reward added) is checked again.
        if (basketStateObject.wasCheckBasketCallDone() && !Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()) {
            requireCheckbasketCall(true);
        }
        setWaitingTime();
    }

    @Override
    public void forceSessionExpired() {
        showSessionExpiredDialog();
    }

    private void updateFragmentsShowEmptyView() {
        // One runnable is posted per listener, so listeners are told in list order on the main
        // thread.
        for (final BasketChangeListener basketSessionListener : basketChangeListenersList) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    basketSessionListener.onShowEmptyBasket();
                }
            };

            new Handler(Looper.getMainLooper())
                    .post(runnable);
        }
    }

    private void updateFragmentsEditMode(final boolean showEditMode) {
        for (final BasketChangeListener basketSessionListener : basketChangeListenersList) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (showEditMode) {
                        basketSessionListener.onShowEditMode();
                    } else {
                        basketSessionListener.onHideEditMode();
                    }

                    // Every runnable writes the same value, so isInEditMode changes only when the
                    // first posted runnable runs, not when this method returns.
                    basketStateObject.setInEditMode(showEditMode);
                }
            };

            new Handler(Looper.getMainLooper())
                    .post(runnable);
        }
    }

    private void preparePayment() {
        getVaultedCards();
    }

    private void getVaultedCards() {
        // Requested once at construction through PaymentHelper with the shared state object.
        PaymentHelper.getVaultedCards(basketStateObject, baseActivity);
    }

    @Override
    public void onShowEditMode() {
        // Edit mode hides the waiting time; onHideEditMode brings it back through setWaitingTime.
        basketView.hideWaitingTime();
        basketView.showMenuIconVisibility(BasketToolbarState.EDIT_MODE);
    }

    @Override
    public void onHideEditMode() {
        setWaitingTime();
        // The toolbar returns to MY_BASKET whatever the basket state; a later
        // updateMenuItemsVisibility can replace it.
        basketView.showMenuIconVisibility(BasketToolbarState.MY_BASKET);
    }

    @Override
    public void onShowEmptyBasket() {
        basketView.showMenuIconVisibility(BasketToolbarState.EMPTY_BASKET);
        basketView.hideWaitingTime();
        basketView.showEmptyView(EmptyViewText.EMPTY_BASKET);
    }

    @Override
    public void unregisterBasketListening() {
        // Drops only the change-listener registration; the basket session registration stays.
        unregister(this);
    }

    private void showSessionExpiredDialog() {

        if (basketStateObject.getPaymentFragment() != null){
            try {
                // Failures are logged so the reset and dialog below still happen.
                basketStateObject.getPaymentFragment().dismissAllowStateLoss();
            } catch (Exception e) {
                Log.e("error", "" + e.getMessage());
            }
        }

        // A second dismissal looks the sheet up by tag in the fragment manager, independent of the
        // state object.
        dismissPaymentFragment();
        // Read before initBasketState, which credits all gift cards when live basket is off.
        boolean hasGiftCards = Accessor.getCurrent().getCurrentBasket() != null &&
                Accessor.getCurrent().getCurrentBasket().getGiftCards().size() > 0;

        // Gift cards are credited only without live basket; the table and location flags are
        // cleared.
        initBasketState(!StyleHelperStyleKeys.Companion.isLiveBasketEnabled(), false);
        // Other alert dialogs are closed before the expiry dialog appears.
        RootDialogHandler.getSingleton().dismissAllAlertDialogs();

        BasketDialog.IDialog dialogListener = new BasketDialog.IDialog() {
            @Override
            public void onNeutralClicked() {
                // After all items are deleted the listeners are refreshed; cancelling does
                // nothing.
                BasketHelper.DeleteListener listener = new BasketHelper.DeleteListener() {
                    @Override
                    public void refreshList(boolean isEmptyList) {
                        updateFragmentsBasketChanged(basketStateObject);
                    }

                    @Override
                    public void onCancelRemoving() {

                    }
                };

                BasketHelper.deleteAllItems(baseActivity, listener, false);
            }

            @Override
            public void onPositiveClicked() {
                // Keeping the basket refreshes it, and the check-basket call follows only when
                // live basket is on.
                requireCheckbasketCall(false);
            }
        };
        // The gift-card variant applies only when gift cards exist and live basket is off, the
        // same case in which initBasketState above credited them.
        BasketDialog.showSessionExpiredDialog(baseActivity, dialogListener, hasGiftCards && !StyleHelperStyleKeys.Companion.isLiveBasketEnabled() );
    }

    private void dismissPaymentFragment() {
        BottomSheetPaymentFragment fragment = null;
        try {
            fragment = (BottomSheetPaymentFragment) baseActivity.getSupportFragmentManager().findFragmentByTag(BottomSheetPaymentPresenterImpl.TAG_FRAGMENT_BOTTOM_SHEET_PAYMENT);
            if (fragment != null) {
                fragment.dismissAllowStateLoss();
            }
        } catch (Exception e) {
            Log.d("error", "" + e.getMessage());
        }
    }

    @Override
    public void sessionExpired() {

        // Each recorded Braintree activity that is still open is sent back. A failure is logged
        // and the rest are still closed.
        for (Activity ac : activitiesBraintree) {
            // Activities already finishing are skipped.
            if (ac.isFinishing()) {
                continue;
            }
            try {
                ac.onBackPressed();
            } catch (Exception e){
                Log.d("error", ""+ e.getMessage());
            }

        }
        // Cleared even when some calls failed, so a later expiry does not revisit them.
        activitiesBraintree.clear();

        // Without a prior check-basket call no dialog is shown.
        if(Accessor.getCurrent().getCurrentBasket().isAfterCheckbasketCall()){
            showSessionExpiredDialog();
        }
    }

    @Override
    public void onBraintreeInjectedActivities(Activity activity) {
        // Walks backwards so removing an index does not shift entries still to be visited.
        // Finishing activities are pruned before the new one is added; the same activity added
        // twice is kept twice.
        for (int i = activitiesBraintree.size() - 1; i >= 0; i--) {
            if (activitiesBraintree.get(i).isFinishing()) {
                activitiesBraintree.remove(i);
            }
        }
        activitiesBraintree.add(activity);

    }

    private void getHotels() {
        // No call is made when there is no current sales area or it cannot charge to a room.
        if(Accessor.getCurrent().getCurrentSalesArea() != null && Accessor.getCurrent().getCurrentSalesArea().getCanChargeToRoom()) {
            GetHotelsCall.getHotels(baseActivity);
        }
    }

    @Override
    public void restartOrder() {
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opens TimeSlotActivity with the redirect-to-menu flag set in its
                // extras.
                Bundle bundle = new Bundle();
                bundle.putBoolean(TimeSlotActivity.REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY, true);
                baseActivity.openActivity(TimeSlotActivity.class, true, bundle);
            }
        };

        baseActivity.alert("Invalid Timeslot", "The selected timeslot is no longer available.  Please select another.", "Restart order", clickListener, false);
    }

    @Override
    public void onPauseBasketSession() {
        // Pauses only when a session exists; otherwise the call is skipped.
        if (basketStateObject != null && basketStateObject.getBasketSession() != null) {
            basketStateObject.getBasketSession().onPause();
        }
    }

    @Override
    public void onResumeBasketSession() {
        if (basketStateObject != null && basketStateObject.getBasketSession() != null) {
            basketStateObject.getBasketSession().onResume();
        }
    }

    @Override
    public BasketStateObject getBasketStateObject() {
        // Returns the live instance this presenter mutates, so callers share its state.
        return basketStateObject;
    }

}
