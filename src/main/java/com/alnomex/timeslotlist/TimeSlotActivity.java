/*
 * Hosts the timeslot list as the TimeslotListView of a TimeslotListPresenterImpl, which decides
 * what to show and calls back into this screen. onCreate passes in the redirect flag from the
 * intent, takes the title from the presenter and asks it to load slots. The presenter must call
 * setAdapter before setTimeslotList, because setTimeslotList only refreshes the existing adapter.
 * Only one of the list and the empty view is visible at a time. closeActivity returns RESULT_OK,
 * after first starting menu selection when asked to.
 */
package com.alnomex.timeslotlist;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.util.Pair;

import com.ixvonor.api.request.TimeslotsRequest;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.timeslotlist.adapter.TimeSlotAdapter;
import com.alnomex.timeslotlist.mvp.presenter.TimeslotListPresenter;
import com.alnomex.timeslotlist.mvp.presenter.TimeslotListPresenterImpl;
import com.alnomex.timeslotlist.mvp.view.TimeslotListView;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The timeslot choice for click and collect and delivery to a location. With
 * REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY the chosen slot leads on to the menus; otherwise the
 * screen closes once a slot is stored on the basket.
 */
public class TimeSlotActivity extends BaseActivity implements TimeslotListView {

    public static final String REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY = "redirectToMenuAfterTimeslot";

    private ExpandableListView timeslotList;
    private RelativeLayout emptyView;
    private ProgressBar progressBar;
    private TimeSlotAdapter adapter;
    /**
     * Mirrors the list's enabled state so the presenter can read it back through
     * isTimeslotListEnabled; it starts as true.
     */
    private boolean timeslotListEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeslot_list);
        timeslotList = findViewById(R.id.elv_timeslots);
        emptyView = findViewById(R.id.rl_emptyView);
        progressBar = findViewById(R.id.pb_emptyView);
        // Returning true consumes group clicks, so tapping a day header neither collapses nor
        // expands it. Groups open only through expandGroup.
        timeslotList.setOnGroupClickListener((parent, v, groupPosition, id) -> true);
        StyleHelper.getInstance().setStyledViewBackground(findViewById(R.id.ll_timeslot_root));

        // This activity is passed as both the activity and the view; the presenter is otherwise
        // kept only in this local variable.
        TimeslotListPresenter presenter = new TimeslotListPresenterImpl(this, this);
        // Set before onUpdateTimeslots, so the redirect choice is in place before the presenter
        // loads slots.
        presenter.setRedirectToMenu(getIntent().getBooleanExtra(REDIRECT_TO_MENU_AFTER_TIMESLOT_INTENT_KEY, false));
        setSupportActionBar((Toolbar) $(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setBarTitle(presenter.getTitle());
        presenter.onUpdateTimeslots(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes without calling setResult, so the caller receives the default
            // RESULT_CANCELED.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setAdapter(List<String> titlesDay, LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslots,
                           TimeSlotAdapter.TimeSlotListener listener) {
        adapter = new TimeSlotAdapter(this, titlesDay, timeslots, listener);
        timeslotList.setAdapter(adapter);
    }

    @Override
    public void setTimeslotList(List<String> titlesDay, LinkedHashMap<String, List<Pair<TimeslotsRequest.Timeslot, Boolean>>> timeslots) {
        // The arguments are not read. The adapter keeps showing the collections it was built with,
        // so the presenter must update those same objects before calling this.
        emptyView.setVisibility(View.GONE);
        timeslotList.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * A negative position leaves the list where it is.
     */
    @Override
    public void setTimeslotSelection(int position) {
        if (position >= 0) {
            timeslotList.setSelection(position);
        }
    }

    @Override
    public void expandGroup(int groupPosition) {
        timeslotList.expandGroup(groupPosition);
    }

    @Override
    public void closeActivity(boolean shouldBackUserToMenuSelection) {
        // RESULT_OK is set in both cases. With shouldBackUserToMenuSelection, menu selection is
        // started through redirectToMenuSelection before this screen finishes.
        setResult(RESULT_OK);
        if (shouldBackUserToMenuSelection) {
            MenuTimeslotHelper.onNavigateToMenu(this);
        }
        finish();
    }

    @Override
    public void setEnableTimeslotList(boolean enabled) {
        timeslotListEnabled = enabled;
        // The field and the widget are updated together so that isTimeslotListEnabled matches what
        // the list accepts.
        timeslotList.setEnabled(enabled);
    }

    @Override
    public boolean isTimeslotListEnabled() {
        return timeslotListEnabled;
    }

    @Override
    public void showEmptyViewProgress() {
        // Toggles only the progress bar; whether the empty view itself is visible depends on
        // onDisplayEmptyView and setTimeslotList.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmptyViewProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDisplayEmptyView(String title, String message, int icon, String buttonText, View.OnClickListener onClickListener) {
        // Hides the list and shows the empty view, the reverse of setTimeslotList. The styling is
        // reapplied on every call, with the given texts, icon, button text and click action.
        timeslotList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(emptyView, false);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(emptyView, title, message, buttonText, icon, onClickListener, null, false);
    }
}
