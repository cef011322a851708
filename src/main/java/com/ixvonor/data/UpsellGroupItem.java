/*
 * Holds one UPSELL_GROUP_ITEM row, an entry that belongs to an upsell group and carries its own
 * sort position.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "UPSELL_GROUP_ITEM".
 */
public class UpsellGroupItem {

    private String id;
    /**
     * Holds the owning UpsellGroup's id. UpsellGroup.getUpsellGroupItemList finds its items by
     * matching this value, so an item whose value is null or unmatched belongs to no group.
     */
    private String upsellGroupUid;
    /**
     * Unlike sortOrder, this is nullable, so an item can be stored with no product.
     */
    private Long productId;
    private String displayRecordUId;
    private String portionId;
    /**
     * Items of one group come back in ascending order of this value. As a primitive, an unset
     * order is 0, which sorts before positive values.
     */
    private int sortOrder;

    public UpsellGroupItem() {
    }

    public UpsellGroupItem(String id, String upsellGroupUid, Long productId, String displayRecordUId, String portionId, int sortOrder) {
        this.id = id;
        this.upsellGroupUid = upsellGroupUid;
        this.productId = productId;
        this.displayRecordUId = displayRecordUId;
        this.portionId = portionId;
        this.sortOrder = sortOrder;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpsellGroupUid() {
        return this.upsellGroupUid;
    }

    public void setUpsellGroupUid(String upsellGroupUid) {
        this.upsellGroupUid = upsellGroupUid;
    }

    public Long getProductId() {
        return this.productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getDisplayRecordUId() {
        return this.displayRecordUId;
    }

    public void setDisplayRecordUId(String displayRecordUId) {
        this.displayRecordUId = displayRecordUId;
    }

    public String getPortionId() {
        return this.portionId;
    }

    public void setPortionId(String portionId) {
        this.portionId = portionId;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

}
