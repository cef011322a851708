/*
 * Holds one AZTEC_TABLE row as a plain value object with five nullable fields and no DAO session,
 * so it has no lazy relations and no delete or update helpers. AztecTableDao reads and writes it.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "AZTEC_TABLE".
 */
public class AztecTable {

    /**
     * Stored in the primary key column UU_ID. It is text assigned by the caller and must be set
     * before insert.
     */
    private String uuID;
    private Long venueId;
    private Long salesAreaId;
    private String number;
    private String tableName;

    public AztecTable() {
    }

    public AztecTable(String uuID, Long venueId, Long salesAreaId, String number, String tableName) {
        this.uuID = uuID;
        this.venueId = venueId;
        this.salesAreaId = salesAreaId;
        this.number = number;
        this.tableName = tableName;
    }

    public String getUuID() {
        return this.uuID;
    }

    public void setUuID(String uuID) {
        this.uuID = uuID;
    }

    public Long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(Long venueId) {
        this.venueId = venueId;
    }

    public Long getSalesAreaId() {
        return this.salesAreaId;
    }

    public void setSalesAreaId(Long salesAreaId) {
        this.salesAreaId = salesAreaId;
    }

    public String getNumber() {
        return this.number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

}
