/*
 * Holds one loyalty card row, which carries only a nullable Long id, read and written through a
 * getter and a setter.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "LOYALTY_CARD".
 */
public class LoyaltyCard {

    private Long id;

    public LoyaltyCard() {
    }

    public LoyaltyCard(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
