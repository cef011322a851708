/*
 * Lets the user pick product keyword filters in a bottom sheet. setupDialog loads every keyword,
 * plus the stored settings of the product filtering mode, from the DAO session. Each keyword id
 * whose stored value deserializes to true goes into mChecked, which the switches then read and
 * change. Clear only empties mChecked in memory. Apply replaces all stored settings of this mode
 * in one transaction with one true setting per checked id, posts EventFiltersModified with the new
 * settings on the default EventBus, and dismisses; closing without Apply leaves the stored filters
 * as they were.
 */
package com.obtavo.txdvenues.fragments.venue;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvonor.data.DaoFilterSetting;
import com.ixvonor.data.DaoFilterSettingDao;
import com.ixvonor.data.DaoSession;
import com.ixvonor.data.Keyword;
import com.ixvonor.events.EventFiltersModified;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.BaseActivity;
import com.obtavo.txdvenues.R;
import com.obtavo.txdvenues.fragments.CoreBottomSheetDialogFragment;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelper;
import com.alnomex.stylehelper.StyleHelperEnum;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The product filters: one switch per product keyword (e.g. Vegetarian); with a switch on, the
 * menus show only products tagged with that keyword.
 */
public class BottomSheetFilterFragment extends CoreBottomSheetDialogFragment {

    /**
     * FilterMode value that marks a setting as a product keyword filter; both the load query and
     * the delete select on it, so settings with other modes are left untouched.
     */
    public static final Long PRODUCTS_FILTERING = 1L;

    /**
     * Ids of the keywords switched on; being a set, toggling a keyword on repeatedly never stores
     * its id twice.
     */
    private final Set<Long> mChecked = new HashSet<>();
    private List<Keyword> mKeywords = new ArrayList<>();

    @Override
    public void setupDialog(Dialog pDialog, int pStyle) {
        super.setupDialog(pDialog, pStyle);
        View lContent = View.inflate(getContext(), R.layout.fragment_bottom_sheet_filter, null);
        pDialog.setContentView(lContent);

        final DaoSession lSession = Accessor.getCurrent().getDaoSession();
        // Every keyword, in the order the DAO returns them, becomes one row of the list.
        mKeywords = lSession.getKeywordDao().loadAll();
        for (DaoFilterSetting lSetting : lSession.getDaoFilterSettingDao().queryBuilder()
                .where(DaoFilterSettingDao.Properties.FilterMode.eq(PRODUCTS_FILTERING)).list()) {
            // Boolean.TRUE.equals accepts only a value that deserializes to true, so a false, null
            // or other value leaves that keyword unchecked.
            if (Boolean.TRUE.equals(Util.deserialize(lSetting.getValue()))) {
                mChecked.add(lSetting.getFilterId());
            }
        }

        BaseActivity.setStylediZoneNavigationBarTitle((TextView) lContent.findViewById(R.id.tv_filter_title), "Filter Products");
        lContent.findViewById(R.id.btn_filter_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final RecyclerView lList = lContent.findViewById(R.id.rv_filter_choices);
        lList.setLayoutManager(new LinearLayoutManager(getContext()));
        lList.setAdapter(new ToggleAdapter());

        View lClear = lContent.findViewById(R.id.btn_filter_clear);
        lClear.setVisibility(View.VISIBLE);
        lClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets only the switches; nothing is written until Apply.
                mChecked.clear();
                lList.getAdapter().notifyDataSetChanged();
            }
        });

        Button lApply = lContent.findViewById(R.id.btn_filter_apply);
        StyleHelper.getInstance().style(StyleHelperEnum.ENUM.BUTTON).setStyledButton(lApply, true);
        lApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete and the insert run in one transaction, so a failure between them
                // cannot leave the stored filters half replaced.
                lSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        // Removes every stored setting of this mode first, so keywords switched
                        // off since the last apply do not remain stored.
                        lSession.getDaoFilterSettingDao().queryBuilder().where(DaoFilterSettingDao.Properties.FilterMode.eq(PRODUCTS_FILTERING))
                                .buildDelete().executeDeleteWithoutDetachingEntities();
                        List<DaoFilterSetting> lSettings = new ArrayList<>();
                        for (Long lKeywordId : mChecked) {
                            // Each checked keyword id becomes the setting's filter id with a
                            // serialized true as its value, the same form the load loop tests for.
                            lSettings.add(new DaoFilterSetting(lKeywordId, Util.serialize(Boolean.TRUE), PRODUCTS_FILTERING));
                        }
                        lSession.getDaoFilterSettingDao().insertOrReplaceInTx(lSettings);
                        // Posted after the insert with the settings just written; an empty list
                        // means all product filters are now off.
                        EventBus.getDefault().post(new EventFiltersModified(lSettings));
                    }
                });
                dismiss();
            }
        });
    }

    private class ToggleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pViewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(pParent.getContext()).inflate(R.layout.listitem_filteritem_toggle, pParent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPosition) {
            final Keyword lKeyword = mKeywords.get(pPosition);
            ((TextView) pHolder.itemView.findViewById(R.id.txt_filter_header)).setText(lKeyword.getName());
            SwitchCompat lSwitch = pHolder.itemView.findViewById(R.id.sc_filter_switch);
            // The old listener is removed before setChecked because a recycled row keeps its
            // previous listener, which would otherwise add or remove the previous keyword's id.
            lSwitch.setOnCheckedChangeListener(null);
            lSwitch.setChecked(mChecked.contains(lKeyword.getId()));
            StyleHelper.getInstance().setStyledSwitchCompat(lSwitch);
            lSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton pButton, boolean pChecked) {
                    if (pChecked) {
                        mChecked.add(lKeyword.getId());
                    } else {
                        mChecked.remove(lKeyword.getId());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mKeywords.size();
        }
    }
}
