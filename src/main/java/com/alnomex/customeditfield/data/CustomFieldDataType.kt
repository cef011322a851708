/*
 * Maps form-field kinds and input kinds to their JSON names. It also looks up an input kind by
 * name, giving null when nothing matches.
 */
package com.alnomex.customeditfield.data

/**
 * The kinds of form field, by their JSON "type" names.
 */
class CustomFieldDataType {

    /**
     * idType doubles as the adapter's view type, so each value needs a distinct idType.
     */
    enum class CustomFieldType(val type: String, val idType: Int) {
        EDIT_TEXT("text", 0), SWITCH("switch", 1), HTML("html", 2), BUTTON("button", 3)
    }

    enum class CustomFieldInputType(val nameAttribute: String) {
        PLAIN_TEXT("text"), PASSWORD("password"), EMAIL("email"), DATE("date"), TELEPHONE("telephone"),
        PIN("pin"), DROP_DOWN("dropdown"), LOYALTY("loyalty")
    }

    companion object {
        /**
         * Matching is exact and case-sensitive; "Email" finds nothing and returns null.
         */
        fun findCustomEditFieldInputByName(name: String): CustomFieldInputType? =
            CustomFieldInputType.values().firstOrNull { it.nameAttribute == name }
    }
}
