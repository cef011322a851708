package com.alnomex.profile.observable;

/**
 * Told when the signed-in user's details change, to show them again.
 */
public interface UserProfileObserver {
    void updateUserProfile();
}
