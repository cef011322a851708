/*
 * Holds one row of PORTION_RATIO as plain fields; PortionRatioDao builds it with the six-argument
 * constructor in column order and reads it back through the getters.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "PORTION_RATIO".
 */
public class PortionRatio {

    private String id;
    /**
     * child, parent, ratio and menuId are primitives that match NOT NULL columns, so an entity
     * from the no-argument constructor carries 0 in each of them.
     */
    private long child;
    private long parent;
    private int ratio;
    /**
     * The only nullable field besides id, stored in the nullable PRODUCT_UID column.
     */
    private String productUid;
    private long menuId;

    public PortionRatio() {
    }

    public PortionRatio(String id, long child, long parent, int ratio, String productUid, long menuId) {
        this.id = id;
        this.child = child;
        this.parent = parent;
        this.ratio = ratio;
        this.productUid = productUid;
        this.menuId = menuId;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getChild() {
        return this.child;
    }

    public void setChild(long child) {
        this.child = child;
    }

    public long getParent() {
        return this.parent;
    }

    public void setParent(long parent) {
        this.parent = parent;
    }

    public int getRatio() {
        return this.ratio;
    }

    public void setRatio(int ratio) {
        this.ratio = ratio;
    }

    public String getProductUid() {
        return this.productUid;
    }

    public void setProductUid(String productUid) {
        this.productUid = productUid;
    }

    public long getMenuId() {
        return this.menuId;
    }

    public void setMenuId(long menuId) {
        this.menuId = menuId;
    }

}
