/*
 * Gives the adapter and validation one base type plus two specialised ones. A field's kind is
 * decided by which interface it implements.
 */
package com.alnomex.customeditfield.data

import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldInputType
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldType

/**
 * The field models shown by CustomFieldsAdapter. errorMessage holds the last validation message,
 * "" when the field is valid.
 */
interface CustomFieldInterface {

    /**
     * Shared by every field. required and errorMessage are writable so validation can update a
     * field in place.
     */
    interface CustomFieldDataInterface {
        val customEditFieldType: CustomFieldType
        val apiName: String
        var required: Boolean
        var errorMessage: String
    }

    /**
     * The adapter binds fields of this type as text inputs. inputTypeValue decides between typing,
     * a drop-down and a date picker.
     */
    interface CustomEditFieldDataInterface : CustomFieldDataInterface {
        var currentText: String
        var extendedSelection: Boolean
        var editable: Boolean
        val inputTypeValue: CustomFieldInputType
        val autofillAttribute: String
        var selectionList: LinkedHashMap<String, String>?
        val hint: String
        val label: String
        val minCharacterNo: Int
        val maxCharacterNo: Int
        val advancedValidation: Boolean
    }

    /**
     * Rendered as a switch row, whose toggling writes selected back here.
     */
    interface CustomSwitchFieldDataInterface : CustomFieldDataInterface {
        val label: String
        var selected: Boolean
    }
}
