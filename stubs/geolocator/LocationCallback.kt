// Stand-in for the geolocator plug-in's error callback.
package geolocator

fun interface LocationCallback {
    fun onError(code: Int)
}
