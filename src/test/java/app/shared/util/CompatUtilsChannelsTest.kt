/*
 * Checks that CompatUtils' set-up functions register one handler per API method on a
 * BinaryMessenger, pass each channel's arguments to the API, and turn results and exceptions into
 * reply lists. RecordingMessenger keeps every registered channel name and replays a call
 * synchronously, and the stub APIs return strings that echo their arguments, so a reply shows
 * which method ran with what. Passing null instead of an API registers the same names again, after
 * which each of those channels replies null.
 */
package app.shared.util

import cameraxapi.CameraInfoAnalysisApi
import cameraxapi.CameraXRegistrar
import cameraxapi.FlutterError
import cameraxapi.RecorderApi
import channels.BinaryMessenger
import channels.MethodCallHandler
import example.PlatformLocaleApi
import geocoding.GeocodingException
import geocodingapi.GeocodingRegistrar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Channel name prefixes; each call appends the API method name.
 */
private const val LOCALE = "dev.flutter.pigeon.geocoding_android.Locale."
private const val CAMERAX = "dev.flutter.pigeon.camera_android_camerax."

/** A messenger that remembers every channel name a set-up registers. */
private class RecordingMessenger : BinaryMessenger() {
    /**
     * A linked set keeps registration order and drops repeats, so registering a channel again does
     * not change the count.
     */
    val channels = linkedSetOf<String>()

    override fun setMessageHandler(channel: String, handler: MethodCallHandler?) {
        channels += channel
        super.setMessageHandler(channel, handler)
    }

    /**
     * Sends the arguments as one list and returns what the reply callback received; "no reply"
     * remains if the callback did not run before send returned.
     */
    fun call(channel: String, vararg args: Any?): Any? {
        var reply: Any? = "no reply"
        send(channel, args.toList()) { reply = it }
        return reply
    }
}

/** The platform Locale API, with a variant lookup that fails. */
private class NoVariantLocaleApi(registrar: GeocodingRegistrar) : PlatformLocaleApi(registrar) {
    /**
     * Throws an API exception so its code, message and details can be checked in the reply.
     */
    override fun getVariant(pigeon_instance: Locale): String = throw GeocodingException("no-variant", "none", "details")
}

/** Records each call of the Camera2CameraInfo and ImageAnalysis api as its name and arguments. */
private class CameraApi(registrar: CameraXRegistrar) : CameraInfoAnalysisApi(registrar) {
    val calls = mutableListOf<List<Any?>>()

    override fun from(cameraInfo: Any) = "camera2 of $cameraInfo"
    override fun getCameraId(pigeon_instance: Any) = "id of $pigeon_instance"
    /**
     * Throws a FlutterError carrying the key as details.
     */
    override fun getCameraCharacteristic(pigeon_instance: Any, key: Any): Any = throw FlutterError("no-key", "absent", key)
    override fun pigeon_defaultConstructor(resolutionSelector: Any?, targetRotation: Long?) = "analysis $targetRotation"
    override fun setAnalyzer(pigeon_instance: Any, analyzer: Any) {
        calls += listOf("setAnalyzer", pigeon_instance, analyzer)
    }

    override fun clearAnalyzer(pigeon_instance: Any) {
        calls += listOf("clearAnalyzer", pigeon_instance)
    }

    override fun setTargetRotation(pigeon_instance: Any, rotation: Long) {
        calls += listOf("setTargetRotation", pigeon_instance, rotation)
    }
}

private class RecordingRecorderApi(registrar: CameraXRegistrar) : RecorderApi(registrar) {
    override fun pigeon_defaultConstructor(aspectRatio: Long?, targetVideoEncodingBitRate: Long?, qualitySelector: Any?) =
        "recorder $aspectRatio $targetVideoEncodingBitRate $qualitySelector"

    override fun getAspectRatio(pigeon_instance: Any) = 1L
    override fun getTargetVideoEncodingBitRate(pigeon_instance: Any) = 2_000_000L
    override fun getQualitySelector(pigeon_instance: Any) = "FHD"
    /**
     * Throws a plain IllegalStateException to check the reply for exceptions that carry no code.
     */
    override fun prepareRecording(pigeon_instance: Any, path: String): Any = throw IllegalStateException("busy")
}

@RunWith(RobolectricTestRunner::class)
class CompatUtilsChannelsTest {

    /**
     * Registers all four sets on one messenger: 7 Locale, 5 Recorder and 7 shared by
     * Camera2CameraInfo and ImageAnalysis, 19 channels.
     */
    private fun everySetUp() = RecordingMessenger().also {
        CompatUtils.setUpGeocodingLocaleApi(it, NoVariantLocaleApi(GeocodingRegistrar()))
        CompatUtils.setUpCamera2CameraInfoApi(it, CameraApi(CameraXRegistrar()))
        CompatUtils.setUpRecorderApi(it, RecordingRecorderApi(CameraXRegistrar()))
        CompatUtils.setUpImageAnalysisApi(it, CameraApi(CameraXRegistrar()))
    }

    @Test
    fun localeChannelsMakeAndReadLocales() {
        val messenger = RecordingMessenger()
        val registrar = GeocodingRegistrar()
        CompatUtils.setUpGeocodingLocaleApi(messenger, NoVariantLocaleApi(registrar))
        assertEquals(7, messenger.channels.size)

        // The constructor takes [id, language, country, variant] and stores the Locale under id 9;
        // "fr" and "CA" give Locale.CANADA_FRENCH.
        assertEquals(listOf(null), messenger.call(LOCALE + "pigeon_defaultConstructor", 9L, "fr", "CA", ""))
        val locale = registrar.geocoder.getInstance(9) as Locale
        assertEquals(Locale.CANADA_FRENCH, locale)
        val values = listOf("getCountry", "getISO3Country", "getISO3Language", "getLanguage", "getScript")
            .map { messenger.call(LOCALE + it, locale) }
        // Each getter replies a one-element list; the empty script comes back as "".
        assertEquals(listOf("CA", "CAN", "fra", "fr", "").map { listOf(it) }, values)
    }

    @Test
    fun camera2CameraInfoAndImageAnalysisChannelsReachTheirMethods() {
        val messenger = RecordingMessenger()
        val registrar = CameraXRegistrar()
        val api = CameraApi(registrar)
        CompatUtils.setUpCamera2CameraInfoApi(messenger, api)
        CompatUtils.setUpImageAnalysisApi(messenger, api)
        // Seven channels in total between the two set-ups.
        assertEquals(7, messenger.channels.size)

        assertEquals(listOf(null), messenger.call(CAMERAX + "Camera2CameraInfo.from", 4L, "info"))
        assertEquals("camera2 of info", registrar.manager.getInstance(4))
        assertEquals(listOf("id of cam"), messenger.call(CAMERAX + "Camera2CameraInfo.getCameraId", "cam"))

        // A null resolution selector passes through, and rotation 90 shows in the stored "analysis
        // 90".
        assertEquals(listOf(null), messenger.call(CAMERAX + "ImageAnalysis.pigeon_defaultConstructor", 5L, null, 90L))
        assertEquals("analysis 90", registrar.manager.getInstance(5))
        // Methods returning nothing reply listOf(null) while the API records each call with its
        // arguments in order.
        for ((method, args) in listOf(
            "setAnalyzer" to listOf("analysis", "analyzer"),
            "clearAnalyzer" to listOf("analysis"),
            "setTargetRotation" to listOf<Any>("analysis", 270L)
        )) {
            assertEquals(listOf(null), messenger.call(CAMERAX + "ImageAnalysis.$method", *args.toTypedArray()))
        }
        assertEquals(
            listOf(
                listOf("setAnalyzer", "analysis", "analyzer"),
                listOf("clearAnalyzer", "analysis"),
                listOf("setTargetRotation", "analysis", 270L)
            ),
            api.calls
        )
    }

    @Test
    fun recorderChannelsReachTheirMethods() {
        val messenger = RecordingMessenger()
        val registrar = CameraXRegistrar()
        CompatUtils.setUpRecorderApi(messenger, RecordingRecorderApi(registrar))
        assertEquals(5, messenger.channels.size)

        // The constructor takes [id, aspect ratio, bit rate, quality selector] and stores the
        // result under id 6.
        assertEquals(listOf(null), messenger.call(CAMERAX + "Recorder.pigeon_defaultConstructor", 6L, 1L, 8_000_000L, "HD"))
        assertEquals("recorder 1 8000000 HD", registrar.manager.getInstance(6))
        assertEquals(listOf(1L), messenger.call(CAMERAX + "Recorder.getAspectRatio", "recorder"))
        assertEquals(listOf(2_000_000L), messenger.call(CAMERAX + "Recorder.getTargetVideoEncodingBitRate", "recorder"))
        assertEquals(listOf("FHD"), messenger.call(CAMERAX + "Recorder.getQualitySelector", "recorder"))
    }

    @Test
    fun aNullApiClearsEveryChannelOfItsSet() {
        val messenger = everySetUp()
        // Before clearing, a channel answers through its API.
        assertEquals(listOf("id of cam"), messenger.call(CAMERAX + "Camera2CameraInfo.getCameraId", "cam"))

        CompatUtils.setUpGeocodingLocaleApi(messenger, null)
        CompatUtils.setUpCamera2CameraInfoApi(messenger, null)
        CompatUtils.setUpRecorderApi(messenger, null)
        CompatUtils.setUpImageAnalysisApi(messenger, null)
        // Clearing added no name, so all 19 channels are checked and each replies null.
        assertEquals(19, messenger.channels.size)
        for (channel in messenger.channels) {
            assertNull(channel, messenger.call(channel, "instance"))
        }
    }

    @Test
    fun failuresAreRepliedAsErrorLists() {
        val messenger = everySetUp()

        // API exceptions reply as [code, message, details].
        assertEquals(listOf("no-variant", "none", "details"), messenger.call(LOCALE + "getVariant", Locale.ROOT))
        assertEquals(
            listOf("no-key", "absent", "key"),
            messenger.call(CAMERAX + "Camera2CameraInfo.getCameraCharacteristic", "cam", "key")
        )

        // Other exceptions reply as simple class name, toString, and a details string starting
        // "Cause: null, Stacktrace: ".
        val busy = messenger.call(CAMERAX + "Recorder.prepareRecording", "recorder", "/video.mp4") as List<*>
        assertEquals("IllegalStateException", busy[0])
        assertEquals("java.lang.IllegalStateException: busy", busy[1])
        assertTrue((busy[2] as String).startsWith("Cause: null, Stacktrace: java.lang.IllegalStateException: busy"))

        messenger.call(CAMERAX + "ImageAnalysis.pigeon_defaultConstructor", 5L, null, 0L)
        // Constructing again under id 5 replies IllegalArgumentException, because that identifier
        // is already in use.
        val taken = messenger.call(CAMERAX + "ImageAnalysis.pigeon_defaultConstructor", 5L, null, 0L) as List<*>
        assertEquals("IllegalArgumentException", taken[0])
    }
}
