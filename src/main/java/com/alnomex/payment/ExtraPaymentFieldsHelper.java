/*
 * Collects extra delivery-to-location fields before a wallet payment and reports the result to a
 * listener. The helper reads the stored field definitions and takes their names. It pre-fills
 * values for those names from the customer details via PaymentHelper, then shows an
 * ExtraFieldsDialog holding them. The dialog hosts a CustomEditFieldFragment and validates on
 * confirm. It reports either the confirmed values or a cancel, and clears the listener after
 * reporting so no second report follows.
 */
package com.alnomex.payment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.alnomex.customeditfield.data.ConvertJsonIntoCustomFields;
import com.alnomex.customeditfield.data.CustomFieldInterface;
import com.alnomex.customeditfield.fragment.CustomEditFieldFragment;
import com.alnomex.deliverytolocation.DeliveryToLocationHelper;
import com.alnomex.paymentsdk.base.objects.CustomerDetails;
import com.ixvonor.activity.signup.constants.ApiAttribute;
import com.obtavo.txdvenues.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

/**
 * Asks for the delivery-to-location details a payment must carry, pre-filled from what a wallet
 * returned.
 */
public final class ExtraPaymentFieldsHelper {

    /**
     * Receives the validated field values as API attributes, or a cancel when the dialog closes
     * without a valid confirmation.
     */
    public interface ExtraPaymentFieldsListener {
        void onConfirmedFields(List<ApiAttribute> values);

        void onCancelled();
    }

    private ExtraPaymentFieldsHelper() {
    }

    public static void openExtraFieldsDialogForPaypalGooglePay(AppCompatActivity activity, CustomerDetails customerDetails,
                                                               ExtraPaymentFieldsListener listener, String extraText) {
        // May be null when no such fields are stored; the loop and the conversion below both
        // handle that.
        JSONArray fields = DeliveryToLocationHelper.getD2LIValuesWithExposedUIInDatabse("additionalInformation");
        List<String> names = new ArrayList<>();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            // An entry that is not an object yields "" so names stay index-aligned with fields. ""
            // matches no name PaymentHelper fills, so it gets no value.
            names.add(fields.optJSONObject(i) == null ? "" : fields.optJSONObject(i).optString("name"));
        }
        ExtraFieldsDialog dialog = new ExtraFieldsDialog();
        dialog.fields = ConvertJsonIntoCustomFields.Companion.getCustomFieldsList(fields == null ? new JSONArray() : fields,
                PaymentHelper.getDeliveryToLocationDataFromNonce(customerDetails, names), false, false);
        dialog.listener = listener;
        // For example "  Pay now " becomes "Pay now"; null or blank text gives "Confirm".
        dialog.buttonText = extraText == null || extraText.trim().isEmpty() ? "Confirm" : extraText.trim();
        dialog.show(activity.getSupportFragmentManager(), "extraPaymentFields");
    }

    public static class ExtraFieldsDialog extends DialogFragment {
        private ArrayList<CustomFieldInterface.CustomFieldDataInterface> fields;
        private ExtraPaymentFieldsListener listener;
        private String buttonText;
        private CustomEditFieldFragment fieldsFragment;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.dialog_extra_payment_fields, container, false);
            // fields is set only by the helper, not through fragment arguments, so a dialog the
            // system recreates arrives with null fields and closes at once. Its listener is null
            // too, so no cancel is reported.
            if (fields == null) {
                dismissAllowingStateLoss();
                return view;
            }
            fieldsFragment = new CustomEditFieldFragment();
            fieldsFragment.setCustomFieldsList(fields, null, true);
            getChildFragmentManager().beginTransaction().add(R.id.fl_extra_fields, fieldsFragment).commit();
            Button confirm = view.findViewById(R.id.btn_extra_fields_confirm);
            confirm.setText(buttonText);
            confirm.setOnClickListener(v -> {
                // The Boolean says whether every field passed validation; on false the dialog
                // stays open.
                Pair<Boolean, List<CustomFieldInterface.CustomFieldDataInterface>> result = fieldsFragment.validateAllFields();
                if (result.getFirst()) {
                    // The listener is cleared before dismiss because onDismiss would otherwise
                    // report a cancel as well. The local copy keeps it for the confirmation call.
                    ExtraPaymentFieldsListener confirmed = listener;
                    listener = null;
                    dismiss();
                    confirmed.onConfirmedFields(ConvertJsonIntoCustomFields.Companion.convertFieldsIntoApiAttribute(result.getSecond()));
                }
            });
            return view;
        }

        @Override
        public void onDismiss(@NonNull DialogInterface dialog) {
            super.onDismiss(dialog);
            // Any other way of closing, such as back or a touch outside, reports a cancel.
            // Clearing the listener stops a repeat.
            if (listener != null) {
                listener.onCancelled();
                listener = null;
            }
        }
    }
}
