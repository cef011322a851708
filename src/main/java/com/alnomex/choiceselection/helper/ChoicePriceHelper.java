package com.alnomex.choiceselection.helper;

import com.ixvonor.data.AztecChoice;

/**
 * Prices of choices.
 */
public class ChoicePriceHelper {

    /**
     * @return The product id of the choice read from its display record uid
     * ("productId/displayRecordId/salesAreaId") without loading the record; -1 when it has none.
     */
    public static long getPoorlyAztecProductId(AztecChoice pChoice) {
        String lUId = pChoice.getDisplayRecordUId();
        try {
            return lUId != null ? Long.parseLong(lUId.split("/")[0]) : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
