/*
 * Refreshes the splash pictures in the background. It fetches the SplashPicInfo list through
 * BaseDao and downloads each picture whose local file is missing into the app's startup_splash
 * directory. It points each entry's path at that file and saves the whole list with SplashPicDb. A
 * failed or null list ends the task without touching the database. A failed picture is logged and
 * its entry is still saved, keeping whatever path it already had.
 */
package com.nd.pbl.startup.splash.task;

import android.content.Context;
import android.os.AsyncTask;

import com.nd.pbl.startup.base.BaseDao;
import com.nd.pbl.startup.base.UrlParam;
import com.nd.pbl.startup.splash.db.SplashPicDb;
import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.sdp.star.starmodule.dao.StarHttpDao;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Fetches the splash list from the alert service, downloads the pictures not yet on the device and
 * stores the list in SplashPicDb.
 */
public class SplashPicCheckDownloadTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "SplashPicCheckDownload";
    private final Context context;

    public SplashPicCheckDownloadTask(Context context) {
        // Keeps the application context rather than the caller's, so a task still running does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        SplashPicInfo[] pics;
        try {
            // Any exception from the request, parsing included, is caught below and ends the task.
            pics = BaseDao.getInstance().doRequest(StarHttpDao.RequestType.GET, "${_url}splash", null,
                    UrlParam.getGlobalParam(), SplashPicInfo[].class);
        } catch (Exception e) {
            Logger.w(TAG, "fetching the splash list failed: " + e);
            return null;
        }
        if (pics == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), "startup_splash");
        dir.mkdirs();
        for (SplashPicInfo pic : pics) {
            // Entries without an address get no file but are still saved with the rest.
            if (pic.url == null) {
                continue;
            }
            // One file per picture address, so a picture is downloaded once.
            File file = new File(dir, Integer.toHexString(pic.url.hashCode()));
            try {
                // Only a finished download ever has the final name, so an existing file is a
                // complete one.
                if (!file.exists()) {
                    download(pic.url, file);
                }
                pic.path = file.getPath();
            } catch (IOException e) {
                Logger.w(TAG, "downloading " + pic.url + " failed: " + e);
            }
        }
        new SplashPicDb(context).saveAll(Arrays.asList(pics));
        return null;
    }

    private static void download(String url, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status other than 200 fails this picture and leaves no file under the final
            // name.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            // Bytes go to a .part file first, so an interrupted copy never sits under the name
            // that the existence check looks for.
            File part = new File(file.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            // renameTo reports failure by returning false rather than throwing, so it is turned
            // into an IOException here.
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
        } finally {
            // Runs on success and on failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
