// Stand-in for the CameraX plug-in's Pigeon API of Recorder.
package S2;

import cameraxapi.CameraXRegistrar;

public abstract class c0_2 {
    public final CameraXRegistrar a;

    protected c0_2(CameraXRegistrar registrar) {
        this.a = registrar;
    }

    public abstract Object pigeon_defaultConstructor(Long aspectRatio, Long targetVideoEncodingBitRate, Object qualitySelector);

    public abstract long getAspectRatio(Object pigeon_instance);

    public abstract long getTargetVideoEncodingBitRate(Object pigeon_instance);

    public abstract Object getQualitySelector(Object pigeon_instance);

    public abstract Object prepareRecording(Object pigeon_instance, String path);
}
