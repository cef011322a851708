/*
 * Enumeration of display types, which declares a single constant, NORMAL.
 */
package com.ixvonor.api.util;

public enum EDisplayType
{
    NORMAL
}
