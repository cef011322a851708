/*
 * Turns the state of a custom field into a user-facing error message, or null when the field
 * passes. For edit fields, editTextValidation runs the required check first and stops there on
 * failure. It then runs the min/max length check, followed by a type-specific check for email,
 * password, date or drop-down that may keep, replace or drop the length error. Switch fields only
 * need confirming when required. Messages name the field through getLabel, which falls back to the
 * hint, with the " *" marker stripped.
 */
package com.alnomex.customeditfield.data

import android.util.Patterns
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldInputType
import com.alnomex.customeditfield.dialogwithcustomfieldsfragment.DatePickerDialog
import java.time.LocalDate
import java.time.Period
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/*
    Custom Field Validation
    Validates edit fields and switch fields
 */
class CustomFieldsValidation {

    companion object {

        fun editTextValidation(customField: CustomFieldInterface.CustomEditFieldDataInterface): String? {
            // An empty required field reports only the required message and never a length error.
            var error = requiredValidation(customField)
            if (error != null) {
                return error
            }

            // The length error is computed for every type. Other types keep it as is, email keeps
            // it only for a valid address, password returns it before its strength check, and date
            // and drop-down discard it for their own result.
            error = minMaxValidation(customField)
            when (customField.inputTypeValue) {
                CustomFieldInputType.EMAIL -> {
                    error = emailValidation(customField, error)
                }
                CustomFieldInputType.PASSWORD -> {
                    error = passwordValidation(customField, error)
                }
                CustomFieldInputType.DATE -> {
                    error = dateValidation(customField)
                }
                CustomFieldInputType.DROP_DOWN -> {
                    error = dropDownValidation(customField)
                }
                else -> {
                }
            }
            return error
        }

        fun onSwitchValidation(customField: CustomFieldInterface.CustomSwitchFieldDataInterface): String? {
            return if (customField.required && !customField.selected) {
                "Please confirm to proceed."
            } else {
                null
            }
        }

        //Check min-max character no
        fun minMaxValidation(customField: CustomFieldInterface.CustomEditFieldDataInterface): String? {
            val input = customField.currentText
            // An empty optional field skips the bounds. Example: with min 3 and max 10, "ab" gets
            // the minimum message and an 11-character text gets the maximum message.
            if (customField.required || input.isNotEmpty()) {
                val label = getLabel(customField)
                if (input.length < customField.minCharacterNo) {
                    // Removing " *" turns a label such as "Name *" into "Name".
                    return "${label.replace(" *", "")} has a minimum length of ${customField.minCharacterNo} characters."
                }
                if (input.length > customField.maxCharacterNo) {
                    return "${label.replace(" *", "")} has a maximum length of ${customField.maxCharacterNo} characters."
                }
            }
            return null
        }

        fun requiredValidation(customField: CustomFieldInterface.CustomEditFieldDataInterface): String? {
            val input = customField.currentText
            return if (customField.required && input.isEmpty()) {
                val label = getLabel(customField)

                // The label is lowercased before stripping, so "Country *" on a drop-down gives
                // "Please select your country.".
                if (customField.inputTypeValue == CustomFieldInputType.DROP_DOWN) {
                    "Please select your ${label.lowercase(Locale.ROOT).replace(" *", "")}."
                } else {
                    "Please enter your ${label.lowercase(Locale.ROOT).replace(" *", "")}."
                }
            } else {
                null
            }
        }

        fun emailValidation(customField: CustomFieldInterface.CustomEditFieldDataInterface, minMaxValidation: String?): String? {
            val input = customField.currentText
            // Only the trimmed text is matched against the email pattern, while the length bounds
            // were measured on the untrimmed text.
            if (input.isNotEmpty()) {
                return if (!isEmail(input.trim())) {
                    val label = getLabel(customField)
                    "Please enter a valid ${label.lowercase(Locale.ROOT).replace(" *", "")}."
                } else {
                    minMaxValidation
                }
            }
            return null
        }

        fun passwordValidation(
            customField: CustomFieldInterface.CustomEditFieldDataInterface,
            minMaxValidation: String?
        ): String? {
            // A length failure takes precedence over the character-type rule.
            if (minMaxValidation != null) {
                return minMaxValidation
            }

            val input = customField.currentText
            if (input.isNotEmpty()) {
                // Counts how many of four classes appear (uppercase, lowercase, digit, non-word or
                // underscore) and needs at least three. Example: "abc123" has two classes and
                // fails, while "abc123!" has three and passes.
                if (customField.advancedValidation) {
                    var count = 0
                    val pattern1 = Pattern.compile(".*[A-Z]+.*")
                    val pattern2 = Pattern.compile(".*[a-z]+.*")
                    val pattern3 = Pattern.compile(".*\\d+.*")
                    val pattern4 = Pattern.compile(".*[\\W_]+.*")
                    if (pattern1.matcher(input).matches()) count++
                    if (pattern2.matcher(input).matches()) count++
                    if (pattern3.matcher(input).matches()) count++
                    if (pattern4.matcher(input).matches()) count++
                    if (count < 3) {
                        return "${getLabel(customField).replace(" *", "")} must contain three of the following character types; uppercase, lowercase, numbers or special characters."
                    }
                }
            }
            return null
        }

        fun dateValidation(customField: CustomFieldInterface.CustomEditFieldDataInterface): String? {
            val input = customField.currentText
            if (input.isNotEmpty()) {
                try {
                    // For date fields, minCharacterNo is used as a minimum age in years. Example:
                    // with 18 and a date 17 years 11 months ago, the whole-year difference is 17,
                    // so the age message is returned.
                    val date = parseDate(input)
                    if (date != null) {
                        val difference = getDifferenceInYears(date)
                        return if (difference < customField.minCharacterNo) {
                            "Sorry, you must be at least ${customField.minCharacterNo} years old."
                        } else {
                            null
                        }
                    }
                } catch (_: Exception) {
                }
                // Reached when the text does not parse or parsing throws.
                return "Incorrect date."
            }
            return null
        }

        fun parseDate(text: String): Date? {
            // The two formats are tried in order and the first that parses wins. Null is returned
            // when neither parses.
            try {
                return DatePickerDialog.dateFormat.parse(text)
            } catch (e: Exception) {
            }
            try {
                return DatePickerDialog.dateEditFormat.parse(text)
            } catch (e: Exception) {
            }
            return null
        }

        fun dropDownValidation(customField: CustomFieldInterface.CustomEditFieldDataInterface): String? {
            val label = getLabel(customField)
            val input = customField.currentText
            // Text equal to the hint counts as no selection, but only required drop-downs report
            // it.
            return if (customField.required && (input.isEmpty() || input == customField.hint)) {
                "Please select your ${label.lowercase(Locale.ROOT).replace(" *", "")}."
            } else {
                null
            }
        }

        fun isEmail(pString: String?): Boolean {
            return pString != null && Patterns.EMAIL_ADDRESS.matcher(pString).matches()
        }

        fun getDifferenceInYears(date: Date): Int {
            // The Date is read through a Calendar in the default time zone to build a LocalDate.
            val cal = Calendar.getInstance()
            cal.time = date
            val date1 = LocalDate.of(
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH) + 1, // Note: zero based!
                cal.get(Calendar.DAY_OF_MONTH)
            )
            val date2 = LocalDate.now()
            // Period counts only whole years, so a future date gives a negative value, which falls
            // below any non-negative minimum age.
            val diff = Period.between(date1, date2)
            return diff.years
        }

        fun getLabel(customField: CustomFieldInterface.CustomEditFieldDataInterface): String {
            return if (customField.label.isEmpty()) customField.hint else customField.label
        }
    }
}
