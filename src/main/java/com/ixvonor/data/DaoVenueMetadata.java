/*
 * Plain entity holding visit data for one venue: a boxed venue key, the last visit time in
 * milliseconds and a visit count. It holds no DAO session, so it has no active delete or update
 * methods. DaoVenueMetadataDao reads and writes its fields by column position.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "DAO_VENUE_METADATA".
 */
public class DaoVenueMetadata {

    /**
     * Boxed so it can be null before the first insert. The DAO then leaves the key unbound and
     * copies the generated row id back in here.
     */
    private Long venueId;
    private long lastVisitedMillis;
    private int visitCount;

    public DaoVenueMetadata() {
    }

    public DaoVenueMetadata(Long venueId, long lastVisitedMillis, int visitCount) {
        this.venueId = venueId;
        this.lastVisitedMillis = lastVisitedMillis;
        this.visitCount = visitCount;
    }

    public Long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(Long venueId) {
        this.venueId = venueId;
    }

    public long getLastVisitedMillis() {
        return this.lastVisitedMillis;
    }

    public void setLastVisitedMillis(long lastVisitedMillis) {
        this.lastVisitedMillis = lastVisitedMillis;
    }

    public int getVisitCount() {
        return this.visitCount;
    }

    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

}
