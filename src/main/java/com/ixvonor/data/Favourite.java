/*
 * Plain entity holding only a nullable Long key, which FavouriteDao reads and writes as the _id
 * column.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "FAVOURITE".
 */
public class Favourite {

    private Long id;

    public Favourite() {
    }

    public Favourite(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
