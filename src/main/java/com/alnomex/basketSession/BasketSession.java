package com.alnomex.basketSession;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alnomex.stylehelper.StyleHelperStyleKeys;

import java.util.ArrayList;
import java.util.List;

/**
 * The basket payment session: it lasts the permitted session time from its start, and every
 * screen of the basket flow shares that clock. A screen's listeners are told when it runs out
 * while the screen is resumed, or at once when the screen resumes after it ran out. reset()
 * restarts the clock and keeps it running even while the screen is paused (a payment is in
 * progress).
 */
public class BasketSession {

    private static long sessionStart;

    private final List<BasketSessionListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable expiry = this::updateSessionExpired;
    private boolean resumed;

    public void register(BasketSessionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(BasketSessionListener listener) {
        listeners.remove(listener);
    }

    public void onResume() {
        resumed = true;
        if (sessionStart == 0) {
            sessionStart = SystemClock.elapsedRealtime();
        }
        schedule();
    }

    public void onPause() {
        resumed = false;
        handler.removeCallbacks(expiry);
    }

    public void reset() {
        sessionStart = SystemClock.elapsedRealtime();
        schedule();
    }

    /**
     * Ends the session now: the listeners are told, and a new session starts.
     */
    public void updateSessionExpired() {
        handler.removeCallbacks(expiry);
        sessionStart = SystemClock.elapsedRealtime();
        for (BasketSessionListener listener : new ArrayList<>(listeners)) {
            listener.sessionExpired();
        }
        if (resumed) {
            schedule();
        }
    }

    private void schedule() {
        handler.removeCallbacks(expiry);
        long remaining = StyleHelperStyleKeys.Companion.getPaymentSessionTime() * 1000L - (SystemClock.elapsedRealtime() - sessionStart);
        handler.postDelayed(expiry, Math.max(remaining, 0));
    }
}
