// Stand-in for the support library's android.support.v4.content.LocalBroadcastManager: a small
// in-process version. Receivers registered here get matching intents on the main thread; nothing
// leaves the process.
package android.support.v4.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Iterator;

public class LocalBroadcastManager {

    private static LocalBroadcastManager sInstance;

    private final Context mAppContext;
    private final Handler mMainHandler;
    private final ArrayList<Pair<BroadcastReceiver, IntentFilter>> mReceivers = new ArrayList<>();

    private LocalBroadcastManager(Context appContext) {
        mAppContext = appContext;
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    public static synchronized LocalBroadcastManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LocalBroadcastManager(context.getApplicationContext());
        }
        return sInstance;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (mReceivers) {
            mReceivers.add(new Pair<>(receiver, filter));
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized (mReceivers) {
            Iterator<Pair<BroadcastReceiver, IntentFilter>> iterator = mReceivers.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().first == receiver) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Queues the intent for every receiver whose filter matches it; they get it on the main
     * thread. Returns whether any receiver matched.
     */
    public boolean sendBroadcast(final Intent intent) {
        final ArrayList<BroadcastReceiver> targets = new ArrayList<>();
        synchronized (mReceivers) {
            for (Pair<BroadcastReceiver, IntentFilter> entry : mReceivers) {
                if (entry.second.match(intent.getAction(),
                        intent.resolveTypeIfNeeded(mAppContext.getContentResolver()),
                        intent.getScheme(), intent.getData(), intent.getCategories(),
                        "LocalBroadcastManager") >= 0) {
                    targets.add(entry.first);
                }
            }
        }
        if (targets.isEmpty()) {
            return false;
        }
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BroadcastReceiver receiver : targets) {
                    receiver.onReceive(mAppContext, intent);
                }
            }
        });
        return true;
    }
}
