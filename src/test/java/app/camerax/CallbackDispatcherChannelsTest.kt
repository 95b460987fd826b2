/*
 * Checks two paths of CallbackDispatcher: an incoming method call that makes an instance under an
 * identifier and replies with a list, and the reply Dart sends back to a message this side sent.
 * Makers reply listOf(null) on success and a three-element error list on failure. Replies to
 * remove-strong-reference and new-instance messages are logged under "PigeonProxyApiRegistrar"
 * only when they carry an error list or arrive as something other than a list; a listOf(null)
 * reply logs nothing.
 */
package app.camerax

import android.util.Log
import cameraxapi.CameraXRegistrar
import cameraxapi.FlutterError
import cameraxapi.Listener
import cameraxapi.PigeonApi
import cameraxapi.ProxyApiHolder
import geocoding.Bounds
import geocoding.GeocodingException
import geocoding.ProxyApi
import geocodingapi.GeocoderCallback
import geocodingapi.GeocodingApi
import geocodingapi.GeocodingRegistrar
import instances.ManagedInstance
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class CallbackDispatcherChannelsTest {

    /**
     * Sends message through onMethodCall and returns the one reply the callback captured; the cast
     * throws if the handler has not replied by the time it returns.
     */
    private fun call(dispatcher: CallbackDispatcher, message: List<Any?>): List<*> {
        var reply: Any? = null
        dispatcher.onMethodCall(message) { reply = it }
        return reply as List<*>
    }

    /**
     * An error reply holds the exception's simple class name, its toString starting with
     * "java.lang.<type>", and a details string that starts with "Cause: null, Stacktrace:
     * java.lang.<type>", so the exception had no cause.
     */
    private fun assertErrorReply(type: String, reply: List<*>) {
        assertEquals(3, reply.size)
        assertEquals(type, reply[0])
        assertTrue((reply[1] as String).startsWith("java.lang.$type"))
        assertTrue((reply[2] as String).startsWith("Cause: null, Stacktrace: java.lang.$type"))
    }

    private fun registrarLogs() = ShadowLog.getLogsForTag("PigeonProxyApiRegistrar")

    /**
     * Kind 11 stores a GeocoderCallback under id 5 that points back at the same api; a second call
     * with id 5 replies IllegalArgumentException, and a GeocodingApi made with no argument replies
     * IllegalStateException.
     */
    @Test
    fun geocoderMakerStoresACallbackUnderTheIdentifier() {
        val registrar = GeocodingRegistrar()
        val api = GeocodingApi(registrar)
        assertEquals(listOf(null), call(CallbackDispatcher(11, api), listOf(5L)))
        assertSame(api, (registrar.geocoder.getInstance(5) as GeocoderCallback).api)

        assertErrorReply("IllegalArgumentException", call(CallbackDispatcher(11, api), listOf(5L)))
        assertErrorReply("IllegalStateException", call(CallbackDispatcher(11, GeocodingApi()), listOf(5L)))
    }

    /**
     * Kind 14 reads the message as [id, four doubles] and keeps the doubles in argument order as
     * firstBound to fourthBound.
     */
    @Test
    fun boundsMakerKeepsTheFourValuesInOrder() {
        val registrar = GeocodingRegistrar()
        assertEquals(listOf(null), call(CallbackDispatcher(14, GeocodingApi(registrar)), listOf(6L, 1.0, 2.0, 3.0, 4.0)))
        val bounds = registrar.geocoder.getInstance(6) as Bounds
        assertEquals(listOf(1.0, 2.0, 3.0, 4.0), listOf(bounds.firstBound, bounds.secondBound, bounds.thirdBound, bounds.fourthBound))
    }

    /**
     * Kind 30 stores a Listener of the api in its registrar's manager under id 7 and rejects the
     * same id a second time.
     */
    @Test
    fun listenerMakerStoresAListenerOfTheApi() {
        val api = PigeonApi(CameraXRegistrar())
        assertEquals(listOf(null), call(CallbackDispatcher(30, api), listOf(7L)))
        assertSame(api, (api.registrar.manager.getInstance(7) as Listener).api)
        assertErrorReply("IllegalArgumentException", call(CallbackDispatcher(30, api), listOf(7L)))
    }

    /**
     * For kinds 8 and 23 a listOf(null) reply logs nothing, while an error list and a non-list
     * string each log once, giving 2 kinds times 2 lines, all naming identifier 3.
     */
    @Test
    fun removeStrongReferenceRepliesLogFailuresOnly() {
        for (kind in listOf(8, 23)) {
            val dispatcher = CallbackDispatcher(kind, ManagedInstance(3))
            dispatcher.onMessage(listOf(null))
            dispatcher.onMessage(listOf("code", "message", null))
            dispatcher.onMessage("no handler")
        }
        val messages = registrarLogs().filter { it.type == Log.ERROR }.map { it.msg }
        assertEquals(List(4) { "Failed to remove Dart strong reference with identifier: 3" }, messages)
    }

    /**
     * For each new-instance kind, a success logs nothing, an error list logs with its own code
     * "bad-arg", and a non-list reply logs code "channel-error" with a message naming the
     * ".<Type>.pigeon_newInstance'" channel; geocoding kinds wrap the error as GeocodingException,
     * camera kinds as FlutterError.
     */
    @Test
    fun newInstanceRepliesReportFailuresWithTypeAndInstance() {
        val geocodingKinds = mapOf(
            9 to "Address", 10 to "Build", 12 to "Geocoder", 13 to "GeographicBounds", 15 to "Locale"
        )
        val cameraKinds = mapOf(
            25 to "AspectRatioStrategy", 26 to "Camera", 27 to "Camera2CameraControl",
            28 to "Camera2CameraInfo", 29 to "CameraCharacteristics"
        )
        for ((kind, type) in geocodingKinds + cameraKinds) {
            // Only kinds 27 to 29 take a ProxyApiHolder; 25 and 26 use a ProxyApi like the
            // geocoding kinds.
            val target = if (kind in 27..29) ProxyApiHolder("instance-$kind") else ProxyApi("instance-$kind")
            val dispatcher = CallbackDispatcher(kind, target)
            dispatcher.onMessage(listOf(null))
            dispatcher.onMessage(listOf("bad-arg", "rejected", "details"))
            dispatcher.onMessage("no handler")

            // Matches the "of <type>: <instance>." text that PigeonReplies.replyError writes, so
            // each kind's lines are counted apart.
            val logs = registrarLogs().filter { "of $type: instance-$kind." in it.msg }
            assertEquals(type, 2, logs.size)
            // Lines arrive in send order: the error-list reply first, then the non-list reply.
            val (rejected, unreachable) = logs.map { it.throwable }
            val codes = listOf(rejected, unreachable).map { (it as? GeocodingException)?.code ?: (it as FlutterError).code }
            assertEquals(listOf("bad-arg", "channel-error"), codes)
            assertEquals(kind in geocodingKinds, rejected is GeocodingException)
            assertTrue(unreachable.message!!.contains(".$type.pigeon_newInstance'"))
        }

        // A reply to a message this side sent on a plain channel has no effect.
        val sent = CallbackDispatcher(MessageApi(), "dev.flutter.pigeon.example.send")
        sent.onMessage(listOf("code", "message", null))
        sent.onMessage("no handler")
        // Ten kinds each logged two failures, 20 in all, so the two replies to the plain-channel
        // dispatcher added no line.
        assertEquals(20, registrarLogs().size)
    }
}
