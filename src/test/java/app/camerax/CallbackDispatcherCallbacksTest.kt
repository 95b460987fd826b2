/*
 * Checks, under Robolectric, how a CallbackDispatcher made from a kind number and a target hands
 * each callback it receives (execute, onError, onImageAvailable, onMessage, onResult) on to that
 * target. Each test wraps a small recording target, drives one entry point, and compares the
 * recorded events and the Android log lines captured by ShadowLog with the expected ones. Kind 0
 * appears with several unrelated targets, each reached through a different entry point.
 */
package app.camerax

import android.util.Log
import camera.ImageAnalyzerNode
import capture.CaptureFailure
import capture.CaptureRequest
import channels.AsyncResult
import common.CaptureNode
import common.PigeonReplies
import flash.ScreenFlash
import geolocator.LocationCallback
import keyevent.KeyEventHandler
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import results.Result
import results.ResultHolder
import settings.LocationStates
import settings.Response
import settings.SettingsResult

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherCallbacksTest {

    /**
     * Returns only the log entries written under tag at the given priority (Log.WARN or
     * Log.ERROR), so a test can assert that a warning or error was or was not written.
     */
    private fun logged(tag: String, type: Int) = ShadowLog.getLogsForTag(tag).filter { it.type == type }

    /**
     * The first execute applies the flash and then runs the pending listener once, clearing it;
     * the second execute still applies the flash but finds no listener and logs one warning.
     */
    @Test
    fun executeAppliesTheFlashAndNotifiesThePendingListenerOnce() {
        val events = mutableListOf<String>()
        val flash = ScreenFlash { events += "flash" }
        flash.pendingListener = Runnable { events += "listener" }

        // Order is checked: the flash body runs before the listener, and the listener slot is
        // emptied so it cannot fire again.
        CallbackDispatcher(0, flash).execute()
        assertEquals(listOf("flash", "listener"), events)
        assertNull(flash.pendingListener)
        assertTrue(logged("ScreenFlashWrapper", Log.WARN).isEmpty())

        // With pendingListener now null, the flash still runs and exactly one warning, "apply:
        // pendingListener is null!", is written.
        CallbackDispatcher(0, flash).execute()
        assertEquals(listOf("flash", "listener", "flash"), events)
        assertEquals(listOf("apply: pendingListener is null!"), logged("ScreenFlashWrapper", Log.WARN).map { it.msg })
    }

    /**
     * A SecurityException passed to onError reaches the location callback as code 2, and one error
     * line is written under "Geolocator".
     */
    @Test
    fun onErrorReportsCodeTwoToTheLocationCallback() {
        val codes = mutableListOf<Int>()
        CallbackDispatcher(0, LocationCallback { codes += it }).onError(SecurityException("denied"))
        assertEquals(listOf(2), codes)
        assertEquals(1, logged("Geolocator", Log.ERROR).size)
    }

    /**
     * Kind 4 counts every call in frameCount, including one whose image supplier returns null,
     * while only the non-null "frame" reaches the analyzer: 2 frames counted, 1 analyzed.
     */
    @Test
    fun analyzerKindCountsFramesAndAnalyzesEachImage() {
        val analyzed = mutableListOf<Any>()
        val node = ImageAnalyzerNode { analyzed += it }
        val dispatcher = CallbackDispatcher(4, node)
        dispatcher.onImageAvailable { "frame" }
        dispatcher.onImageAvailable { null }
        assertEquals(2, node.frameCount)
        assertEquals(listOf("frame"), analyzed)
    }

    /**
     * Kind 5 passes non-null images on; a null image or an IllegalStateException from the supplier
     * fails the current request (id 7) with code 2 and "Failed to acquire latest image", the
     * thrown exception becoming the cause and the null case having none.
     */
    @Test
    fun captureKindHandsOnImagesAndFailsTheCurrentRequest() {
        val images = mutableListOf<Any>()
        val failures = mutableListOf<CaptureFailure>()
        val node = CaptureNode({ images += it }, { failures += it })
        node.request = CaptureRequest(7)
        val dispatcher = CallbackDispatcher(5, node)

        dispatcher.onImageAvailable { "image" }
        assertEquals(listOf("image"), images)

        dispatcher.onImageAvailable { null }
        val limit = IllegalStateException("maxImages reached")
        dispatcher.onImageAvailable { throw limit }
        assertEquals(listOf(7, 7), failures.map { it.requestId })
        failures.forEach {
            assertEquals(2, it.error.code)
            assertEquals("Failed to acquire latest image", it.error.message)
        }
        assertNull(failures[0].error.cause)
        assertSame(limit, failures[1].error.cause)

        // Without a current request, a missing or failing image is dropped, so the failure count
        // stays at 2.
        node.request = null
        dispatcher.onImageAvailable { null }
        dispatcher.onImageAvailable { throw limit }
        assertEquals(2, failures.size)
    }

    /**
     * Kind 16 wraps a kind-0 dispatcher around the key handler: {"handled":true} reports true, a
     * null message reports false without logging, and an object lacking "handled" reports false
     * and logs one error under "KeyEventChannel".
     */
    @Test
    fun keyEventReplyReportsWhetherTheEventWasHandled() {
        val handled = mutableListOf<Boolean>()
        val reply = CallbackDispatcher(16, CallbackDispatcher(0, KeyEventHandler { handled += it }))
        reply.onMessage(JSONObject("""{"handled":true}"""))
        reply.onMessage(null)
        assertTrue(logged("KeyEventChannel", Log.ERROR).isEmpty())
        reply.onMessage(JSONObject("{}"))
        assertEquals(listOf(true, false, false), handled)
        assertEquals(1, logged("KeyEventChannel", Log.ERROR).size)
    }

    @Test
    fun locationSettingsResultTellsWhetherLocationIsUsable() {
        val outcomes = mutableListOf<Any?>()
        val result = object : Result {
            override fun success(value: Any?) {
                outcomes.add(value)
            }

            override fun fail(code: String, message: String?, details: Any?) {
                outcomes.add(listOf(code, message, details))
            }
        }
        val dispatcher = CallbackDispatcher(0, ResultHolder(result))
        // Builds a successful AsyncResult whose response carries the given location states, or
        // none.
        fun settings(config: LocationStates?) = AsyncResult(true, Response(SettingsResult(config)))

        // Trace: primary usable gives true, secondary usable gives true, neither gives false, and
        // no states at all gives false; each goes to success.
        dispatcher.onResult(settings(LocationStates(primaryUsable = true, secondaryUsable = false)))
        dispatcher.onResult(settings(LocationStates(primaryUsable = false, secondaryUsable = true)))
        dispatcher.onResult(settings(LocationStates(primaryUsable = false, secondaryUsable = false)))
        dispatcher.onResult(settings(null))
        assertEquals(listOf(true, true, false, false), outcomes)

        outcomes.clear()
        // A null response, or an unsuccessful result even with both states usable, goes to fail
        // with error 3's code and message and null details instead of success.
        dispatcher.onResult(AsyncResult(true, null))
        dispatcher.onResult(AsyncResult(false, Response(SettingsResult(LocationStates(true, true)))))
        val disabled = listOf(PigeonReplies.errorCode(3), PigeonReplies.errorMessage(3), null)
        assertEquals(listOf(disabled, disabled), outcomes)
        assertTrue(disabled[1]!!.contains("Location services are disabled"))
    }
}
