package com.ixvonor.activity.signup.constants;

import java.io.Serializable;

/**
 * One named value sent to the API: its field type (e.g. "email"), the key it is sent under and
 * its value. Persistent attributes keep their value across screens (the email is, a password is
 * not).
 */
public class ApiAttribute implements Serializable {
    private final String type;
    private final String key;
    private Object value;
    private final boolean persistent;

    public ApiAttribute(String type, String key, Object value) {
        this(type, key, value, false);
    }

    public ApiAttribute(String type, String key, Object value, boolean persistent) {
        this.type = type;
        this.key = key;
        this.value = value;
        this.persistent = persistent;
    }

    public String getType() { return type; }
    public String getKey() { return key; }
    public Object getValue() { return value; }

    public void setValue(String value) {
        this.value = value;
    }

    /** A copy holding pValue, or this attribute's own value when pValue is null. */
    public ApiAttribute clone(Object pValue) {
        return new ApiAttribute(type, key, pValue != null ? pValue : value, persistent);
    }
}
