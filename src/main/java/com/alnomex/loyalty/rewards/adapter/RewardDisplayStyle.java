package com.alnomex.loyalty.rewards.adapter;

/**
 * How a reward in the basket is marked, by its style name.
 */
public enum RewardDisplayStyle {
    BOOKMARK("bookmark");

    private final String name;

    RewardDisplayStyle(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The style of that name, or null for an unknown name. */
    public static RewardDisplayStyle getValue(String name) {
        for (RewardDisplayStyle style : values()) {
            if (style.name.equalsIgnoreCase(name)) {
                return style;
            }
        }
        return null;
    }
}
