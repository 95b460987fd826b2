// Stand-in for the CameraX plug-in's Pigeon API of Recorder.
package cameraxapi;

public abstract class RecorderApi {
    public final CameraXRegistrar registrar;

    protected RecorderApi(CameraXRegistrar registrar) {
        this.registrar = registrar;
    }

    public abstract Object pigeon_defaultConstructor(Long aspectRatio, Long targetVideoEncodingBitRate, Object qualitySelector);

    public abstract long getAspectRatio(Object pigeon_instance);

    public abstract long getTargetVideoEncodingBitRate(Object pigeon_instance);

    public abstract Object getQualitySelector(Object pigeon_instance);

    public abstract Object prepareRecording(Object pigeon_instance, String path);
}
