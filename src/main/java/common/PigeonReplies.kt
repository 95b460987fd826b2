package common

import android.util.Log
import cameraxapi.FlutterError

/** Error codes and texts of the plug-ins' replies, and the report of a failed Dart-side instance. */
object PigeonReplies {

    /**
     * Only code 3 is known. Any other number throws, and errorMessage behaves the same way.
     */
    @JvmStatic
    fun errorCode(n: Int): String = when (n) {
        3 -> "LOCATION_SERVICES_DISABLED"
        else -> throw IllegalArgumentException("Unknown error: $n")
    }

    @JvmStatic
    fun errorMessage(n: Int): String = when (n) {
        3 -> "Location services are disabled."
        else -> throw IllegalArgumentException("Unknown error: $n")
    }

    /** Reports that making the Dart-side instance of [typeName] for [instance] failed with [error]. */
    @JvmStatic
    fun replyError(error: FlutterError, typeName: String, instance: Any) {
        // The failure is only logged, under this tag. Nothing is replied to the caller.
        Log.e("PigeonProxyApiRegistrar", "Failed to create new Dart proxy instance of $typeName: $instance.", error)
    }

    @JvmStatic
    fun replyChannelError(code: String, message: String, details: Any?, typeName: String, instance: Any) {
        // Wraps the channel's code, message and details as a FlutterError before reporting it.
        replyError(FlutterError(code, message, details), typeName, instance)
    }
}
