/*
 * Searches product names and descriptions in the already loaded display groups of the current
 * sales area's menus, showing the matches grouped by display group. onQueryTextChange stores the
 * trimmed query and reruns search once the adapter exists. search rebuilds mTitles and mResults,
 * the two parallel lists the adapter was created with, and hands them to the adapter. With global
 * search on, onActivateSearchToolbar requests display groups for each menu that has none yet, and
 * each response resets that menu's group list and repeats the current search on the UI thread.
 * Tapping a match either shows why the product is unavailable or starts adding it to the basket.
 */
package com.obtavo.txdvenues.fragments.venue;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.api.callback.MenuDisplayGroupsCallback;
import com.ixvonor.api.iOrderClient;
import com.ixvonor.api.response.ApiResponse;
import com.ixvonor.api.response.MenuDisplayGroupsResponse;
import com.ixvonor.data.AztecProduct;
import com.ixvonor.data.AztecSalesArea;
import com.ixvonor.data.DisplayRecord;
import com.ixvonor.data.Menu;
import com.ixvonor.data.MenuDisplayGroup;
import com.ixvonor.data.MenuDisplayGroupItem;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.SlidingMenuActivity;
import com.obtavo.txdvenues.adapters.MenuSearchListAdapter;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Finds products by name or description in the current menu, or in all menus of the current
 * sales area (global search), grouped by display group.
 */
public class MenuSearchFragment extends Fragment {

    /**
     * True searches every menu of the sales area; false searches only the menu with
     * mCurrentMenuId.
     */
    private boolean mEnableGlobalSearch = true;
    /**
     * Used only with global search off; if getMenuById returns null for this id, nothing is
     * searched.
     */
    private long mCurrentMenuId = 0;
    private String mQuery = "";
    private MenuSearchListAdapter mAdapter;
    private RelativeLayout mEmptyView;
    /**
     * mTitles and mResults are parallel: entry i of mTitles heads the items in entry i of
     * mResults. The same list objects are given to the adapter, so they are cleared and refilled,
     * never reassigned.
     */
    private final ArrayList<String> mTitles = new ArrayList<>();
    private final ArrayList<ArrayList<MenuDisplayGroupItem>> mResults = new ArrayList<>();

    public void setEnableGlobalSearch(boolean pEnableGlobalSearch) {
        mEnableGlobalSearch = pEnableGlobalSearch;
    }

    public void setCurrentMenuId(long pMenuId) {
        mCurrentMenuId = pMenuId;
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View lView = pInflater.inflate(R.layout.fragment_menu_search, pContainer, false);
        RecyclerView lList = lView.findViewById(R.id.rv_menu_search);
        lList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new MenuSearchListAdapter(getActivity(), R.layout.listitem_menu_search_header, R.layout.listitem_menu_product, mTitles, mResults,
                new MenuSearchListAdapter.MenuSearchListAdapterListener() {
                    @Override
                    public void onItemClick(MenuDisplayGroupItem pItem) {
                        BaseActivity lActivity = (BaseActivity) getActivity();
                        AztecProduct lProduct = pItem.getDisplayRecord().getAztecProduct();
                        // Unavailable or out-of-stock products open the unavailability message
                        // instead of the add-to-basket flow.
                        if (AztecProduct.isUnavailable(lProduct) || lProduct.getIsOutOfStock()) {
                            SlidingMenuActivity.showProductUnavailability(lActivity, pItem, null, null);
                        } else {
                            SlidingMenuActivity.executeAddToBasketProcess(pItem, lActivity);
                        }
                    }
                });
        lList.setAdapter(mAdapter);
        mEmptyView = lView.findViewById(R.id.rl_emptyView);
        StyleHelper.getInstance().setStyledViewBackground(lView);
        // Applies any query stored before the view existed; with an empty query it just empties
        // the list.
        search();
        return lView;
    }

    public void onQueryTextChange(String pQuery) {
        // Null becomes an empty string and surrounding spaces are dropped, so a query of only
        // spaces clears the results without showing the no-results view.
        mQuery = pQuery != null ? pQuery.trim() : "";
        // Before onCreateView there is no adapter or empty view, so the query is only stored and
        // is applied by the search run there.
        if (mAdapter != null) {
            search();
        }
    }

    /**
     * For a global search, fetches the groups of the sales area's menus not loaded yet.
     */
    public void onActivateSearchToolbar(final BaseActivity pActivity) {
        AztecSalesArea lSalesArea = Accessor.getCurrent().getCurrentSalesArea();
        if (!mEnableGlobalSearch || lSalesArea == null) {
            return;
        }
        for (final Menu lMenu : lSalesArea.getMenus()) {
            // Menus whose group list is already filled are skipped, so repeated activation only
            // requests what is still missing.
            if (!lMenu.getMenuDisplayGroupList().isEmpty()) {
                continue;
            }
            try {
                pActivity.getTXDApplication().getIOrderClient().getMenuDisplayGroups(Accessor.getCurrent().getCurrentVenueId(), lSalesArea.getId(),
                        lMenu.getMenuId(), new MenuDisplayGroupsCallback() {
                            @Override
                            public void onRequestResult(iOrderClient pClient, ApiResponse pResponse, MenuDisplayGroupsResponse pResult) {
                                super.onRequestResult(pClient, pResponse, pResult);
                                pActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Resets the menu's group list, then repeats the search
                                        // with the stored query so matches from the new groups can
                                        // appear.
                                        lMenu.resetMenuDisplayGroupList();
                                        onQueryTextChange(mQuery);
                                    }
                                });
                            }
                        });
            } catch (JSONException e) {
                // A request that cannot be built is only logged; that menu is requested again on
                // the next activation while its list stays empty.
                e.printStackTrace();
            }
        }
    }

    private List<Menu> getSearchedMenus() {
        AztecSalesArea lSalesArea = Accessor.getCurrent().getCurrentSalesArea();
        if (lSalesArea == null) {
            return Collections.emptyList();
        }
        if (mEnableGlobalSearch) {
            return lSalesArea.getMenus();
        }
        Menu lMenu = lSalesArea.getMenuById(mCurrentMenuId);
        return lMenu != null ? Collections.singletonList(lMenu) : Collections.<Menu>emptyList();
    }

    private void search() {
        mTitles.clear();
        mResults.clear();
        if (!mQuery.isEmpty()) {
            // Query and texts are lowercased with a fixed English locale, making the match
            // case-insensitive and independent of the device locale; for example VEG matches
            // Vegetarian Burger.
            String lQuery = mQuery.toLowerCase(Locale.ENGLISH);
            List<Menu> lMenus = getSearchedMenus();
            for (Menu lMenu : lMenus) {
                for (MenuDisplayGroup lGroup : lMenu.getMenuDisplayGroupList()) {
                    ArrayList<MenuDisplayGroupItem> lMatches = new ArrayList<>();
                    for (MenuDisplayGroupItem lItem : lGroup.getMenuDisplayGroupItemList()) {
                        // Only product items that have both a display record and a product can
                        // match; other items never reach the results.
                        DisplayRecord lRecord = lItem.isProduct() ? lItem.getDisplayRecord() : null;
                        if (lRecord != null && lRecord.getAztecProduct() != null && (contains(lRecord.getDisplayName(), lQuery) || contains(lRecord.getDisplayDescription(), lQuery))) {
                            lMatches.add(lItem);
                        }
                    }
                    if (!lMatches.isEmpty()) {
                        // The menu name is prefixed only when more than one menu is searched, e.g.
                        // Drinks - Beers rather than just Beers.
                        mTitles.add(lMenus.size() > 1 ? lMenu.getName() + " - " + lGroup.getName() : lGroup.getName());
                        mResults.add(lMatches);
                    }
                }
            }
        }
        mAdapter.refresh(mTitles, mResults);
        // The no-results view appears only for a non-empty query with no matches; an empty query
        // hides it and leaves the list empty.
        if (!mQuery.isEmpty() && mResults.isEmpty()) {
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(mEmptyView, SlidingMenuActivity.INFORMATION_NO_RESULTS,
                    String.format("No products match \"%s\".", mQuery), null, R.drawable.empty_tune_black, null, null, false);
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    private static boolean contains(String pText, String pQuery) {
        return pText != null && pText.toLowerCase(Locale.ENGLISH).contains(pQuery);
    }
}
