/*
 * Holds one bill line as stored in BILL_ITEM: a quantity of a named item, with its portion,
 * choices text, price and course. The primitive fields can never be null and map to NOT NULL
 * columns. The String fields and the Long id may be null, and then they are stored as NULL.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "BILL_ITEM".
 */
public class BillItem {

    /**
     * Null until the item is inserted; BillItemDao then sets it to the SQLite row id.
     */
    private Long id;
    private int quantity;
    /**
     * Stored as integer 1 or 0, and read through getIsPromotion because the getter keeps the is
     * prefix.
     */
    private boolean isPromotion;
    private String displayName;
    private String portionName;
    private String choicesLine;
    /**
     * A double, so amounts are binary floating point values and are kept in a REAL column.
     */
    private double tariffPrice;
    private int courseId;
    private String courseName;

    public BillItem() {
    }

    /**
     * Argument order matches the BILL_ITEM column order, which BillItemDao.readEntity relies on
     * when it passes cursor columns 0 to 8 in sequence.
     */
    public BillItem(Long id, int quantity, boolean isPromotion, String displayName, String portionName, String choicesLine, double tariffPrice, int courseId, String courseName) {
        this.id = id;
        this.quantity = quantity;
        this.isPromotion = isPromotion;
        this.displayName = displayName;
        this.portionName = portionName;
        this.choicesLine = choicesLine;
        this.tariffPrice = tariffPrice;
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean getIsPromotion() {
        return this.isPromotion;
    }

    public void setIsPromotion(boolean isPromotion) {
        this.isPromotion = isPromotion;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPortionName() {
        return this.portionName;
    }

    public void setPortionName(String portionName) {
        this.portionName = portionName;
    }

    public String getChoicesLine() {
        return this.choicesLine;
    }

    public void setChoicesLine(String choicesLine) {
        this.choicesLine = choicesLine;
    }

    public double getTariffPrice() {
        return this.tariffPrice;
    }

    public void setTariffPrice(double tariffPrice) {
        this.tariffPrice = tariffPrice;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return this.courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

}
