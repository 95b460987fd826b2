// Stand-in for the geocoding plug-in's Pigeon types: its error, bounds, proxy API and registrar.
package geocoding

import android.util.Log

class GeocodingException(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)

class Bounds(val firstBound: Double, val secondBound: Double, val thirdBound: Double, val fourthBound: Double)

class ProxyApi(val instance: Any)

object ProxyRegistrar {
    /** Reports that making the Dart-side instance of [typeName] for [instance] failed. */
    @JvmStatic
    fun register(typeName: String, instance: Any, result: kotlin.Result<Unit>) {
        result.exceptionOrNull()?.let {
            Log.e("PigeonProxyApiRegistrar", "Failed to create new Dart proxy instance of $typeName: $instance.", it)
        }
    }
}
