/*
 * Presents timeslots in an expandable list. Group positions index titlesDay, and each title is the
 * key for that day's rows in the map, where each row is a pair of a timeslot and its selection
 * flag. The adapter keeps the list and map references it was given, so refilling them and
 * notifying the adapter changes what it shows. Each row shows only the time part of
 * TimeslotHelper's friendly name, and tapping a row hands that row's timeslot to the listener.
 */
package com.alnomex.timeslotlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.util.Pair;

import com.ixvonor.api.request.TimeslotsRequest;
import com.obtavo.txdvenues.R;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.timeslotlist.TimeslotHelper;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Timeslots grouped by day: a group per day title, a row per slot with its time, a check on the
 * selected slot and unavailable slots dimmed. The presenter refills the given title list and map.
 */
public class TimeSlotAdapter extends BaseExpandableListAdapter {

    public interface TimeSlotListener {
        void onTImeslotClicked(TimeslotsRequest.Timeslot timeslot);
    }

    private final LayoutInflater inflater;
    private final List<String> titlesDay;
    private final LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslots;
    private final TimeSlotListener listener;

    public TimeSlotAdapter(Context context, List<String> titlesDay,
                           LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslots, TimeSlotListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.titlesDay = titlesDay;
        this.timeslots = timeslots;
        this.listener = listener;
    }

    @Override
    public int getGroupCount() {
        return titlesDay.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every title in titlesDay needs an entry in the map. A title without one makes get return
        // null, and size() then throws NullPointerException.
        return timeslots.get(titlesDay.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return titlesDay.get(groupPosition);
    }

    @Override
    public Pair<TimeslotsRequest.Timeslot, Boolean> getChild(int groupPosition, int childPosition) {
        return timeslots.get(titlesDay.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so rows are not tracked by id when
        // the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is unique only within its group, because the same position repeats in every
        // day.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, so every field below is set again on each bind to
        // replace its old content.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.listitem_timeslot_header, parent, false);
        TextView title = view.findViewById(R.id.txt_timeslot_day);
        title.setText(getGroup(groupPosition));
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledListViewSubHeader(title);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : inflater.inflate(R.layout.listitem_timeslot, parent, false);
        final Pair<TimeslotsRequest.Timeslot, Boolean> item = getChild(groupPosition, childPosition);
        TextView time = view.findViewById(R.id.txt_timeslot_time);
        ImageView check = view.findViewById(R.id.img_timeslot_selected);
        String friendlyName = TimeslotHelper.getTimeslotFiendlyName(item.first.getTime());
        // The day part before the comma is dropped. For "Tomorrow, 09:00", indexOf gives 8, the
        // substring is " 09:00", and trim leaves "09:00". A time that did not parse has no comma,
        // so indexOf returns -1 and substring(0) keeps the whole text.
        time.setText(friendlyName.substring(friendlyName.indexOf(",") + 1).trim());
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(time, false);
        // Unavailable slots are only dimmed. The click listener below is still set on them, so the
        // listener decides what a tap on an unavailable slot does.
        time.setAlpha(item.first.isAvailable() ? 1f : 0.4f);
        // A null flag counts as not selected. INVISIBLE keeps the check's space, so times stay
        // aligned whether or not a slot is selected.
        check.setVisibility(Boolean.TRUE.equals(item.second) ? View.VISIBLE : View.INVISIBLE);
        // The listener is replaced on every bind, so a recycled view reports the timeslot it now
        // shows through the captured item.
        view.setOnClickListener(v -> listener.onTImeslotClicked(item.first));
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
