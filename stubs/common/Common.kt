// Stand-in for the Flutter engine's reply and CameraX's capture node.
package common

import capture.CaptureFailure
import capture.CaptureRequest

fun interface Reply {
    fun reply(reply: Any?)
}

class CaptureNode(private val onImage: (Any) -> Unit, private val onFailure: (CaptureFailure) -> Unit) {
    var request: CaptureRequest? = null

    fun handleImage(image: Any) = onImage(image)

    fun fail(failure: CaptureFailure) = onFailure(failure)
}
