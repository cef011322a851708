package com.alnomex.carvery;

import com.ixvonor.data.Basket;
import com.ixvonor.data.BasketItem;
import com.ixvonor.data.DisplayRecord;
import com.obtavo.model.Accessor;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.Locale;

/**
 * Carvery orders: the venue's carvery message goes with the order confirmation.
 */
public class CarveryHelper {

    /**
     * @return True when the venue has a carvery message and the current basket holds a carvery
     * product (one whose name mentions carvery).
     */
    public static boolean isCarveryMessagePrompt() {
        String lMessage = StyleHelperStyleKeys.Companion.getCarveryMessage();
        Basket lBasket = Accessor.getCurrent().getCurrentBasket();
        if (lMessage == null || lMessage.isEmpty() || lBasket == null) {
            return false;
        }
        for (BasketItem lItem : lBasket.getItems()) {
            DisplayRecord lRecord = lItem.getDisplayRecord();
            if (lRecord != null && lRecord.getDisplayName() != null && lRecord.getDisplayName().toLowerCase(Locale.ENGLISH).contains("carvery")) {
                return true;
            }
        }
        return false;
    }
}
