// Stand-in for the Flutter engine's key event response handler.
package keyevent

fun interface KeyEventHandler {
    fun onHandled(handled: Boolean)
}
