// Stand-in for the CameraX plug-in's Pigeon API of Camera2CameraInfo and ImageAnalysis.
package cameraxapi;

public abstract class CameraInfoAnalysisApi {
    public final CameraXRegistrar registrar;

    protected CameraInfoAnalysisApi(CameraXRegistrar registrar) {
        this.registrar = registrar;
    }

    public abstract Object from(Object cameraInfo);

    public abstract String getCameraId(Object pigeon_instance);

    public abstract Object getCameraCharacteristic(Object pigeon_instance, Object key);

    public abstract Object pigeon_defaultConstructor(Object resolutionSelector, Long targetRotation);

    public abstract void setAnalyzer(Object pigeon_instance, Object analyzer);

    public abstract void clearAnalyzer(Object pigeon_instance);

    public abstract void setTargetRotation(Object pigeon_instance, long rotation);
}
