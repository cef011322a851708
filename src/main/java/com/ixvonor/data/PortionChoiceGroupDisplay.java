/*
 * Holds one row of PORTION_CHOICE_GROUP_DISPLAY as plain fields, which
 * PortionChoiceGroupDisplayDao fills through the four-argument constructor and reads back through
 * the getters.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "PORTION_CHOICE_GROUP_DISPLAY".
 */
public class PortionChoiceGroupDisplay {

    private String id;
    /**
     * Primitive, so it maps to the NOT NULL PORTION_ID column and is 0 on an entity made by the
     * no-argument constructor.
     */
    private int portionId;
    /**
     * Boxed so that a NULL in its nullable column comes back as null rather than 0.
     */
    private Long choiceGroupDisplayRecordId;
    private String portionUId;

    public PortionChoiceGroupDisplay() {
    }

    public PortionChoiceGroupDisplay(String id, int portionId, Long choiceGroupDisplayRecordId, String portionUId) {
        this.id = id;
        this.portionId = portionId;
        this.choiceGroupDisplayRecordId = choiceGroupDisplayRecordId;
        this.portionUId = portionUId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPortionId() {
        return this.portionId;
    }

    public void setPortionId(int portionId) {
        this.portionId = portionId;
    }

    public Long getChoiceGroupDisplayRecordId() {
        return this.choiceGroupDisplayRecordId;
    }

    public void setChoiceGroupDisplayRecordId(Long choiceGroupDisplayRecordId) {
        this.choiceGroupDisplayRecordId = choiceGroupDisplayRecordId;
    }

    public String getPortionUId() {
        return this.portionUId;
    }

    public void setPortionUId(String portionUId) {
        this.portionUId = portionUId;
    }

}
