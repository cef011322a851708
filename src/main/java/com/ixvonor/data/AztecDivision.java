/*
 * Plain data holder for one AZTEC_DIVISION row: a generated id plus two boolean flags.
 * AztecDivisionDao reads and writes it, and AztecProduct.getAztecDivision loads it by the
 * product's division value.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "AZTEC_DIVISION".
 */
public class AztecDivision {

    /**
     * Null until the row is inserted; AztecDivisionDao then copies in the SQLite row id.
     */
    private Long id;
    /**
     * Stored as 1 or 0.
     */
    private boolean canPayOnBarAccount;
    private boolean canSaveOnBarAccount;

    public AztecDivision() {
    }

    public AztecDivision(Long id, boolean canPayOnBarAccount, boolean canSaveOnBarAccount) {
        this.id = id;
        this.canPayOnBarAccount = canPayOnBarAccount;
        this.canSaveOnBarAccount = canSaveOnBarAccount;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getCanPayOnBarAccount() {
        return this.canPayOnBarAccount;
    }

    public void setCanPayOnBarAccount(boolean canPayOnBarAccount) {
        this.canPayOnBarAccount = canPayOnBarAccount;
    }

    public boolean getCanSaveOnBarAccount() {
        return this.canSaveOnBarAccount;
    }

    public void setCanSaveOnBarAccount(boolean canSaveOnBarAccount) {
        this.canSaveOnBarAccount = canSaveOnBarAccount;
    }

}
