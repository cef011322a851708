/*
 * Entity holding only a nullable Long id; a null id lets SQLite assign one on insert.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "MENU_LAYOUT_TYPE".
 */
public class MenuLayoutType {

    private Long id;

    public MenuLayoutType() {
    }

    public MenuLayoutType(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
