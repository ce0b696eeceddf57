// Stand-in for the mars base utils' reminders: short toasts.
package com.mars.smartbaseutils.utils;

import android.content.Context;
import android.widget.Toast;

public enum RemindUtils {
    instance;

    public void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    public void showMessage(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
