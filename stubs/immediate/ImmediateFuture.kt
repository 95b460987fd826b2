// Stand-in for CameraX's immediate futures: a future already completed with null.
package immediate

import androidx.concurrent.futures.ResolvableFuture
import com.google.common.util.concurrent.ListenableFuture

object ImmediateFuture {
    @JvmField
    val EMPTY: ListenableFuture<*> = ResolvableFuture.create<Any?>().apply { set(null) }
}
