/*
 * Holds one SERVICE_MODE row as a nullable numeric id and a label. Also offers a static helper
 * that scans a list for a mode with a given numeric id.
 */
package com.ixvonor.data;

import java.util.List;

/**
 * Entity mapped to table "SERVICE_MODE".
 */
public class ServiceMode {

    private Long id;
    private String label;

    public ServiceMode() {
    }

    public ServiceMode(Long id, String label) {
        this.id = id;
        this.label = label;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public static boolean isServiceModeIdContained(List<ServiceMode> pServiceModes, int pServiceModeId) {
        for (ServiceMode lServiceMode : pServiceModes) {
            // The null check comes first so the unboxing comparison cannot throw on an unsaved
            // mode. Otherwise the Long is compared by value, so id 3L matches 3.
            if (lServiceMode.getId() != null && lServiceMode.getId() == pServiceModeId) {
                return true;
            }
        }
        return false;
    }

}
