/*
 * Plain entity with a nullable Long key and a nullable name, which HotelDao maps to the _id and
 * NAME columns.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "HOTEL".
 */
public class Hotel {

    private Long id;
    private String name;

    public Hotel() {
    }

    public Hotel(Long id, String name) {
        this.id = id;
        this.name = name;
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

}
