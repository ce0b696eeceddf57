/*
 * Keeps the splash pictures in an SQLite table, one row per id, holding the picture's address,
 * local file, live period and display seconds. saveAll replaces all rows in one transaction.
 * getLivingInfo returns the picture that is live at a given time. Each of the two methods closes
 * the helper when it finishes, so an instance can be created for each use.
 */
package com.nd.pbl.startup.splash.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.pbl.startup.splash.domain.SplashPicInfo;

import java.util.List;

/**
 * The splash pictures last fetched from the alert service.
 */
public class SplashPicDb extends SQLiteOpenHelper {
    private static final String DB_NAME = "startup_splash.db";
    private static final String TABLE = "splash_pic";

    public SplashPicDb(Context context) {
        // The helper keeps the application context, not the caller's activity; the schema version
        // is 1.
        super(context.getApplicationContext(), DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, url TEXT, path TEXT,"
                + " begin_time INTEGER, end_time INTEGER, time REAL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table with all its rows and recreates it empty.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** Replaces the stored pictures with these. */
    public void saveAll(List<SplashPicInfo> pics) {
        SQLiteDatabase db = getWritableDatabase();
        // The delete and the inserts commit together: if an insert throws, endTransaction runs
        // without success and the earlier rows remain.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            for (SplashPicInfo pic : pics) {
                ContentValues values = new ContentValues();
                values.put("id", pic.id);
                values.put("url", pic.url);
                values.put("path", pic.path);
                values.put("begin_time", pic.begin_time);
                values.put("end_time", pic.end_time);
                values.put("time", pic.time);
                // CONFLICT_REPLACE keeps the last of several pictures that share an id.
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The helper is closed even when saving fails.
            close();
        }
    }

    /** The picture whose period holds timeMillis (the latest begun if several), or null. */
    public SplashPicInfo getLivingInfo(long timeMillis) {
        // Both placeholders take the same time as text; the INTEGER affinity of the columns turns
        // it back into a number for the comparison.
        String now = String.valueOf(timeMillis);
        Cursor cursor = getReadableDatabase().query(TABLE, null, "begin_time <= ? AND end_time > ?",
                new String[]{now, now}, null, null, "begin_time DESC", "1");
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SplashPicInfo pic = new SplashPicInfo();
            pic.id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
            pic.url = cursor.getString(cursor.getColumnIndexOrThrow("url"));
            pic.path = cursor.getString(cursor.getColumnIndexOrThrow("path"));
            pic.begin_time = cursor.getLong(cursor.getColumnIndexOrThrow("begin_time"));
            pic.end_time = cursor.getLong(cursor.getColumnIndexOrThrow("end_time"));
            pic.time = cursor.getDouble(cursor.getColumnIndexOrThrow("time"));
            return pic;
        } finally {
            cursor.close();
            // The helper is closed after each read, including when no row matches.
            close();
        }
    }
}
