// Stand-in for CameraX's camera repository, camera device and image reader types.
package cameracore

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture
import executors.ExecutorProvider
import resolver.Completer

class CameraRepository {
    val lock = Any()
    val cameras: MutableMap<String, CameraInternal> = LinkedHashMap()
    val closing: MutableSet<CameraInternal> = LinkedHashSet()
    var deinitFuture: ListenableFuture<*>? = null
    var deinitCallback: Completer? = null
}

/** A camera device; release completes once the camera has closed, on the background executor. */
class CameraInternal(val id: String) {
    fun release(): ListenableFuture<*> {
        val closed = ResolvableFuture.create<Any?>()
        ExecutorProvider.background().execute { closed.set(null) }
        return closed
    }
}

fun interface ImageAvailableListener {
    fun onImageAvailable(imageReader: ImageReaderProxy)
}

/** A camera's image reader; acquireLatestImage may throw IllegalStateException. */
fun interface ImageReaderProxy {
    fun acquireLatestImage(): Any?
}
