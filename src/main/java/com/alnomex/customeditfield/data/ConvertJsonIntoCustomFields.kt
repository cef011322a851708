/*
 * Turns a JSON array of field descriptors into editable form-field data objects, then reads the
 * user's entries back out of them. Each descriptor's "type" string selects a builder for a text,
 * drop-down, switch or HTML field, and descriptors it doesn't recognise are dropped. Each built
 * field then gets its required flag forced if asked, any prefilled value from a JSON object or an
 * ApiAttribute list, and a disabled check. The disabled check runs last because it depends on the
 * text that prefilling wrote. Once the user has edited the fields, the collect and convert
 * functions read the same objects back as a map, an ApiAttribute list or a JSON array.
 */
package com.alnomex.customeditfield.data

import com.ixvonor.activity.signup.constants.ApiAttribute
import com.obtavo.util.Util
import com.alnomex.customeditfield.data.CustomFieldData.CustomEditFieldDataObject
import com.alnomex.customeditfield.data.CustomFieldData.CustomFieldDataObject
import com.alnomex.customeditfield.data.CustomFieldData.CustomSwitchFieldDataObject
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldInputType
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldType
import com.alnomex.customeditfield.data.CustomFieldInterface.CustomEditFieldDataInterface
import com.alnomex.customeditfield.data.CustomFieldInterface.CustomFieldDataInterface
import com.alnomex.customeditfield.data.CustomFieldInterface.CustomSwitchFieldDataInterface

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds no instance state; every function lives in the companion object and works only on its
 * arguments.
 */
class ConvertJsonIntoCustomFields {

    companion object {

        /**
         * Passes enableLoyalty as false, unlike the full overload's default of true, so loyalty
         * descriptors are dropped when this overload is used.
         */
        fun getCustomFieldsList(
            jsonArray: JSONArray,
            prefilledValues: JSONObject?,
            forceRequired: Boolean = false,
            extendedSelection: Boolean = false
        ): ArrayList<CustomFieldInterface.CustomFieldDataInterface> =
            getCustomFieldsList(
                jsonArray,
                prefilledValues,
                false,
                null,
                null,
                forceRequired,
                extendedSelection
            )

        /**
         * Puts the attribute list in the external slot and passes null for the JSON prefill, so
         * findPrefilledValue falls through to the list lookup; loyalty descriptors are dropped
         * here as well.
         */
        fun getCustomFieldsList(
            jsonArray: JSONArray,
            prefilledValues: List<ApiAttribute>,
            forceRequired: Boolean = false,
            extendedSelection: Boolean = false
        ): ArrayList<CustomFieldInterface.CustomFieldDataInterface> =
            getCustomFieldsList(
                jsonArray,
                null,
                false,
                null,
                prefilledValues,
                forceRequired,
                extendedSelection
            )

        /**
         * Keeps the array's order in the result and skips entries for which
         * getCustomFieldInterface returns null. getJSONObject throws JSONException when an element
         * is not an object.
         */
        fun getCustomFieldsList(
            jsonArray: JSONArray,
            prefilledValues: JSONObject? = null,
            enableLoyalty: Boolean = true,
            disabledFieldList: ArrayList<String>? = null,
            externalPaymentValues: List<ApiAttribute>? = null,
            forceRequired: Boolean = false,
            extendedSelection: Boolean = false
        ): ArrayList<CustomFieldInterface.CustomFieldDataInterface> {
            val customFieldsList = arrayListOf<CustomFieldInterface.CustomFieldDataInterface>()
            for (index in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(index)
                getCustomFieldInterface(jsonObject, enableLoyalty)?.let {
                    // Can only raise the flag: with forceRequired false, each field keeps the
                    // "required" value read from its descriptor.
                    if (forceRequired) {
                        it.required = forceRequired
                    }

                    if (it is CustomEditFieldDataInterface) {
                        it.extendedSelection = extendedSelection
                    }

                    // Must run before checkForDisabledFields, which only locks fields whose
                    // current text is already non-empty.
                    findPrefilledValue(it, prefilledValues, externalPaymentValues)
                    checkForDisabledFields(it, disabledFieldList)
                    customFieldsList.add(it)
                }
            }
            return customFieldsList
        }

        /**
         * The JSON object wins: the `let` block yields Unit, which is never null, so the external
         * list is consulted only when prefilledValues is null. Text fields are looked up by
         * autofillAttribute in the JSON object but by apiName in the list, and switches are
         * prefilled only from JSON.
         */
        fun findPrefilledValue(
            customFieldInterface: CustomFieldDataInterface,
            prefilledValues: JSONObject?,
            externalPaymentValues: List<ApiAttribute>? = null
        ) {
            prefilledValues?.let {
                when (customFieldInterface.customEditFieldType) {
                    CustomFieldType.EDIT_TEXT -> {
                        val interfaceItem = (customFieldInterface as CustomEditFieldDataInterface)
                        interfaceItem.currentText = findValueForPrefillEdEditText(interfaceItem, it)
                    }
                    CustomFieldType.SWITCH -> {
                        val interfaceItem = (customFieldInterface as CustomSwitchFieldDataInterface)
                        interfaceItem.selected = Util.getBool(it, customFieldInterface.apiName)
                    }
                    else -> {}
                }
            } ?: externalPaymentValues?.let {

                when (customFieldInterface.customEditFieldType) {
                    CustomFieldType.EDIT_TEXT -> {
                        val interfaceItem = (customFieldInterface as CustomEditFieldDataInterface)
                        val text =
                            findValueFromApiList(customFieldInterface.apiName, it)

                        interfaceItem.currentText = text
                    }
                    else -> {}
                }
            }
        }

        /**
         * Drop-downs need a reverse lookup because their current text holds an option label, while
         * the prefill JSON holds the option value.
         */
        fun findValueForPrefillEdEditText(
            customFieldInterface: CustomEditFieldDataInterface,
            prefilledValues: JSONObject
        ): String = when (customFieldInterface.inputTypeValue) {
            CustomFieldInputType.DROP_DOWN -> findKeyFromValueDropDownList(customFieldInterface, prefilledValues)
            else -> prefilledValues.optString(customFieldInterface.autofillAttribute, "")
        }

        /**
         * Walks the selection list in insertion order, so the hint entry is checked first and the
         * first matching label wins. Example: options {"mr" to "Mr"} and a prefilled "Mr" give
         * "mr". When nothing matches, the raw value is returned unchanged.
         */
        fun findKeyFromValueDropDownList(
            customFieldInterface: CustomEditFieldDataInterface,
            prefilledValues: JSONObject
        ): String {
            val value = prefilledValues.optString(customFieldInterface.autofillAttribute, "")

            if (customFieldInterface.selectionList != null) {
                for (key in customFieldInterface.selectionList!!) {
                    if (key.value.equals(value)) {
                        return key.key
                    }
                }
            }
            return value
        }

        /**
         * Returns the value of the first attribute whose key equals the field name, or an empty
         * string when no key matches.
         */
        fun findValueFromApiList(
            field: String,
            externalPaymentValues: List<ApiAttribute>
        ): String {
            externalPaymentValues.forEach {
                if (it.key == field) {
                    return it.value.toString()
                }
            }
            return ""
        }

        /**
         * Locks a text field only when it already holds text and some entry of the list is a
         * substring of its input type's nameAttribute, so a short entry can match several input
         * types. Null lists and non-text fields are left untouched.
         */
        fun checkForDisabledFields(
            customFieldInterface: CustomFieldDataInterface,
            disabledFieldList: ArrayList<String>?
        ) {
            disabledFieldList?.let { disableList ->
                when (customFieldInterface.customEditFieldType) {
                    CustomFieldType.EDIT_TEXT -> {
                        val interfaceItem = (customFieldInterface as CustomEditFieldDataInterface)
                        if (interfaceItem.currentText.isNotEmpty()) {
                            if (disableList
                                    .any { interfaceItem.inputTypeValue.nameAttribute.contains(it) }
                            ) {
                                interfaceItem.editable = false
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

        /**
         * An empty or missing "type" string returns null unless it equals one of these constants.
         * Password, email, date, telephone and PIN share the text builder, which reads the same
         * "type" string again to pick the input type. JSONException can come from the drop-down
         * options parsing.
         */
        @Throws(JSONException::class)
        fun getCustomFieldInterface(
            jsonObject: JSONObject,
            enableLoyalty: Boolean
        ): CustomFieldDataInterface? =
            jsonObject.optString("type").run {
                when {

                    this == CustomFieldType.EDIT_TEXT.type
                            || this == CustomFieldInputType.PASSWORD.nameAttribute
                            || this == CustomFieldInputType.EMAIL.nameAttribute
                            || this == CustomFieldInputType.DATE.nameAttribute
                            || this == CustomFieldInputType.TELEPHONE.nameAttribute
                            || this == CustomFieldInputType.PIN.nameAttribute -> getCustomEditFieldInterface(
                        jsonObject
                    )

                    // The switch starts unselected; findPrefilledValue sets it later when JSON
                    // prefill is given.
                    this == CustomFieldType.SWITCH.type -> getCustomSwitchFieldDataInterface(
                        jsonObject
                    )

                    // HTML fields carry the descriptor's "content" in the slot where the switch
                    // builder passes its label.
                    this == CustomFieldType.HTML.type -> getCustomHTMLFieldDataInterface(jsonObject)

                    this == CustomFieldInputType.DROP_DOWN.nameAttribute -> getCustomDropDownFieldDataInterface(
                        jsonObject
                    )

                    this == CustomFieldInputType.LOYALTY.nameAttribute ->
                        if (enableLoyalty) getCustomEditFieldInterface(jsonObject) else null

                    else -> null
                }
            }

        /**
         * Reads "required" twice: once to decide whether the label gets the required star and once
         * for the flag itself.
         */
        fun getCustomSwitchFieldDataInterface(jsonObject: JSONObject): CustomFieldDataInterface {
            val customEditFieldDataObject = CustomSwitchFieldDataObject(
                CustomFieldType.SWITCH,
                getRequiredLabel(
                    Util.getBool(jsonObject, "required"),
                    jsonObject.optString("label")
                ),
                jsonObject.optString("name"),
                Util.getBool(jsonObject, "required"),
                "",
                false
            )
            return customEditFieldDataObject

        }

        fun getCustomHTMLFieldDataInterface(jsonObject: JSONObject): CustomFieldDataInterface {
            val customEditFieldDataObject = CustomFieldDataObject(
                CustomFieldType.HTML,
                jsonObject.optString("content"),
                jsonObject.optString("name"),
                Util.getBool(jsonObject, "required"),
                ""
            )
            return customEditFieldDataObject

        }


        /**
         * Current text starts empty and is filled by prefilling. Fallbacks: userFieldType uses
         * "name" when empty, the hint uses "label" when "placeholder" is empty, an unknown type
         * becomes PLAIN_TEXT, and min and max default to 0 and Int.MAX_VALUE. Editable is the
         * inverse of "disabled".
         */
        fun getCustomEditFieldInterface(jsonObject: JSONObject): CustomEditFieldDataInterface {
            val userFieldType = jsonObject.optString("userFieldType").run {
                if (!this.isEmpty()) this else jsonObject.optString("name")
            }
            val customEditFieldDataObject = CustomEditFieldDataObject(
                CustomFieldType.EDIT_TEXT,
                CustomFieldDataType.findCustomEditFieldInputByName(jsonObject.optString("type"))
                    ?: CustomFieldInputType.PLAIN_TEXT,
                jsonObject.optString("placeholder").run {
                    if (!this.isEmpty()) this else jsonObject.optString("label")
                },
                getRequiredLabel(
                    Util.getBool(jsonObject, "required"),
                    jsonObject.optString("label")
                ),
                jsonObject.optString("name"),
                "", // Data will set the Current text
                userFieldType,
                jsonObject.optInt("min", 0),
                jsonObject.optInt("max", Int.MAX_VALUE),
                Util.getBool(jsonObject, "required"),
                "",
                Util.getBool(jsonObject, "enforce_complexity"),
                !Util.getBool(jsonObject, "disabled")
            )
            return customEditFieldDataObject

        }


        /**
         * {
            "label" : "Title",
            "name" : "title",
            "options" : [
            {
            "label" : "mr",
            "value" : "Mr"
            },
            {
            "label" : "mrs",
            "value" : "Mrs"
            }]
            },
         */
        @Throws(JSONException::class)
        fun getCustomDropDownFieldDataInterface(jsonObject: JSONObject): CustomEditFieldDataInterface {
            // Builds the drop-down on the text-field builder and then replaces its selection list
            // when "options" is present.
            val customEditFieldInterface = getCustomEditFieldInterface(jsonObject)

            if (jsonObject.has("options")) {
                // getJSONArray throws JSONException when "options" is present but is not an array.
                val jsonOption = jsonObject.getJSONArray("options")
                val selectionItems = LinkedHashMap<String, String>()

                // The hint is the first, placeholder entry of the list
                selectionItems[customEditFieldInterface.hint] = customEditFieldInterface.hint

                for (index in 0 until jsonOption.length()) {
                    val jsonObject = jsonOption.getJSONObject(index)
                    val label = jsonObject.optString("label")
                    val value = jsonObject.optString("value")

                    // Keys are labels and values are option values. A repeated label keeps its
                    // first position but takes the later value, and a label equal to the hint
                    // overwrites the placeholder entry.
                    selectionItems[label] = value
                }
                customEditFieldInterface.selectionList = selectionItems

            }
            return customEditFieldInterface
        }

        /**
         * Example: required with "Title" gives "Title *", while an empty hint stays empty even
         * when required.
         */
        fun getRequiredLabel(required: Boolean, hint: String): String =
            if (required && hint.isNotEmpty()) "$hint *" else hint

        /**
         * Keys every entry by apiName, so a later field with the same apiName overwrites an
         * earlier one. Switches are always sent, as 1 or 0.
         */
        fun collectUserData(customEditFieldDataList: List<CustomFieldDataInterface>, sendEvenEmpty: Boolean = false): MutableMap<String, Any> {
            val userDataMap = mutableMapOf<String, Any>()

            for (index in 0 until customEditFieldDataList.size) {
                val customEditFieldData = customEditFieldDataList[index]
                if (customEditFieldData is CustomEditFieldDataInterface) {
                    if (customEditFieldData.inputTypeValue == CustomFieldInputType.DROP_DOWN) {
                        // Maps the stored label back to its option value; an unknown label gives
                        // an empty string.
                        val value = customEditFieldData.selectionList?.get(customEditFieldData.currentText) ?: ""

                        // Skips the placeholder entry, which maps the hint to itself;
                        // sendEvenEmpty has no effect on drop-downs.
                        if (value.isNotEmpty() && value != customEditFieldData.hint) {
                            userDataMap[customEditFieldData.apiName] = value
                        }
                    } else {
                        // Other text fields are sent when non-empty, or always when sendEvenEmpty
                        // is set.
                        if (customEditFieldData.currentText.isNotEmpty() || sendEvenEmpty) {
                            userDataMap[customEditFieldData.apiName] = customEditFieldData.currentText
                        }
                    }
                }

                if (customEditFieldData is CustomSwitchFieldDataInterface) {
                    userDataMap[customEditFieldData.apiName] = if (customEditFieldData.selected) 1 else 0
                }
            }

            return userDataMap
        }

        /**
         * Only text fields become attributes, so switches and HTML fields are left out. A
         * drop-down contributes its stored label, not the mapped option value.
         */
        fun convertFieldsIntoApiAttribute(list: List<CustomFieldDataInterface>): ArrayList<ApiAttribute> {
            val apiAttributes = arrayListOf<ApiAttribute>()
            for (index in 0 until list.size) {
                val item = list[index]
                if (item is CustomEditFieldDataInterface) {
                    apiAttributes.add(ApiAttribute(item.inputTypeValue.nameAttribute, item.apiName, item.currentText))
                }
            }

            return apiAttributes
        }

        /**
         * Writes one {"name", "value"} object per text field, in list order, with the current text
         * as value. As above, a drop-down's value is its label.
         */
        fun convertFieldsIntoJSONArray(list: List<CustomFieldDataInterface>): JSONArray {
            val jsonArray = JSONArray()
            for (index in 0 until list.size) {
                val item = list[index]
                if (item is CustomEditFieldDataInterface) {
                    val userData = JSONObject()
                    userData.put("name", item.apiName)
                    userData.put("value", item.currentText)
                    jsonArray.put(userData)
                }
            }

            return jsonArray
        }

        /**
         * Returns the current text of the first text field with the given input type, or an empty
         * string when none matches.
         */
        fun getValue(list: List<CustomFieldDataInterface>, name: CustomFieldInputType): String {
            for (index in 0 until list.size) {
                val item = list[index]
                if (item is CustomEditFieldDataInterface) {
                    if (item.inputTypeValue == name) {
                        return item.currentText
                    }
                }
            }

            return ""
        }


    }

}
