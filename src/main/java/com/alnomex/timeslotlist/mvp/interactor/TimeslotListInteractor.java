/*
 * Contract for fetching the timeslots of a venue's sales area for one ordering mode, with the
 * outcome reported through TimeslotCallback as either a list or an ApiError.
 */
package com.alnomex.timeslotlist.mvp.interactor;

import com.ixvonor.api.request.TimeslotsRequest;
import com.ixvonor.api.response.ApiError;
import com.obtavo.txdvenues.BaseActivity;

import java.util.List;

public interface TimeslotListInteractor {
    void getTimeslotList(BaseActivity baseActivity, long venueId, long salesAreaId, int orderingModeId, TimeslotCallback callback);

    interface TimeslotCallback {
        void onReturnTimeslotList(List<TimeslotsRequest.Timeslot> timeslots);

        void onError(ApiError apiError);
    }
}
