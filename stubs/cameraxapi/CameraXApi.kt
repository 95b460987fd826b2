// Stand-in for the CameraX plug-in's Pigeon API, its registrar, error and proxy types.
package cameraxapi

import channels.MessageCodec
import instances.InstanceManager

class FlutterError(val code: String, val errorMessage: String?, val details: Any?) : Throwable(errorMessage)

class CameraXRegistrar {
    val manager = InstanceManager()
    val codec = MessageCodec()
}

class PigeonApi(val registrar: CameraXRegistrar)

class Listener(val api: PigeonApi)

class ProxyApiHolder(val instance: Any)
