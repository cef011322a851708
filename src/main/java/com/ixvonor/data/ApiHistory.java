/*
 * Plain data holder for one API_HISTORY row, pairing an endpoint string with a stored response
 * string. ApiHistoryDao builds it through the all-fields constructor and reads it through the
 * getters.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "API_HISTORY".
 */
public class ApiHistory {

    /**
     * Null until the row is inserted; ApiHistoryDao then copies in the SQLite row id.
     */
    private Long id;
    private String endpoint;
    private String response;

    public ApiHistory() {
    }

    public ApiHistory(Long id, String endpoint, String response) {
        this.id = id;
        this.endpoint = endpoint;
        this.response = response;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public String getResponse() {
        return this.response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

}
