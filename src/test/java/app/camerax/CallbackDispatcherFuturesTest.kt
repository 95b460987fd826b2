/*
 * Checks CallbackDispatcher as the argument of Futures.getFuture, where the kind and target decide
 * when and with what the returned future completes. Kind 0 leaves completion to a
 * BackgroundWorker's completer, kind 3 shuts a CameraXRoot down and resets its session and camera
 * repository, and kind 7 runs a FetchRequest off the calling thread. The toString checks show the
 * description each case gives its future. Every wait is bounded at five seconds, so a future that
 * never completes fails the test instead of hanging it.
 */
package app.camerax

import adapter.Futures
import camera.CameraXRoot
import cameracore.CameraInternal
import dev.fluttercommunity.workmanager.BackgroundWorker
import executors.ExecutorProvider
import fetch.FetchRequest
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherFuturesTest {

    /**
     * Waits at most five seconds; a timeout or a failed future throws out of the test.
     */
    private fun await(future: Future<*>): Any? = future.get(5, TimeUnit.SECONDS)

    /**
     * Uses a direct executor and registers cameras "0" and "1" in the repository map, keyed by
     * their ids.
     */
    private fun rootWithTwoCameras() = CameraXRoot(ExecutorProvider.direct()).apply {
        listOf(CameraInternal("0"), CameraInternal("1")).forEach { repository.cameras[it.id] = it }
    }

    @Test
    fun workerKindHandsTheCompleterToTheWorker() {
        val worker = BackgroundWorker()
        // The future stays pending until the worker's completer is set, and then completes with
        // exactly that value.
        val future = Futures.getFuture(CallbackDispatcher(0, worker))
        // No tag was returned, so the adapter keeps its default one.
        assertTrue(future.toString().contains("CallbackDispatcher"))
        assertFalse(future.isDone)
        worker.completer!!.set("work done")
        assertEquals("work done", await(future))
    }

    @Test
    fun shutdownReleasesEveryCameraAndResetsTheSession() {
        val root = rootWithTwoCameras()
        // Reading value creates the lazy session, so the shutdown has a queue and index to reset.
        val session = root.lazySession.value
        session.queue.addAll(listOf("a", "b"))
        session.index = 1

        val future = Futures.getFuture(CallbackDispatcher(3, root))
        // Shutdown completes with null after shutting the scheduler down, disabling the session
        // control, emptying the queue, resetting the index to -1 and clearing the repository.
        assertNull(await(future))

        assertTrue(root.scheduler.service.isShutdown)
        assertFalse(session.control.isEnabled)
        assertTrue(session.queue.isEmpty())
        assertEquals(-1, session.index)
        val repository = root.repository
        // Reads the repository under the same lock that KindedRunnable kind 23 takes when it
        // clears the closing set and deinit fields.
        synchronized(repository.lock) {
            assertTrue(repository.cameras.isEmpty())
            assertTrue(repository.closing.isEmpty())
            assertNull(repository.deinitFuture)
            assertNull(repository.deinitCallback)
        }

        // A second shutdown has no cameras left and completes at once.
        assertNull(await(Futures.getFuture(CallbackDispatcher(3, root))))
    }

    /**
     * While a task holds the background executor, both shutdown futures stay pending, the first
     * described as "CameraX shutdownInternal"; opening the gate completes both with null.
     */
    @Test
    fun shutdownWhileCamerasAreClosingWaitsForThePendingDeinit() {
        val root = rootWithTwoCameras()
        val gate = CountDownLatch(1)
        // Parks a task on the background executor until the latch opens.
        ExecutorProvider.background().execute { gate.await() }

        val first = Futures.getFuture(CallbackDispatcher(3, root))
        val second = Futures.getFuture(CallbackDispatcher(3, root))
        assertFalse(first.isDone)
        assertFalse(second.isDone)
        assertTrue(first.toString().contains("CameraX shutdownInternal"))

        gate.countDown()
        assertNull(await(first))
        assertNull(await(second))
        // This test never read the lazy session, and shutting down did not create it.
        assertFalse(root.lazySession.isInitialized())
    }

    @Test
    fun fetchRunsInTheBackgroundAndCompletesWithItsValueOrFailure() {
        var fetchThread: Thread? = null
        val gate = CountDownLatch(1)
        // The fetch blocks on the gate, so the future is returned and inspected before any value
        // exists.
        val future = Futures.getFuture(CallbackDispatcher(7, FetchRequest {
            fetchThread = Thread.currentThread()
            gate.await()
            "fetched"
        }))
        assertTrue(future.toString().contains("[fetch@"))
        gate.countDown()
        assertEquals("fetched", await(future))
        // The fetch ran on a thread other than the test's.
        assertNotSame(Thread.currentThread(), fetchThread)

        val failure = IOException("offline")
        val failed = Futures.getFuture(CallbackDispatcher(7, FetchRequest { throw failure }))
        // A failure thrown by fetch surfaces as the cause of the ExecutionException from get.
        val thrown = assertThrows(ExecutionException::class.java) { await(failed) }
        assertEquals(failure, thrown.cause)
    }
}
