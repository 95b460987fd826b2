// Stand-in for CameraX's use case config: capture type and stabilization modes by option.
package usecase;

import java.util.HashMap;
import java.util.Map;

public class UseCaseConfig {
    public static final String OPTION_CAPTURE_TYPE = "camerax.core.useCase.captureType";
    public static final String PREVIEW_STABILIZATION_MODE = "camerax.core.useCase.previewStabilizationMode";
    public static final String VIDEO_STABILIZATION_MODE = "camerax.core.useCase.videoStabilizationMode";

    private final Map<String, Object> options;

    public UseCaseConfig(Map<String, Object> options) {
        this.options = new HashMap<>(options);
    }

    public boolean containsOption(String option) {
        return options.containsKey(option);
    }

    public CaptureType getCaptureType() {
        // An unset capture type gives null in this stub, unlike CameraX, which throws
        // IllegalArgumentException.
        return (CaptureType) options.get(OPTION_CAPTURE_TYPE);
    }

    /** The preview stabilization mode, 0 when unset. */
    public int getPreviewStabilizationMode() {
        return (Integer) options.getOrDefault(PREVIEW_STABILIZATION_MODE, 0);
    }

    /** The video stabilization mode, 0 when unset. */
    public int getVideoStabilizationMode() {
        return (Integer) options.getOrDefault(VIDEO_STABILIZATION_MODE, 0);
    }
}
