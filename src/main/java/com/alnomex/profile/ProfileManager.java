/*
 * Process-wide registry of objects that redraw the user's profile. Screens register and unregister
 * themselves, and updateProfileUI calls each one registered at that moment. The list is guarded by
 * the instance lock.
 */
package com.alnomex.profile;

import com.alnomex.profile.observable.UserProfileObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the screens that show the user's details when those details change.
 */
public final class ProfileManager {

    private static final ProfileManager INSTANCE = new ProfileManager();

    private final List<UserProfileObserver> mObservers = new ArrayList<>();

    private ProfileManager() {
    }

    public static ProfileManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerObserver(final UserProfileObserver pObserver) {
        // The same observer is never added twice, so one update reaches it once.
        if (!mObservers.contains(pObserver)) {
            mObservers.add(pObserver);
        }
    }

    public synchronized void unregisterObserver(final UserProfileObserver pObserver) {
        mObservers.remove(pObserver);
    }

    public void updateProfileUI() {
        final List<UserProfileObserver> lObservers;
        synchronized (this) {
            // The callbacks run on a copy taken under the lock. An observer can then unregister
            // during its callback without disturbing the loop, and no callback runs while the lock
            // is held.
            lObservers = new ArrayList<>(mObservers);
        }
        for (final UserProfileObserver lObserver : lObservers) {
            lObserver.updateUserProfile();
        }
    }
}
