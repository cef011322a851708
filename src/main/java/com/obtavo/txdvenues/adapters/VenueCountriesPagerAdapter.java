/*
 * Builds one ViewPager page per country, each with a pull-to-refresh list of that country's venues
 * sorted by the current style settings and the shared service data. With no country list there is
 * a single page for all venues. instantiateItem inflates a page, fills a VenueAdapter and decides
 * whether to show the empty-results view. Item clicks, pulls to refresh and filter resets go back
 * to the parent through the listener interface. Because getItemPosition always reports
 * POSITION_NONE, each notifyDataSetChanged rebuilds every page, which is how filter resets and
 * country updates reach the lists.
 */
package com.obtavo.txdvenues.adapters;

import android.app.Activity;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.ixvonor.adapter.GenericListAdapter;
import com.ixvonor.adapter.constants.VenueAdapter;
import com.ixvonor.data.Country;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.fragments.venue.BottomSheetVenueFilterFragment;
import com.obtavo.util.DividerItemDecoration;
import com.alnomex.filtering.FilterHelper;
import com.alnomex.logs.FilteringLogsType;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VenueCountriesPagerAdapter extends PagerAdapter {

    /** Constants **/
    private final static  int EMPTY_VENUES_AFTER_FILTERING_ICON = R.drawable.empty_tune_black;
    /**
     * Texts of the empty-results view, shown when filtering leaves a page with no venues.
     */
    public final static  String EMPTY_VENUES_TITLE = "No results";
    public final static  String EMPTY_VENUES_SUBTITLE = "Please try editing your filter selections or you can see all venues by tapping the button below";
    public final static  String EMPTY_VENUES_BUTTON_TITLE = "Reset filters";

    /** Members **/
    private Activity _activity;
    /**
     * Null means a single "All" page instead of one page per country.
     */
    private List<Country> _countries;
    private OnVenueCountriesPagerAdapterListener mVenueCountriesPagerAdapterListener;

    private boolean _boolUseNewVisualDisplayStyle = false;
    private boolean _boolUseGrouping = false;
    /**
     * Points at the empty view of the page inflated last; each instantiateItem call overwrites it
     * before checkIfEmptyViewNeedToBeShown reads it.
     */
    private RelativeLayout rl_emptyView;

    /** Services **/
    private static List<ServiceMode> mServices;
    /** Venues Services **/
    private static Map<Long,List<Long>> mVenuesServices;

    /** Callbacks between Adapter and his parent **/
    public interface OnVenueCountriesPagerAdapterListener{
        /**
         * Receives the position within the page's venue list that was tapped, not the page
         * position.
         */
        void onListItemClickListener(int position, Venue item);
        /**
         * Receives the position of the page whose list was pulled down.
         */
        void onSwipeToRefreshListener(int position);
        /**
         * Called after the reset button on the empty view has cleared the venue filters.
         */
        void onResetFilterIcon();
    }

    /** Returns the tag of the SwipeRefreshLayout of a page **/
    public final static String getPageTag(int position){
        // Page 2, for example, is tagged "mSwipeRefreshLayout2", so each page's refresh layout has
        // a distinct tag.
        return "mSwipeRefreshLayout" + position;
    }

    /** Default Constructor **/
    public VenueCountriesPagerAdapter(Activity activity, boolean use_grouping, boolean use_new_visual_display, List<Country> countries, OnVenueCountriesPagerAdapterListener onVenueCountriesPagerAdapterListener) {
        _activity = activity;
        _countries = countries;
        mVenueCountriesPagerAdapterListener = onVenueCountriesPagerAdapterListener;
        _boolUseNewVisualDisplayStyle = use_new_visual_display;
        _boolUseGrouping = use_grouping;
        new ArrayList<Venue>();
    }

    /** Replaces the countries and refreshes the pages **/
    public void updateCountries(List<Country> countries){
        // Pages rebuild because getItemPosition returns POSITION_NONE; passing null switches to
        // the single "All" page.
        _countries = countries;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if(_countries != null){
            return _countries.size();
        }else{
            // Without countries one page remains, the one that lists all venues.
            return 1;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own root view, which is what instantiateItem returns.
        return (object == view);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        CharSequence tabText;

        if(_countries == null){
            tabText = "All";
        }else if(position > -1){
            tabText = StyleHelper.getInstance().getStyledTabText(_countries.get(position).getName());
        }else{
            tabText = new SpannableString("");
        }

        return tabText;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        LayoutInflater inflater = _activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.pager_browseallvenues, container, false);
        // Set before the list is filled, because checkIfEmptyViewNeedToBeShown works on this
        // field.
        rl_emptyView = view.findViewById(R.id.rl_emptyView);
        container.addView(view);

        RecyclerView venuesList = view.findViewById(R.id.rv_venues);
        FrameLayout venuesBackground = view.findViewById(R.id.venuesBackground);

        final View.OnClickListener emptyViewListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clearing the filters and then rebuilding every page re-runs the sorting with no
                // filters, after which the parent updates its reset icon.
                Accessor.getCurrent().clearFilters(BottomSheetVenueFilterFragment.VENUES_FILTERING);

                notifyDataSetChanged();
                //Update the reset button icon
                mVenueCountriesPagerAdapterListener.onResetFilterIcon();
            }
        };

        // Set the adapter
        if (venuesList != null) {
            venuesList.setLayoutManager(new LinearLayoutManager(_activity));
            venuesList.addItemDecoration(new DividerItemDecoration(_activity, LinearLayoutManager.VERTICAL, 1));

            // The new visual style switches the row layout and the map configuration together; the
            // grouping flag comes from the constructor.
            VenueAdapter venuesAdapter = new VenueAdapter(_activity, _boolUseNewVisualDisplayStyle ? R.layout.listitem_venue_visual : R.layout.listitem_venue_small,
                    new GenericListAdapter.Listener.Adapter<Venue>() {
                        @Override
                        public void onItemClick(List<Venue> items, int position, Venue item) {
                            mVenueCountriesPagerAdapterListener.onListItemClickListener(position,item);
                        }
                    }, true, _boolUseGrouping, _boolUseNewVisualDisplayStyle ? VenueAdapter.MAP_CONFIGURATION_VISUAL : VenueAdapter.MAP_CONFIGURATION_SMALL);


            List<Venue> listSortedVenues = null;
            if(_countries != null){
                // Grouping from the style settings is passed as 1 or 0, along with the static
                // service data; both are read each time a page is built, so setter calls take
                // effect on the next rebuild.
                listSortedVenues = _countries.get(position).getSortedVenues(StyleHelperStyleKeys.Companion.getVenuesUseGrouping()?1:0, StyleHelperStyleKeys.Companion.getShowComingSoonVenuesFirst(), mServices, mVenuesServices);
                venuesAdapter.onRefresh(listSortedVenues);
                checkIfEmptyViewNeedToBeShown(listSortedVenues,emptyViewListener);
            }else{
                // The all-venues page gets its list from FilterHelper, grouped by the style's
                // group-by selector rather than the 1 or 0 flag.
                listSortedVenues = FilterHelper.getSortedVenuesWithoutCountry(StyleHelperStyleKeys.Companion.getShowComingSoonVenuesFirst(),mServices,mVenuesServices,StyleHelperStyleKeys.Companion.getVenuesGroupBySelector());
                venuesAdapter.onRefresh(listSortedVenues);
                checkIfEmptyViewNeedToBeShown(listSortedVenues,emptyViewListener);
            }
            venuesList.setAdapter(venuesAdapter);

            SwipeRefreshLayout swipe_refresh_layout = view.findViewById(R.id.swipeToRefresh);
            swipe_refresh_layout.setTag(getPageTag(position));
            if(swipe_refresh_layout != null){
                swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The captured page position tells the parent which page was refreshed.
                        mVenueCountriesPagerAdapterListener.onSwipeToRefreshListener(position);
                    }
                });
            }
        }
        return view;
    }

    /**
     * An empty list logs a no-result analytics event with value 1 and shows the styled empty view,
     * whose button runs the reset listener; any non-empty list hides it.
     */
    private void checkIfEmptyViewNeedToBeShown(List<Venue> listSortedVenues, View.OnClickListener emptyViewListener) {
        if (listSortedVenues.size() == 0) {
            FirebaseAnalyticsLogs.logEventRegister(_activity.getApplicationContext(), FilteringLogsType.FILTERS_BROWSEALLVENUES_NO_RESULT_PRESENTED, 1L);
            rl_emptyView.setVisibility(View.VISIBLE);

            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(rl_emptyView, true);
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(rl_emptyView, EMPTY_VENUES_TITLE
                    , EMPTY_VENUES_SUBTITLE, EMPTY_VENUES_BUTTON_TITLE,
                    EMPTY_VENUES_AFTER_FILTERING_ICON, emptyViewListener, null, false);
        } else {
            rl_emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the page view returned by instantiateItem.
        container.removeView((View)object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Tells the ViewPager that no page keeps its position, so all pages are destroyed and
        // instantiated again on each data change.
        return POSITION_NONE;
    }

    public OnVenueCountriesPagerAdapterListener getmVenueCountriesPagerAdapterListener(){
        return mVenueCountriesPagerAdapterListener;
    }

    public void setmServices(List<ServiceMode> mServices) {
        // Static field, so the value is shared by every instance of this adapter and used for
        // pages built afterwards.
        VenueCountriesPagerAdapter.mServices = mServices;
    }

    /**
     * Also static and shared across instances; it is passed to the venue sorting of each page
     * built afterwards.
     */
    public void setmVenuesServices(Map<Long, List<Long>> mVenuesServices) {
        VenueCountriesPagerAdapter.mVenuesServices = mVenuesServices;
    }
}
