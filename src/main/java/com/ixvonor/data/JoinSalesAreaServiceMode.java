/*
 * Holds one row of JOIN_SALES_AREA_SERVICE_MODE: a nullable Long key and two primitive numbers
 * that map to NOT NULL columns.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_SALES_AREA_SERVICE_MODE".
 */
public class JoinSalesAreaServiceMode {

    /**
     * Null until inserted; the DAO then sets it from the row id.
     */
    private Long id;
    /**
     * Primitive, so an unset value is 0 and is still written to the table.
     */
    private long salesAreaId;
    private long serviceMode;

    public JoinSalesAreaServiceMode() {
    }

    public JoinSalesAreaServiceMode(Long id, long salesAreaId, long serviceMode) {
        this.id = id;
        this.salesAreaId = salesAreaId;
        this.serviceMode = serviceMode;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getSalesAreaId() {
        return this.salesAreaId;
    }

    public void setSalesAreaId(long salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public long getServiceMode() {
        return this.serviceMode;
    }

    public void setServiceMode(long serviceMode) {
        this.serviceMode = serviceMode;
    }

}
