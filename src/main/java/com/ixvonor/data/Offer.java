/*
 * Entity for OFFER with a SQLite-assigned Long id and a nullable venueId that OfferDao matches to
 * list a venue's offers.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "OFFER".
 */
public class Offer {

    private Long id;
    private Long venueId;

    public Offer() {
    }

    public Offer(Long id, Long venueId) {
        this.id = id;
        this.venueId = venueId;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(Long venueId) {
        this.venueId = venueId;
    }

}
