/*
 * Holds one REAR_MENU_ITEM row; rearMenuId links the item to a RearMenu and is the value
 * RearMenuItemDao filters on when a menu loads its items.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "REAR_MENU_ITEM".
 */
public class RearMenuItem {

    private Long id;
    /**
     * Nullable, so an item may carry no menu id, and such an item does not match any menu's
     * equality filter.
     */
    private Long rearMenuId;
    private String title;
    private String url;
    /**
     * Stored as 1 or 0 in the NOT NULL IS_VISIBLE column.
     */
    private boolean isVisible;

    public RearMenuItem() {
    }

    public RearMenuItem(Long id, Long rearMenuId, String title, String url, boolean isVisible) {
        this.id = id;
        this.rearMenuId = rearMenuId;
        this.title = title;
        this.url = url;
        this.isVisible = isVisible;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getRearMenuId() {
        return this.rearMenuId;
    }

    public void setRearMenuId(Long rearMenuId) {
        this.rearMenuId = rearMenuId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getIsVisible() {
        return this.isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

}
