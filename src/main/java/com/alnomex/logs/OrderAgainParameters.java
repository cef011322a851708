package com.alnomex.logs;

import android.os.Bundle;

import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupItem;

/**
 * What an order-again event reports: the menu, how many items the order-again group offered, and
 * for an added product its name and its place in the group.
 */
public class OrderAgainParameters {

    private final Bundle mParameters = new Bundle();

    private OrderAgainParameters(final Menu pMenu) {
        if (pMenu != null) {
            mParameters.putLong("menu_id", pMenu.getMenuId());
            mParameters.putString("menu_name", pMenu.getName());
        }
    }

    /** The group shown (null when the menu has none). */
    public static OrderAgainParameters getInstance(final MenuDisplayGroup pGroup, final Menu pMenu) {
        final OrderAgainParameters lParameters = new OrderAgainParameters(pMenu);
        lParameters.mParameters.putInt("items_count", pGroup != null ? pGroup.getMenuDisplayGroupItemList().size() : 0);
        return lParameters;
    }

    /** A product chosen from the group at the given position. */
    public static OrderAgainParameters getInstance(final MenuDisplayGroupItem pItem, final Menu pMenu, final int pPosition) {
        final OrderAgainParameters lParameters = new OrderAgainParameters(pMenu);
        if (pItem.getDisplayRecord() != null) {
            lParameters.mParameters.putString("item_name", pItem.getDisplayRecord().getDisplayName());
        }
        lParameters.mParameters.putInt("position", pPosition);
        return lParameters;
    }

    public Bundle toBundle() {
        return new Bundle(mParameters);
    }
}
