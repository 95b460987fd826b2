// Stand-in for the geocoding plug-in's Pigeon API, its registrar and the Geocoder callback it makes.
package geocodingapi

import channels.MessageCodec
import instances.InstanceManager

class GeocodingRegistrar {
    val geocoder = InstanceManager()
    val codec = MessageCodec()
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
