/*
 * Stores objects as JSON files in a json_cache folder under the app's cache dir, through one
 * shared instance. put serializes with JsonUtil and overwrites the key's file. get and getArray
 * read the file back as UTF-8 text and parse it with JsonUtil, returning null when no file exists.
 * Each key maps to a file named after the MD5 digest of the key, so any string can serve as a key.
 * Writing and reading lock the instance, so a write and a read never overlap.
 */
package com.nd.cloud.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Objects kept as JSON files under the app's cache dir, one file per key.
 */
public class JsonDiskCache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Created on the first getInstance call; later calls ignore their context and reuse the first
     * cache dir.
     */
    private static JsonDiskCache sInstance;
    private final File mDir;

    private JsonDiskCache(File dir) {
        mDir = dir;
    }

    public static synchronized JsonDiskCache getInstance(Context ctx) {
        if (sInstance == null) {
            sInstance = new JsonDiskCache(new File(ctx.getCacheDir(), "json_cache"));
        }
        return sInstance;
    }

    public synchronized void put(String key, Object obj) throws IOException {
        // mkdirs runs only when the folder is missing, and a failure surfaces as an IOException
        // instead of a failed open.
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
        // FileOutputStream truncates any earlier file for the key, so a put replaces the stored
        // value.
        OutputStream out = new FileOutputStream(file(key));
        try {
            out.write(JsonUtil.serialize(obj).getBytes(UTF8));
        } finally {
            BaseUtil.closeSilently(out);
        }
    }

    /** The object stored under the key, null when there is none. */
    public <T> T get(String key, Class<T> type) throws IOException {
        String json = read(key);
        return json == null ? null : JsonUtil.deserialize(type, json);
    }

    /** The list stored under the key, null when there is none. */
    public <T> List<T> getArray(String key, Class<T> type) throws IOException {
        String json = read(key);
        return json == null ? null : JsonUtil.deserializeArray(type, json);
    }

    private synchronized String read(String key) throws IOException {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        // The buffer is sized from the file length once; the loop stops early at end of stream, so
        // a file that shrank yields only the bytes actually read.
        byte[] data = new byte[(int) f.length()];
        InputStream in = new FileInputStream(f);
        try {
            int n = 0;
            while (n < data.length) {
                int r = in.read(data, n, data.length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            return new String(data, 0, n, UTF8);
        } finally {
            BaseUtil.closeSilently(in);
        }
    }

    private File file(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8));
            // %032x pads the 128-bit digest to 32 hex digits and keeps leading zeros, so every key
            // gets a name of the same length.
            return new File(mDir, String.format("%032x.json", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
