package com.alnomex.location

import android.app.Activity
import com.ixvonor.utilities.RootDialogHandler
import com.obtavo.model.Accessor
import com.obtavo.txdvenues.CoreActivity
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder
import com.alnomex.salesArea.mvp.view.adapter.SalesAreaItem
import com.alnomex.stylehelper.StyleHelper
import com.alnomex.stylehelper.StyleHelperStyleKeys

/**
 * Asks the user to confirm where they order from when the venue has a single place to order at.
 */
class LocationPromptHelper {

    fun interface LocationDialogListener {
        fun onLocationConfirmed()
    }

    companion object {
        /** Yes calls the listener; the prompt can be cancelled (back) only when cancelable. */
        fun showLocationPrompt(activity: Activity, listener: LocationDialogListener, salesArea: SalesAreaItem, cancelable: Boolean) {
            val venue = Accessor.getCurrent().currentVenue
            val place = listOfNotNull(salesArea.name, venue?.name).joinToString(", ")
            val builder = TXDAlertDialogBuilder(activity)
            builder.setTitle("Please confirm your " + StyleHelperStyleKeys.getSalesAreaPhrase().orEmpty().lowercase())
                .setMessage("We just want to make sure you have selected the correct place: $place.")
                .setCancelable(cancelable)
                .setPositiveButton("Yes, that's right") { _, _ -> listener.onLocationConfirmed() }
                .setNegativeButton("Cancel", null)
            StyleHelper.getInstance().styleAlert(builder)
            RootDialogHandler.getSingleton().show(activity as CoreActivity, builder.create())
        }
    }
}
