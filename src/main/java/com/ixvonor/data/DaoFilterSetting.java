/*
 * Holds one row of the DAO_FILTER_SETTING table: a nullable numeric key, an opaque byte payload
 * and a numeric mode. DaoFilterSettingDao reads and writes it through the getters and setters.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "DAO_FILTER_SETTING".
 */
public class DaoFilterSetting {

    /**
     * Primary key. It stays null until DaoFilterSettingDao copies in the SQLite row id after an
     * insert.
     */
    private Long filterId;
    private byte[] value;
    private Long filterMode;

    public DaoFilterSetting() {
    }

    public DaoFilterSetting(Long filterId, byte[] value, Long filterMode) {
        this.filterId = filterId;
        this.value = value;
        this.filterMode = filterMode;
    }

    public Long getFilterId() {
        return this.filterId;
    }

    public void setFilterId(Long filterId) {
        this.filterId = filterId;
    }

    public byte[] getValue() {
        return this.value;
    }

    public void setValue(byte[] value) {
        this.value = value;
    }

    public Long getFilterMode() {
        return this.filterMode;
    }

    public void setFilterMode(Long filterMode) {
        this.filterMode = filterMode;
    }

}
