package com.alnomex.filtering;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.ixvonor.data.DaoFilterSetting;
import com.ixvonor.data.DaoFilterSettingDao;
import com.ixvonor.data.ServiceMode;
import com.ixvonor.data.Venue;
import com.ixvonor.data.VenueDao;
import com.obtavo.model.Accessor;
import com.obtavo.txdvenues.fragments.venue.BottomSheetVenueFilterFragment;
import com.obtavo.util.EGroupBy;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelper;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The venue filters: a venue is kept only when it offers every service mode switched on in the
 * filter sheet (whose items have ids 3 + the service mode id).
 */
public class FilterHelper {

    private static final long SERVICE_MODE_ITEM_OFFSET = 3L;

    /**
     * Restricts the query to venues offering each selected service mode; pFilters maps a service
     * mode id to the ids of the venues offering it.
     */
    public static void applyFilters(QueryBuilder<Venue> pBuilder, List<ServiceMode> pServices, Map<Long, List<Long>> pFilters) {
        List<DaoFilterSetting> lSettings = Accessor.getCurrent().getDaoSession().getDaoFilterSettingDao().queryBuilder()
                .where(DaoFilterSettingDao.Properties.FilterMode.eq(BottomSheetVenueFilterFragment.VENUES_FILTERING)).list();
        for (DaoFilterSetting lSetting : lSettings) {
            if (!Boolean.TRUE.equals(Util.deserialize(lSetting.getValue()))) {
                continue;
            }
            long lServiceModeId = lSetting.getFilterId() - SERVICE_MODE_ITEM_OFFSET;
            for (ServiceMode lService : pServices) {
                if (lService.getId() == lServiceModeId) {
                    List<Long> lVenueIds = pFilters.get(lServiceModeId);
                    pBuilder.where(VenueDao.Properties.Id.in(lVenueIds != null ? lVenueIds : new ArrayList<Long>()));
                }
            }
        }
    }

    /**
     * All venues passing the filters, coming-soon ones first or last, grouped by county or city,
     * then by name.
     */
    public static List<Venue> getSortedVenuesWithoutCountry(boolean pComingSoonFirst, List<ServiceMode> pServices, Map<Long, List<Long>> pFilters, EGroupBy pGroupBy) {
        QueryBuilder<Venue> lBuilder = Accessor.getCurrent().getDaoSession().getVenueDao().queryBuilder();
        if (pServices != null && pFilters != null) {
            applyFilters(lBuilder, pServices, pFilters);
        }
        if (pComingSoonFirst) {
            lBuilder.orderDesc(VenueDao.Properties.IsComingSoon);
        } else {
            lBuilder.orderAsc(VenueDao.Properties.IsComingSoon);
        }
        lBuilder.orderAsc(pGroupBy == EGroupBy.CITY ? VenueDao.Properties.City : VenueDao.Properties.County);
        lBuilder.orderAsc(VenueDao.Properties.Name);
        return lBuilder.list();
    }

    /**
     * Fills the table with the venue's service modes, pPerRow to a row.
     */
    public static void addServicesIcon(Context pContext, TableLayout pTable, int pPerRow, Activity pActivity, Venue pVenue) {
        pTable.removeAllViews();
        TableRow lRow = null;
        List<ServiceMode> lModes = pVenue.getServiceModes();
        for (int i = 0; i < lModes.size(); i++) {
            if (i % pPerRow == 0) {
                lRow = new TableRow(pContext);
                pTable.addView(lRow);
            }
            TextView lLabel = new TextView(pActivity);
            lLabel.setText(lModes.get(i).getLabel());
            lLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            int lPadding = StyleHelper.getInstance().dp2px(4);
            lLabel.setPadding(lPadding, lPadding / 2, lPadding, lPadding / 2);
            StyleHelper.getInstance().setStyledListViewRowSecondaryText(lLabel);
            lRow.addView(lLabel);
        }
    }
}
