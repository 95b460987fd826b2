// Stand-in for CameraX's checked exception of a camera that failed to start.
package cameradevice;

public class CameraStartException extends Exception {
    public CameraStartException(String message) {
        super(message);
    }
}
