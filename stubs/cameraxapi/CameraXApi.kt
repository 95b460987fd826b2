// Stand-in for the CameraX plug-in's Pigeon API, its registrar, error and proxy types.
package cameraxapi

import N2.l_2
import instances.InstanceManager

class FlutterError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)

class CameraXRegistrar {
    val manager = InstanceManager()
    private val codec = l_2()

    fun a(): l_2 = codec
}

class PigeonApi(val registrar: CameraXRegistrar)

class Listener(val api: PigeonApi)

class ProxyApiHolder(val instance: Any)
