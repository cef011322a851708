package com.alnomex.paymentsdk.base.objects;

import java.io.Serializable;

/**
 * The card and CVC sessions a card-session provider (Worldpay) returns for the typed card. The
 * server pays with them in place of the card details.
 */
public class CardSession implements Serializable {
    private final String cardSession;
    private final String cvcSession;

    public CardSession(String cardSession, String cvcSession) {
        this.cardSession = cardSession;
        this.cvcSession = cvcSession;
    }

    public String getCardSession() { return cardSession; }
    public String getCvcSession() { return cvcSession; }
}
