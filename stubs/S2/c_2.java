// Stand-in for the CameraX plug-in's Pigeon API of Camera2CameraInfo and ImageAnalysis.
package S2;

import cameraxapi.CameraXRegistrar;

public abstract class c_2 {
    public final CameraXRegistrar a_3;

    protected c_2(CameraXRegistrar registrar) {
        this.a_3 = registrar;
    }

    public abstract Object from(Object cameraInfo);

    public abstract String getCameraId(Object pigeon_instance);

    public abstract Object getCameraCharacteristic(Object pigeon_instance, Object key);

    public abstract Object pigeon_defaultConstructor(Object resolutionSelector, Long targetRotation);

    public abstract void setAnalyzer(Object pigeon_instance, Object analyzer);

    public abstract void clearAnalyzer(Object pigeon_instance);

    public abstract void setTargetRotation(Object pigeon_instance, long rotation);
}
