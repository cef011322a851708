package com.obtavo.txdvenues.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import com.ixvonor.data.Venue;
import com.ixvonor.utilities.ActivityBuffer;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

/**
 * The base of the venue screen's fragments: the host's title and work held until it is attached.
 */
public class BaseFragment extends Fragment {

    private final ActivityBuffer mActivityBuffer = new ActivityBuffer();

    @Override
    public void onAttach(Context pContext) {
        super.onAttach(pContext);
        mActivityBuffer.onAttach((Activity) pContext);
    }

    @Override
    public void onDetach() {
        mActivityBuffer.onDetach();
        super.onDetach();
    }

    public ActivityBuffer getActivityBuffer() {
        return mActivityBuffer;
    }

    public Accessor getAccessor() {
        return Accessor.getCurrent();
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public void setBarTitle(String pTitle) {
        if (getBaseActivity() != null) {
            getBaseActivity().setBarTitle(pTitle);
        }
    }

    /**
     * The title, with the current venue's address (town and county) beneath it.
     */
    public void setBarTitleWithVenueAddress(String pTitle) {
        Venue lVenue = getAccessor().getCurrentVenue();
        if (getBaseActivity() != null) {
            getBaseActivity().setBarTitle(pTitle, lVenue == null ? null : joinAddress(lVenue.getCity(), lVenue.getCounty()));
        }
    }

    private static String joinAddress(String pCity, String pCounty) {
        if (pCity == null || pCity.isEmpty()) {
            return pCounty;
        }
        return pCounty == null || pCounty.isEmpty() || pCounty.equalsIgnoreCase(pCity) ? pCity : pCity + ", " + pCounty;
    }

    /**
     * @return The background image for this screen; the style's view background image by default.
     */
    public String getBackgroundImage() {
        return StyleHelperStyleKeys.Companion.getViewBackgroundImageURL();
    }
}
