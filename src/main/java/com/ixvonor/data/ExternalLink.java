/*
 * Plain entity for a titled URL tied to a venue through venueId, with a Long id that the database
 * assigns on insert. It holds no session, so it has no lazy relations and no active delete or
 * update methods. ExternalLinkDao reads and writes its four fields and sets id after insert.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "EXTERNAL_LINK".
 */
public class ExternalLink {

    /**
     * Null until insert; ExternalLinkDao then leaves _id unbound and writes the generated row id
     * back here.
     */
    private Long id;
    private Long venueId;
    private String title;
    private String url;

    public ExternalLink() {
    }

    public ExternalLink(Long id, Long venueId, String title, String url) {
        this.id = id;
        this.venueId = venueId;
        this.title = title;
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

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
