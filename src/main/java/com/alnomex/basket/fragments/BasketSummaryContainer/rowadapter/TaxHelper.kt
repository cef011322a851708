/*
 * Queries the current basket's Tax records through the DAO session, builds summary rows and a
 * total from one filtered list, and opens a tax's information and removal dialogs. The rows and
 * the total both go through getNotRemovedTaxes, so they always cover the same taxes. The remove
 * dialog only asks for confirmation; what removing does is left to the RemoveDialogListener.
 */
package com.alnomex.basket.fragments.BasketSummaryContainer.rowadapter

import android.content.DialogInterface
import com.ixvonor.data.Tax
import com.ixvonor.data.TaxDao
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.CoreActivity
import com.alnomex.util.BaseDialogHelper
import java.text.NumberFormat

/**
 * The taxes of the current basket, as stored from the basket check. A removed tax is kept, marked
 * wasRemoved, and left out of the rows and the total.
 */
class TaxHelper {

    interface RemoveDialogListener {
        fun onRemoveTax(tax: Tax)
    }

    companion object {

        private fun getNotRemovedTaxes(): List<Tax> {
            // No current basket, or one without an id yet, gives an empty list, so there are no
            // rows and the total is 0.
            val basket = Accessor.getCurrent().currentBasket ?: return emptyList()
            if (basket.id == null) return emptyList()
            // Only wasRemoved == true is dropped; a null flag counts as kept.
            return Accessor.getCurrent().daoSession.taxDao.queryBuilder()
                .where(TaxDao.Properties.BasketId.eq(basket.id)).list()
                .filter { it.wasRemoved != true }
        }

        fun getAllNotRemovedTaxForCurrentBasket(): List<BasketTaxSummaryRowItem> {
            val format = NumberFormat.getCurrencyInstance(Accessor.getCurrent().currentVenue.venueLocale)
            return getNotRemovedTaxes().map { BasketTaxSummaryRowItem(it, format.format(it.taxAmount)) }
        }

        /**
         * A null amount adds 0.0, and the Double sum becomes a Float, e.g. 2.5 and null give 2.5f.
         */
        fun getTotalTaxAmount(): Float = getNotRemovedTaxes().sumOf { it.taxAmount ?: 0.0 }.toFloat()

        fun showTaxInformationDialog(tax: Tax, activity: CoreActivity) {
            BaseDialogHelper.openDialog(activity, tax.friendlyName, tax.phrase, "OK")
        }

        fun showTaxRemoveDialog(tax: Tax, activity: CoreActivity, listener: RemoveDialogListener) {
            BaseDialogHelper.openDialog(activity, "Remove ${tax.friendlyName}?",
                "Are you sure you want to remove the ${tax.friendlyName} from your order?",
                "Cancel", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() },
                "Remove", DialogInterface.OnClickListener { _, _ -> listener.onRemoveTax(tax) }, true)
        }
    }
}
