/*
 * Plain data holder for one AZTEC_PORTION row, read and written by AztecPortionDao. Each portion
 * carries the string id of its product in productUId. AztecProduct.getAztecPortionList collects
 * the portions whose productUId equals the product's id. The key is a caller-supplied string, not
 * a generated number.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "AZTEC_PORTION".
 */
public class AztecPortion {

    /**
     * Primary key. AztecPortionDao does not generate it, so it must be set before insert.
     */
    private String id;
    private String name;
    private int portionId;
    /**
     * Matched against AztecProduct.id when a product loads its portions. A null value never
     * matches an equality query, so such a portion belongs to no product.
     */
    private String productUId;
    /**
     * Boxed so a missing price can be stored as NULL. supplementPrice below is primitive and
     * always has a value, 0 when unset.
     */
    private Float price;
    private float supplementPrice;
    private int calories;
    private String description;
    private boolean hasChoiceAttached;

    public AztecPortion() {
    }

    public AztecPortion(String id, String name, int portionId, String productUId, Float price, float supplementPrice, int calories, String description, boolean hasChoiceAttached) {
        this.id = id;
        this.name = name;
        this.portionId = portionId;
        this.productUId = productUId;
        this.price = price;
        this.supplementPrice = supplementPrice;
        this.calories = calories;
        this.description = description;
        this.hasChoiceAttached = hasChoiceAttached;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPortionId() {
        return this.portionId;
    }

    public void setPortionId(int portionId) {
        this.portionId = portionId;
    }

    public String getProductUId() {
        return this.productUId;
    }

    public void setProductUId(String productUId) {
        this.productUId = productUId;
    }

    public Float getPrice() {
        return this.price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public float getSupplementPrice() {
        return this.supplementPrice;
    }

    public void setSupplementPrice(float supplementPrice) {
        this.supplementPrice = supplementPrice;
    }

    public int getCalories() {
        return this.calories;
    }

    public void setCalories(int calories) {
        this.calories = calories;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean getHasChoiceAttached() {
        return this.hasChoiceAttached;
    }

    public void setHasChoiceAttached(boolean hasChoiceAttached) {
        this.hasChoiceAttached = hasChoiceAttached;
    }

}
