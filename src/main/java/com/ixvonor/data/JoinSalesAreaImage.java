/*
 * Holds one row of JOIN_SALES_AREA_IMAGE with three nullable Long fields: its own key and two
 * numeric references.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_SALES_AREA_IMAGE".
 */
public class JoinSalesAreaImage {

    /**
     * Null until insert, when the DAO copies the new row id into it.
     */
    private Long id;
    private Long salesAreaId;
    private Long salesAreaImageId;

    public JoinSalesAreaImage() {
    }

    /**
     * Argument order matches columns 0, 1 and 2, the order in which readEntity passes them.
     */
    public JoinSalesAreaImage(Long id, Long salesAreaId, Long salesAreaImageId) {
        this.id = id;
        this.salesAreaId = salesAreaId;
        this.salesAreaImageId = salesAreaImageId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSalesAreaId() {
        return this.salesAreaId;
    }

    public void setSalesAreaId(Long salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public Long getSalesAreaImageId() {
        return this.salesAreaImageId;
    }

    public void setSalesAreaImageId(Long salesAreaImageId) {
        this.salesAreaImageId = salesAreaImageId;
    }

}
