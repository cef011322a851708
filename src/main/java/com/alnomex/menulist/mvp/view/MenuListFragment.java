/*
 * Lists the current sales area's menus and opens the chosen one in SlidingMenuActivity. Each
 * resume reloads them through MenuItemHelper. The reply replaces mMenus, the list the inner
 * adapter reads, and then either shows an empty view with a Retry button or hides it. A reply with
 * a single menu opens that menu at once, but only the first time for this fragment instance, as
 * tracked by mOpenedSingleMenu.
 */
package com.alnomex.menulist.mvp.view;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.api.response.ApiError;
import com.ixvonor.data.Menu;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.SlidingMenuActivity;
import com.alnomex.menulist.util.MenuDisplayType;
import com.alnomex.menulist.util.MenuItemHelper;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import java.util.ArrayList;
import java.util.List;

/**
 * The menus of the current sales area; a menu opens in the menu screen. A single menu opens at
 * once the first time.
 */
public class MenuListFragment extends Fragment {

    /**
     * Shared with MenuAdapter; it changes only in the load reply, which calls notifyDataSetChanged
     * right after.
     */
    private final List<Menu> mMenus = new ArrayList<>();
    private RecyclerView mList;
    private RelativeLayout mEmptyView;
    private ProgressBar mProgress;
    /**
     * Stays true for the fragment's life, so coming back from the single menu reloads the list
     * without opening that menu again.
     */
    private boolean mOpenedSingleMenu = false;

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        View lView = pInflater.inflate(R.layout.fragment_menu_list, pContainer, false);
        mList = lView.findViewById(R.id.rv_menus);
        mEmptyView = lView.findViewById(R.id.rl_emptyView);
        mProgress = lView.findViewById(R.id.progressBar);
        mList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mList.setAdapter(new MenuAdapter());
        StyleHelper.getInstance().setStyledViewBackground(lView);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).setStyledEmptyView(mEmptyView, true);
        return lView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume reads the current time slot again, and MenuItemHelper reads
        // the sales area and ordering mode from Accessor at call time.
        loadMenus();
    }

    private void loadMenus() {
        mProgress.setVisibility(View.VISIBLE);
        final BaseActivity lActivity = (BaseActivity) getActivity();
        // MenuItemHelper delivers both replies through runOnUiThread, so the callbacks may touch
        // views. A JSON error while the request is built calls onError at once on this thread.
        MenuItemHelper.Companion.getMenuList(lActivity, Accessor.getCurrent().getCurrentTimeSlot(), new MenuItemHelper.GetMenuListCallback() {
            @Override
            public void menuListSuccess(List<Menu> menus, boolean shouldShowMenuChangedWarning, MenuDisplayType menuDisplayType) {
                // The reply can arrive after the fragment is detached, when its views and activity
                // must not be used.
                if (!isAdded()) {
                    return;
                }
                mProgress.setVisibility(View.GONE);
                mMenus.clear();
                mMenus.addAll(menus);
                mList.getAdapter().notifyDataSetChanged();
                if (menuDisplayType == MenuDisplayType.NO_MENU) {
                    showEmptyView("No Menus Available", "There are no menus to order from at this time.");
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    // Example: a reply with one menu gives SINGLE_MENU and opens menus.get(0),
                    // while two or more give MENU_LIST and the user picks one.
                    if (menuDisplayType == MenuDisplayType.SINGLE_MENU && !mOpenedSingleMenu) {
                        mOpenedSingleMenu = true;
                        openMenu(menus.get(0));
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                if (isAdded()) {
                    mProgress.setVisibility(View.GONE);
                    // Errors reuse the empty view, titled with the server's error, and Retry runs
                    // loadMenus again.
                    showEmptyView(error.getTitle(), error.getMessage());
                }
            }
        });
    }

    private void showEmptyView(String pTitle, String pMessage) {
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.EMPTY_VIEW).showStyledEmptyView(mEmptyView, pTitle, pMessage, "Retry",
                R.drawable.empty_error_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadMenus();
                    }
                }, null, false);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    private void openMenu(Menu pMenu) {
        // The menu id goes both into Accessor as the current menu and into the intent for
        // SlidingMenuActivity.
        Accessor.getCurrent().setCurrentMenuId(pMenu.getMenuId());
        Intent lIntent = new Intent(getActivity(), SlidingMenuActivity.class);
        lIntent.putExtra(SlidingMenuActivity.INTENTKEY_MENUID, pMenu.getMenuId());
        getActivity().startActivity(lIntent);
    }

    private class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract; the row's
            // views are looked up by id at bind time.
            return new RecyclerView.ViewHolder(LayoutInflater.from(pParent.getContext()).inflate(R.layout.listitem_menu, pParent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            final Menu lMenu = mMenus.get(pPosition);
            TextView lName = pHolder.itemView.findViewById(R.id.txt_menu_name);
            lName.setText(lMenu.getName());
            StyleHelper.getInstance().style(StyleHelperEnum.ENUM.TABLE_VIEW).setStyledTableViewPrimaryText(lName, false);
            StyleHelper.getInstance().setStyledListViewRow(pHolder.itemView, true, false);
            // Set on every bind, so a recycled row opens the menu it now shows.
            pHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMenu(lMenu);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMenus.size();
        }
    }
}
