/*
 * Holds one row of JOIN_VENUE_SERVICE_MODE: a nullable Long key plus primitive venueId and
 * serviceMode values.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "JOIN_VENUE_SERVICE_MODE".
 */
public class JoinVenueServiceMode {

    /**
     * Left null for a new row; the DAO sets it from the row id after insert.
     */
    private Long id;
    /**
     * Primitives default to 0, and that 0 is what the DAO writes if the field is never set.
     */
    private long venueId;
    private long serviceMode;

    public JoinVenueServiceMode() {
    }

    public JoinVenueServiceMode(Long id, long venueId, long serviceMode) {
        this.id = id;
        this.venueId = venueId;
        this.serviceMode = serviceMode;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }

    public long getServiceMode() {
        return this.serviceMode;
    }

    public void setServiceMode(long serviceMode) {
        this.serviceMode = serviceMode;
    }

}
