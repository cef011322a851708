/*
 * Holds one row of JOIN_DISPLAY_RECORD_TO_KEYWORD: a text key supplied by the caller, a nullable
 * text reference and a primitive keyword number.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_DISPLAY_RECORD_TO_KEYWORD".
 */
public class JoinDisplayRecordToKeyword {

    /**
     * Must be set before insert, because the DAO never assigns it.
     */
    private String id;
    private String displayRecordUid;
    /**
     * Primitive, so it is 0 when never set and can never be null.
     */
    private long keywordId;

    public JoinDisplayRecordToKeyword() {
    }

    public JoinDisplayRecordToKeyword(String id, String displayRecordUid, long keywordId) {
        this.id = id;
        this.displayRecordUid = displayRecordUid;
        this.keywordId = keywordId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayRecordUid() {
        return this.displayRecordUid;
    }

    public void setDisplayRecordUid(String displayRecordUid) {
        this.displayRecordUid = displayRecordUid;
    }

    public long getKeywordId() {
        return this.keywordId;
    }

    public void setKeywordId(long keywordId) {
        this.keywordId = keywordId;
    }

}
