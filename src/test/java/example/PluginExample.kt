/*
 * Shows the host side of three jobs and prints each result. PlatformLocaleApi answers Locale calls
 * straight from java.util.Locale. run registers it on a BinaryMessenger, sends a getISO3Country
 * message whose argument list holds one Locale, and prints the reply in the callback. It then
 * shuts down a CameraXRoot holding one camera, waiting up to five seconds on the future, and
 * prints a sample rate from CompatUtils.
 */
package example

import adapter.Futures
import app.camerax.CallbackDispatcher
import app.shared.util.CompatUtils
import camera.CameraXRoot
import cameracore.CameraInternal
import channels.BinaryMessenger
import executors.ExecutorProvider
import geocodingapi.GeocodingRegistrar
import geocodingapi.LocaleApi
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Locale API as a plug-in host would give it: each method reads the platform Locale. */
open class PlatformLocaleApi(registrar: GeocodingRegistrar) : LocaleApi(registrar) {
    override fun pigeon_defaultConstructor(language: String, country: String, variant: String) =
        Locale(language, country, variant)

    override fun getCountry(pigeon_instance: Locale): String = pigeon_instance.country
    /**
     * Locale's ISO3 getters throw MissingResourceException when no three-letter code exists; for
     * fr_CA, the country CA gives CAN.
     */
    override fun getISO3Country(pigeon_instance: Locale): String = pigeon_instance.isO3Country
    override fun getISO3Language(pigeon_instance: Locale): String = pigeon_instance.isO3Language
    override fun getLanguage(pigeon_instance: Locale): String = pigeon_instance.language
    override fun getScript(pigeon_instance: Locale): String = pigeon_instance.script
    override fun getVariant(pigeon_instance: Locale): String = pigeon_instance.variant
}

/** Does the host's part once for each kind of job and prints what came back; it asserts nothing. */
@RunWith(RobolectricTestRunner::class)
class PluginExample {

    @Test
    fun run() {
        val messenger = BinaryMessenger()
        CompatUtils.setUpGeocodingLocaleApi(messenger, PlatformLocaleApi(GeocodingRegistrar()))
        messenger.send("dev.flutter.pigeon.geocoding_android.Locale.getISO3Country", listOf(Locale.CANADA_FRENCH)) {
            println("Locale.getISO3Country(fr_CA) replied: $it")
        }

        val root = CameraXRoot(ExecutorProvider.direct())
        // The repository starts with one camera, id "0", and the second printout reports how many
        // remain after shutdown.
        root.repository.cameras["0"] = CameraInternal("0")
        val shutdown = Futures.getFuture(CallbackDispatcher(3, root))
        // get throws TimeoutException if the shutdown future isn't done within five seconds.
        println("CameraX shutdown completed with: ${shutdown.get(5, TimeUnit.SECONDS)}, cameras left: ${root.repository.cameras.size}")

        println("Supported sample rate for a 1000 Hz mono target: ${CompatUtils.findSupportedSampleRate(1, 1000)} Hz")
    }
}
