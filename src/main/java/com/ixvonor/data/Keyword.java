/*
 * Holds one keyword row: a nullable id, a name and an icon URL, each read and written through
 * plain getters and setters. Keywords sort by name without regard to case.
 */
package com.ixvonor.data;

/**
 * Entity mapped to table "KEYWORD".
 */
public class Keyword implements Comparable<Keyword> {

    private Long id;
    private String name;
    private String iconUrl;

    public Keyword() {
    }

    public Keyword(Long id, String name, String iconUrl) {
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }


    @Override
    public int compareTo(Keyword other) {
        // String.valueOf turns a null name into the text "null", so it sorts among the n words,
        // e.g. apple, then a null name, then zebra; other itself must not be null.
        return String.valueOf(name).compareToIgnoreCase(String.valueOf(other.name));
    }

}
