// Stand-in for CameraX's logger on android.util.Log.
package logging

import android.util.Log

object Logger {
    @JvmStatic
    fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    @JvmStatic
    fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
