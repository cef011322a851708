/*
 * Holds one row of DAO_FILTER_GROUP_ITEM as plain fields with getters and setters and no logic of
 * its own. The item belongs to a DaoFilterGroup through filterGroupId, which DaoFilterGroupItemDao
 * matches against the group's id when a group loads its item list. Fields typed as wrapper classes
 * may be null and are stored as NULL, while the primitive int fields always carry a value, 0 if
 * never set.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "DAO_FILTER_GROUP_ITEM".
 */
public class DaoFilterGroupItem {

    private Long id;
    private int sortOrder;
    private Long filterMode;
    private String title;
    private String iconUrl;
    private String measurement;
    /**
     * Changing it moves the item to another group's list, but a list that group has already loaded
     * only shows the change after resetFilterGroupItemList.
     */
    private Long filterGroupId;
    private Integer layoutType;
    private int minimum;
    private int maximum;
    /**
     * Stored as a BLOB; the array reference is kept and returned as given, so changes made to the
     * array show through the entity.
     */
    private byte[] defaults;
    private String filterKey;

    public DaoFilterGroupItem() {
    }

    /**
     * Argument order matches the column order that DaoFilterGroupItemDao.readEntity reads.
     */
    public DaoFilterGroupItem(Long id, int sortOrder, Long filterMode, String title, String iconUrl, String measurement, Long filterGroupId, Integer layoutType, int minimum, int maximum, byte[] defaults, String filterKey) {
        this.id = id;
        this.sortOrder = sortOrder;
        this.filterMode = filterMode;
        this.title = title;
        this.iconUrl = iconUrl;
        this.measurement = measurement;
        this.filterGroupId = filterGroupId;
        this.layoutType = layoutType;
        this.minimum = minimum;
        this.maximum = maximum;
        this.defaults = defaults;
        this.filterKey = filterKey;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Long getFilterMode() {
        return this.filterMode;
    }

    public void setFilterMode(Long filterMode) {
        this.filterMode = filterMode;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMeasurement() {
        return this.measurement;
    }

    public void setMeasurement(String measurement) {
        this.measurement = measurement;
    }

    public Long getFilterGroupId() {
        return this.filterGroupId;
    }

    public void setFilterGroupId(Long filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    public Integer getLayoutType() {
        return this.layoutType;
    }

    public void setLayoutType(Integer layoutType) {
        this.layoutType = layoutType;
    }

    public int getMinimum() {
        return this.minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getMaximum() {
        return this.maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public byte[] getDefaults() {
        return this.defaults;
    }

    public void setDefaults(byte[] defaults) {
        this.defaults = defaults;
    }

    public String getFilterKey() {
        return this.filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

}
