/*
 * Entity holding only a nullable Long id; leaving it null lets SQLite assign one when the entity
 * is inserted.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "OPEN_ACCOUNT".
 */
public class OpenAccount {

    private Long id;

    public OpenAccount() {
    }

    public OpenAccount(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
