package com.alnomex.table;

import com.ixvonor.data.AztecTable;
import com.ixvonor.data.Basket;
import com.obtavo.model.Accessor;

/**
 * The table chosen for the current basket, kept on the basket by its uuid.
 */
public class TableHelper {

    /**
     * The number of the current basket's table, or null when none is set, it is not stored or its
     * number is not a whole number.
     */
    public static Integer getTableNumber() {
        AztecTable table = getCurrentTable();
        if (table == null || table.getNumber() == null) {
            return null;
        }
        try {
            return Integer.valueOf(table.getNumber());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static AztecTable getCurrentTable() {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        if (basket == null || basket.getTableUUId() == null) {
            return null;
        }
        return Accessor.getCurrent().getDaoSession().getAztecTableDao().load(basket.getTableUUId());
    }

    public static void setTable(AztecTable table) {
        Basket basket = Accessor.getCurrent().getCurrentBasket();
        basket.setTableUUId(table.getUuID());
        basket.setTableName(table.getTableName());
        basket.update();
    }
}
