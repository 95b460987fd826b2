// Stand-in for CameraX's future adapter: hands on to concurrent-futures' CallbackToFutureAdapter.
package adapter

import androidx.concurrent.futures.CallbackToFutureAdapter
import com.google.common.util.concurrent.ListenableFuture
import resolver.ShutdownFuture

object Futures {
    @JvmStatic
    fun getFuture(resolver: ShutdownFuture): ListenableFuture<*> = CallbackToFutureAdapter.getFuture(resolver)
}
