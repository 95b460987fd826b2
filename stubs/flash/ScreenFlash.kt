// Stand-in for CameraX's screen flash wrapper.
package flash

class ScreenFlash(private val flashAction: Runnable) {
    val lock = Any()
    var pendingListener: Runnable? = null

    fun applyNow() {
        flashAction.run()
        pendingListener?.let {
            pendingListener = null
            it.run()
        }
    }
}
