/*
 * Holds only a nullable Long id, which stays null until the row is inserted and the database
 * assigns one.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "COURSE".
 */
public class Course {

    private Long id;

    public Course() {
    }

    public Course(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
