/*
 * Entity for OPENING_TIME with a SQLite-assigned Long id and a nullable venueId that
 * OpeningTimeDao matches when listing a venue's opening times.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "OPENING_TIME".
 */
public class OpeningTime {

    private Long id;
    private Long venueId;

    public OpeningTime() {
    }

    public OpeningTime(Long id, Long venueId) {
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
