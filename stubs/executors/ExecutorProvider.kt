// Stand-in for CameraX's executor helpers: a direct executor and one shared background executor.
package executors

import java.util.concurrent.Executor
import java.util.concurrent.Executors

object ExecutorProvider {
    private val backgroundExecutor: Executor = Executors.newSingleThreadExecutor { task ->
        Thread(task, "CameraX-background").apply { isDaemon = true }
    }

    @JvmStatic
    fun direct(): Executor = Executor { it.run() }

    @JvmStatic
    fun background(): Executor = backgroundExecutor
}
