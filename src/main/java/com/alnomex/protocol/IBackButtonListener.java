package com.alnomex.protocol;

/**
 * Gets the back press before its screen does; returns true when it has handled it.
 */
public interface IBackButtonListener {
    boolean onBackPressed();
}
