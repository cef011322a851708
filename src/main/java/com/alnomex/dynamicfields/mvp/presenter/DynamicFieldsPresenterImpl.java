/*
 * Builds a form of dynamic fields from a DynamicFieldsSetting and shows it through a
 * DynamicFieldsView. onCreate must run first: it stores the activity, builds the attribute and
 * validation lists and the adapter, and then tells the settings' listener that the screen exists.
 * Validation checks every field and scrolls to the first invalid one. It runs from the optional
 * button or from forceValidation, and on success it hands the attribute list to the listener, with
 * isForce false from the button and true from forceValidation.
 */
package com.alnomex.dynamicfields.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.activity.signup.NativeRegistrationActivity;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.ixvonor.adapter.HeterogeneousAdapter;
import com.ixvonor.wla.ElementProcessor;
import com.obtavo.txdvenues.CoreActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.deliverytolocation.DeliveryToLocationHelper;
import com.alnomex.dynamicfields.DynamicFieldsHelper;
import com.alnomex.dynamicfields.DynamicFieldsSetting;
import com.alnomex.dynamicfields.mvp.view.DynamicFieldsView;
import com.alnomex.signup.ValidationObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This class implements {@link DynamicFieldsPresenter} interface
 * This class use a call to data and send it to view
 *
 */
public class DynamicFieldsPresenterImpl<T extends HeterogeneousAdapter.Element> implements DynamicFieldsPresenter {
    /**
     * A param view {@link DynamicFieldsView} which is the view of this MVP Architecture
     */
    private DynamicFieldsView view;
    /**
     * Set by onCreate; the form builders and every validation call use it.
     */
    private CoreActivity coreActivity;
    private List<T> elementList = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    DynamicFieldsSetting dynamicFieldsSetting;
    /**
     * Created empty and passed to buildFormFields; checkValidation reads it at the same index as
     * validationObjectList, so the two lists must stay in step.
     */
    private List<ApiAttribute> attributeList;
    private List<ValidationObject> validationObjectList;

    /**
     * A constructor class to initialise the view and the dynamic fields setting
     *
     * @param view Dynamic Fields View
     * @param dynamicFieldsSetting for initialise data
     */
    public DynamicFieldsPresenterImpl(DynamicFieldsView view, final DynamicFieldsSetting dynamicFieldsSetting)
    {
        this.view = view;
        this.dynamicFieldsSetting = dynamicFieldsSetting;
    }

    /**
     * Create Dynamic Screen
     */
    private void createDynamicFields() {
        HeterogeneousAdapter heterogeneousAdapter = new HeterogeneousAdapter<>(elementList);
        List<HeterogeneousAdapter.Element> frame = new ArrayList<>();
        try {
            JSONArray fields = DynamicFieldsHelper.addNativeViewToFields(dynamicFieldsSetting.getFieldsList(), dynamicFieldsSetting.isShowNativeView(), dynamicFieldsSetting.getSupportText());
            attributeList = new ArrayList<>();
            List<ApiAttribute> autoFilledFieldsValues;
            // Autofill values from the settings are used when present; a null or empty list falls
            // back to values derived from the field definitions.
            if (dynamicFieldsSetting.getAutofilledFieldsValues() != null && dynamicFieldsSetting.getAutofilledFieldsValues().size() > 0)
                autoFilledFieldsValues = dynamicFieldsSetting.getAutofilledFieldsValues();
            else
                autoFilledFieldsValues = DeliveryToLocationHelper.autoFillDynamicFields(fields);

            // Each ValidationObject holds a field view and its validators, and each view is
            // wrapped in a frame element for the adapter.
            validationObjectList = NativeRegistrationActivity.buildFormFields(dynamicFieldsSetting.getDynamicFieldsListener(), coreActivity, false, false, attributeList, autoFilledFieldsValues,fields);
            for (ValidationObject validationObject : validationObjectList) {

                frame.add(NativeRegistrationActivity.getFrame(false, validationObject.getView(), null, false));

            }
            // Adapter order: field frames first, then the optional button with a space before and
            // after it, added by addButton.
            heterogeneousAdapter.getItems().clear();
            heterogeneousAdapter.getItems().addAll(frame);
            addButton(heterogeneousAdapter);
            heterogeneousAdapter.notifyDataSetChanged();
            view.setAdapter(heterogeneousAdapter);
            // The listener is called only after the adapter is set; a JSONException skips both
            // steps and only prints the stack trace.
            dynamicFieldsSetting.getDynamicFieldsListener().onCreateDynamicScreen();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Add Button to Dynamic fields
     *
     * @param heterogeneousAdapter contain that data
     */
    private void addButton(HeterogeneousAdapter heterogeneousAdapter) {
        // With null or empty button text no button is added, and the form is validated only
        // through forceValidation.
        if (dynamicFieldsSetting.getButtonText() != null && dynamicFieldsSetting.getButtonText().length() > 0) {
            HeterogeneousAdapter.Element button = NativeRegistrationActivity.getButton(false, coreActivity, dynamicFieldsSetting.getButtonText(), new HeterogeneousAdapter.IBindFormat() {
                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
                    viewHolder.itemView.findViewById(R.id.btn_wla).setContentDescription(dynamicFieldsSetting.getButtonText());
                    // A tap validates the form and sends the attributes with isForce false only if
                    // every field passes.
                    viewHolder.itemView.findViewById(R.id.btn_wla).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkValidation())
                                dynamicFieldsSetting.getDynamicFieldsListener().onValidation(attributeList, false);
                        }
                    });
                }
            }, false);
            heterogeneousAdapter.getItems().add(NativeRegistrationActivity.getSpace());
            heterogeneousAdapter.getItems().add(button);
            heterogeneousAdapter.getItems().add(NativeRegistrationActivity.getSpace());
        }

    }

    /**
     * Check if all dynamic fields valid or not
     *
     * @return true is valid else it will be false
     */
    private boolean checkValidation() {
        // isScrolled stays true until a field fails; the first failure clears it and records that
        // index, and every remaining field is still validated. Example: with five fields where
        // fields 1 and 3 fail, position is 1, the view scrolls to 1 and false is returned.
        boolean isScrolled = true;
        int position = 0;
        for (int i = 0; i < validationObjectList.size(); i++) {
            if (!ElementProcessor.onValidate(coreActivity, validationObjectList.get(i).getView(), validationObjectList.get(i).getiValidationList(), !ElementProcessor.LIST_OUTLINE_LIMITED.contains(attributeList.get(i).getType()), !dynamicFieldsSetting.isShowNativeView())) {
                if (isScrolled) {
                    isScrolled = false;
                    position = i;
                }
            }
        }
        if (!isScrolled) {
            view.scroll(position);
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(CoreActivity coreActivity) {
        this.coreActivity = coreActivity;
        // With a null setting nothing is built and validationObjectList stays null, so validation
        // must not be called in that case.
        if (dynamicFieldsSetting != null) {
            createDynamicFields();
        }
    }

    @Override
    public boolean forceValidation() {
        // Runs the same check as the button, but success reports isForce true; the result is also
        // returned to the caller.
        boolean valid = checkValidation();
        if (valid)
            dynamicFieldsSetting.getDynamicFieldsListener().onValidation(attributeList, true);
        return valid;
    }
}
