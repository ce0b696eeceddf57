/*
 * Wraps a receiver for connectivity changes. A flag guards register and unregister, and each
 * change after registration is turned into a status by NetworkChecker and passed to the subclass's
 * onNetChange.
 */
package com.nd.sdp.live.core.play.presenter.imp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.nd.sdp.liveplay.common.network.NetworkChecker;
import com.nd.sdp.liveplay.common.network.constants.ConnectivityStatus;

/**
 * Tells its listener of every network change while registered (not of the state at registration).
 */
abstract class NetworkWatcher extends BroadcastReceiver {
    private final Context context;
    private final NetworkChecker checker;
    private boolean registered;

    NetworkWatcher(Context context) {
        // The application context outlives the activity passed in, so the registration does not
        // hold the activity.
        this.context = context.getApplicationContext();
        checker = new NetworkChecker(this.context);
    }

    abstract void onNetChange(ConnectivityStatus status);

    boolean isOnline() {
        return checker.isOnline(context);
    }

    void register() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag lets both calls be repeated.
        if (!registered) {
            registered = true;
            context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // CONNECTIVITY_ACTION is sticky, so registering delivers the last one at once. That first
        // delivery is skipped, and the status is read from the checker rather than the intent.
        if (!isInitialStickyBroadcast()) {
            onNetChange(checker.getStatus(context));
        }
    }
}
