/*
 * Counts the activities that are started and not yet stopped. When that count rises from zero, the
 * app has come back to the foreground, and the sticky EventAppBackgrounded is removed from the
 * default EventBus. All other lifecycle and memory callbacks do nothing.
 */
package com.alnomex.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.res.Configuration;
import android.os.Bundle;

import com.ixvonor.events.EventAppBackgrounded;

import org.greenrobot.eventbus.EventBus;

/**
 * Follows whether any of the app's screens is started: when the app comes back to the foreground
 * the sticky background notice (posted when the screens were hidden) is withdrawn.
 */
public class ApplicationLifecycleHandler implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {

    /**
     * Lifecycle callbacks arrive on the main thread, so this counter is only changed there.
     */
    private int mStarted;

    @Override
    public void onActivityStarted(final Activity pActivity) {
        // The post-increment tests the old value. Going from 0 to 1 removes the sticky event,
        // while a second screen starting (1 to 2) leaves it alone.
        if (mStarted++ == 0) {
            EventBus.getDefault().removeStickyEvent(EventAppBackgrounded.class);
        }
    }

    @Override
    public void onActivityStopped(final Activity pActivity) {
        // The count is clamped at zero so a stop without a matching start cannot make it negative.
        // If it went to -1, the next start would read -1 instead of 0 and would not remove the
        // event.
        mStarted = Math.max(0, mStarted - 1);
    }

    @Override
    public void onActivityCreated(final Activity pActivity, final Bundle pSavedInstanceState) {
    }

    @Override
    public void onActivityResumed(final Activity pActivity) {
    }

    @Override
    public void onActivityPaused(final Activity pActivity) {
    }

    @Override
    public void onActivitySaveInstanceState(final Activity pActivity, final Bundle pOutState) {
    }

    @Override
    public void onActivityDestroyed(final Activity pActivity) {
    }

    @Override
    public void onTrimMemory(final int pLevel) {
    }

    @Override
    public void onConfigurationChanged(final Configuration pNewConfig) {
    }

    @Override
    public void onLowMemory() {
    }
}
