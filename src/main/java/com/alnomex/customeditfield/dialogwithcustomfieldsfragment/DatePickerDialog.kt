package com.alnomex.customeditfield.dialogwithcustomfieldsfragment

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The date picker of a date field. Dates are shown as dateFormat; dateEditFormat is the form the
 * server sends back as a prefill.
 */
class DatePickerDialog {

    companion object {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.UK)
        val dateEditFormat = SimpleDateFormat("yyyy-MM-dd", Locale.UK)

        /**
         * Opens on the field's current date, or today, and gives the picked date as dateFormat text.
         */
        fun show(context: Context, currentText: String, onDateSet: (String) -> Unit) {
            val calendar = Calendar.getInstance()
            try {
                calendar.time = dateFormat.parse(currentText)!!
            } catch (_: Exception) {
            }
            android.app.DatePickerDialog(context, { _, year, month, day ->
                val picked = Calendar.getInstance()
                picked.set(year, month, day)
                onDateSet(dateFormat.format(picked.time))
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
        }
    }
}
