/*
 * Holds one row of JOIN_PRODUCT_TO_DISPLAY_RECORD, which carries only a nullable Long key that the
 * DAO sets from the row id after insert.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_PRODUCT_TO_DISPLAY_RECORD".
 */
public class JoinProductToDisplayRecord {

    private Long id;

    public JoinProductToDisplayRecord() {
    }

    public JoinProductToDisplayRecord(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
