// Stand-in for the Facebook SDK's com.facebook.Profile (not served by any reachable registry): the
// logged-in user's name. Changing the current profile tells the running ProfileTrackers.
package com.facebook;

public class Profile {

    private static Profile sCurrentProfile;

    private final String mName;

    public Profile(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public static Profile getCurrentProfile() {
        return sCurrentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile oldProfile = sCurrentProfile;
        sCurrentProfile = profile;
        // Trackers run now, not by SDK broadcast.
        if (oldProfile != profile) {
            ProfileTracker.profileChanged(oldProfile, profile);
        }
    }
}
