/*
 * Operations the timeslot list screen calls on its presenter.
 */
package com.alnomex.timeslotlist.mvp.presenter;

public interface TimeslotListPresenter {
    void onUpdateTimeslots(boolean showLoading);

    void setRedirectToMenu(boolean redirectToMenu);

    String getTitle();
}
