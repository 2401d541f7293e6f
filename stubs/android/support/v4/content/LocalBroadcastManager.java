// Stand-in for the support library's android.support.v4.content.LocalBroadcastManager: broadcasts
// stay in the process, and as nothing in the app registers a local receiver, a broadcast reaches
// no one.
package android.support.v4.content;

import android.content.Context;
import android.content.Intent;

public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private LocalBroadcastManager() {
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager();
        }
        return sInstance;
    }

    /**
     * Returns whether a receiver got the intent.
     */
    public boolean sendBroadcast(Intent intent) {
        // Always false: nothing is delivered, whereas the library's manager delivers to matching
        // receivers and then returns true.
        return false;
    }
}
