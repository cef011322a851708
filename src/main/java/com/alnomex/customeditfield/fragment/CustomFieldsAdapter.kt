/*
 * Renders a list of form fields, choosing a row layout from each field's type id. Edit rows write
 * every text change back into the field object through a TextWatcher kept on the holder. Switch
 * rows write their state back the same way. validateAllFields runs the validators over every
 * field, stores each message on the field and redraws. Because values live in the fields, they
 * survive scrolling and recycling.
 */
package com.alnomex.customeditfield.fragment

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.obtavo.txdvenues.CoreActivity
import com.obtavo.txdvenues.R
import com.alnomex.customeditfield.data.CustomFieldData
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldInputType
import com.alnomex.customeditfield.data.CustomFieldDataType.CustomFieldType
import com.alnomex.customeditfield.data.CustomFieldInterface.CustomEditFieldDataInterface
import com.alnomex.customeditfield.data.CustomFieldInterface.CustomFieldDataInterface
import com.alnomex.customeditfield.data.CustomFieldInterface.CustomSwitchFieldDataInterface
import com.alnomex.customeditfield.data.CustomFieldsValidation
import com.alnomex.customeditfield.dialogwithcustomfieldsfragment.DatePickerDialog
import com.alnomex.stylehelper.StyleHelper
import com.alnomex.stylehelper.StyleHelperEnum

/**
 * One row per form field: edit fields (typed, picked from a drop-down list or a date picker),
 * switches, HTML text and buttons. Typed text goes straight into the field models; a button tap
 * is passed to the listener with its position. Native style keeps the platform look.
 */
class CustomFieldsAdapter(
    private val activity: CoreActivity,
    private val listener: CustomFieldsListener?
) : RecyclerView.Adapter<CustomFieldsAdapter.FieldViewHolder>() {

    /**
     * Button taps pass the whole live field list and the button's row position.
     */
    interface CustomFieldsListener {
        fun onCustomFieldsClicked(customFieldDataInterfaceList: MutableList<CustomFieldDataInterface>, clickLocation: Int)
        fun customFieldsFragmentIsCreated()
    }

    /**
     * Holds the caller's list itself, so edits made through the rows change the caller's field
     * objects.
     */
    private var fields: MutableList<CustomFieldDataInterface> = mutableListOf()
    /**
     * When true, switches and buttons skip StyleHelper styling.
     */
    private var isNativeStyle = false

    /**
     * The whole list is redrawn, since the new list may differ in length and types.
     */
    fun setCustomFieldsList(list: MutableList<CustomFieldDataInterface>, isNativeStyle: Boolean) {
        fields = list
        this.isNativeStyle = isNativeStyle
        notifyDataSetChanged()
    }

    /**
     * Every field is checked and shows its message; the first value is true only when all pass.
     */
    fun validateAllFields(): Pair<Boolean, List<CustomFieldDataInterface>> {
        // Not stopped at the first failure, so every invalid field gets its message in one pass.
        var valid = true
        for (field in fields) {
            val error = when (field) {
                is CustomEditFieldDataInterface -> CustomFieldsValidation.editTextValidation(field)
                is CustomSwitchFieldDataInterface -> CustomFieldsValidation.onSwitchValidation(field)
                else -> null
            }
            // Fields without a validator (HTML, buttons) get "" here, so any old message on them
            // is cleared.
            field.errorMessage = error ?: ""
            if (error != null) valid = false
        }
        // Redraws so each row shows its new message or hides its old one.
        notifyDataSetChanged()
        // The second value is the same live list, carrying the updated messages and values.
        return Pair(valid, fields)
    }

    override fun getItemCount() = fields.size

    /**
     * Any field with the same kind uses the same layout; see onCreateViewHolder.
     */
    override fun getItemViewType(position: Int) = fields[position].customEditFieldType.idType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        // Every type not listed, including EDIT_TEXT, gets the edit-field layout.
        val layout = when (viewType) {
            CustomFieldType.SWITCH.idType -> R.layout.listitem_custom_switch_field
            CustomFieldType.HTML.idType -> R.layout.listitem_custom_html_field
            CustomFieldType.BUTTON.idType -> R.layout.listitem_custom_button_field
            else -> R.layout.listitem_custom_edit_field
        }
        return FieldViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false))
    }

    /**
     * Dispatch goes by the model's interface, not by the view type. An HTML or button field must
     * be a CustomFieldDataObject to render.
     */
    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        val field = fields[position]
        when (field) {
            is CustomEditFieldDataInterface -> bindEditField(holder, field)
            is CustomSwitchFieldDataInterface -> {
                val switch = holder.itemView.findViewById<SwitchCompat>(R.id.sw_custom_field)!!
                // The old listener is removed first. Otherwise setting isChecked on a recycled row
                // would write into the field that row showed before.
                switch.setOnCheckedChangeListener(null)
                switch.text = field.label
                switch.isChecked = field.selected
                // The listener captures this row's field, so toggles go only to it.
                switch.setOnCheckedChangeListener { _, checked -> field.selected = checked }
                if (!isNativeStyle) StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).setStyledSwitchCompat(switch)
                // Switches show their message in a separate text view that is hidden when the
                // message is empty.
                showError(holder.itemView.findViewById<TextView>(R.id.txt_custom_error)!!, field.errorMessage)
            }
            is CustomFieldData.CustomFieldDataObject -> if (field.customEditFieldType == CustomFieldType.BUTTON) {
                val button = holder.itemView.findViewById<Button>(R.id.btn_custom_field)!!
                button.text = field.text
                if (!isNativeStyle) StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(button, false, 0f)
                // The position is read at tap time, so it stays right after rows move.
                button.setOnClickListener { listener?.onCustomFieldsClicked(fields, holder.adapterPosition) }
            } else {
                val html = holder.itemView.findViewById<TextView>(R.id.txt_custom_html)!!
                html.text = HtmlCompat.fromHtml(field.text, HtmlCompat.FROM_HTML_MODE_COMPACT)
                // Makes links in the HTML tappable.
                html.movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

    private fun bindEditField(holder: FieldViewHolder, field: CustomEditFieldDataInterface) {
        val layout = holder.itemView.findViewById<TextInputLayout>(R.id.til_custom_field)!!
        val editText = holder.itemView.findViewById<EditText>(R.id.et_custom_field)!!
        // The watcher from the previous binding must go before setText. Otherwise the new text
        // would be written into the field this row showed before.
        holder.watcher?.let { editText.removeTextChangedListener(it) }
        // The label is preferred; the hint is shown only when the label is empty.
        layout.hint = field.label.ifEmpty { field.hint }
        editText.setText(field.currentText)
        editText.isEnabled = field.editable
        // An empty message becomes null, which clears the error shown by the TextInputLayout.
        layout.error = field.errorMessage.ifEmpty { null }
        // Drop-down and date values are picked, not typed. The row is made unfocusable so no
        // keyboard opens and a tap goes to the click listener below.
        val picked = field.inputTypeValue == CustomFieldInputType.DROP_DOWN || field.inputTypeValue == CustomFieldInputType.DATE
        editText.isFocusable = !picked
        editText.isFocusableInTouchMode = !picked
        editText.inputType = when (field.inputTypeValue) {
            CustomFieldInputType.PASSWORD -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            CustomFieldInputType.EMAIL -> InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            CustomFieldInputType.TELEPHONE -> InputType.TYPE_CLASS_PHONE
            CustomFieldInputType.PIN -> InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
            else -> InputType.TYPE_CLASS_TEXT
        }
        // Clears a click listener left by a drop-down or date field that this recycled row showed
        // earlier.
        editText.setOnClickListener(null)
        if (field.inputTypeValue == CustomFieldInputType.DROP_DOWN) {
            editText.setOnClickListener { showSelection(field, editText) }
        } else if (field.inputTypeValue == CustomFieldInputType.DATE) {
            // The picked date is set through setText, so the watcher below copies it into
            // currentText. The picker opens on currentText as it is at tap time.
            editText.setOnClickListener { DatePickerDialog.show(activity, field.currentText) { editText.setText(it) } }
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                field.currentText = s.toString()
            }
        }
        // The watcher is added after setText above, so binding itself does not rewrite the field.
        editText.addTextChangedListener(watcher)
        // Kept on the holder so the next bind of this row can remove it.
        holder.watcher = watcher
    }

    private fun showSelection(field: CustomEditFieldDataInterface, editText: EditText) {
        // A drop-down without a list shows nothing.
        val labels = field.selectionList?.keys?.toTypedArray() ?: return
        AlertDialog.Builder(activity)
            .setTitle(field.label)
            .setItems(labels) { _, which -> editText.setText(labels[which]) }
            .show()
    }

    private fun showError(errorView: TextView, message: String) {
        errorView.text = message
        // An empty message hides the error view, so it takes no space.
        errorView.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    class FieldViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The TextWatcher currently attached to this row's EditText, or null before the first
         * edit-field bind.
         */
        var watcher: TextWatcher? = null
    }
}
