// Stand-in for the Flutter engine's channel handler and a task library's result types.
package channels

import common.Reply

fun interface MethodCallHandler {
    fun onMethodCall(methodCall: Any?, result: Reply)
}

fun interface ResultListener {
    fun onResult(result: AsyncResult)
}

/** A finished task's outcome. */
class AsyncResult(val isSuccess: Boolean, val value: Any?)
