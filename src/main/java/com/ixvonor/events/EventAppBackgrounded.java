package com.ixvonor.events;

/**
 * Posted (sticky) when the app's screens leave the foreground.
 */
public class EventAppBackgrounded {
}
