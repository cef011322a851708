/*
 * Plain data holder for one AZTEC_CHOICE_GROUP row, read and written by AztecChoiceGroupDao. The
 * id is a generated row id, the name may be null, and the three int fields are always stored.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "AZTEC_CHOICE_GROUP".
 */
public class AztecChoiceGroup {

    /**
     * Null until the row is inserted; AztecChoiceGroupDao then copies in the SQLite row id.
     */
    private Long id;
    private String name;
    private int minimum;
    private int maximum;
    /**
     * Stored as a plain int with no range check in this class.
     */
    private int inclusive;

    public AztecChoiceGroup() {
    }

    public AztecChoiceGroup(Long id, String name, int minimum, int maximum, int inclusive) {
        this.id = id;
        this.name = name;
        this.minimum = minimum;
        this.maximum = maximum;
        this.inclusive = inclusive;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMinimum() {
        return this.minimum;
    }

    public void setMinimum(int minimum) {
        this.minimum = minimum;
    }

    public int getMaximum() {
        return this.maximum;
    }

    public void setMaximum(int maximum) {
        this.maximum = maximum;
    }

    public int getInclusive() {
        return this.inclusive;
    }

    public void setInclusive(int inclusive) {
        this.inclusive = inclusive;
    }

}
