// Stand-in for the IM SDK's manager (plain stand-in: there is no IM server here, so it only logs
// what the callers ask of it).
package nd.sdp.android.im.sdk;

import android.content.Context;
import android.util.Log;

public enum _IMManager {
    instance;

    private static final String TAG = "_IMManager";

    public void init(Context ctx) {
        Log.i(TAG, "init");
    }

    public void setIMManager(long uid, Context ctx) {
        Log.i(TAG, "user " + uid);
    }

    public void stopIM() {
        Log.i(TAG, "stopped");
    }
}
