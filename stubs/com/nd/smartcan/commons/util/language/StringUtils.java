// Stand-in for the smartcan commons string helpers.
package com.nd.smartcan.commons.util.language;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
