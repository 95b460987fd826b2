// Stand-in for a camera device, supplied by the caller.
package cameradevice;

public interface StartableCamera {
    void start() throws CameraStartException;

    void stop();
}
