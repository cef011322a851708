/*
 * Holds the three concrete form-field models the adapter renders: text-only entries (HTML or
 * button), switches, and edit fields. Each implements the matching CustomFieldInterface type.
 * required and errorMessage are mutable so validation can update them in place.
 */
package com.alnomex.customeditfield.data

import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldInputType
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldType

class CustomFieldData {

    /**
     * A field shown as text only: an HTML block or a button with its title.
     */
    class CustomFieldDataObject(
        override val customEditFieldType: CustomFieldType,
        val text: String,
        override val apiName: String,
        override var required: Boolean,
        override var errorMessage: String
    ) : CustomFieldInterface.CustomFieldDataInterface

    /**
     * A yes/no field; selected is changed directly by the switch row in the adapter.
     */
    class CustomSwitchFieldDataObject(
        override val customEditFieldType: CustomFieldType,
        override val label: String,
        override val apiName: String,
        override var required: Boolean,
        override var errorMessage: String,
        override var selected: Boolean
    ) : CustomFieldInterface.CustomSwitchFieldDataInterface

    /**
     * A typed or picked text field; currentText is overwritten by the adapter's TextWatcher as the
     * user edits.
     */
    class CustomEditFieldDataObject(
        override val customEditFieldType: CustomFieldType,
        override val inputTypeValue: CustomFieldInputType,
        override val hint: String,
        override val label: String,
        override val apiName: String,
        override var currentText: String,
        override val autofillAttribute: String,
        override val minCharacterNo: Int,
        override val maxCharacterNo: Int,
        override var required: Boolean,
        override var errorMessage: String,
        override val advancedValidation: Boolean,
        override var editable: Boolean
    ) : CustomFieldInterface.CustomEditFieldDataInterface {
        /**
         * Not a constructor value; it starts false on every instance and is set afterwards if
         * needed.
         */
        override var extendedSelection: Boolean = false
        /**
         * Null until a choice list is set. The keys are the labels offered by the drop-down, and a
         * drop-down whose list is null opens no dialog.
         */
        override var selectionList: LinkedHashMap<String, String>? = null
    }
}
