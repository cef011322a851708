/*
 * Screen operations the presenter drives. They cover building and refilling the list with the same
 * title list and map types TimeSlotAdapter takes, expanding a day, marking a selection, enabling
 * the list, and switching between the progress and empty views.
 */
package com.alnomex.timeslotlist.mvp.view;

import android.view.View;

import androidx.core.util.Pair;

import com.ixvonor.api.request.TimeslotsRequest;
import com.alnomex.timeslotlist.adapter.TimeSlotAdapter;

import java.util.LinkedHashMap;
import java.util.List;

public interface TimeslotListView {
    /**
     * Creates the adapter from the title list and map. setTimeslotList passes new contents of the
     * same shape.
     */
    void setAdapter(List<String> titlesDay, LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslots,
                    TimeSlotAdapter.TimeSlotListener listener);

    void setTimeslotList(List<String> titlesDay, LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslots);

    void setTimeslotSelection(int position);

    void expandGroup(int groupPosition);

    void closeActivity(boolean shouldBackUserToMenuSelection);

    void setEnableTimeslotList(boolean enabled);

    boolean isTimeslotListEnabled();

    void showEmptyViewProgress();

    void hideEmptyViewProgress();

    /**
     * The empty view gets a title, message, icon, button text and a click action, as EmptyViewText
     * supplies for fixed cases.
     */
    void onDisplayEmptyView(String title, String message, int icon, String buttonText, View.OnClickListener onClickListener);
}
