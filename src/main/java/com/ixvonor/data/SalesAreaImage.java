/*
 * Holds one SALES_AREA_IMAGE row, an id and a nullable URL, with no column linking it to a sales
 * area; that link goes through JoinSalesAreaImage in SalesAreaImageDao.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "SALES_AREA_IMAGE".
 */
public class SalesAreaImage {

    private Long id;
    private String url;

    public SalesAreaImage() {
    }

    public SalesAreaImage(Long id, String url) {
        this.id = id;
        this.url = url;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
