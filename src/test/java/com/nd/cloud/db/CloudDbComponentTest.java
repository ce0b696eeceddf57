/*
 * Checks that CloudDbComponent's onInit copies the bundled asset database to the app's database
 * path when the file is missing and leaves an existing file untouched. The test does not rely on
 * the copy being done when onInit returns: it polls for the file length and waits before comparing
 * bytes.
 */
package com.nd.cloud.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudDbComponentTest {

    /**
     * Polls at most 100 × 50 ms, 5 seconds, and returns quietly on timeout, so the byte comparison
     * that follows reports the failure.
     */
    private static void awaitLength(File f, long length) throws InterruptedException {
        for (int i = 0; i < 100 && (!f.exists() || f.length() < length); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void onInitCopiesTheBundledDatabaseOnlyWhenAbsent() throws Exception {
        CloudDbComponent component = (CloudDbComponent) AppFactory.instance().getComponent("com.nd.cloud.cloud-db");
        byte[] bundled;
        try (InputStream in = component.getContext().getAssets().open("com.nd.cloud.org.db")) {
            // The buffer takes its size from available(), and the single read must fill it, or the
            // sizes would not match.
            bundled = new byte[in.available()];
            assertEquals(bundled.length, in.read(bundled));
        }
        File db = component.getContext().getDatabasePath("com.nd.cloud.org.db");
        // the host's start already copied it
        awaitLength(db, bundled.length);
        assertArrayEquals(bundled, Files.readAllBytes(db.toPath()));
        // The first 15 bytes are the SQLite header text, so the asset is a SQLite database file.
        assertTrue(new String(bundled, 0, 15, "US-ASCII").equals("SQLite format 3"));

        assertTrue(db.delete());
        component.onInit();
        awaitLength(db, bundled.length);
        Thread.sleep(100);
        assertArrayEquals(bundled, Files.readAllBytes(db.toPath()));

        // A four-byte file now stands in the way; onInit must keep it, and the 300 ms wait gives
        // any copy time to show.
        Files.write(db.toPath(), "mine".getBytes("UTF-8"));
        component.onInit();
        Thread.sleep(300);
        assertEquals("mine", new String(Files.readAllBytes(db.toPath()), "UTF-8"));
    }
}
