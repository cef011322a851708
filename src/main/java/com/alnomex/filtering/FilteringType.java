package com.alnomex.filtering;

/**
 * The screens whose venue filters are logged.
 */
public enum FilteringType {
    BROWSE_ALL_VENUES, NEARBY_VENUES
}
