package com.ixvonor.events;

/**
 * Posted when the venue's order wait time (Accessor.currentWaitTime) changes.
 */
public class EventWaitTimeChanged {
}
