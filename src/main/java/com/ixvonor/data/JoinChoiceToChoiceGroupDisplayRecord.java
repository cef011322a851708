/*
 * Holds one row of the JOIN_CHOICE_TO_CHOICE_GROUP_DISPLAY_RECORD table as four nullable fields,
 * which its DAO reads from cursors and binds into statements. The full constructor takes its
 * arguments in the table's column order.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_CHOICE_TO_CHOICE_GROUP_DISPLAY_RECORD".
 */
public class JoinChoiceToChoiceGroupDisplayRecord {

    /**
     * Row key, null until the DAO's insert path writes the assigned row id back into it.
     */
    private Long id;
    private Long choiceDisplayRecordId;
    /**
     * The only text-valued link in this row; a null value is stored as SQL NULL.
     */
    private String choiceId;
    private Long menuId;

    public JoinChoiceToChoiceGroupDisplayRecord() {
    }

    /**
     * Called by the DAO's readEntity, which passes cursor columns 0 to 3 in this order.
     */
    public JoinChoiceToChoiceGroupDisplayRecord(Long id, Long choiceDisplayRecordId, String choiceId, Long menuId) {
        this.id = id;
        this.choiceDisplayRecordId = choiceDisplayRecordId;
        this.choiceId = choiceId;
        this.menuId = menuId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getChoiceDisplayRecordId() {
        return this.choiceDisplayRecordId;
    }

    public void setChoiceDisplayRecordId(Long choiceDisplayRecordId) {
        this.choiceDisplayRecordId = choiceDisplayRecordId;
    }

    public String getChoiceId() {
        return this.choiceId;
    }

    public void setChoiceId(String choiceId) {
        this.choiceId = choiceId;
    }

    public Long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(Long menuId) {
        this.menuId = menuId;
    }

}
