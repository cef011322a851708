/*
 * Hosts a RecyclerView of custom fields and hands rendering and validation to a
 * CustomFieldsAdapter. Fields, listener and style may be supplied before or after the view exists.
 * setCustomFieldsList stores them and rebuilds the adapter at once only when the RecyclerView is
 * already inflated; otherwise onCreateView builds it. The listener hears that the fragment is
 * created only after the adapter is in place.
 */
package com.alnomex.customeditfield.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obtavo.txdvenues.CoreActivity
import com.obtavo.txdvenues.R
import com.alnomex.customeditfield.data.CustomFieldInterface

class CustomEditFieldFragment : Fragment(), CustomFieldsView {

    var customFieldsAdapter: CustomFieldsAdapter? = null
    /**
     * setCustomFieldsList clears this list and copies the given entries into it.
     */
    var customFieldsList: MutableList<CustomFieldInterface.CustomFieldDataInterface> =
        mutableListOf()
    var listener: CustomFieldsAdapter.CustomFieldsListener? = null
    private var recyclerView: RecyclerView? = null

    private var isNativeStyle = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_customfields, container, false)
        recyclerView = view.findViewById(R.id.custom_recycler_view)
        setCustomFieldsAdapter()
        // Runs after the adapter is attached, so the listener can already call validateAllFields.
        listener?.customFieldsFragmentIsCreated()
        return view
    }

    fun setCustomFieldsAdapter() {
        // The host context must be a CoreActivity or the cast throws. Each call builds a new
        // adapter from the current list, style and listener.
        customFieldsAdapter = CustomFieldsAdapter(requireContext() as CoreActivity, listener)
        customFieldsAdapter?.setCustomFieldsList(customFieldsList, isNativeStyle)
        // recyclerView is non-null only after onCreateView, so this method must not run earlier.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        recyclerView!!.adapter = customFieldsAdapter
    }

    override fun validateAllFields(): Pair<Boolean, List<CustomFieldInterface.CustomFieldDataInterface>> {
        // Before any adapter exists, validation reports failure with an empty list.
        return customFieldsAdapter?.validateAllFields() ?: Pair(false, ArrayList())
    }

    override fun setCustomFieldsList(
        customFieldsList: ArrayList<CustomFieldInterface.CustomFieldDataInterface>,
        listener: CustomFieldsAdapter.CustomFieldsListener?,
        isNativeStyle: Boolean
    ) {
        this.customFieldsList.clear()
        this.customFieldsList.addAll(customFieldsList)
        this.isNativeStyle = isNativeStyle
        this.listener = listener
        // Before the view exists the stored values wait for onCreateView.
        recyclerView?.let {
            setCustomFieldsAdapter()
        }
    }
}
