// Stand-in for CameraX's camera root, session state, analyzer node, capture error and message handler.
package camera

import cameracore.CameraRepository
import cameracore.ImageReaderProxy
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

class CameraXRoot(val executor: Executor) {
    val scheduler = Scheduler()
    val lazySession: Lazy<SessionState> = lazy { SessionState() }
    val repository = CameraRepository()
}

class Scheduler {
    val service: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor { task ->
        Thread(task, "CameraX-scheduler").apply { isDaemon = true }
    }

    fun stop() {
        service.shutdownNow()
    }
}

class SessionState {
    val lock = Any()
    val control = SessionControl()
    val queue: MutableList<Any?> = ArrayList()
    var index = 0
}

class SessionControl {
    var isEnabled = true
        private set

    fun disable() {
        isEnabled = false
    }
}

class ImageAnalyzerNode(private val analyzer: (Any) -> Unit) {
    val lock = Any()
    var frameCount = 0

    fun processImage(reader: ImageReaderProxy) {
        reader.acquireLatestImage()?.let(analyzer)
    }
}

class ImageCaptureError(val code: Int, message: String, cause: Throwable?) : Exception(message, cause)

fun interface MessageHandler {
    fun onMessage(message: Any?)
}
