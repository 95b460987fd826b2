// Stand-in for CameraX's capture types.
package L;

public enum c1_2 {
    IMAGE_CAPTURE,
    VIDEO_CAPTURE
}
