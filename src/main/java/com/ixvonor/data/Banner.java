/*
 * Holds one BANNER row: a numeric id assigned on insert, the owning home page's id, text fields
 * and an int sort position. BannerDao reads and writes it.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "BANNER".
 */
public class Banner {

    private Long id;
    private Long homePageId;
    private String title;
    private String image;
    private String link;
    /**
     * This is a primitive, so it defaults to 0 and is always stored. A home page's banners are
     * listed in ascending order of this value.
     */
    private int sortOrder;

    public Banner() {
    }

    public Banner(Long id, Long homePageId, String title, String image, String link, int sortOrder) {
        this.id = id;
        this.homePageId = homePageId;
        this.title = title;
        this.image = image;
        this.link = link;
        this.sortOrder = sortOrder;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getHomePageId() {
        return this.homePageId;
    }

    public void setHomePageId(Long homePageId) {
        this.homePageId = homePageId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return this.link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}
