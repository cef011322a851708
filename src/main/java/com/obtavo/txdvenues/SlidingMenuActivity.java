/*
 * Shows one menu as swipeable tabs, one tab per display group, each tab holding a list of that
 * group's items. The menu id comes from the launching intent. Groups are read from the current
 * sales area, filtered by the saved product filters, and then refreshed from the server through
 * the order client. Each reload compares the new group ids with what the pager shows and rebuilds
 * the pager only when they differ. Item taps either follow hyperlinks to another menu or group, or
 * send products to the portion/basket flow after availability checks. The screen also manages an
 * in-menu search overlay, empty and error views, the wait-time indicator and back navigation
 * through the tabs.
 */
package com.obtavo.txdvenues;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ixvonor.analytics.TXDAnalytics;
import com.ixvonor.api.callback.MenuDisplayGroupsCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiError;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.MenuDisplayGroupsResponse;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.DaoFilterSetting;
import com.ixvonor.data.DaoFilterSettingDao;
import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.ixvonor.events.EventBasketModified;
import com.ixvonor.events.EventFiltersModified;
import com.ixvonor.events.EventWaitTimeChanged;
import com.ixvonor.utilities.RootDialogHandler;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.adapters.MenuItemListAdapter;
import com.obtavo.txdvenues.fragments.venue.BottomSheetFilterFragment;
import com.obtavo.txdvenues.fragments.venue.MenuSearchFragment;
import com.obtavo.txdvenues.views.TXDAlertDialogBuilder;
import com.obtavo.util.MenuDividerItemDecoration;
import com.obtavo.util.Util;
import com.alnomex.logs.FirebaseAnalyticsLogs;
import com.alnomex.logs.ILogType;
import com.alnomex.logs.OrderAgainLogsType;
import com.alnomex.logs.OrderAgainParameters;
import com.alnomex.logs.ScreenUsageLogs;
import com.alnomex.logs.StepsLogHelper;
import com.alnomex.orderAgain.OrderAgainHelper;
import com.alnomex.protocol.IBackButtonListener;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.CanPlaceOrderHelper;
import com.alnomex.util.WaitingTimeHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the serial background load task, the pager adapter, the
 * server callbacks and the event bus handlers, all of which end up touching views on the UI
 * thread.
 */
public class SlidingMenuActivity extends BaseActivity

{

    /**
     * Bottom wait-time indicator; its measured height is handed to WaitingTimeHelper when the
     * wait-time layout is reconciled.
     */
    private RelativeLayout mWaitTimeIndicatorBottom;
    /**
     * Menu shown by this screen, resolved from the INTENTKEY_MENUID extra by onResume or by the
     * load task; while it is null, each load looks it up again, and once set it is reused.
     */
    protected Menu _selectedMenu;
    /**
     * Extra naming the group to open on; onPause removes it, so it only steers the first placement
     * after the screen is shown.
     */
    public static final String INTENTKEY_MENUGROUPID = "MenuDisplayGroupID";
    /**
     * Extra naming a product id to scroll to inside the initial group; a value of 0 is treated as
     * no item, and onPause removes it as well.
     */
    public static final String INTENTKEY_MENUITEMID = "MenuDisplayItemID";
    public static final String INTENTKEY_MENUITEMADDEDPRODUCTNAME = "MenuAddedProductName";
    /**
     * Boolean extra on a basket result that makes this screen clear the current menu id and close.
     */
    public static final String INTENTKEY_REDIRECT_USER_TO_MENU_SELECTION_KEY = "INTENTKEY_REDIRECT_USER_TO_MENU_SELECTION";
    /**
     * Group the user is currently on, updated by onPageSelected; after each reload it is used to
     * put the pager back on the same group, or on the nearest one that survived filtering.
     */
    protected MenuDisplayGroup mMenuDisplayGroup;
    /**
     * Title of the empty view shown when the filters remove every group.
     */
    public static final String INFORMATION_NO_RESULTS = "No Results";
    /**
     * Last menu delivered by the load task, used to set the bar title.
     */
    private Menu mCurrentMenu;
    public static final String INTENTKEY_MENUID = "MenuID";
    private Toolbar mToolbar;
    private LinearLayout ll_menuContainer;
    private ViewPager mViewPager;
    private TabLayout mSlidingTabLayout;
    private RelativeLayout rl_emptyView;
    /**
     * Set once a server refresh request has been issued and cleared by onRefreshComplete or when
     * the response names an unknown menu, so a second refresh cannot start while one is pending.
     */
    private Boolean boolHasRefreshed = false;
    /**
     * Shared loading dialog, created in onCreate before any load can try to show or hide it.
     */
    private ProgressDialog mProgressLoading = null;
    /**
     * Item-list adapters cached by group id, so a page that is destroyed and re-instantiated
     * reuses its adapter, and a reload can update items in place instead of making new adapters.
     */
    private Map<String, MenuItemListAdapter> mMenuItemListAdapters = new HashMap<>();
    /**
     * Recycler views of the pages that are currently instantiated, keyed by group id; entries are
     * added in instantiateItem and removed in destroyItem, and they are used to scroll to a linked
     * item.
     */
    private Map<String, RecyclerView> mMenuDisplayItemRecyclerViews = new HashMap<>();
    /**
     * Filtered groups the pager shows; each completed load replaces this reference with a new list
     * rather than changing the old one.
     */
    private List<MenuDisplayGroup> _menuDisplayGroups = new ArrayList<>();
    private MenuDisplayGroupsAdapter _menuDisplayGroupsAdapter;
    private LinearLayout lParentContainer;
    private Activity currentActivity = this;
    private RelativeLayout searchToolbar;
    /**
     * True while the search fragment sits in the search frame; it stops the fragment from being
     * added twice and keeps setWaitingTimeUI from showing the wait-time layout over search
     * results.
     */
    boolean wasSearchToolbarUpdate = false;
    /**
     * Single search fragment instance, reused every time search starts.
     */
    MenuSearchFragment menuSearchFragment = new MenuSearchFragment();
    /**
     * Order-again analytics parameters for the last product tapped in the order-again group, or
     * null when the last tap was elsewhere.
     */
    private OrderAgainParameters lastSelectedItemOrderAgainParams = null;

    @Override
    public final boolean isOrderingProcess() {
        return true;
    }

    /**
     * Filter changes made in this bottom sheet come back through handleFiltersModifiedEvent, which
     * reloads the groups with the new settings.
     */
    @Override
    public void openFilterSettings() {
        BottomSheetFilterFragment bottomSheetDialogFragment = new BottomSheetFilterFragment();
        bottomSheetDialogFragment.show(getSupportFragmentManager(), "userActions");
    }

    /**
     * Reads the saved settings whose filter mode is product filtering, then runs the full load
     * with them; an empty result means no filtering.
     */
    public void getMenu(boolean sRefresh) {
        List<DaoFilterSetting> cachedDaoFilterSettings = Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().queryBuilder()
                .where(DaoFilterSettingDao.Properties.FilterMode.eq(BottomSheetFilterFragment.PRODUCTS_FILTERING))
                .list();
        getMenu(sRefresh, cachedDaoFilterSettings);
    }

    /**
     * Set by the refresh callbacks; while true, onPostExecute leaves the error view from the
     * failed request in place instead of showing groups or other empty states.
     */
    private boolean mRequestFailed = false;
    /**
     * True when the last load removed at least one group; it turns off smooth scrolling when the
     * pager is moved to the restored group.
     */
    private boolean mMenuDisplayGroupsFiltered = false;
    /**
     * Wait-time layout returned by WaitingTimeHelper, or null when it hasn't been reconciled or
     * doesn't exist.
     */
    private RelativeLayout mWaitTimeLayout = null;

    /**
     * Does nothing unless the intent carries INTENTKEY_MENUID. Builds the filtered group list on a
     * background thread and applies it on the UI thread. Running on SERIAL_EXECUTOR means
     * overlapping calls, for example from a refresh and a filter change, finish one after another
     * in call order. When sRefresh is true, a server refresh starts after the local data is
     * applied, and that refresh calls back here with sRefresh false.
     */
    public void getMenu(boolean sRefresh, List<DaoFilterSetting> daoFilterSettings) {
        if (getIntent().hasExtra(INTENTKEY_MENUID)) {
            new AsyncTask<Void, Void, Menu>() {
                // Snapshot of the groups the pager adapter held before this load, filled in
                // onPostExecute.
                private final List<MenuDisplayGroup> mPreviousGroups = new ArrayList<>();
                // Every group of the menu after the order-again adjustment and before filtering;
                // it is used to find the nearest surviving neighbour of a group that was filtered
                // out.
                private final List<MenuDisplayGroup> mMenuDisplayGroups = new ArrayList<>();
                private List<MenuDisplayGroup> mFilteredGroups = _menuDisplayGroups;

                @Override
                protected final Menu doInBackground(Void... pVoid) {
                    // The first load resolves the menu from the current sales area by the intent's
                    // menu id; a miss leaves it null and the task returns null, so onPostExecute
                    // does nothing.
                    if (_selectedMenu == null) {
                        _selectedMenu = Accessor.getCurrent().getCurrentSalesArea().getMenuById(getIntent().getExtras().getLong(INTENTKEY_MENUID));
                    }
                    if (_selectedMenu != null) {
                        // The menu's group list is reset before it is copied below, and the
                        // current menu id is recorded globally for other screens.
                        _selectedMenu.resetMenuDisplayGroupList();
                        Accessor.getCurrent().setCurrentMenuId(_selectedMenu.getMenuId());

                        boolean hasChanged = false;
                        if (!(_selectedMenu.getMenuDisplayGroupList().size() == _menuDisplayGroups.size() &&
                                _menuDisplayGroups.size() != 0)){
                            hasChanged = true;
                        } else {
                            int counter = 0;
                            for (MenuDisplayGroup menuGroup:_selectedMenu.getMenuDisplayGroupList()){
                                if (_menuDisplayGroups.get(counter).getDisplayGroupId() != menuGroup.getDisplayGroupId()){
                                    hasChanged = true;
                                    break;
                                }
                                counter++;
                            }
                        }
                        // The task's full list starts empty so the copy below holds exactly this
                        // load's groups.
                        getMenuDisplayGroups().clear();

                        MenuDisplayGroup currentCachedOrderAgainMenuDisplayGroup = null;
                        // When the helper allows order-again, the cached order-again group is
                        // fetched, any order-again group already at the front (id
                        // Integer.MAX_VALUE) is removed, and the cached one is put back at index
                        // 0, so it always appears as the first tab and never twice.
                        if(OrderAgainHelper.canShowOrderAgain(_selectedMenu.getMenuDisplayGroupList())){

                            currentCachedOrderAgainMenuDisplayGroup = OrderAgainHelper.getOrderAgainMenuDisplayGroup(_selectedMenu.getMenuDisplayGroupList());

                            // The order again group uses Integer.MAX_VALUE as its display group id
                            if(_selectedMenu.getMenuDisplayGroupList().size() > 0 && _selectedMenu.getMenuDisplayGroupList().get(0).getDisplayGroupId() == Integer.MAX_VALUE){
                                // Only index 0 is checked, so this relies on the order-again group
                                // being kept at the front by the insert below.
                                _selectedMenu.getMenuDisplayGroupList().remove(0);
                            }

                            if(currentCachedOrderAgainMenuDisplayGroup!=null){
                                _selectedMenu.getMenuDisplayGroupList().add(0, currentCachedOrderAgainMenuDisplayGroup);
                            }
                        }

                        // Logged on every load; the group argument is null when order-again isn't
                        // shown.
                        FirebaseAnalyticsLogs.logEventRegister(currentActivity, OrderAgainLogsType.ORDER_AGAIN_DISPLAY, OrderAgainParameters.getInstance(currentCachedOrderAgainMenuDisplayGroup,_selectedMenu));

                        getMenuDisplayGroups().addAll(_selectedMenu.getMenuDisplayGroupList());

                        // The flag is reset first so it reflects only this load's filtering.
                        mMenuDisplayGroupsFiltered = false;
                        ArrayList<MenuDisplayGroup> iterList = new ArrayList<>(getMenuDisplayGroups());
                        // Walking backwards lets items be removed by index without shifting those
                        // not yet visited; for example, with 4 groups, removing index 2 leaves
                        // indexes 1 and 0 unchanged for the next steps.
                        for (int i = iterList.size() - 1; i >= 0 ; i--) {
                            MenuDisplayGroup m = iterList.get(i);
                            // A group is dropped when the filters leave it with nothing on offer
                            // (the third argument is true only when at least one filter is saved)
                            // or when it has no items at all.
                            if(MenuDisplayGroup.isNullOffering(m, daoFilterSettings, (!daoFilterSettings.isEmpty())) || m.getMenuDisplayGroupItemList().isEmpty()) {
                                iterList.remove(i);
                                mMenuDisplayGroupsFiltered = true;
                            }
                        }
                        mFilteredGroups = new ArrayList<>(iterList);

                        // Item lists of every kept group except order-again are reset, which keeps
                        // the cached order-again items; the getter call that follows then reads
                        // each list here on the background thread, and its result is discarded.
                        for (MenuDisplayGroup menuDisplayGroup : mFilteredGroups) {
                            if (menuDisplayGroup.getDisplayGroupId() != Integer.MAX_VALUE) {

                                menuDisplayGroup.resetMenuDisplayGroupItemList();
                            }
                            menuDisplayGroup.getMenuDisplayGroupItemList();

                        }

                    }

                    // May be null, which makes onPostExecute skip all UI work.
                    return _selectedMenu;
                }

                @Override
                protected void onPostExecute(Menu pMenu) {
                    super.onPostExecute(pMenu);
                    if (pMenu != null) {
                        // Snapshot the groups the pager currently shows before _menuDisplayGroups is
                        // replaced. The comparison below uses this snapshot to decide whether the
                        // pager adapter must be rebuilt.
                        getPreviousGroups().clear();
                        // The adapter holds the list object it was given, so this copies what the
                        // pager shows right now, before the field is reassigned.
                        if (_menuDisplayGroupsAdapter != null) {
                            getPreviousGroups().addAll(_menuDisplayGroupsAdapter.menuDisplayGroups);
                        }
                        _menuDisplayGroups = mFilteredGroups;
                        mCurrentMenu = pMenu;
                        setFormattedBarTitleWithVenueNameAndSalesArea(mCurrentMenu.getName());

                        // The blocking dialog is shown only when there is nothing on screen yet;
                        // otherwise the refresh relies on the page's swipe spinner.
                        if (sRefresh) {

                            if (_menuDisplayGroups.size() == 0 && !mProgressLoading.isShowing()) {
                                RootDialogHandler.getSingleton().show(SlidingMenuActivity.this, mProgressLoading);
                            }
                            initiateRefresh(pMenu, false, true);
                        }
                        MenuItemListAdapter oCurrentMenuItemListAdapter;
                        // Pages that already have an adapter get their items and filters updated
                        // in place; groups without one get an adapter when their page is first
                        // instantiated.
                        for (MenuDisplayGroup menuDisplayGroup : _menuDisplayGroups) {
                            oCurrentMenuItemListAdapter = mMenuItemListAdapters.get(menuDisplayGroup.getId());
                            if (oCurrentMenuItemListAdapter != null) {
                                mMenuItemListAdapters.put(menuDisplayGroup.getId(), oCurrentMenuItemListAdapter);
                                oCurrentMenuItemListAdapter.updateMenus(menuDisplayGroup.getMenuDisplayGroupItemList(), daoFilterSettings);
                            }
                        }

                        // Worked cases: previous [A,B,C] and new [A,C] differ in size, so the
                        // pager is rebuilt; previous [A,B] and new [A,D] match in size but differ
                        // at index 1, so it is rebuilt; identical ids in the same order keep the
                        // existing adapter.
                        boolean changed = getPreviousGroups().size() != _menuDisplayGroups.size();

                        if (!changed) {
                            int i = 0;
                            while (i < getPreviousGroups().size() && i < _menuDisplayGroups.size() && !changed) {
                                changed |= !getPreviousGroups().get(i).getId().equals(_menuDisplayGroups.get(i).getId());
                                i++;
                            }
                        }

                        // Replace the adapter when the displayed groups have changed
                        if (_menuDisplayGroupsAdapter == null || changed) {
                            // Setting a new adapter makes the pager drop its pages and instantiate
                            // new ones for this list.
                            onAssignMenuDisplayGroupAdapter(_menuDisplayGroups);
                        }

                        // After a failed server request, the error view shown by onRequestFailed
                        // stays until a later success clears the flag.
                        if (!mRequestFailed) {

                            // Filters are active and removed every group even though the menu has
                            // groups, so the button leads to the filter sheet instead of a retry.
                            if (!daoFilterSettings.isEmpty() && _menuDisplayGroups.isEmpty() && !getMenuDisplayGroups().isEmpty()) {
                                View.OnClickListener lRetry = new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        openFilterSettings();
                                    }
                                };
                                onShowEmptyView(R.drawable.empty_tune_black, INFORMATION_NO_RESULTS, "No results can be found. Please check your filter settings.", "Review My Filters", lRetry);

                            } else if (_menuDisplayGroups.isEmpty()) {
                                // The menu has no orderable groups at all; with an empty label and
                                // image 0, onShowEmptyView hides both the button and the image.
                                onShowRefreshEmptyView(0, "Menu not yet available", "This menu isn't available to order from at this time. ", "");
                            } else {

                                onHideEmptyView();
                                // The first placement uses the intent's group or the menu's first
                                // group; later reloads keep whatever onPageSelected last stored.
                                if (mMenuDisplayGroup == null) {
                                    mMenuDisplayGroup = getInitialMenuDisplayGroup();
                                }
                                if (_menuDisplayGroups != null && mMenuDisplayGroup != null) {
                                    // Index of the selected group in the filtered list; -1 means
                                    // filtering removed it, which is handled by the fallback
                                    // below.
                                    int i = indexOf(_menuDisplayGroups, mMenuDisplayGroup.getId());
                                    if (i != -1) {
                                        final int finalI = i;
                                        // Selection is posted 100 ms later on the pager's queue,
                                        // after the adapter change above.
                                        mViewPager.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The index is clamped to the last page; for
                                                // example, with 3 pages and index 5 the pager goes
                                                // to page 2. Smooth scrolling is off when this load
                                                // removed groups.
                                                mViewPager.setCurrentItem(Math.min(mViewPager.getAdapter().getCount() - 1, finalI), !mMenuDisplayGroupsFiltered);
                                                mSlidingTabLayout.setScrollPosition(finalI, 0f, false);

                                                // Deep link to an item: the item's position is found
                                                // by counting entries until a product with the
                                                // requested id appears, and a second delayed post
                                                // scrolls that group's list to it.
                                                if (getIntent().getExtras() != null && getIntent().hasExtra(INTENTKEY_MENUITEMID)) {
                                                    if (getIntent().getExtras().getLong(INTENTKEY_MENUITEMID) != 0) {
                                                        long finalMenuItemId = getIntent().getExtras().getLong(INTENTKEY_MENUITEMID);
                                                        // Example: items [link, product 10, product 12] with
                                                        // target 12 give offset 2; when no product matches,
                                                        // the offset equals the list size.
                                                        int finalMenuDisplayItem = 0;
                                                        for (MenuDisplayGroupItem oMenuDisplayGroupItem : mMenuDisplayGroup.getMenuDisplayGroupItemList()) {
                                                            if (oMenuDisplayGroupItem.isProduct() && (finalMenuItemId == oMenuDisplayGroupItem.getDisplayRecord().getAztecProduct().getProductId())) {
                                                                break;
                                                            }
                                                            finalMenuDisplayItem++;
                                                        }
                                                        final int finalOffset = finalMenuDisplayItem;
                                                        mViewPager.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                // If the page for this group hasn't been
                                                                // instantiated yet, there is no registered recycler
                                                                // view and nothing scrolls.
                                                                RecyclerView oRecyclerView = mMenuDisplayItemRecyclerViews.get(mMenuDisplayGroup.getId());
                                                                if (oRecyclerView != null) {
                                                                    oRecyclerView.scrollToPosition(finalOffset);
                                                                }
                                                            }
                                                        }, 500l);
                                                    }
                                                }

                                            }
                                        }, 100l);

                                    } else {
                                        // The selected group was filtered out, so its position in
                                        // the unfiltered list is used to look for the nearest
                                        // group that survived, first forwards (including itself)
                                        // and then backwards.
                                        int oldLastIndex = indexOf(getPreviousGroups(), mMenuDisplayGroup.getId());
                                        int newLastIndex = indexOf(getMenuDisplayGroups(), mMenuDisplayGroup.getId());
                                        if (newLastIndex != -1) {
                                            boolean found = false;
                                            // Example: all groups [A,B,C,D], filtered [A,D],
                                            // selected B at index 1; B and C are missing, D is
                                            // found at filtered index 1, so the pager goes there.
                                            for (int i1 = newLastIndex; i1 < getMenuDisplayGroups().size(); i1++) {
                                                MenuDisplayGroup oMenuDisplayGroup = getMenuDisplayGroups().get(i1);
                                                int indexOf = indexOf(_menuDisplayGroups, oMenuDisplayGroup.getId());
                                                if (indexOf != -1) {
                                                    mViewPager.setCurrentItem(Math.min(mViewPager.getAdapter().getCount() - 1, indexOf));
                                                    found = true;
                                                    break;
                                                }

                                            }

                                            if (!found) {
                                                // Reached only when nothing at or after the old
                                                // position survived; this walks back towards the
                                                // start and takes the first surviving group.
                                                for (int i1 = newLastIndex - 1; i1 >= 0; i1--) {
                                                    MenuDisplayGroup oMenuDisplayGroup = getMenuDisplayGroups().get(i1);
                                                    int indexOf = indexOf(_menuDisplayGroups, oMenuDisplayGroup.getId());
                                                    if (indexOf != -1) {
                                                        mViewPager.setCurrentItem(Math.min(mViewPager.getAdapter().getCount() - 1, indexOf));
                                                        break;
                                                    }
                                                }
                                            }
                                        }

                                        // Every registered list and the pager are told to redraw
                                        // so visible pages reflect the new filtering even when the
                                        // adapter wasn't replaced.
                                        for (Map.Entry<String, RecyclerView> r : mMenuDisplayItemRecyclerViews.entrySet()) {
                                            r.getValue().getAdapter().notifyDataSetChanged();
                                        }

                                        _menuDisplayGroupsAdapter.notifyDataSetChanged();
                                    }
                                }
                            }
                        }
                    }
                }

                // Linear search by string id that returns the first match, or -1 when the id is
                // absent or the list is empty.
                private final int indexOf(List<MenuDisplayGroup> menuDisplayGroupList, String mId) {
                    for (int i = 0; i < menuDisplayGroupList.size(); i++) {
                        if (menuDisplayGroupList.get(i).getId().equals(mId)) {
                            return i;
                        }
                    }
                    return -1;
                }

                private final List<MenuDisplayGroup> getMenuDisplayGroups() {
                    return mMenuDisplayGroups;
                }

                private final List<MenuDisplayGroup> getPreviousGroups() {
                    return mPreviousGroups;
                }
            }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Prefers the group named by the intent extra, looked up in the menu's full group list, and
     * falls back to the menu's first group. The result may be null, or a group that filtering
     * removed; the caller handles both cases.
     */
    private MenuDisplayGroup getInitialMenuDisplayGroup() {
        if (mMenuDisplayGroup == null && getIntent().hasExtra(INTENTKEY_MENUGROUPID)) {
            mMenuDisplayGroup = _selectedMenu.getMenuGroupById(getIntent().getExtras().getLong(INTENTKEY_MENUGROUPID));
        } else if (mMenuDisplayGroup == null && _selectedMenu.getMenuDisplayGroupList().size() > 0) {
            mMenuDisplayGroup = _selectedMenu.getMenuDisplayGroupList().get(0);
        }

        return mMenuDisplayGroup;
    }

    /**
     * Returns the cached adapter for the group when there is one. Otherwise it builds a new one,
     * fills it with the group's items and the saved product filters read from the database, and
     * caches it under the group id.
     */
    private MenuItemListAdapter getMenuItemListAdapter(Activity pHostActivity, MenuDisplayGroup pMenuDisplayGroup) {
        if (mMenuItemListAdapters.containsKey(pMenuDisplayGroup.getId())) {
            return mMenuItemListAdapters.get(pMenuDisplayGroup.getId());
        }

        MenuItemListAdapter oCurrentMenuItemListAdapter = new MenuItemListAdapter(pHostActivity);
        // The name is used only in the log line.
        String sRecordName = "";
        if (!pMenuDisplayGroup.getName().isEmpty()) {
            sRecordName = pMenuDisplayGroup.getName();
            Log.i("TXD/Filters", "Read filters from database for " + sRecordName);
        }

        List<DaoFilterSetting> list = Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().queryBuilder()
                .where(DaoFilterSettingDao.Properties.FilterMode.eq(BottomSheetFilterFragment.PRODUCTS_FILTERING))
                .list();
        oCurrentMenuItemListAdapter.updateMenus(pMenuDisplayGroup.getMenuDisplayGroupItemList(), list);

        mMenuItemListAdapters.put(pMenuDisplayGroup.getId(), oCurrentMenuItemListAdapter);
        return oCurrentMenuItemListAdapter;
    }

    /**
     * The new adapter keeps the list object it is given, and the onPostExecute snapshot later
     * reads that same list back through its menuDisplayGroups field.
     */
    private final void onAssignMenuDisplayGroupAdapter(List<MenuDisplayGroup> pMenuDisplayGroupList) {
        MenuDisplayGroupsAdapter menuDisplayGroupsAdapter = new MenuDisplayGroupsAdapter(this, pMenuDisplayGroupList);
        mViewPager.setAdapter(menuDisplayGroupsAdapter);
        _menuDisplayGroupsAdapter = menuDisplayGroupsAdapter;
    }

    /**
     * One page per group, inflated on demand. Each page holds a pull-to-refresh layout wrapping a
     * list of the group's items, and it handles item taps for that list.
     */
    class MenuDisplayGroupsAdapter extends PagerAdapter {

        private final List<MenuDisplayGroup> menuDisplayGroups;
        private final Activity hostActivity;

        public MenuDisplayGroupsAdapter(Activity pHostActivity, List<MenuDisplayGroup> pMenuDisplayGroups) {
            hostActivity = pHostActivity;
            menuDisplayGroups = pMenuDisplayGroups;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return StyleHelper.getInstance().getStyledTabText(menuDisplayGroups.get(position).getName());
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // Inflated without attaching, then added by hand because the pager expects
            // instantiateItem to add the view; the view itself is returned as the page key,
            // matching isViewFromObject.
            View oActiveView = getLayoutInflater().inflate(R.layout.pager_item, container, false);
            container.addView(oActiveView);
            final MenuDisplayGroup oMenuDisplayGroup = menuDisplayGroups.get(position);

            final SwipeRefreshLayout oSwipeRefreshLayout = ((SwipeRefreshLayout) oActiveView.findViewById(R.id.swipeToRefresh));
            // The position tag lets initiateRefresh and onRefreshComplete find the current page's
            // spinner with findViewWithTag using the pager's current item.
            oSwipeRefreshLayout.setTag("mSwipeRefreshLayout" + position);
            oSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    Log.i("TXD Refresh", "onRefresh called from SwipeRefreshLayout");
                    // Pull-to-refresh also asks for an availability check, unlike the refreshes
                    // started from resume or a reload.
                    initiateRefresh(_selectedMenu, true, true);
                }
            });

            final RecyclerView rv_menuItems = ((RecyclerView) oActiveView.findViewById(R.id.rv_menuItems));
            rv_menuItems.setLayoutManager(new LinearLayoutManager(SlidingMenuActivity.this));
            MenuItemListAdapter oCurrentMenuItemListAdapter = getMenuItemListAdapter(hostActivity, oMenuDisplayGroup);
            rv_menuItems.setAdapter(oCurrentMenuItemListAdapter);
            // Each instantiation makes a new recycler view, so the decoration is added once per
            // view.
            rv_menuItems.addItemDecoration(new MenuDividerItemDecoration(SlidingMenuActivity.this, 1));
            oCurrentMenuItemListAdapter.setListener(new MenuItemListAdapter.MenuItemListAdapterListener() {
                @Override
                public void onItemClick(int pPosition, final MenuDisplayGroupItem pMenuDisplayItem) {
                    // Cleared on every tap, so only a product tapped inside the order-again group
                    // leaves parameters behind.
                    lastSelectedItemOrderAgainParams = null;
                    // Hyperlink items either open another menu in a new instance of this screen,
                    // or switch tab and scroll within this menu.
                    if (pMenuDisplayItem.isHyperlink()) {
                        if (pMenuDisplayItem.getLinkMenu() != null) {
                            // The link's menu id is compared with this screen's menu id from the
                            // intent to tell a cross-menu link from an in-menu one.
                            Long linkedMenuId = getIntent().getExtras().getLong(INTENTKEY_MENUID);
                            if (!pMenuDisplayItem.getLinkMenu().equals(linkedMenuId)) {
                                final Menu oNewLinkMenu = getAccessor().getCurrentSalesArea().getMenuById(pMenuDisplayItem.getLinkMenu());
                                // The target menu already has groups, so a new screen is started
                                // at once with the menu id and the optional group and item extras,
                                // and the target is recorded as the current menu.
                                if (oNewLinkMenu != null && oNewLinkMenu.getMenuDisplayGroupList().size() > 0) {
                                    Intent hyperLinkedMenuSelected = new Intent(hostActivity, SlidingMenuActivity.class);
                                    hyperLinkedMenuSelected.putExtra(INTENTKEY_MENUID, pMenuDisplayItem.getLinkMenu());
                                    if (pMenuDisplayItem.getLinkGroup() != null) {
                                        hyperLinkedMenuSelected.putExtra(INTENTKEY_MENUGROUPID, pMenuDisplayItem.getLinkGroup());
                                    }
                                    if (pMenuDisplayItem.getLinkItem() != null) {
                                        hyperLinkedMenuSelected.putExtra(INTENTKEY_MENUITEMID, pMenuDisplayItem.getLinkItem());
                                    }
                                    Accessor.getCurrent().setCurrentMenuId(pMenuDisplayItem.getLinkMenu());
                                    startActivity(hyperLinkedMenuSelected);
                                } else if (oNewLinkMenu != null) {
                                    // The target menu is known but has no groups yet, so they are
                                    // fetched first behind a loading dialog; the new screen opens
                                    // only if the menu has groups after the refresh.
                                    final ProgressDialog loadingProgressDialog = new ProgressDialog(SlidingMenuActivity.this);
                                    StyleHelper.getInstance().setStyledProgressDialog(SlidingMenuActivity.this, loadingProgressDialog);
                                    loadingProgressDialog.setTitle("Loading Menu");
                                    RootDialogHandler.getSingleton().show(SlidingMenuActivity.this, loadingProgressDialog);

                                    try {
                                        TXDApplication lApplication = ((TXDApplication) getApplication());
                                        // The callback arrives off the UI thread, which is why
                                        // both outcomes post their work with runOnUiThread.
                                        lApplication.getIOrderClient().getMenuDisplayGroups(Accessor.getCurrent().getCurrentVenueId(), getAccessor().getCurrentSalesArea().getId(), oNewLinkMenu.getMenuId(), new MenuDisplayGroupsCallback() {
                                            @Override
                                            public final void onRequestResult(iOrderClient pIOrderClient, ApiResponse pApiResponse,
                                                                              MenuDisplayGroupsResponse pMenuDisplayGroupsResponse) {
                                                super.onRequestResult(pIOrderClient, pApiResponse, pMenuDisplayGroupsResponse);

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        // The menu named in the response is refreshed and
                                                        // the dialog is hidden before the target's group
                                                        // list is reset and checked again.
                                                        Menu menu = Accessor.getCurrent().getCurrentSalesArea().getMenuById(pMenuDisplayGroupsResponse.getMenuId());
                                                        menu.refresh();
                                                        onUpdateUi();
                                                        oNewLinkMenu.resetMenuDisplayGroupList();
                                                        if (oNewLinkMenu.getMenuDisplayGroupList().size() > 0) {
                                                            Intent hyperLinkedMenuSelected = new Intent(hostActivity, SlidingMenuActivity.class);
                                                            hyperLinkedMenuSelected.putExtra(INTENTKEY_MENUID, pMenuDisplayItem.getLinkMenu());
                                                            if (pMenuDisplayItem.getLinkGroup() != null) {
                                                                hyperLinkedMenuSelected.putExtra(INTENTKEY_MENUGROUPID, pMenuDisplayItem.getLinkGroup());
                                                            }
                                                            if (pMenuDisplayItem.getLinkItem() != null) {
                                                                hyperLinkedMenuSelected.putExtra(INTENTKEY_MENUITEMID, pMenuDisplayItem.getLinkItem());
                                                            }
                                                            Accessor.getCurrent().setCurrentMenuId(pMenuDisplayItem.getLinkMenu());
                                                            startActivity(hyperLinkedMenuSelected);
                                                        }
                                                    }
                                                });
                                            }

                                            @Override
                                            public final void onRequestFailed(JSONObject pRequestUrl, ApiError pApiError) {

                                                super.onRequestFailed(pRequestUrl, pApiError);
                                                // A failed fetch only logs the error and hides the
                                                // dialog; the user stays on this screen.
                                                Log.d("TXD/API", "error: " + pApiError.getMessage() + ", " + pApiError.getHttpCode());

                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public final void run() {
                                                        onUpdateUi();
                                                    }
                                                });
                                            }

                                            // Shared by the success and failure paths to close the
                                            // loading dialog.
                                            private final void onUpdateUi() {
                                                loadingProgressDialog.hide();
                                            }

                                        });
                                    } catch (JSONException pE) {
                                        // Building the request can throw JSONException; the dialog
                                        // is hidden so it does not stay on screen.
                                        pE.printStackTrace();
                                        loadingProgressDialog.hide();
                                    }


                                }
                            } else {
                                // Link inside this menu: only a link naming a group does anything,
                                // by switching to that group's tab and then scrolling to the
                                // linked item if one is given.
                                Log.d("TXD/API", "within same menu");
                                if (pMenuDisplayItem.getLinkGroup() != null) {
                                    final MenuDisplayGroup oMenuDisplayGroup = _selectedMenu.getMenuGroupById(pMenuDisplayItem.getLinkGroup());
                                    if (oMenuDisplayGroup != null) {
                                        // The position comes from the filtered list the pager
                                        // shows, matched as an object rather than by id.
                                        int indexOfMenuDisplayGroup = _menuDisplayGroups.indexOf(oMenuDisplayGroup);
                                        mViewPager.setCurrentItem(indexOfMenuDisplayGroup, true);
                                        if (pMenuDisplayItem.getLinkItem() != null) {
                                            // Counts entries up to the first product whose id
                                            // equals the linked item, as in the deep-link case;
                                            // with no match the offset is the list size.
                                            int finalMenuDisplayItem = 0;
                                            for (MenuDisplayGroupItem oMenuDisplayGroupItem : oMenuDisplayGroup.getMenuDisplayGroupItemList()) {
                                                if (oMenuDisplayGroupItem.isProduct() && (pMenuDisplayItem.getLinkItem().longValue() == oMenuDisplayGroupItem.getDisplayRecord().getAztecProduct().getProductId())) {
                                                    break;
                                                }
                                                finalMenuDisplayItem++;
                                            }

                                            final int finalOffset = finalMenuDisplayItem;
                                            // The scroll waits 1200 ms so the tab switch can
                                            // finish and the target page's recycler view can be
                                            // registered first.
                                            mViewPager.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    RecyclerView oRecyclerView = mMenuDisplayItemRecyclerViews.get(oMenuDisplayGroup.getId());
                                                    if (oRecyclerView != null) {
                                                        oRecyclerView.scrollToPosition(finalOffset);
                                                    }
                                                }
                                            }, 1200l);
                                        }
                                    }
                                }

                            }
                        }
                    } else if (pMenuDisplayItem.isProduct()) {
                        // Pass item through to add to basket process
                        MenuDisplayGroup currentMenuDisplayGroup = getMenuDisplayGroupById(pMenuDisplayItem.getMenuDisplayGroupUid());

                        // Records order-again analytics parameters only when the tapped item's
                        // group is the order-again group.
                        saveOrderAgainParams(currentMenuDisplayGroup ,pMenuDisplayItem,_selectedMenu ,pPosition);

                        // When the helper reports that the not-available prompt applies, the tap
                        // does nothing further here.
                        if (!CanPlaceOrderHelper.shouldShowProductNotAvailablePrompt(SlidingMenuActivity.this)) {
                            // Unavailable and out-of-stock products get an alert instead of the
                            // portion flow; both the OK and the cancel listeners re-enable the
                            // list.
                            if (AztecProduct.isUnavailable(pMenuDisplayItem.getDisplayRecord().getAztecProduct())) {
                                showProductUnavailability(SlidingMenuActivity.this, pMenuDisplayItem, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rv_menuItems.setEnabled(true);
                                    }
                                }, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        rv_menuItems.setEnabled(true);
                                    }
                                });
                            } else if (pMenuDisplayItem.getDisplayRecord().getAztecProduct().getIsOutOfStock()) {
                                showProductUnavailability(SlidingMenuActivity.this, pMenuDisplayItem, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        rv_menuItems.setEnabled(true);
                                    }
                                }, new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        rv_menuItems.setEnabled(true);
                                    }
                                });
                            } else {
                                // Available products go to the portion screen through the shared
                                // static helper.
                                executeAddToBasketProcess(pMenuDisplayItem, SlidingMenuActivity.this);
                            }
                        }
                    }
                }
            });

            // Registered so deep-link and in-menu link scrolling can reach this page's list.
            mMenuDisplayItemRecyclerViews.put(oMenuDisplayGroup.getId(), rv_menuItems);

            return oActiveView;
        }

        @Override
        public int getCount() {
            return menuDisplayGroups.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The page's recycler view is unregistered, but its adapter stays cached in
            // mMenuItemListAdapters for reuse.
            container.removeView((View) object);

            MenuDisplayGroup oMenuDisplayGroup = menuDisplayGroups.get(position);
            mMenuDisplayItemRecyclerViews.remove(oMenuDisplayGroup.getId());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }
    }

    /**
     * Builds the views in the order later code depends on: the loading dialog first, then the
     * pager with an empty adapter so the tabs can attach before any data, then the tabs, the empty
     * view and the wait-time indicator. No data is loaded here; loading starts in onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slidingmenu);
        StepsLogHelper.INSTANCE.enterActivity(this, this);

        mProgressLoading = new ProgressDialog(this);
        StyleHelper.getInstance().setStyledProgressDialog(SlidingMenuActivity.this, mProgressLoading);
        mProgressLoading.setTitle("Loading Menu");

        searchToolbar = findViewById(R.id.searchtoolbar);

        mToolbar = findViewById(R.id.toolbar);
        if (mToolbar != null) {
            setSupportActionBar(mToolbar);
            try {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeActionContentDescription("Home");
            } catch (Exception pE) {
                pE.printStackTrace();
            }
        }

        ll_menuContainer = findViewById(R.id.ll_menuContainer);
        StyleHelper.getInstance().setStyledViewBackground(ll_menuContainer);

        mViewPager = findViewById(R.id.viewpager);
        if (mViewPager != null) {
            List<MenuDisplayGroup> oInitialMenuDisplayGroupList = new ArrayList<>();
            onAssignMenuDisplayGroupAdapter(oInitialMenuDisplayGroupList);

            // Keeps up to two pages on each side of the current one alive, so their recycler views
            // stay registered for scrolling.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int pPosition, float pPositionOffset, int pPositionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int pPosition) {
                    // Logs a course selection and records the group so reloads and back navigation
                    // can restore it.
                    menuLogs(ScreenUsageLogs.MENU_SELECT_COURSE);
                    mMenuDisplayGroup = _menuDisplayGroups.get(pPosition);
                }

                @Override
                public void onPageScrollStateChanged(int pState) {
                }
            });
        }

        mSlidingTabLayout = findViewById(R.id.sliding_tabs);
        StyleHelper.getInstance().setStyledTabLayout(mSlidingTabLayout);
        // The tabs follow the pager's adapter, so they update whenever
        // onAssignMenuDisplayGroupAdapter installs a new one.
        mSlidingTabLayout.setupWithViewPager(mViewPager);
        rl_emptyView = findViewById(R.id.rl_emptyView);
        lParentContainer = findViewById(R.id.ll_slidingmenu_container);
        mWaitTimeIndicatorBottom = findViewById(R.id.waitTimeIndicator_bottom);
        // Called before layout, when the indicator's height may still be 0; the layout listener
        // below repeats the reconcile with the measured height.
        setWaitingTimeUI();
        mWaitTimeIndicatorBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mWaitTimeLayout = WaitingTimeHelper.reconcileWaitTimeLayout(lParentContainer, mWaitTimeIndicatorBottom.getHeight(), mViewPager);
                if (getWaitTimeLayout() != null && Accessor.getCurrent().getCurrentSalesArea() != null) {
                    WaitingTimeHelper.setWaitingTimeVisibility(getWaitTimeLayout());
                }
                // The listener removes itself, so the measured reconcile runs only on the first
                // layout pass.
                mWaitTimeIndicatorBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });


        // Back moves one tab to the left; on the first tab it clears the current menu id and
        // closes with a slide animation, returning false, while moving back a tab returns true.
        getBackButtonListeners().add(new IBackButtonListener() {
            @Override
            public final boolean onBackPressed() {
                if (mViewPager.getCurrentItem() == 0) {
                    Log.d("TXD/API", "would normally call super here!");
                    Accessor.getCurrent().setCurrentMenuId(0L);
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_forward_positive);
                    return false;
                } else {
                    mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
                    return true;
                }
            }
        });
    }

    private final RelativeLayout getWaitTimeLayout() {
        return mWaitTimeLayout;
    }

    /**
     * Skipped while search results are shown, so a wait-time change can't bring the indicator back
     * over the search fragment.
     */
    private void setWaitingTimeUI() {
        if (lParentContainer != null) {
            if (!wasSearchToolbarUpdate) {
                mWaitTimeLayout = WaitingTimeHelper.reconcileWaitTimeLayout(lParentContainer, mWaitTimeIndicatorBottom.getHeight(), mViewPager);
                WaitingTimeHelper.setWaitingTimeVisibility(mWaitTimeLayout);
            }
        }
    }

    /**
     * Event-bus handler run on the main thread whenever the wait time changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaitTimeChanged(EventWaitTimeChanged pEventWaitTimeChanged) {
        setWaitingTimeUI();
    }

    /**
     * The first resume resolves the menu, logs the screen view or shows the error view, and starts
     * a local load that then refreshes from the server. Later resumes refresh from the server
     * directly when isMultiResume is false, or check availability and reload locally when it is
     * true. Any exception ends in the retry empty view.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            refreshBasketCount(true);
            invalidateOptionsMenu();

            if (_selectedMenu == null) {
                _selectedMenu = Accessor.getCurrent().getCurrentSalesArea().getMenuById(getIntent().getExtras().getLong(INTENTKEY_MENUID));
                if (_selectedMenu != null) {
                    Accessor.getCurrent().setCurrentMenuId(_selectedMenu.getMenuId());
                    TXDAnalytics.getInstance().screenView(this, String.format("Menu - %s (%d)", _selectedMenu.getName(),
                            _selectedMenu.getMenuId()));
                } else {
                    String message = "Failed! (INTENTKEY_MENUID: " + getIntent().getExtras().getLong(INTENTKEY_MENUID) + ")";
                    Log.wtf("TXD/API", message);
                    TXDAnalytics.getInstance().logEvent("menu_banner_press", message);
                    // The menu id didn't resolve, so the retry view is shown; getMenu(true) still
                    // runs below, and its task returns null if the menu still can't be found.
                    onShowRefreshEmptyView();
                }
                getMenu(true);
            } else {
                if (!isMultiResume()) {
                    initiateRefresh(_selectedMenu, false, false);
                }
            }

            if (_selectedMenu != null && isMultiResume()) {
                onCheckAvailability(this, false, _selectedMenu.getMenuId(), null);
            }

            if (isMultiResume()) {
                getMenu(false);
            } else {
                // The search toolbar is wired when isMultiResume is false; it reads the selected
                // menu's id and name.
                this.setSearchToolbar(searchToolbar);
            }
            setWaitingTimeUI();
        } catch (Exception pE) {
            pE.printStackTrace();
            onShowRefreshEmptyView();
        }
    }

    /**
     * Dropping the deep-link extras means reloads after this screen comes back don't jump to the
     * originally linked group or item again.
     */
    @Override
    public void onPause() {
        super.onPause();
        getIntent().removeExtra(INTENTKEY_MENUGROUPID);
        getIntent().removeExtra(INTENTKEY_MENUITEMID);
    }

    /**
     * Click listeners are attached to the action views because taps on a custom action view don't
     * reach onOptionsItemSelected. The filter action is shown only when filtering support is
     * enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(android.view.Menu pMenu) {
        getMenuInflater().inflate(R.menu.ordering, pMenu);
        mTopMenu = pMenu;

        MenuItem oActionShowMenuFilterMenuItem;
        oActionShowMenuFilterMenuItem = mTopMenu.findItem(R.id.action_showmenufilter);
        boolean isEnable = StyleHelperStyleKeys.Companion.isFilteringSupportEnable();
        if (isEnable) {
            oActionShowMenuFilterMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openFilterSettings();
                }
            });
        }
        oActionShowMenuFilterMenuItem.setVisible(isEnable);

        MenuItem oActionShowMenuBasketMenuItem;
        oActionShowMenuBasketMenuItem = mTopMenu.findItem(R.id.action_basket);
        oActionShowMenuBasketMenuItem.getActionView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TXD/API", "pre open basket, current basket has " + Accessor.getCurrent().getCurrentBasket().getItems().size());
                openBasket();
            }
        });

        return super.onCreateOptionsMenu(pMenu);
    }

    /**
     * Runs after each invalidateOptionsMenu, for example from onResume, to refresh the basket
     * count and icon and the filter-active marker.
     */
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu pMenu) {
        MenuItem oActionShowMenuBasketMenuItem = pMenu.findItem(R.id.action_basket);
        refreshBasketCount(oActionShowMenuBasketMenuItem, true);
        refreshBasketIcon(oActionShowMenuBasketMenuItem);


        MenuItem oActionShowMenuFilterMenuItem = pMenu.findItem(R.id.action_showmenufilter);

        refreshFilterActive(oActionShowMenuFilterMenuItem, true, BottomSheetFilterFragment.PRODUCTS_FILTERING);

        oActionShowMenuBasketMenuItem.setVisible(true);
        boolean isEnable = StyleHelperStyleKeys.Companion.isFilteringSupportEnable();
        oActionShowMenuFilterMenuItem.setVisible(isEnable);

        return super.onPrepareOptionsMenu(pMenu);
    }

    /**
     * Handles basket and up navigation; the basket tap is logged with the selected menu's name.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        if (pItem.getItemId() == R.id.action_basket) {
            TXDAnalytics.getInstance().logSelectedContentEvent("MenuScreenAction", "menu_basket_press", String.format("Basket Icon - %s Menu", _selectedMenu.getName()));
            openBasket();
            return true;
        } else if (pItem.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_forward_positive);
            return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

    /**
     * Event-bus handler on the main thread that refreshes the basket badge after basket changes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBasketUpdatedEvent(EventBasketModified pEventBasketModified) {
        refreshBasketCount(true);
    }

    /**
     * With a null menu this falls back to a local load, which resolves the menu. Otherwise, unless
     * a request is already pending, it shows the current page's spinner and asks the server for
     * the menu's groups. Success refreshes the menu and reloads locally without another server
     * call; failure shows an error view. An availability check is added when pCheckAvailability is
     * true, whether or not a request was sent.
     */
    private void initiateRefresh(Menu pMenu, boolean pCheckAvailability, boolean pEnableRefresh) {
        if (pMenu != null) {
            if (!boolHasRefreshed) {

                // Finds the current page by its position tag; the lookup returns null before any
                // page exists, and then the spinner is skipped.
                final SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) mViewPager.findViewWithTag("mSwipeRefreshLayout" + mViewPager.getCurrentItem());
                if (swipeLayout != null) {
                    swipeLayout.setRefreshing(pEnableRefresh);
                }

                try {
                    TXDApplication lApplication = ((TXDApplication) getApplication());
                    lApplication.getIOrderClient().getMenuDisplayGroups(Accessor.getCurrent().getCurrentVenueId(), getAccessor().getCurrentSalesArea().getId(), pMenu.getMenuId(), new MenuDisplayGroupsCallback() {

                        @Override
                        public final void onRequestResult(iOrderClient pIOrderClient, ApiResponse pApiResponse,
                                                          MenuDisplayGroupsResponse pMenuDisplayGroupsResponse) {
                            // A success clears any earlier failure, so the onPostExecute triggered
                            // by getMenu(false) below shows the groups again.
                            mRequestFailed = false;
                            super.onRequestResult(pIOrderClient, pApiResponse, pMenuDisplayGroupsResponse);

                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    Menu oNewMenu = null;
                                    if (Accessor.getCurrent().getCurrentSalesArea() != null) {
                                        oNewMenu = Accessor.getCurrent().getCurrentSalesArea().getMenuById(pMenuDisplayGroupsResponse.getMenuId());
                                    }

                                    if (oNewMenu != null) {
                                        oNewMenu.refresh();
                                        onUpdateUi();
                                        // A local reload with sRefresh false applies the refreshed
                                        // data without starting another server request.
                                        getMenu(false);
                                    } else {
                                        // The response names a menu the sales area doesn't have,
                                        // so the pending flag is cleared here and whichever
                                        // progress indicator was used is stopped.
                                        boolHasRefreshed = false;

                                        if (swipeLayout != null) {
                                            swipeLayout.setRefreshing(false);
                                        } else {
                                            mProgressLoading.hide();
                                        }
                                    }


                                    // Re-applies wait-time visibility after every successful
                                    // response, including the unknown-menu case.
                                    WaitingTimeHelper.setWaitingTimeVisibility(getWaitTimeLayout());


                                }
                            });

                        }

                        @Override
                        public final void onRequestFailed(JSONObject pJSONObject, ApiError pApiError) {
                            super.onRequestFailed(pJSONObject, pApiError);

                            runOnUiThread(new Runnable() {
                                @Override
                                public final void run() {
                                    // The flag is set before the views change, so a later
                                    // onPostExecute won't replace the error view with groups.
                                    mRequestFailed = true;
                                    onShowRefreshEmptyView();
                                    onUpdateUi();

                                    Log.d("TXD/API", "error: " + pApiError.getMessage() + ", " + pApiError.getHttpCode());
                                    // Replaces the generic retry view with the API's error
                                    // message; this call passes null listeners.
                                    StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(rl_emptyView, "Error Loading Menu",
                                            pApiError.getMessage(),
                                            "Retry", R.drawable.empty_error_black, null, null, false);

                                }
                            });
                        }

                        private final void onUpdateUi() {
                            onRefreshComplete();
                        }
                    });
                    // Set after the request is handed to the client; onRefreshComplete and the
                    // unknown-menu branch clear it again.
                    boolHasRefreshed = true;
                } catch (JSONException pE) {
                    pE.printStackTrace();
                    onRefreshComplete();
                }catch(NullPointerException e){
                    Log.d("TXD/API", e.toString());
                    onRefreshComplete();
                }
            }
        } else {
            getMenu(true);
        }

        if (_selectedMenu != null) {
            if (pCheckAvailability) {
                onCheckAvailability(this, pCheckAvailability, _selectedMenu.getMenuId(), null);
            }
        }
    }

    /**
     * Default failure view: error image, "No Menu" text and a retry button.
     */
    private final void onShowRefreshEmptyView() {
        onShowRefreshEmptyView(R.drawable.empty_error_black, "No Menu", "Menu failed to load, please try again later.", "Retry");
    }

    /**
     * The retry button shows the blocking dialog unless it is already visible, then starts a
     * server refresh with the spinner enabled.
     */
    private final void onShowRefreshEmptyView(int pImageResource, String pPrimaryTextContent, String pDetailTextContent, String pButtonLabel) {
        onShowEmptyView(pImageResource, pPrimaryTextContent, pDetailTextContent, pButtonLabel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mProgressLoading.isShowing()) {
                    RootDialogHandler.getSingleton().show(SlidingMenuActivity.this, mProgressLoading);
                }
                initiateRefresh(_selectedMenu, false, true);
            }
        });
    }

    /**
     * Hides the tabs and menu content and shows the empty view. The button is shown only when the
     * label is non-empty and a listener is given; an image resource of 0 hides the image.
     */
    private final void onShowEmptyView(int pImageResource, String pPrimaryTextContent, String pDetailTextContent, String pButtonLabel, View.OnClickListener buttonListener){
        mSlidingTabLayout.setVisibility(View.GONE);
        ll_menuContainer.setVisibility(View.GONE);
        rl_emptyView.setVisibility(View.VISIBLE);
        Button btn_emptyview = ((Button) rl_emptyView.findViewById(R.id.btn_emptyView));
        btn_emptyview.setText(pButtonLabel);

        if (pButtonLabel != null && !pButtonLabel.isEmpty() && buttonListener != null){
            btn_emptyview.setOnClickListener(buttonListener);
            btn_emptyview.setVisibility(View.VISIBLE);
        }else{
            btn_emptyview.setVisibility(View.GONE);
        }

        ImageView oImage = ((ImageView) rl_emptyView.findViewById(R.id.img_emptyView));
        if (pImageResource != 0) {
            oImage.setImageResource(pImageResource);
            oImage.setVisibility(View.VISIBLE);
        } else {
            oImage.setVisibility(View.GONE);
        }

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(rl_emptyView,true);

        // Update Title Label
        TextView oTvTitle = ((TextView) rl_emptyView.findViewById(R.id.title_emptyView));
        oTvTitle.setText(StyleHelper.getInstance().transformString(pPrimaryTextContent, StyleHelperStyleKeys.Companion.getEmptyViewPrimaryTextTransformation()));

        // Update Detail Label
        TextView oTvDetail = ((TextView) rl_emptyView.findViewById(R.id.subtitle_emptyView));
        oTvDetail.setText(StyleHelper.getInstance().transformString(pDetailTextContent, StyleHelperStyleKeys.Companion.getEmptyViewDetailTextTransformation()));
    }

    /**
     * The tabs come back only when the pager is visible, so they stay hidden while search has
     * hidden the pager.
     */
    private final void onHideEmptyView() {
        if (mViewPager.getVisibility() == View.VISIBLE) {
            mSlidingTabLayout.setVisibility(View.VISIBLE);
        }
        ll_menuContainer.setVisibility(View.VISIBLE);
        rl_emptyView.setVisibility(View.GONE);
    }

    /**
     * Ends a refresh: stops the current page's spinner, hides the loading dialog and clears the
     * pending flag so the next refresh can start.
     */
    private void onRefreshComplete() {
        SwipeRefreshLayout oSwipeRefreshLayout = (SwipeRefreshLayout) mViewPager.findViewWithTag("mSwipeRefreshLayout" + mViewPager.getCurrentItem());
        if (oSwipeRefreshLayout != null) {
            oSwipeRefreshLayout.setRefreshing(false);
        }

        mProgressLoading.hide();

        int iNumberOfMenuItems = 0;
        if (_menuDisplayGroups != null) {
            iNumberOfMenuItems = _menuDisplayGroups.size();
        }

        boolHasRefreshed = false;
    }

    /**
     * Reloads locally with the settings carried by the event, not a fresh database read, then
     * updates the filter-active marker; no server request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFiltersModifiedEvent(EventFiltersModified pEvent) {

        getMenu(false, pEvent.filterSettings);
        refreshFilterActive(true, BottomSheetFilterFragment.PRODUCTS_FILTERING);
    }

    /**
     * Static so any base activity can start the portion flow for a menu item.
     */
    public static final void executeAddToBasketProcess(MenuDisplayGroupItem pMenuDisplayGroupItem, BaseActivity pCoreActivity) {
        pCoreActivity.openPortionFragment(pMenuDisplayGroupItem, pCoreActivity);
    }

    /**
     * Scans the filtered groups by id; the last match wins, and null is returned when no shown
     * group has the id.
     */
    private MenuDisplayGroup getMenuDisplayGroupById(String pId) {
        MenuDisplayGroup oReturnMenuDisplayGroup = null;
        for (MenuDisplayGroup oMenuDisplayGroup : _menuDisplayGroups) {
            if (oMenuDisplayGroup.getId().equals(pId)) {
                oReturnMenuDisplayGroup = oMenuDisplayGroup;
            }
        }
        return oReturnMenuDisplayGroup;
    }


    /**
     * Static alert naming the menu as not yet available; the caller's listeners handle OK and
     * cancel.
     */
    public static final void onWarnAvailability(final CoreActivity pContext, Menu pMenu, DialogInterface.OnClickListener pListener, DialogInterface.OnCancelListener pCancelListener) {
        TXDAlertDialogBuilder oAlertDialogBuilder = new TXDAlertDialogBuilder(pContext);
        oAlertDialogBuilder.setTitle("Menu not yet available")
                .setMessage(String.format("The %s Menu isn't available to order from.", pMenu.getName()));
        oAlertDialogBuilder.setPositiveButton("OK", pListener);
        oAlertDialogBuilder.setOnCancelListener(pCancelListener);
        StyleHelper.getInstance().styleAlert(oAlertDialogBuilder);

        RootDialogHandler oRootDialogHandler = RootDialogHandler.getSingleton();
        oRootDialogHandler.show(pContext, oAlertDialogBuilder.create());
    }

    /**
     * Overload for callers that have only a name; the product-derived checks are skipped because
     * the item is null.
     */
    public static final void showProductUnavailability(final CoreActivity pContext, String pRecordName, boolean pIsOutOfStock, boolean pShouldShowAlert) {
        showProductUnavailability(pContext, pRecordName, null, null, null, pIsOutOfStock, pShouldShowAlert);
    }


    /**
     * Overload for a tapped item; the empty name makes the full version take the name from the
     * item.
     */
    public static final void showProductUnavailability(final CoreActivity pContext, MenuDisplayGroupItem pMenuDisplayItem,
                                                       DialogInterface.OnClickListener pClickListener, DialogInterface.OnCancelListener pCancelListener) {
        showProductUnavailability(pContext, "", pMenuDisplayItem, pClickListener, pCancelListener, false, false);
    }

    /**
     * The title and message are chosen in order: pShouldShowAlert gives a fixed "remove the
     * product" message with no name; otherwise out of stock applies when the flag is set or the
     * item's product reports it; otherwise the product is called unavailable. The name comes from
     * the parameter when non-empty, else from the item's valid display name, else "this product".
     */
    public static final void showProductUnavailability(final CoreActivity pContext, String pRecordName, MenuDisplayGroupItem pMenuDisplayItem,
                                                       DialogInterface.OnClickListener pClickListener, DialogInterface.OnCancelListener pCancelListener, boolean pIsOutOfStock, boolean pShouldShowAlert) {

        TXDAlertDialogBuilder oAlertDialogBuilder = new TXDAlertDialogBuilder(pContext);
        String sTitle = "Product Unavailable";
        String sMessage = "Unfortunately, %s is currently unavailable. Please make another selection.";

        if (pShouldShowAlert) {
            sMessage = "Please remove the product and make another selection.";
        } else {
            if (pIsOutOfStock || ((pMenuDisplayItem != null) && (pMenuDisplayItem.getDisplayRecord() != null)
                    && (pMenuDisplayItem.getDisplayRecord().getAztecProduct() != null)
                    && (pMenuDisplayItem.getDisplayRecord().getAztecProduct().getIsOutOfStock()))) {
                sTitle = "Out of Stock Product";
                sMessage = "Unfortunately, %s is currently out of stock. Please make another selection.";
            } else {
                sMessage = "Unfortunately, %s is currently unavailable. Please make another selection.";
            }
        }
        // Example: an empty name and an item displayed as "Lemonade" that is out of stock give the
        // title "Out of Stock Product" and the message "Unfortunately, Lemonade is currently out
        // of stock. Please make another selection."
        if (pRecordName.length() <= 0) {
            if (pMenuDisplayItem != null && pMenuDisplayItem.getDisplayRecord() != null && iOrderClient
                    .isValidEntity(pMenuDisplayItem.getDisplayRecord().getDisplayName())) {
                pRecordName = pMenuDisplayItem.getDisplayRecord().getDisplayName();
            } else {
                pRecordName = "this product";
            }
        }

        // The name is trimmed, and each sequence of a space, the letter a and a non-breaking space
        // is removed before formatting.
        pRecordName = pRecordName.trim().replaceAll(" a\u00a0", "");

        oAlertDialogBuilder.setTitle(sTitle)
                .setMessage(String.format(sMessage, new Object[]{pRecordName}));
        oAlertDialogBuilder.setPositiveButton("OK", pClickListener);
        oAlertDialogBuilder.setOnCancelListener(pCancelListener);
        StyleHelper.getInstance().styleAlert(oAlertDialogBuilder);

        RootDialogHandler oRootDialogHandler = RootDialogHandler.getSingleton();
        oRootDialogHandler.show(pContext, oAlertDialogBuilder.create());
    }

    /**
     * Leaves search mode: restores the menu views, hides both close controls and resets the flag
     * so the next typed text adds the search fragment again. Clearing the text also sends an empty
     * query to the fragment through the watcher.
     */
    private void clearSearch(final EditText edittextview, final ImageView closeView, final TextView closeSearching){
        showMenuElements();
        closeSearching.setVisibility(View.GONE);
        closeView.setVisibility(View.GONE);
        wasSearchToolbarUpdate = false;
        if (edittextview.getText().toString().length() > 0) {
            edittextview.setText("");
        }
        hideKeyboard(edittextview);
    }

    /**
     * Wires the search overlay for the selected menu, with global search turned off, so results
     * cover only this menu. Tapping the field hides the main toolbar, the first non-empty text
     * swaps the search fragment into its frame, and "close searching" restores the menu and
     * toolbar.
     */
    private void setSearchToolbar(RelativeLayout searchToolbar) {
        menuSearchFragment.setEnableGlobalSearch(false);
        menuSearchFragment.setCurrentMenuId(_selectedMenu.getMenuId());

        RelativeLayout toolbar = searchToolbar.findViewById(R.id.searchtoolbar);
        toolbar.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getToolbarBackgroundColor()));

        final TextView closeSearching = toolbar.findViewById(R.id.closeSearching);
        closeSearching.setTextColor(Util.findColor(StyleHelperStyleKeys.Companion.getToolbarItemTintColor()));

        final Toolbar oToolbar = findViewById(R.id.toolbar);

        final EditText edittextview = toolbar.findViewById(R.id.edittextsearch);
        toolbar.setVisibility(View.VISIBLE);
        final ImageView closeView = toolbar.findViewById(R.id.closeView);
        // The clear icon only empties the text; search mode and the hidden toolbar stay as they
        // are.
        closeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                if(edittextview.getText().toString().length() >0){
                    edittextview.setText("");
                }
            }
        });

        // Text left over from before, for example after the screen returns, keeps the menu hidden
        // behind the search results.
        if(edittextview.getText().toString().length() >0){
            hideMenuElements();
        }

        edittextview.setHint("Search "+ _selectedMenu.getName() + " menu");
        closeSearching.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                clearSearch(edittextview, closeView, closeSearching);
                LinearLayout linearLayout = findViewById(R.id.ll_slidingmenu_container);
                showToolbar(oToolbar, linearLayout);
            }
        });

        // Returning false lets the EditText still handle the touch, so focus and cursor placement
        // work as usual.
        edittextview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                final int action = motionEvent.getAction();
                if(MotionEvent.ACTION_UP == action){
                    closeSearching.setVisibility(View.VISIBLE);
                    closeView.setVisibility(View.VISIBLE);
                    LinearLayout linearLayout = findViewById(R.id.ll_slidingmenu_container);
                    hideToolbar(oToolbar, linearLayout);
                }
                return false;
            }
        });

        edittextview.addTextChangedListener(new TextWatcher() {

            // Every change is forwarded as a query, including before the fragment has been added
            // to the screen.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(menuSearchFragment != null){
                    menuSearchFragment.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the first non-empty text adds the fragment; commitAllowingStateLoss lets
                // the transaction run even after the activity state has been saved.
                if(!wasSearchToolbarUpdate && edittextview.length() > 0) {
                    FragmentManager fm = getFragmentManager();

                    Log.d("API8", "replace fragment");
                    fm.beginTransaction().replace(R.id.content_frame_menu_search, menuSearchFragment, "search").commitAllowingStateLoss();
                    hideMenuElements();
                    wasSearchToolbarUpdate = true;
                }
            }
        });
    }


    /**
     * The wait-time layout may not exist yet, so this does nothing until it has been reconciled.
     */
    private void updateWaitTimeVisibility(int visibility){
        if(mWaitTimeLayout != null){
            mWaitTimeLayout.setVisibility(visibility);
        }
    }

    /**
     * Shows the pager, tabs and wait-time layout again and hides the search frame; this is the
     * reverse of hideMenuElements.
     */
    private void showMenuElements() {
        FrameLayout frameLayout = findViewById(R.id.content_frame_menu_search);
        frameLayout.setVisibility(View.GONE);
        updateWaitTimeVisibility(View.VISIBLE);
        mViewPager.setVisibility(View.VISIBLE);
        mSlidingTabLayout.setVisibility(View.VISIBLE);
    }

    private void hideMenuElements() {
        FrameLayout frameLayout = findViewById(R.id.content_frame_menu_search);
        frameLayout.setVisibility(View.VISIBLE);
        updateWaitTimeVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mSlidingTabLayout.setVisibility(View.GONE);
    }

    /**
     * Returns the live map itself, so callers see pages being added and removed.
     */
    public Map<String, RecyclerView> getmMenuDisplayItemRecyclerViews() {
        return mMenuDisplayItemRecyclerViews;
    }

    /**
     * Logs the event with a count of 1.
     */
    private void menuLogs(ILogType type){
        FirebaseAnalyticsLogs.INSTANCE.logEventRegister(this, type, (long)1);
    }

    /**
     * Only taps inside the order-again group (id Integer.MAX_VALUE) record parameters, including
     * the tapped position, for a later add-to-basket log.
     */
    private void saveOrderAgainParams(MenuDisplayGroup currentMenuDisplayGroup, MenuDisplayGroupItem pMenuDisplayItem, Menu _selectedMenu, int pPosition){
        if(currentMenuDisplayGroup.getDisplayGroupId() == Integer.MAX_VALUE){
            lastSelectedItemOrderAgainParams = OrderAgainParameters.getInstance(pMenuDisplayItem,_selectedMenu,pPosition);
        }
    }

    /**
     * Logs the order-again add event once, then clears the parameters so the same selection isn't
     * logged twice.
     */
    private void logAddItemOrderAgain(){
        if(lastSelectedItemOrderAgainParams!=null){
            FirebaseAnalyticsLogs.INSTANCE.logEventRegister(currentActivity,
                    OrderAgainLogsType.ORDER_AGAIN_ADD_PRODUCT,
                    lastSelectedItemOrderAgainParams);
            lastSelectedItemOrderAgainParams = null;
        }
    }


    @Override
    protected final void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        super.onActivityResult(pRequestCode, pResultCode, pData);
        // This screen closes and the current menu id is cleared only for the basket request with the
        // redirect flag set.
        if ((pRequestCode == REQUEST_BASKET) && (pData != null)
                && pData.getBooleanExtra(INTENTKEY_REDIRECT_USER_TO_MENU_SELECTION_KEY, false)) {
            Accessor.getCurrent().setCurrentMenuId(0L);
            finish();
        }
    }
}
