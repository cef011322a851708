/*
 * Holds one SALES_AREA_LOCATION row: a latitude and longitude pair and the id of the sales area it
 * belongs to, which SalesAreaLocationDao filters on.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "SALES_AREA_LOCATION".
 */
public class SalesAreaLocation {

    private Long id;
    /**
     * Nullable, matching the nullable SALES_AREA_ID column.
     */
    private Long salesAreaId;
    /**
     * Primitive doubles map to NOT NULL REAL columns and are 0.0 on an entity made by the
     * no-argument constructor.
     */
    private double latitude;
    private double longitude;

    public SalesAreaLocation() {
    }

    public SalesAreaLocation(Long id, Long salesAreaId, double latitude, double longitude) {
        this.id = id;
        this.salesAreaId = salesAreaId;
        this.latitude = latitude;
        this.longitude = longitude;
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

    public double getLatitude() {
        return this.latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
