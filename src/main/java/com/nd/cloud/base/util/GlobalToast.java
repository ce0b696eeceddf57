/*
 * Shows a toast from any thread by posting it to a handler bound to the main looper; the toast is
 * built with the caller's application context.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class GlobalToast {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Shows the message on the main thread, from whichever thread calls. */
    public static void showToast(final Context ctx, final String msg, final int duration) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx.getApplicationContext(), msg, duration).show();
            }
        });
    }
}
