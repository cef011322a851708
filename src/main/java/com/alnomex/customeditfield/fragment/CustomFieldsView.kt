/*
 * Contract through which a host supplies custom fields and runs their validation; the style flag
 * defaults to false.
 */
package com.alnomex.customeditfield.fragment

import com.alnomex.customeditfield.data.CustomFieldInterface

interface CustomFieldsView {
    fun validateAllFields(): Pair<Boolean, List<CustomFieldInterface.CustomFieldDataInterface>>
    fun setCustomFieldsList(
        customFieldsList: ArrayList<CustomFieldInterface.CustomFieldDataInterface>,
        listener: CustomFieldsAdapter.CustomFieldsListener?,
        isNativeStyle: Boolean = false
    )
}
