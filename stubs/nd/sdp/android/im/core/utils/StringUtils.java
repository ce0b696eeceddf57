// Stand-in for the IM SDK's string helpers.
package nd.sdp.android.im.core.utils;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * The number in s, or 0 when s is null, empty or not a whole number.
     */
    public static long getLong(String s) {
        if (s == null) {
            return 0;
        }
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
