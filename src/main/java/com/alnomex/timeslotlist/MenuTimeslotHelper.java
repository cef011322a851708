package com.alnomex.timeslotlist;

import com.ixvonor.data.BasketItem;
import com.ixvonor.data.Menu;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.basket.mvp.BasketHelper;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.timeslotlist.mvp.presenter.TimeslotListPresenterImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * What a change of timeslot means for the menus and for the items already in the basket.
 */
public class MenuTimeslotHelper {

    public static void onNavigateToMenu(BaseActivity baseActivity) {
        baseActivity.redirectToMenuSelection();
    }

    /**
     * The basket items whose menu is not among the menus of the chosen timeslot.
     */
    public static ArrayList<BasketItem> getbasketItemsFromDifferentMenu(List<Menu> menuList) {
        ArrayList<BasketItem> items = new ArrayList<>();
        for (BasketItem basketItem : Accessor.getCurrent().getCurrentBasket().getItems()) {
            if (!containsMenu(menuList, basketItem.getMenuId())) {
                items.add(basketItem);
            }
        }
        return items;
    }

    /**
     * True when the current menu is not served at the chosen timeslot.
     */
    public static boolean ifMenuListChanged(long currentMenuId, List<Menu> menuList) {
        return !containsMenu(menuList, currentMenuId);
    }

    private static boolean containsMenu(List<Menu> menuList, Long menuId) {
        for (Menu menu : menuList) {
            if (menuId != null && menu.getMenuId() == menuId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Continue removes the items from the basket, then goes to the menu or closes the list as the
     * redirection says; Cancel keeps the basket and the previous timeslot.
     */
    public static void showSelectTimeslotWarning(BaseActivity baseActivity, final ArrayList<BasketItem> basketItems,
                                                 final TimeslotListPresenterImpl.TIMESLOT_REDIRECTION redirection,
                                                 final MenuTimeslotHelperListener listener, String timeSlot) {
        StringBuilder names = new StringBuilder();
        for (BasketItem basketItem : basketItems) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(basketItem.getDisplayRecord() != null ? basketItem.getDisplayRecord().getDisplayName() : basketItem.itemName);
        }
        String message = String.format("%s is not available for the %s %s. Continuing will remove it from your basket.",
                names, StyleHelperStyleKeys.Companion.getTimeslotFriendlyName().toLowerCase(), TimeslotHelper.getTimeslotFiendlyName(timeSlot));
        baseActivity.alert("Basket items unavailable", message, "Continue", "Cancel", (dialog, which) -> {
            for (BasketItem basketItem : basketItems) {
                BasketHelper.removeBasketItemFromMemory(basketItem, null);
            }
            if (redirection == TimeslotListPresenterImpl.TIMESLOT_REDIRECTION.REDIRECT_TO_MENU) {
                listener.navigateToMenu();
            } else {
                listener.onCloseAction();
            }
        }, (dialog, which) -> dialog.dismiss(), false);
    }

    public interface MenuTimeslotHelperListener {
        void onCloseAction();

        void navigateToMenu();
    }
}
