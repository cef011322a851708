/*
 * Row object whose only state is a nullable Long id; the DAO treats a null id as having no key
 * yet.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "BILL_BASKET_ITEM".
 */
public class BillBasketItem {

    private Long id;

    public BillBasketItem() {
    }

    public BillBasketItem(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
