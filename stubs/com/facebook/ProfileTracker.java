// Stand-in for the Facebook SDK's com.facebook.ProfileTracker (not served by any reachable registry): a
// tracker runs from construction until stopTracking() and hears every change of Profile's current
// profile.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {

    private static final List<ProfileTracker> sTrackers = new ArrayList<>();

    public ProfileTracker() {
        sTrackers.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void stopTracking() {
        sTrackers.remove(this);
    }

    static void profileChanged(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(sTrackers)) {
            tracker.onCurrentProfileChanged(oldProfile, currentProfile);
        }
    }
}
