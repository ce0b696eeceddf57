/*
 * On each onAppStart it fetches pop windows in the background and picks the first one whose
 * push_id is not yet recorded as shown. If the app is still in front when the fetch returns, it
 * records that id in shared preferences and opens PopActivity with the window. onAppStop clears
 * the in-front flag, so each start should be paired with a stop. A recorded id is never shown
 * again, because the stored set only grows.
 */
package com.nd.pbl.startup.pop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.nd.pbl.startup.base.BaseDao;
import com.nd.pbl.startup.base.UrlParam;
import com.nd.pbl.startup.pop.domain.PopInfo;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Opens the pop windows of the alert service: each time the app comes to the front it fetches the
 * windows due now and shows the first one not shown before in PopActivity.
 */
public final class PopHelper {
    private static final String TAG = "PopHelper";
    private static final String PREFS = "startup_pop";
    private static final String KEY_SHOWN = "shown_push_ids";
    private static final PopHelper sInstance = new PopHelper();

    /**
     * volatile makes a write from either lifecycle call visible to onPostExecute, whichever thread
     * made it.
     */
    private volatile boolean inFront;

    private PopHelper() {
    }

    public static PopHelper getInstance() {
        return sInstance;
    }

    public void onAppStart(final boolean isLaunch) {
        inFront = true;
        new AsyncTask<Void, Void, PopInfo>() {
            @Override
            protected PopInfo doInBackground(Void... params) {
                try {
                    // The answer is read as an array of PopInfo; a null answer yields no window.
                    PopInfo[] pops = BaseDao.getInstance().doRequest(StarHttpDao.RequestType.GET,
                            "${_url}pop?user_id=${_userId}&is_launch=" + isLaunch, null,
                            UrlParam.getGlobalParam(), PopInfo[].class);
                    Set<String> shown = getShown();
                    if (pops != null) {
                        for (PopInfo pop : pops) {
                            // Windows without a push_id are skipped, since they could not be
                            // recorded as shown.
                            if (pop != null && !TextUtils.isEmpty(pop.push_id) && !shown.contains(pop.push_id)) {
                                return pop;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure, whether in the request or in reading the preferences, is logged
                    // and yields no window.
                    Logger.w(TAG, "fetching the pop windows failed: " + e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(PopInfo pop) {
                // A window that arrives after the app went to the back waits for the next start.
                if (pop != null && inFront) {
                    show(pop);
                }
            }
        }.execute();
    }

    public void onAppStop() {
        inFront = false;
    }

    private SharedPreferences prefs() {
        return AppContextUtils.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private Set<String> getShown() {
        // The set getStringSet returns must not be modified, which is why show works on a copy.
        return prefs().getStringSet(KEY_SHOWN, Collections.<String>emptySet());
    }

    private void show(PopInfo pop) {
        Set<String> shown = new HashSet<>(getShown());
        shown.add(pop.push_id);
        // The id is recorded before the activity opens; apply writes to disk asynchronously.
        prefs().edit().putStringSet(KEY_SHOWN, shown).apply();

        Context context = AppContextUtils.getContext();
        Intent intent = new Intent(context, PopActivity.class);
        intent.putExtra("PopInfo", pop);
        // NEW_TASK is needed because the activity is started from an application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
