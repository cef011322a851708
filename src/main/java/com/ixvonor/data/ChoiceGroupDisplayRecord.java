/*
 * Holds display data for a choice group, namely a name, a description and an image URL, plus a
 * choiceGroupId number. The id and the three text fields may be null. choiceGroupId is a primitive
 * long and is always stored.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "CHOICE_GROUP_DISPLAY_RECORD".
 */
public class ChoiceGroupDisplayRecord {

    private Long id;
    private String displayName;
    private String displayDescription;
    private String imageURL;
    /**
     * A primitive long, so it defaults to 0 when not set and maps to a NOT NULL column.
     */
    private long choiceGroupId;

    public ChoiceGroupDisplayRecord() {
    }

    /**
     * Argument order follows the table's column order, as ChoiceGroupDisplayRecordDao.readEntity
     * expects.
     */
    public ChoiceGroupDisplayRecord(Long id, String displayName, String displayDescription, String imageURL, long choiceGroupId) {
        this.id = id;
        this.displayName = displayName;
        this.displayDescription = displayDescription;
        this.imageURL = imageURL;
        this.choiceGroupId = choiceGroupId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayDescription() {
        return this.displayDescription;
    }

    public void setDisplayDescription(String displayDescription) {
        this.displayDescription = displayDescription;
    }

    public String getImageURL() {
        return this.imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public long getChoiceGroupId() {
        return this.choiceGroupId;
    }

    public void setChoiceGroupId(long choiceGroupId) {
        this.choiceGroupId = choiceGroupId;
    }

}
