package com.ixvonor.events;

/**
 * Posted when the current basket's contents change.
 */
public class EventBasketModified {
}
