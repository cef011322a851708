/*
 * Holds one SPECIAL_PROMOTION row, which has nothing but a nullable numeric id.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "SPECIAL_PROMOTION".
 */
public class SpecialPromotion {

    private Long id;

    public SpecialPromotion() {
    }

    public SpecialPromotion(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
