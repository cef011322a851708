/*
 * Pairs a currency code, which serves as the row key in CURRENCY, with an optional symbol; both
 * are plain strings with no checks on format or null.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "CURRENCY".
 */
public class Currency {

    private String currencyCode;
    private String symbol;

    public Currency() {
    }

    public Currency(String currencyCode, String symbol) {
        this.currencyCode = currencyCode;
        this.symbol = symbol;
    }

    public String getCurrencyCode() {
        return this.currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getSymbol() {
        return this.symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

}
