/*
 * Holds one row of JOIN_KEYWORD_TO_DISPLAY_RECORD, whose only field is its nullable Long key; the
 * DAO fills in the key after insert.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_KEYWORD_TO_DISPLAY_RECORD".
 */
public class JoinKeywordToDisplayRecord {

    private Long id;

    public JoinKeywordToDisplayRecord() {
    }

    public JoinKeywordToDisplayRecord(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
