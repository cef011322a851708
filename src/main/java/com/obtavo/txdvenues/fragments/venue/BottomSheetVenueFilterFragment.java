/*
 * Shows venue filters in a bottom-sheet dialog as toggle and slider rows built from greenDAO
 * tables, and saves the chosen values when Apply is pressed. On each resume, a thread-pool task
 * rewrites the stored groups and items for filter mode 2: one fixed group, plus one toggle item
 * for each distinct service mode referenced by the venue/service-mode join rows. It then loads the
 * groups, and the main thread turns them into adapter elements. Row widgets report edits through
 * updateActiveFilterSetting, which keeps the shared activeFilterSettingsList of filter ids. Apply
 * replaces every stored setting of the mode with the active ones, posts EventFiltersModified and
 * tells the listener the count. The adapter is created in setupDialog, and onPostExecute writes
 * into it, so setupDialog must have run before a load finishes.
 */
package com.obtavo.txdvenues.fragments.venue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.button.MaterialButton;
import com.ixvonor.adapter.HeterogeneousAdapter;
import com.ixvonor.data.DaoFilterGroup;
import com.ixvonor.data.DaoFilterGroupDao;
import com.ixvonor.data.DaoFilterGroupItem;
import com.ixvonor.data.DaoFilterGroupItemDao;
import com.ixvonor.data.DaoFilterSetting;
import com.ixvonor.data.DaoFilterSettingDao;
import com.ixvonor.data.JoinVenueServiceMode;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.events.EventFiltersModified;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.fragments.CoreBottomSheetDialogFragment;
import com.obtavo.util.FontCacheHelper;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;
import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.QueryBuilder;

public class BottomSheetVenueFilterFragment extends CoreBottomSheetDialogFragment implements CoreBottomSheetDialogFragment.IOnUpdateButton{

    /**
     * Mode tag carried by every group, item and setting row this sheet owns. Every query and
     * delete below filters on it, so rows tagged with other modes are left alone.
     */
    public static final Long VENUES_FILTERING = 2L;
    private CoordinatorLayout mFrameLayout;
    /**
     * Groups currently shown. onPostExecute replaces the contents while holding this list's own
     * lock.
     */
    private List<DaoFilterGroup> mFilterGroups = Collections.synchronizedList(new ArrayList<DaoFilterGroup>());
    /**
     * Stores the ids of the filter settings that are set.
     */
    private List<Long> activeFilterSettingsList = new ArrayList<Long>(0);
    /**
     * Filter id mapped to the serialized setting value it had when its row was last bound.
     * FilterItemElement.onBindViewHolder writes it, and the loop in updateActiveFilterSetting
     * reads it.
     */
    public final Map<Long, byte[]> mPreviouslySavedSettingValues = new HashMap<>();
    /**
     * Kept current by the system UI visibility listener. When it is false, onUpdateButton passes
     * the navigation bar height on to the base class.
     */
    private boolean mNavBarVisible = true;
    private HeterogeneousAdapter<FilterElement> mHeterogeneousAdapter;

    /**
     * Holds exactly one group, with id 3 and an empty name. updateFilterGroups keeps only these
     * ids for this mode. Because the name is empty, getElementsForFilterGroups adds no header for
     * it.
     */
    private final List<DaoFilterGroup> mDefaultFilterGroups;

    /**
     * Built by the first getmDefaultFilterGroupItems call and returned as-is afterwards, so
     * service modes added later in the same fragment instance are not picked up.
     */
    private List<DaoFilterGroupItem> mDefaultFilterGroupItems = null;

    /**
     * Set on every updateActiveFilterSetting call, including calls made while binding rows. Once
     * it is true, Apply also saves sliders that have no value.
     */
    private boolean mShouldApplyUnsetSliders;

    private IBottomVenueFragmentListener iBottomVenueFragmentListener;

    /**
     * Only a switch change sets this. Slider moves do not. onDismiss reports the flag to the
     * listener.
     */
    private boolean filterWasChanged = false;

    public BottomSheetVenueFilterFragment()
    {
        super();

        // Wrapped as unmodifiable so the background sync cannot change the list of groups to keep.
        mDefaultFilterGroups = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(
                new DaoFilterGroup(3L, "", 0, VENUES_FILTERING)
        )));
    }

    private void loadFilters() {

            loadFilterGroupsLocal();

    }

    /**
     * Linear search that returns the first mode whose id equals the given int, or null when the
     * list has no match or is empty.
     */
    private  ServiceMode getServiceModeById(int id, List<ServiceMode> list) {
        for (ServiceMode serviceMode:list){
            if (serviceMode.getId() == id) {
                return serviceMode;
            }
        }

            return null;
    }

    /**
     * Lazily builds one toggle item per distinct service mode found in the venue/service-mode join
     * table. Each call after the first returns the cached list, even if it is empty.
     */
    private List<DaoFilterGroupItem> getmDefaultFilterGroupItems() {
if (mDefaultFilterGroupItems != null) {
    return mDefaultFilterGroupItems;
}

mDefaultFilterGroupItems = new ArrayList<>();

        final List<JoinVenueServiceMode> joinVenueServiceModeList =
                Accessor.getCurrent().getDaoSession().getJoinVenueServiceModeDao().loadAll();
        final List<Integer> startServiceModeIdsList = new ArrayList<>();
        // Null join rows are skipped. Each service mode id is narrowed to int before it is
        // collected.
        for (JoinVenueServiceMode joinVenueServiceMode : joinVenueServiceModeList) {
           if (joinVenueServiceMode != null) {
                startServiceModeIdsList.add(
                        (int) (joinVenueServiceMode.getServiceMode()));

            }
        }

        // Removes duplicates through a HashSet. For example, joins with modes [2, 2, 5] leave [2,
        // 5], in the set's iteration order rather than join order.
        final HashSet<Integer> uniqueServiceModeIds = new HashSet<Integer>();
        uniqueServiceModeIds.addAll(startServiceModeIdsList);
        startServiceModeIdsList.clear();
        startServiceModeIdsList.addAll(uniqueServiceModeIds);

        for (Integer modeId : startServiceModeIdsList) {
            // Reloads the whole service mode table for each id. Ids with no matching mode produce
            // no item.
            ServiceMode serviceMode = getServiceModeById(modeId,
                    Accessor.getCurrent().getDaoSession().getServiceModeDao().loadAll());
           if (serviceMode != null) {
                final String title = serviceMode.getLabel();
                StyleHelper.getInstance().getServiceOrderModesVenuesFilterDescription(serviceMode.getLabel());
                // The item id is 3 plus the mode id, so service mode 4 becomes filter item 7. The
                // defaults are a serialized FALSE, which FilterItemToggle reads as the switch's
                // default state.
                mDefaultFilterGroupItems.add(new DaoFilterGroupItem((long) 3 + modeId, 0, VENUES_FILTERING,
                        title, null, "N/A", 3l, 0, 0, 1,
                        Util.serialize(Boolean.FALSE),
                        null));

            }
        }
        return mDefaultFilterGroupItems;
    }

    /**
     * Groups are synced before items because updateFilterItems deletes every item whose group id
     * is not among the stored groups of this mode. Reversing the order would test items against a
     * stale group set.
     */
    private void loadFilterGroupsLocal() {
        AsyncTask<Void, Void, List<DaoFilterGroup>> task = new AsyncTask<Void, Void, List<DaoFilterGroup>>() {
            @Override
            protected List<DaoFilterGroup> doInBackground(Void... params) {

                // Clearing the session's entity cache makes the queries that follow, and the
                // lazily resolved item lists, read the rows just rewritten instead of cached
                // objects.
                Accessor.getCurrent().getDaoSession().clear();
                updateFilterGroups(mDefaultFilterGroups);
                updateFilterItems(getmDefaultFilterGroupItems());

                List<DaoFilterGroup> daoFilterGroups = Accessor.getCurrent().getDaoSession().getDaoFilterGroupDao()
                        .queryBuilder()
                        .where(DaoFilterGroupDao.Properties.FilterMode.eq(VENUES_FILTERING))
                        .list();
                return daoFilterGroups;
            }

            @Override
            protected void onPostExecute(List<DaoFilterGroup> daoFilterGroups) {
                super.onPostExecute(daoFilterGroups);
                synchronized (getFilterGroups()) {
                    getFilterGroups().clear();
                    getFilterGroups().addAll(daoFilterGroups);
                    mHeterogeneousAdapter.getItems().clear();
                    mHeterogeneousAdapter.getItems().addAll(getElementsForFilterGroups(getFilterGroups()));
                    mHeterogeneousAdapter.notifyDataSetChanged();
                }
            }

            // In one transaction, deletes this mode's groups whose id is not in the given list,
            // then inserts or replaces the given ones. For example, stored groups 3 and 9 with a
            // list of {3} leave only group 3, rewritten.
            private void updateFilterGroups(final List<DaoFilterGroup> filterGroups) {
                Accessor.getCurrent().getDaoSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        List<Long> ids = new ArrayList<>(filterGroups.size());
                        for (DaoFilterGroup filterGroup : filterGroups) {
                            ids.add(filterGroup.getId());
                        }
                        QueryBuilder<DaoFilterGroup> qb = Accessor.getCurrent().getDaoSession().queryBuilder(DaoFilterGroup.class);
                        qb.where(DaoFilterGroupDao.Properties.FilterMode.eq(VENUES_FILTERING));
                        qb.where(DaoFilterGroupDao.Properties.Id.notIn(ids));
                        qb.buildDelete().executeDeleteWithoutDetachingEntities();
                        Accessor.getCurrent().getDaoSession().getDaoFilterGroupDao().insertOrReplaceInTx(filterGroups);
                    }
                });
            }

            // In one transaction, removes this mode's items that are not in the given list or
            // whose group no longer exists. It also removes settings for filter ids not in the
            // list, so a service mode that disappeared stops filtering. It then inserts or
            // replaces the given items.
            private void updateFilterItems(final List<DaoFilterGroupItem> pFilterItems) {
                Accessor.getCurrent().getDaoSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Works on a copy, so the cached default item list is not touched inside
                        // the transaction.
                        List<DaoFilterGroupItem> filterItems = new ArrayList<>(pFilterItems);
                        List<Long> ids = new ArrayList<>(filterItems.size());
                        List<Long> sliderItems = new ArrayList<>();
                        for (DaoFilterGroupItem filterGroupItem : filterItems) {
                            ids.add(filterGroupItem.getId());
                        }
                        List<Long> filterGroupIds = new ArrayList<>();
                        List<DaoFilterGroup> daoFilterGroups = Accessor.getCurrent().getDaoSession().getDaoFilterGroupDao()
                                .queryBuilder()
                                .where(DaoFilterGroupDao.Properties.FilterMode.eq(VENUES_FILTERING))
                                .list();
                        for (DaoFilterGroup daoFilterGroup : daoFilterGroups) {
                            filterGroupIds.add(daoFilterGroup.getId());
                        }
                        QueryBuilder<DaoFilterGroupItem> qb = Accessor.getCurrent().getDaoSession().queryBuilder(DaoFilterGroupItem.class);
                        qb.where(DaoFilterGroupItemDao.Properties.FilterMode.eq(VENUES_FILTERING));
                        qb.whereOr(DaoFilterGroupItemDao.Properties.Id.notIn(ids),
                                DaoFilterGroupItemDao.Properties.FilterGroupId.notIn(filterGroupIds));
                        qb.buildDelete().executeDeleteWithoutDetachingEntities();

                        QueryBuilder<DaoFilterSetting> qb2 = Accessor.getCurrent().getDaoSession().queryBuilder(DaoFilterSetting.class);
                        qb2.where(DaoFilterSettingDao.Properties.FilterMode.eq(VENUES_FILTERING));
                        qb2.whereOr(DaoFilterSettingDao.Properties.FilterId.notIn(ids),
                                DaoFilterSettingDao.Properties.FilterId.in(sliderItems));
                        qb2.buildDelete().executeDeleteWithoutDetachingEntities();
                        Accessor.getCurrent().getDaoSession().getDaoFilterGroupItemDao().insertOrReplaceInTx(filterItems);
                    }
                });
            }
        };
        // Uses the thread-pool executor, so this load does not queue behind other AsyncTasks on
        // the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void) null);
    }


    /**
     * Resets every item row to its default and empties the active set. Nothing is written to the
     * database; stored settings change only when Apply is pressed.
     */
    public void clearFilters() {
        for (FilterElement element : mHeterogeneousAdapter.getItems()) {
            element.onVisited(new ISheetElementVisitor() {
                @Override
                public void onVisit(final FilterItemElement element) {

                            element.resetFilter();

                }
            });
        }
        activeFilterSettingsList.clear();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        // Wires the close, apply and clear buttons, styles the title and clear button, and opens
        // the sheet fully expanded. It tracks navigation bar visibility and creates the empty
        // adapter that loadFilterGroupsLocal later fills.
        super.setupDialog(dialog, style);

        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sheet_filter, null);
        dialog.setContentView(contentView);

        ImageButton btnClose = contentView.findViewById(R.id.btn_filter_close);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledImageButton(btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dismiss();
            }
        });

        MaterialButton btnApply = contentView.findViewById(R.id.btn_filter_apply);

        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON)
                .setStyledMaterialButton(btnApply, true, null, null, null, null);
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the setting objects held by the rows, so values changed on screen are
                // the ones saved.
                final List<DaoFilterSetting> filterSettingsToSave = new ArrayList<DaoFilterSetting>(0);
                for (FilterElement element : mHeterogeneousAdapter.getItems()) {
                    element.onVisited(new ISheetElementVisitor() {
                        @Override
                        public void onVisit(final FilterItemElement element) {
                            // An active filter is saved with its current value, tagged with this
                            // mode.
                            if (activeFilterSettingsList.contains(element.getFilterItem().getId())) {


                                DaoFilterSetting daoFilterSetting = element.getFilterSetting();
                                daoFilterSetting.setFilterMode(VENUES_FILTERING);
                                filterSettingsToSave.add(daoFilterSetting);
                            } else if (mShouldApplyUnsetSliders
                                    && element.getFilterSetting().getValue() == null
                                    && element.getFilterItem().getLayoutType() != null
                                    && (element.getFilterItem().getLayoutType().equals(1))) {

                                // A slider that has not been made active and has no value, once
                                // any change has been reported, is saved with defaults entry 2.
                                // That is the entry getSliderDefaultMaxValue reads, so defaults
                                // {10, 0, 50} store 50. Defaults that deserialize to null skip the
                                // slider.
                                int[] arrayTest = (int[]) Util.deserialize(element.getFilterItem().getDefaults());
                                if (arrayTest != null) {
                                    element.getFilterSetting().setValue(Util.serialize(arrayTest[2]));
                                    DaoFilterSetting daoFilterSetting = element.getFilterSetting();
                                    daoFilterSetting.setFilterMode(VENUES_FILTERING);
                                    filterSettingsToSave.add(daoFilterSetting);
                                }
                            }
                        }
                    });
                }

                // Runs on the main thread. It deletes every setting of this mode first, so filters
                // no longer active lose their stored rows. It then inserts the collected ones and
                // posts the full stored list, read back inside the same transaction.
                Accessor.getCurrent().getDaoSession().runInTx(new Runnable() {
                    @Override
                    public void run() {
                        QueryBuilder<DaoFilterSetting> qb = Accessor.getCurrent().getDaoSession().queryBuilder(DaoFilterSetting.class);
                        qb.where(DaoFilterSettingDao.Properties.FilterMode.eq(VENUES_FILTERING));
                        qb.buildDelete().executeDeleteWithoutDetachingEntities();
                        Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().insertOrReplaceInTx(filterSettingsToSave);
                        List<DaoFilterSetting> daoFilterSettingList = Accessor.getCurrent().getDaoSession()
                                .queryBuilder(DaoFilterSetting.class)
                                .where(DaoFilterSettingDao.Properties.FilterMode.eq(VENUES_FILTERING))
                                .list();
                        EventBus.getDefault().post(new EventFiltersModified(daoFilterSettingList));
                    }
                });
                if (iBottomVenueFragmentListener != null) {
                    // The count is the number of settings just saved. For example, two active
                    // toggles plus one unset slider give 3.
                    int filterSettingsCount = filterSettingsToSave.size();
                    iBottomVenueFragmentListener.onFilterApply(filterSettingsCount);
                }
                // Dismissing calls onDismiss, which also reports whether a toggle changed.
                dismiss();

            }
        });
        TextView filter_title = contentView.findViewById(R.id.tv_filter_title);
        // Styled through the shared navigation-title helper, then forced to black text.
        BaseActivity.setStylediZoneNavigationBarTitle(filter_title, filter_title.getText().toString());
        filter_title.setTextColor(Color.BLACK);

        Button filter_clear = contentView.findViewById(R.id.btn_filter_clear);
        filter_clear.setVisibility(View.VISIBLE);
        filter_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The background step does no work. The reset happens in onPostExecute on the main
                // thread, with the same effect as clearFilters.
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {

                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        for (FilterElement element : mHeterogeneousAdapter.getItems()) {
                            element.onVisited(new ISheetElementVisitor() {
                                @Override
                                public void onVisit(final FilterItemElement element) {
                                    {
                                        element.resetFilter();
                                    }
                                }
                            });
                        }

                        activeFilterSettingsList.clear();
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        // Text size is 14sp plus the toolbar title offset. A custom font is applied only when a
        // non-empty name is configured, and any failure to load it is printed while the default
        // typeface stays.
        String FontType = StyleHelperStyleKeys.Companion.getToolbarNavigationFont();
        filter_clear.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 + StyleHelperStyleKeys.Companion.getToolbarTitleFontOffset());
        if (null != FontType && FontType.length() > 0) {
            try {
                filter_clear.setTypeface(FontCacheHelper.getFont(getContext().getAssets(), FontType));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Entries are matched in order, and the first matching state wins. A negated attribute
        // means not enabled, so a disabled button is gray, a pressed button takes the selected
        // color, and the empty set matches every other state.
        filter_clear.setTextColor(new ColorStateList(
                new int[][]{
                        new int[]{-android.R.attr.state_enabled}, //disabled
                        new int[]{android.R.attr.state_pressed}, //pressed
                        new int[]{}
                },
                new int[]{
                        Color.argb(0xFF, 0xAE, 0xAE, 0xAE), //disabled
                        Util.findColor(StyleHelperStyleKeys.Companion.getButtonSelectedBackgroundColor()), //pressed
                        Util.findColor(StyleHelperStyleKeys.Companion.getButtonBackgroundColor())
                }
        ));
        // Removing the background leaves the clear button as text only.
        filter_clear.setBackground(null);

        mFrameLayout = dialog.findViewById(R.id.filter_framelayout);
        // The content view's parent is the bottom sheet container. Its CoordinatorLayout params
        // carry the BottomSheetBehavior, and the casts fail if that parent is laid out any other
        // way.
        View view = (View) contentView.getParent();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) view.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) behavior;
        bottomSheetBehavior.setFitToContents(true);
        // Fit-to-contents plus the expanded state open the sheet at its full content height
        // instead of a peek height.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);

        // Hiding the sheet by dragging dismisses it. Every slide step repositions the Apply button
        // through onUpdateButton.
        getBottomSheetBehavior().setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    dismiss();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

                onUpdateButton(btnApply);


            }
        });

        mFrameLayout.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

            @Override
            public void onSystemUiVisibilityChange(int visibility) {

                int uiOptions = visibility;

                // The navigation bar counts as visible only when both the hide-navigation and
                // fullscreen flags are clear. For example, a visibility with HIDE_NAVIGATION set
                // makes it false.
                if (((uiOptions & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
                        | (uiOptions & View.SYSTEM_UI_FLAG_FULLSCREEN)) == 0) {

                    mNavBarVisible = true;
                } else {
                    mNavBarVisible = false;

                }

            }
        });
        //setup RecyclerView
        RecyclerView rvFilterList = contentView.findViewById(R.id.rv_filter_choices);
        rvFilterList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Starts empty. onPostExecute fills it after each load.
        mHeterogeneousAdapter = new HeterogeneousAdapter<FilterElement>(new ArrayList<FilterElement>(0));
        rvFilterList.setAdapter(mHeterogeneousAdapter);
    }
    /**
     * Reports whether any switch was changed during this showing, whether the sheet closed through
     * Apply, close or a drag.
     */
    @Override
     public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (iBottomVenueFragmentListener != null) {
            iBottomVenueFragmentListener.dismissFilteringDialog(filterWasChanged);
        }
    }

    /**
     * Sorts the passed list in place, which is the shared group list when called from
     * onPostExecute. Each group gets a header only if its name is non-empty, then its items by
     * sort order, then a footer separator, even when it has no items.
     */
    private List<FilterElement> getElementsForFilterGroups(final List<DaoFilterGroup> pFilterGroups) {
        List<FilterElement> elements = new ArrayList<FilterElement>() {
            {
                Collections.sort(pFilterGroups, filterGroupComparator());
                for (DaoFilterGroup filterGroup : pFilterGroups) {
                    if (filterGroup.getName() != null && !filterGroup.getName().isEmpty()) {
                        add(new FilterSectionHeader(filterGroup));

                    }
                    List<DaoFilterGroupItem> filterGroupItems = filterGroup.getFilterGroupItemList();
                    if (filterGroupItems != null) {
                        Collections.sort(filterGroupItems, filterItemComparator());
                        final int itemCount = filterGroupItems.size();
                        for (int i = 0; i < itemCount; i++) {
                            DaoFilterGroupItem filterGroupItem = filterGroupItems.get(i);
                            // Each item's stored setting is looked up by filter id alone. When
                            // none exists, a fresh setting holding only the filter id is used, and
                            // Apply saves that same object.
                            DaoFilterSetting savedFilterSetting = Accessor.getCurrent().getDaoSession()
                                    .getDaoFilterSettingDao().queryBuilder()
                                    .where(DaoFilterSettingDao.Properties.FilterId.eq(filterGroupItem.getId()))
                                    .build().unique();
                            if (savedFilterSetting == null) {
                                savedFilterSetting = new DaoFilterSetting();
                                savedFilterSetting.setFilterId(filterGroupItem.getId());
                            }
                            // Layout type 0 builds a toggle row and 1 builds a slider row. Items
                            // of any other type get no row.
                            switch (filterGroupItem.getLayoutType()) {
                                case 0:
                                    add(new FilterItemToggle(filterGroupItem, savedFilterSetting));
                                    break;
                                case 1:
                                    add(new FilterItemSlider(filterGroupItem, savedFilterSetting));
                                    break;
                            }
                        }
                    }
                    add(new FilterSectionFooter());
                }
            }
        };
        return elements;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rebuilds the rows from stored settings, so row values that were never
        // applied are replaced by new elements.
        loadFilters();

    }

    private void onUpdateButton(Button button) {
        // Collects the screen height, the button height and, only when the flag says the
        // navigation bar is hidden, its height. These go to the base class with this fragment as
        // the IOnUpdateButton callback.
        int[] location = new int[2];
        getFrameLayout().getLocationOnScreen(location);
        int maxHeight = getScreenHeight();
        int btnHeight = button.getHeight();
        int navBottomHeight = 0;
        if (!mNavBarVisible) {
            navBottomHeight = getNavigationBarHeight();
        }

        super.onUpdateButton(button, getFrameLayout(), maxHeight, btnHeight, navBottomHeight, this);

    }
    @Override
    public void setPosition(View button, int x, int y) {
        // Copies width, height and margins from the current params, then sets the left and top
        // margins to x and y. Other fields of the new CoordinatorLayout params start at their
        // defaults.
        ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(button.getLayoutParams());
        marginParams.setMargins(x, y, 0, 0);
        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(marginParams);
        button.setLayoutParams(layoutParams);
    }

    private int getScreenHeight() {
        // Height in pixels taken from the application context's display metrics.
        return getActivity().getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    }

    public int getNavigationBarHeight() {
        int result = 0;
        // Looks up the platform dimension by name and returns 0 when the resource is not defined.
        int resourceId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Ascending by sort order. Collections.sort is stable, so groups with equal order keep their
     * previous relative order.
     */
    public static Comparator<DaoFilterGroup> filterGroupComparator() {
        return new Comparator<DaoFilterGroup>() {
            @Override
            public int compare(DaoFilterGroup lhs, DaoFilterGroup rhs) {
                return Integer.compare(lhs.getSortOrder(), rhs.getSortOrder());
            }
        };
    }

    /**
     * Ascending by item sort order, used to order the rows inside each group.
     */
    public static Comparator<DaoFilterGroupItem> filterItemComparator() {
        return new Comparator<DaoFilterGroupItem>() {
            @Override
            public int compare(DaoFilterGroupItem lhs, DaoFilterGroupItem rhs) {

                return Integer.compare(lhs.getSortOrder(), rhs.getSortOrder());
            }
        };
    }

     /**
      * Because filterId is a Long, List.remove takes the object overload, so the id value is
      * removed rather than an index. The add path checks first, so an id is never listed twice.
      * When allowInputIfNotSet is false, as during a row's first bind, the call returns before
      * visiting the rows.
      */
     private void updateActiveFilterSetting(final Long filterId, boolean valueSet, boolean allowInputIfNotSet) {

        // Marks the filter as active or inactive; active filters are saved when the filters are applied.
        if (valueSet) {
            if (!activeFilterSettingsList.contains(filterId)) {
                activeFilterSettingsList.add(filterId);
            }
        } else {
            activeFilterSettingsList.remove(filterId);
        }
        mShouldApplyUnsetSliders = true;
        if (!allowInputIfNotSet) {
            return;
        }
        for (FilterElement element : mHeterogeneousAdapter.getItems())
            element.onVisited(new ISheetElementVisitor() {
                @Override
                public void onVisit(FilterItemElement element) {
                    DaoFilterSetting savedFilterSetting = element.getFilterSetting();
                    Object savedObject = mPreviouslySavedSettingValues.get(savedFilterSetting.getFilterId()) != null ?
                            Util.deserialize(mPreviouslySavedSettingValues.get(savedFilterSetting.getFilterId())) : null;
                    Object newObject = element.getFilterSetting().getValue() != null ?
                            Util.deserialize(element.getFilterSetting().getValue()) : null;

                    String savedStr = savedObject == null ? "NULL" : savedObject.toString();
                    String newStr = newObject == null ? "NULL" : newObject.toString();

                }
            });

    }

    private List<DaoFilterGroup> getFilterGroups() {
        return mFilterGroups;
    }

    /**
     * Only FilterItemElement calls back into a visitor. Headers and footers ignore it, so the
     * visitor loops touch item rows only.
     */
    private interface ISheetElementVisitor {
        void onVisit(FilterItemElement element);

        interface Adapter {
            void onVisited(ISheetElementVisitor visitor);
        }
    }

    /**
     * Row showing a named group's title. It is created only for groups with a non-empty name.
     */
    private class FilterSectionHeader extends FilterElement {
        private final DaoFilterGroup mGroup;

        public FilterSectionHeader(DaoFilterGroup mGroup) {
            this.mGroup = mGroup;
        }

        @Override
        public int getResourceId() {
            return R.layout.listitem_filtergroup_header;
        }

        @Override
        public void onVisited(ISheetElementVisitor visitor) {
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
            TextView header = getHeaderInViewHolder(viewHolder);
            setSectionName(mGroup.getName(), header);
        }
    }

    /**
     * Separator row added after every group.
     */
    private class FilterSectionFooter extends FilterElement {
        @Override
        public int getResourceId() {
            return R.layout.listitem_separator;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        }

        @Override
        public void onVisited(ISheetElementVisitor visitor) {
        }
    }

    /**
     * Base row type. setSectionName hides the header view for an empty name and shows it
     * otherwise.
     */
    private abstract class FilterElement extends HeterogeneousAdapter.Element implements ISheetElementVisitor.Adapter {
        protected TextView getHeaderInViewHolder(RecyclerView.ViewHolder viewHolder) {
            return viewHolder.itemView.findViewById(R.id.txt_filter_header);
        }

        protected void setSectionName(String s, TextView elem) {
            elem.setVisibility(s.isEmpty() ? View.GONE : View.VISIBLE);
            elem.setText(s.isEmpty() ? "" : s);
        }
    }


    /**
     * Holds an item and the setting object that the apply loop later saves. mShowingApplyButton
     * stays false until the first bind completes, so the updateActiveFilterSetting calls made
     * during that bind return early.
     */
    private abstract class FilterItemElement extends FilterElement {
        private final DaoFilterGroupItem mFilterItem;
        private final DaoFilterSetting mFilterSetting;
        boolean mShowingApplyButton = false;

        FilterItemElement(DaoFilterGroupItem filterItem, DaoFilterSetting filterSetting) {
            this.mFilterItem = filterItem;
            this.mFilterSetting = filterSetting;
        }

        protected DaoFilterGroupItem getFilterItem() {
            return mFilterItem;
        }

        protected DaoFilterSetting getFilterSetting() {
            return mFilterSetting;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
            // Records the value at bind time so later edits can be set against it.
            mPreviouslySavedSettingValues.put(getFilterSetting().getFilterId(), getFilterSetting().getValue());

            TextView header = getHeaderInViewHolder(viewHolder);
            header.setText(mFilterItem.getTitle());

            TextView subHeader = getSubHeaderInViewHolder(viewHolder);
            // The subheader is tinted and then always hidden.
            subHeader.setTextColor(getResources().getColor(R.color.material_gray_500));
            subHeader.setVisibility(View.GONE);
        }

        private TextView getSubHeaderInViewHolder(RecyclerView.ViewHolder viewHolder) {
            return viewHolder.itemView.findViewById(R.id.txt_filter_subheader);
        }

        @Override
        public void onVisited(ISheetElementVisitor visitor) {
            visitor.onVisit(this);
        }

        /**
         * Does nothing. Toggle and slider rows override it to restore their defaults.
         */
        public void resetFilter() {

        }
    }

    /**
     * Switch row whose stored value is a serialized Boolean saying whether the switch differs from
     * the item's default.
     */
    private class FilterItemToggle extends FilterItemElement {

        private RecyclerView.ViewHolder mViewHolder;

        FilterItemToggle(DaoFilterGroupItem filterItem, DaoFilterSetting filterSetting) {
            super(filterItem, filterSetting);
        }

        @Override
        public int getResourceId() {
            return R.layout.listitem_filteritem_toggle;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
            super.onBindViewHolder(viewHolder);
            mViewHolder = viewHolder;
            final SwitchCompat switchCompat = getSwitchInViewHolder(viewHolder);

            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET)
                    .setStyledSwitchCompat(switchCompat);

            // Because the listener is attached before refreshSwitch, a setChecked there that
            // changes the state also runs it.
            switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    filterWasChanged = true;
                    // The stored value tells whether the switch differs from the item's default.
                    Boolean changedFromDefault = isChecked != ((Boolean) Util.deserialize(getFilterItem().getDefaults()))
                            .booleanValue();
                    // For example, with a default of FALSE, turning the switch on stores TRUE and
                    // marks the filter active, and turning it off stores FALSE and removes it.
                    getFilterSetting().setValue(Util.serialize(changedFromDefault));

                    updateActiveFilterSetting(getFilterSetting().getFilterId(),
                            changedFromDefault, mShowingApplyButton);
                }
            });

            refreshSwitch(switchCompat);
            // From now on, changes on this row pass true, so updateActiveFilterSetting goes on to
            // visit the rows.
            mShowingApplyButton = true;
        }

        private SwitchCompat getSwitchInViewHolder(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder != null) {
                return viewHolder.itemView.findViewById(R.id.sc_filter_switch);
            }
            return null;
        }

        @Override
        public void resetFilter() {
            super.resetFilter();
            // Stores the item's default bytes as the value and redraws the switch if a row has
            // been bound. The active list is left to the caller to clear.
            getFilterSetting().setValue(getFilterItem().getDefaults());
            SwitchCompat switchCompat = getSwitchInViewHolder(mViewHolder);
            refreshSwitch(switchCompat);
        }

        /**
         * The checked state is the default XOR the stored flag. For example, default TRUE with a
         * stored TRUE shows the switch off, and with no stored value the switch shows the default.
         * A null default leaves the switch untouched.
         */
        private void refreshSwitch(SwitchCompat switchCompat) {
            if (switchCompat != null) {
                Boolean defaultValue = (Boolean) Util.deserialize(getFilterItem().getDefaults());
                Boolean savedValue = (Boolean) Util.deserialize(getFilterSetting().getValue());
                if (defaultValue != null) {
                    switchCompat.setChecked(savedValue != null ?
                            !savedValue.equals(defaultValue) :
                            defaultValue.booleanValue());
                }
            }
        }

    }

    /**
     * Slider row whose stored value is a serialized int. Its default, minimum and maximum come
     * from the item's serialized int[] defaults.
     */
    private class FilterItemSlider extends FilterItemElement {
        FilterItemSlider(DaoFilterGroupItem filterItem, DaoFilterSetting filterSetting) {
            super(filterItem, filterSetting);
        }

        private RecyclerView.ViewHolder mViewHolder;

        @Override
        public int getResourceId() {
            return R.layout.listitem_filteritem_slider;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
            super.onBindViewHolder(viewHolder);
            mViewHolder = viewHolder;
            final TextView txtFilterValue = getFilterValueInViewHolder(viewHolder);
            final SeekBar sbFilterSlider = getSeekBarInViewHolder(viewHolder);
            sbFilterSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public final void onStartTrackingTouch(final SeekBar sb) {
                }

                @Override
                public final void onStopTrackingTouch(final SeekBar sb) {
                }

                @Override
                public final void onProgressChanged(final SeekBar sb, final int progress, final boolean fromUser) {
                    // Programmatic progress changes, such as setProgress in refreshSlider, are
                    // ignored.
                    if (!fromUser) {
                        return;
                    }
                    // Maps progress onto the minimum-to-maximum range and truncates. For example,
                    // with min 0, max 50 and a SeekBar max of 100, progress 37 gives 18.5, stored
                    // as 18. The value is then non-null, so the filter becomes active.
                    double progressRatio = ((double) sb.getProgress() / sbFilterSlider.getMax());
                    double sliderValue = getSliderDefaultMinValue() + progressRatio * (getSliderDefaultMaxValue() - getSliderDefaultMinValue());
                    getFilterSetting().setValue(Util.serialize((int) sliderValue));
                    String filterValueMessage = Util.deserialize(getFilterSetting().getValue())
                            + " " + getFilterItem().getMeasurement();
                    txtFilterValue.setText(filterValueMessage);
                    updateActiveFilterSetting(getFilterSetting().getFilterId(), getFilterSetting().getValue() != null, mShowingApplyButton);
                }
            });

            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.WIDGET).setStyledSeekBar(sbFilterSlider);

            // Redraws from the stored value and reports active whenever it differs from the
            // default.
            refreshSlider(getSeekBarInViewHolder(mViewHolder), getFilterValueInViewHolder(mViewHolder));
            // This call comes after refreshSlider and decides the final state: any stored value,
            // even one equal to the default, leaves the filter active.
            updateActiveFilterSetting(getFilterSetting().getFilterId(),
                    getFilterSetting().getValue() != null, mShowingApplyButton);
            mShowingApplyButton = true;
        }

        @Override
        public void resetFilter() {
            super.resetFilter();
            // Stores defaults entry 0 as the value and redraws if a row is bound.
            getFilterSetting().setValue(Util.serialize(getSliderDefaultValue()));
            SeekBar sb = getSeekBarInViewHolder(mViewHolder);
            refreshSlider(sb, getFilterValueInViewHolder(mViewHolder));
        }

        private static final int SLIDER_DEFAULT_MIN_VALUE = 0;

        private SeekBar getSeekBarInViewHolder(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder != null) {
                return viewHolder.itemView.findViewById(R.id.sb_filter_slider);
            }
            return null;
        }

        private TextView getFilterValueInViewHolder(RecyclerView.ViewHolder viewHolder) {
            if (viewHolder != null) {
                return viewHolder.itemView.findViewById(R.id.txt_filter_value);
            }
            return null;
        }

        /**
         * Uses the stored value when it deserializes to an Integer, and otherwise falls back to
         * entry 0 of the defaults; a failed cast is printed. The Integer is unboxed for the
         * comparison with the default. Progress is the value's position in the range times the
         * SeekBar max. For example, min 0, max 50, value 20 and a SeekBar max of 100 give progress
         * 40.
         */
        private void refreshSlider(SeekBar sbFilterSlider, TextView txtFilterValue) {
            if (sbFilterSlider != null) {
                Integer sliderValue = getSliderDefaultValue();
                if (getFilterSetting().getValue() != null) {
                    Object deserializedValue = Util.deserialize(getFilterSetting().getValue());
                    if (deserializedValue != null) {
                        try {
                            sliderValue = (Integer) deserializedValue;
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    }
                }
                updateActiveFilterSetting(getFilterSetting().getFilterId(),
                        sliderValue != getSliderDefault(0),
                        mShowingApplyButton);
                int sliderProgress = (int) Math.round(((double) (Long.valueOf(sliderValue) - getSliderDefaultMinValue()) /
                        (getSliderDefaultMaxValue() - getSliderDefaultMinValue())) * sbFilterSlider.getMax());
                sbFilterSlider.setProgress(sliderProgress);
                txtFilterValue.setText(sliderValue + " " + getFilterItem().getMeasurement());
            }
        }

        private int getSliderDefaultValue() {
            return getSliderDefault(0);
        }

        private int getSliderDefaultMinValue() {
            return getSliderDefault(1);
        }

        private int getSliderDefaultMaxValue() {
            return getSliderDefault(2);
        }

        /**
         * Index 0 is the default, 1 the minimum and 2 the maximum. The method returns 0 when the
         * defaults are null, deserialize to null or are not an int[]. The defaults are
         * deserialized again on every call.
         */
        private int getSliderDefault(int type) {
            int defaultValue = 0;
            try {
                if (getFilterItem().getDefaults() == null) {
                    return defaultValue;
                }
                int[] deserializedDefaultValue = (int[]) Util.deserialize(getFilterItem().getDefaults());
                if (deserializedDefaultValue != null) {
                    defaultValue = deserializedDefaultValue[type];
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }
            return defaultValue;
        }

    }

    private CoordinatorLayout getFrameLayout() {
        return mFrameLayout;
    }

    /**
     * Listener that receives the applied count and the dismiss notification. It may be left null,
     * and both callbacks check for that.
     */
    public void setiBottomVenueFragmentListener(IBottomVenueFragmentListener iBottomVenueFragmentListener) {
        this.iBottomVenueFragmentListener = iBottomVenueFragmentListener;
    }

    /**
     * onFilterApply receives the number of settings saved on Apply. dismissFilteringDialog
     * receives whether any switch was changed before the sheet closed.
     */
    public interface IBottomVenueFragmentListener {
         void onFilterApply(int appliedFiltersCount);

        void dismissFilteringDialog(boolean isFilterWasChanged);
    }

}
