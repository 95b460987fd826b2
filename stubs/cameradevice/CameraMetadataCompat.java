// Stand-in for CameraX's camera metadata type.
package cameradevice;

public interface CameraMetadataCompat {
}
