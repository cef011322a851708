/*
 * Plain data holder for one AZTEC_CHOICE row, read and written by AztecChoiceDao through its
 * getters, setters and all-fields constructor. Its key is a caller-supplied string rather than a
 * generated number. The boolean, int and long fields always carry a value, while the three string
 * fields may be null.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "AZTEC_CHOICE".
 */
public class AztecChoice {

    /**
     * Primary key. AztecChoiceDao does not generate it, so it must be set before the row is
     * inserted.
     */
    private String id;
    /**
     * Persisted as 1 or 0 in IS_DEFAULT.
     */
    private boolean isDefault;
    private int sortOrder;
    /**
     * Plain long copy of a group id; nothing in this class loads the group it names.
     */
    private long choiceGroupId;
    private String displayRecordUId;
    private String choiceGroupContainerId;

    public AztecChoice() {
    }

    public AztecChoice(String id, boolean isDefault, int sortOrder, long choiceGroupId, String displayRecordUId, String choiceGroupContainerId) {
        this.id = id;
        this.isDefault = isDefault;
        this.sortOrder = sortOrder;
        this.choiceGroupId = choiceGroupId;
        this.displayRecordUId = displayRecordUId;
        this.choiceGroupContainerId = choiceGroupContainerId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean getIsDefault() {
        return this.isDefault;
    }

    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public long getChoiceGroupId() {
        return this.choiceGroupId;
    }

    public void setChoiceGroupId(long choiceGroupId) {
        this.choiceGroupId = choiceGroupId;
    }

    public String getDisplayRecordUId() {
        return this.displayRecordUId;
    }

    public void setDisplayRecordUId(String displayRecordUId) {
        this.displayRecordUId = displayRecordUId;
    }

    public String getChoiceGroupContainerId() {
        return this.choiceGroupContainerId;
    }

    public void setChoiceGroupContainerId(String choiceGroupContainerId) {
        this.choiceGroupContainerId = choiceGroupContainerId;
    }

}
