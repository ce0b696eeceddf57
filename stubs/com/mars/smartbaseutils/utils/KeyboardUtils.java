// Stand-in for the mars base utils' soft-keyboard helpers.
package com.mars.smartbaseutils.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {
    /** A window shortened by more than this many dp is taken to have the keyboard over it. */
    private static final int KEYBOARD_MIN_DP = 100;

    private KeyboardUtils() {
    }

    /**
     * An activity hides the keyboard of its window; any other context hides the keyboard only
     * while an editor takes input.
     */
    public static void hideSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        if (context instanceof Activity) {
            View decorView = ((Activity) context).getWindow().getDecorView();
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        } else if (imm.isAcceptingText()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isKeyboardShown(View rootView) {
        if (rootView == null) {
            return false;
        }
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int hidden = rootView.getRootView().getHeight() - visible.height();
        return hidden > KEYBOARD_MIN_DP * rootView.getResources().getDisplayMetrics().density;
    }
}
