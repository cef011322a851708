/*
 * Entity linking a choice group to an optional display record under a String key;
 * JoinChoiceGroupToDisplayRecordDao stores the three fields as ID, CHOICE_GROUP_ID and
 * CHOICE_GROUP_DISPLAY_RECORD_ID.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_CHOICE_GROUP_TO_DISPLAY_RECORD".
 */
public class JoinChoiceGroupToDisplayRecord {

    private String id;
    /**
     * Primitive long, matching the NOT NULL column, so a record built without a value holds 0.
     */
    private long choiceGroupId;
    /**
     * Nullable, so a link may exist without a display record; it is stored as NULL then.
     */
    private Long choiceGroupDisplayRecordId;

    public JoinChoiceGroupToDisplayRecord() {
    }

    public JoinChoiceGroupToDisplayRecord(String id, long choiceGroupId, Long choiceGroupDisplayRecordId) {
        this.id = id;
        this.choiceGroupId = choiceGroupId;
        this.choiceGroupDisplayRecordId = choiceGroupDisplayRecordId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getChoiceGroupId() {
        return this.choiceGroupId;
    }

    public void setChoiceGroupId(long choiceGroupId) {
        this.choiceGroupId = choiceGroupId;
    }

    public Long getChoiceGroupDisplayRecordId() {
        return this.choiceGroupDisplayRecordId;
    }

    public void setChoiceGroupDisplayRecordId(Long choiceGroupDisplayRecordId) {
        this.choiceGroupDisplayRecordId = choiceGroupDisplayRecordId;
    }

}
