package com.ixvonor.events;

import com.ixvonor.data.DaoFilterSetting;

import java.util.List;

/**
 * Posted when the user applies new filter settings; carries them.
 */
public class EventFiltersModified {

    public final List<DaoFilterSetting> filterSettings;

    public EventFiltersModified(final List<DaoFilterSetting> pFilterSettings) {
        filterSettings = pFilterSettings;
    }
}
