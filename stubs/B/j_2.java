// Stand-in for CameraX's logger on android.util.Log.
package B;

import android.util.Log;

public final class j_2 {
    private j_2() {
    }

    /** Debug. */
    public static void o(String tag, String msg) {
        Log.d(tag, msg);
    }

    /** Warning. */
    public static void c0(String tag, String msg) {
        Log.w(tag, msg);
    }

    /** Error. */
    public static void r(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static boolean F(String tag, int level) {
        return Log.isLoggable(tag, level);
    }
}
