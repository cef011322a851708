package com.ixvonor.events;

/**
 * Posted when the user declined the terms and has to be logged out.
 */
public class EventLogOutTermsConditions {
}
