/*
 * Drives the delivery-to-location additional information screen. It reads launch options from the
 * intent, and on each resume it sets the view's headings and builds a list of editable fields,
 * either after a fresh network request or straight from stored data. The field list ends with a
 * submit button. A valid submission writes the values to preferences and then either closes the
 * screen or moves on to the menu. An empty field set clears the stored values and shows an error
 * with a way back to the venue. On close, the values captured at resume and the cached response
 * captured at the first resume are written back.
 */
package com.alnomex.deliverytolocation.additionalinformation.mvp.presenter;

import android.content.Intent;
import android.view.View;

import com.ixvonor.api.callback.GetAdditionalInformationDeliveryToLocationCallback;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.ApiHistory;
import com.ixvonor.data.ApiHistoryDao;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.TXDApplication;
import com.obtavo.txdvenues.VenueActivity;
import com.alnomex.calls.login.SignUpConfigCall;
import com.alnomex.customeditfield.data.ConvertJsonIntoCustomFields;
import com.alnomex.customeditfield.data.CustomFieldData;
import com.alnomex.customeditfield.data.CustomFieldDataType;
import com.alnomex.customeditfield.data.CustomFieldInterface;
import com.alnomex.customeditfield.fragment.CustomEditFieldFragment;
import com.alnomex.customeditfield.fragment.CustomFieldsAdapter;
import com.alnomex.deliverytolocation.DeliveryToLocationHelper;
import com.alnomex.deliverytolocation.additionalinformation.mvp.view.DeliveryInformationView;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.timeslotlist.MenuTimeslotHelper;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryAdditionalInfoPresenterImpl implements DeliveryAdditionalInfoPresenter {
    /**
     * Intent extra keys read by saveIntentParam; whoever launches this screen uses them to choose
     * the redirection, whether to refetch, and the button label.
     */
    public static String REDIRECT_TO_MENU_KEY = "deliveryToLocationRedicrection";
    public static String FORCE_GET_ADDITIONAL_CALL_KEY = "forceGetAdditionalCall";
    public static String BUTTON_TEXT_KEY = "ButtonTextKey";

    private DeliveryInformationView view;
    private BaseActivity baseActivity;

    /**
     * Cached response for the additional information endpoint, loaded from API history at the
     * first resume and passed back to the API history save in onClose.
     */
    private JSONObject initConfigJson;
    /**
     * Snapshot of the stored additional info taken at each resume; onClose writes it back, so
     * leaving by back or home returns the stored value to what it was at that resume.
     */
    private JSONArray valuesFieldsWhenEnterScreen;
    private AdditionalInfoRedirection additionalInfoRedirection = AdditionalInfoRedirection.DONT_REDIRECT;
    private boolean forceGetAdditionalCall = true;
    private String buttonText = "Continue";
    /**
     * Set only when the field list comes back empty; it makes onClose send the user back to the
     * venue screen.
     */
    private boolean noFieldsError = false;

    public DeliveryAdditionalInfoPresenterImpl(DeliveryInformationView view, BaseActivity baseActivity, Intent intent) {
        this.view = view;
        this.baseActivity = baseActivity;
        saveIntentParam(intent);
        // Redirect mode gets a back arrow and every other case gets a close icon; saveIntentParam
        // must run first so this choice sees the intent extra.
        view.setToolbar(additionalInfoRedirection == AdditionalInfoRedirection.REDIRECT_TO_MENU ? R.drawable.ic_arrow_back_white_24dp : R.drawable.ic_clear_white_24dp);
    }

    /**
     * Each extra overrides its field default only when present, so missing extras keep
     * DONT_REDIRECT, a forced fetch and the label Continue.
     */
    private void saveIntentParam(Intent intent) {
        if (intent.hasExtra(REDIRECT_TO_MENU_KEY)) {
            additionalInfoRedirection = intent.getBooleanExtra(REDIRECT_TO_MENU_KEY, false) ? AdditionalInfoRedirection.REDIRECT_TO_MENU : AdditionalInfoRedirection.DONT_REDIRECT;
        }

        if (intent.hasExtra(FORCE_GET_ADDITIONAL_CALL_KEY)) {
            forceGetAdditionalCall = intent.getBooleanExtra(FORCE_GET_ADDITIONAL_CALL_KEY, true);
        }

        if (intent.hasExtra(BUTTON_TEXT_KEY)) {
            buttonText = intent.getStringExtra(BUTTON_TEXT_KEY);
        }
    }

    private void createFieldsArray() {
        // This is true by default; false skips the network request and builds the form from values
        // already in the database.
        if (forceGetAdditionalCall) {
            SignUpConfigCall.JsonCallListener listener = new SignUpConfigCall.JsonCallListener() {
                @Override
                public void success(JSONObject response) {
                    setFragment(DeliveryToLocationHelper.getD2LIValuesWithExposedUIInDatabse("locationInformation"));
                }

                @Override
                public void onError(ApiError apiError) {
                    // Drops every cached history row for this endpoint, then shows the API error
                    // title and message with no button or click action.
                    Accessor.getCurrent().getDaoSession().getApiHistoryDao().queryBuilder().where(ApiHistoryDao.Properties.Endpoint.eq("getAdditionalOrderInformation")).buildDelete().executeDeleteWithoutDetachingEntities();
                    view.showEmptyView(apiError.getTitle(), apiError.getMessage(), null, null);
                }
            };

            DeliveryToLocationHelper.callGetAdditionalInfo(((TXDApplication) baseActivity.getApplication()).getIOrderClient(), listener);
        } else
            setFragment(DeliveryToLocationHelper.getD2LIValuesWithExposedUIInDatabse("locationInformation"));
    }

    private void setFragment(JSONArray locationInformationJson) {

        // An empty array means there is nothing to edit: the stored info and the valid info are
        // both cleared, and the error view replaces the form.
        if (locationInformationJson.length() == 0) {
            noFieldsError = true;
            Accessor.getCurrent().getPreferences().setAdditionalInfo("");
            Accessor.getCurrent().getPreferences().setValidAdditionalInfo("");
            showNoFieldsError();
        } else {
            final CustomEditFieldFragment customEditFieldFragment = new CustomEditFieldFragment();

            //convert the values into custom edit fields
            ArrayList<CustomFieldInterface.CustomFieldDataInterface> customFieldsList = ConvertJsonIntoCustomFields.Companion.getCustomFieldsList(DeliveryToLocationHelper.getD2LIValuesWithExposedUIInDatabse("locationInformation"), DeliveryToLocationHelper.autoFillDynamicFields(locationInformationJson), true, true);

            //add the button
            customFieldsList.add(new CustomFieldData.CustomFieldDataObject(CustomFieldDataType.CustomFieldType.BUTTON, buttonText, "", false, ""));
            // The list is built from the database values, auto-filled from the passed array, and
            // ends with a button item labelled buttonText; clicks on any item reach the listener
            // below.
            customEditFieldFragment.setCustomFieldsList(customFieldsList, new CustomFieldsAdapter.CustomFieldsListener() {
                @Override
                public void onCustomFieldsClicked(List<CustomFieldInterface.CustomFieldDataInterface> customFieldDataInterfaceList, int clickLocation) {

                    // Only the button item reacts, and taps on ordinary fields are ignored.
                    // Nothing is saved unless every field validates; then the same JSON string
                    // goes into both the additional info and the valid additional info
                    // preferences.
                    if (customFieldDataInterfaceList.get(clickLocation).getCustomEditFieldType().getIdType() == CustomFieldDataType.CustomFieldType.BUTTON.getIdType()) {
                        Pair<Boolean, List<CustomFieldInterface.CustomFieldDataInterface>> valueList = customEditFieldFragment.validateAllFields();
                        if (valueList.component1()) {
                            JSONArray additionalInfoJsonArray = ConvertJsonIntoCustomFields.Companion.convertFieldsIntoJSONArray(valueList.component2());
                            Accessor.getCurrent().getPreferences().setAdditionalInfo(additionalInfoJsonArray.toString());
                            Accessor.getCurrent().getPreferences().setValidAdditionalInfo(additionalInfoJsonArray.toString());
                            finishScreen();
                        }
                    }
                }

                @Override
                public void customFieldsFragmentIsCreated() {

                    // Without redirection, the fields are validated as soon as the fragment is
                    // created rather than only when the button is tapped.
                    if (additionalInfoRedirection == AdditionalInfoRedirection.DONT_REDIRECT) {
                        customEditFieldFragment.validateAllFields();
                    }
                }
            }, false);
            view.setFragment(customEditFieldFragment);
        }
    }

    private void showNoFieldsError() {
        Accessor.getCurrent().getPreferences().setAdditionalInfo("");
        Accessor.getCurrent().getPreferences().setValidAdditionalInfo("");
        // For example, a venue named Harbour gives the label Return to Harbour; tapping it reopens
        // the venue screen.
        String buttonText = "Return to " + Accessor.getCurrent().getCurrentVenue().getName();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                baseActivity.openActivity(VenueActivity.class, true);
            }
        };
        // The configured phrase is lower-cased to sit mid-sentence; a phrase of Order Information
        // gives the title Unable to load order information.
        String phrase = StyleHelperStyleKeys.Companion.getDelivery2LocationOrderInformationPhrasePhrase().toLowerCase();
        view.showEmptyView(String.format("Unable to load %s", phrase), String.format("Unfortunately the %s cannot be displayed at this time.", phrase), buttonText, clickListener);
        view.hideCloseToolbarIcon();
    }

    private void finishScreen() {
        if (additionalInfoRedirection == AdditionalInfoRedirection.DONT_REDIRECT) {
            view.closeScreen();
        } else {
            MenuTimeslotHelper.onNavigateToMenu(baseActivity);
        }

        // Resets the flag so that a later resume of this presenter fetches again, even if the
        // intent had turned fetching off.
        forceGetAdditionalCall = true;
    }

    @Override
    public void onResume() {
        // The cached config and the preference snapshot are captured before createFieldsArray
        // starts, so onClose can put back what was there on entry.
        getPreviousConfigFromDB();
        valuesFieldsWhenEnterScreen = Accessor.getCurrent().getPreferences().getAdditionalInfoJson();

        view.setTitle(StyleHelperStyleKeys.Companion.getDelivery2LocationAdditionalInfoTitle());
        view.setSubtitle(StyleHelperStyleKeys.Companion.getDelivery2LocationAdditionalInfoSubtitle(), "", "");
        view.setSupportText(StyleHelperStyleKeys.Companion.getDelivery2LocationAdditionalInfoSupportText());
        createFieldsArray();

    }

    private void getPreviousConfigFromDB() {
        List<ApiHistory> apiHistoryList = Accessor.getCurrent().getDaoSession().getApiHistoryDao().queryBuilder().where(ApiHistoryDao.Properties.Endpoint.eq("getAdditionalOrderInformation")).limit(1).list();
        // initConfigJson is set only once, so later resumes keep the first cached response; a
        // malformed stored response leaves it null.
        if (!apiHistoryList.isEmpty() && initConfigJson == null) {
            try {
                initConfigJson = new JSONObject(apiHistoryList.get(0).getResponse());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClose() {
        // Restores only the additional info; the valid additional info keeps whatever was last
        // written to it.
        Accessor.getCurrent().getPreferences().setAdditionalInfo(valuesFieldsWhenEnterScreen.toString());
        GetAdditionalInformationDeliveryToLocationCallback.saveReposneToApiHistoryInDb(initConfigJson);
        if (noFieldsError)
            baseActivity.openActivity(VenueActivity.class, true);
    }

    /**
     * Chosen from the boolean intent extra; it decides the toolbar icon, whether fields are
     * validated on creation, and where a successful submit leads.
     */
    public enum AdditionalInfoRedirection {
        REDIRECT_TO_MENU,
        DONT_REDIRECT
    }
}
