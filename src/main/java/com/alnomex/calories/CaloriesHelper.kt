package com.alnomex.calories

import android.view.View
import android.widget.TextView
import com.ixvonor.data.DisplayRecord
import com.ixvonor.data.MenuDisplayGroupItem

class CaloriesHelper {
    companion object {
        /**
         * Shows the calories of the item's default portion, or else of its display record, as
         * "250 kcal"; hides the view when there are none.
         */
        fun setMenuItemCalories(textView: TextView, displayRecord: DisplayRecord, menuDisplayGroupItem: MenuDisplayGroupItem) {
            val defaultPortion = displayRecord.aztecProduct?.aztecPortionList?.firstOrNull {
                menuDisplayGroupItem.defaultPortionId != 0 && it.portionId == menuDisplayGroupItem.defaultPortionId
            }
            val calories = if (defaultPortion != null && defaultPortion.calories > 0) defaultPortion.calories else displayRecord.calories
            if (calories != null && calories > 0) {
                textView.text = "$calories kcal"
                textView.visibility = View.VISIBLE
            } else {
                textView.visibility = View.GONE
            }
        }
    }
}
