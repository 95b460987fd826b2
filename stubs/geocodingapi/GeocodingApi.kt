// Stand-in for the geocoding plug-in's Pigeon API, its registrar and the Geocoder callback it makes.
package geocodingapi

import N2.l_2
import instances.InstanceManager

class GeocodingRegistrar {
    val geocoder = InstanceManager()
    private val codec = l_2()

    fun a(): l_2 = codec
}

class GeocodingApi(registrar: GeocodingRegistrar? = null) {
    lateinit var api: GeocodingRegistrar

    init {
        if (registrar != null) api = registrar
    }

    fun requireApi(): GeocodingRegistrar {
        check(::api.isInitialized) { "GeocodingApi has no registrar" }
        return api
    }
}

class GeocoderCallback(val api: GeocodingApi)
