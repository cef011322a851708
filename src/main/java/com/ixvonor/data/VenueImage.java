/*
 * Plain holder for one image row: an id, the id of the Venue it belongs to, and a URL, read and
 * written through getters and setters.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "VENUE_IMAGE".
 */
public class VenueImage {

    private Long id;
    /**
     * Matched against a Venue id by VenueImageDao._queryVenue_Images.
     */
    private Long venueId;
    private String url;

    public VenueImage() {
    }

    public VenueImage(Long id, Long venueId, String url) {
        this.id = id;
        this.venueId = venueId;
        this.url = url;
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

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
