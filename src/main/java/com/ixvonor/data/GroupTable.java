/*
 * Plain entity holding only a nullable Long key, stored and loaded by GroupTableDao as the _id
 * column.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "GROUP_TABLE".
 */
public class GroupTable {

    private Long id;

    public GroupTable() {
    }

    public GroupTable(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
