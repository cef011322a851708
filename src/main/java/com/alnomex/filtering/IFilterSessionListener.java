package com.alnomex.filtering;

/**
 * Told of what the user does with the venue filters of a screen, from opening it to leaving.
 */
public interface IFilterSessionListener {
    void startSession(FilteringType pType);

    void stopSession(FilteringType pType);

    void showFilterIcon(FilteringType pType, boolean pShown);

    void filterClicked(FilteringType pType);

    void venueSelected(FilteringType pType);

    void closeFilteringWithoutChange(FilteringType pType);
}
