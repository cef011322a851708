package com.alnomex.chargetoroom;

import java.io.Serializable;

/**
 * One bill (folio) of a hotel room that orders can be charged to.
 */
public class Folio implements Serializable {
    private final String id;
    private final String name;
    private final double balance;

    public Folio(String id, String name, double balance) {
        this.id = id;
        this.name = name;
        this.balance = balance;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public double getBalance() { return balance; }
}
