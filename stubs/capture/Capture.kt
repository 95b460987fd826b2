// Stand-in for CameraX's capture request and capture failure.
package capture

import camera.ImageCaptureError

class CaptureRequest(val id: Int)

class CaptureFailure(val requestId: Int, val error: ImageCaptureError)
