// Stand-in for the star base module's image helpers: the screen width images are scaled for.
package com.nd.sdp.star.starmodule.util;

import android.content.Context;

public final class ImagePreProcessUtils {
    private ImagePreProcessUtils() {
    }

    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
