// Stand-in for the star base module's image loader: downloads real URLs over plain HTTP on a
// background thread, decodes pictures with BitmapFactory and hands the results over on the main thread.
package com.nd.sdp.star.starmodule.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GlideImageLoader {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private GlideImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GlideImageLoader with(Context context) {
        return new GlideImageLoader(context);
    }

    /** Shows the picture at url in the view, scaled down to about widthPixels wide. */
    public void loadImage(final String url, final int widthPixels, final ImageView view) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = download(url);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(file.getPath(), options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = Math.max(1, options.outWidth / Math.max(1, widthPixels));
                    final Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            view.setImageBitmap(bitmap);
                        }
                    });
                } catch (IOException e) {
                    android.util.Log.w("GlideImageLoader", "load " + url + ": " + e);
                }
            }
        });
    }

    /** Fetches url to a local file and gives it to the listener on the main thread. */
    public void loadFile(final String url, final SimpleLoadFileListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final File file = download(url);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(e);
                        }
                    });
                }
            }
        });
    }

    private File download(String url) throws IOException {
        File dir = new File(context.getCacheDir(), "image_loader");
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists()) {
            return file;
        }
        dir.mkdirs();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            File part = new File(dir, file.getName() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot keep " + file);
            }
            return file;
        } finally {
            connection.disconnect();
        }
    }

    public static class SimpleLoadFileListener {
        public void onSuccess(File resource) {
        }

        public void onFailed(Exception e) {
        }
    }
}
