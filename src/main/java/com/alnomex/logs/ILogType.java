package com.alnomex.logs;

import java.util.Locale;

/**
 * An analytics event the app records; its event name is the constant's name in lower case, cut to
 * the 40 characters an analytics event name may have.
 */
public interface ILogType {

    String name();

    default String getEventName() {
        final String lName = name().toLowerCase(Locale.ENGLISH);
        return lName.length() > 40 ? lName.substring(0, 40) : lName;
    }
}
