// Stand-in for CameraX's capture types.
package usecase;

public enum CaptureType {
    IMAGE_CAPTURE,
    VIDEO_CAPTURE
}
